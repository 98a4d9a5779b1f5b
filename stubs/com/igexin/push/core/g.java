package com.igexin.push.core;

/**
 * Stand-in for the push SDK's shared state.
 */
public class g {

	/** The key of the SDK's data cipher */
	public static String D;

	/** The SDK version last recorded */
	public static String P;

	/** The folder of the ext files */
	public static String ac;
}

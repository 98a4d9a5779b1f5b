package com.google.ads;

/**
 * Stand-in for AdMob's banner sizes.
 */
public class AdSize {

	public static final AdSize BANNER = new AdSize();
}

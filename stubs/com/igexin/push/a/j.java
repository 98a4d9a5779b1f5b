package com.igexin.push.a;

/**
 * Stand-in for the push SDK's settings, which com.igexin.push.a.a saves and loads.
 */
public class j {

	public static Integer e;
	public static Integer f;
	public static Long g;
	public static Integer h;
	public static Integer i;
	public static Boolean j;
	public static Boolean k;
	public static Boolean l;
	public static Boolean m;
	public static Boolean n;
	public static Boolean o;
	public static Boolean p;
	public static Boolean q;
	public static Boolean r;
	public static Boolean s;
	public static Long t;
	public static Boolean u;
	public static Boolean v;
	public static Boolean w;

	/** The ext files the SDK has fetched */
	public static com.igexin.push.core.bean.f x;
}

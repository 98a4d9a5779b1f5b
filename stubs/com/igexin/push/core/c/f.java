package com.igexin.push.core.c;

import com.igexin.push.core.g;

/**
 * Stand-in for the push SDK's record of its version and ext files.
 */
public class f {

	private static f instance;

	public static f a() {
		if (instance == null) {
			instance = new f();
		}
		return instance;
	}

	public void a(String version) {
		g.P = version;
	}

	/** Records when the ext files were fetched; this stand-in fetches none and keeps nothing. */
	public void f(long time) {
	}
}

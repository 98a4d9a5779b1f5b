package com.bralatec.touchme;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}

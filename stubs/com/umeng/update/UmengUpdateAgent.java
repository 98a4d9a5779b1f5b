package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for Umeng's update checker. No update server is reached, so no update is ever found.
 */
public class UmengUpdateAgent {

	public static void update(Context context) {
	}
}

package com.bralatec.touchme.window_view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Shows the small floating button when started while displayTag is true and no floating window
 * is showing.
 */
public class FloatWindowService extends Service {

	/**
	 * Whether the floating button is wanted. Callers set it right after startService, before the
	 * service gets its start command.
	 */
	public static boolean displayTag = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (displayTag && !MyWindowManager.isWindowShowing()) {
			MyWindowManager.createSmallWindow(getApplicationContext());
		}
		return super.onStartCommand(intent, flags, startId);
	}
}

package com.bralatec.touchme;

import android.app.Application;
import android.content.Context;

/**
 * The application. It keeps the application context for code that has none of its own, such as
 * MyLog.
 */
public class BaseApp extends Application {

	private static Context appContext = null;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
	}

	public static Context getAppContext() {
		return appContext;
	}
}

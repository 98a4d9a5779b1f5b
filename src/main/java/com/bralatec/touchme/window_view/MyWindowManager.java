/*
 * Tracks each floating window in a static field, where null means it is not shown. A create method
 * builds its view with the application context only while its field is null, then adds it to the
 * WindowManager. A remove method removes the view and nulls the field. A repeated create is
 * therefore a no-op, and removing a window that is not shown does nothing. isWindowShowing reads
 * all five fields, which lets FloatWindowService avoid adding a second small button.
 */
package com.bralatec.touchme.window_view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

/**
 * Keeps at most one of each floating window and adds or removes it through the application
 * context's WindowManager. The panels fill the screen and take focus, so that Back reaches their
 * dispatchKeyEvent; the small button takes no focus.
 */
public class MyWindowManager {

	private static FloatWindowSmallView smallWindow;
	private static FloatWindowBigView bigWindow;
	private static FloatWindowBigView_usual bigWindow_usual;
	private static FloatWindowBigView_touchClick bigWindow_touchClick;
	private static FloatWindowSettingsView settingsWindow;

	public static void createSmallWindow(Context context) {
		if (smallWindow == null) {
			WindowManager windowManager = getWindowManager(context);
			Display display = windowManager.getDefaultDisplay();
			// The view is built on the application context, so it holds no activity that might
			// finish while the window stays on screen.
			smallWindow = new FloatWindowSmallView(context.getApplicationContext());
			LayoutParams params = newParams(LayoutParams.FLAG_NOT_FOCUSABLE
					| LayoutParams.FLAG_NOT_TOUCH_MODAL);
			// viewWidth and viewHeight are static fields that the FloatWindowSmallView constructor
			// sets from its layout. They must be read after the view is constructed; before that,
			// on the first creation, they are still 0.
			params.width = FloatWindowSmallView.viewWidth;
			params.height = FloatWindowSmallView.viewHeight;
			// It starts at the middle of the right edge
			params.x = display.getWidth();
			// Gravity is top-left, so y is the button's top edge; on a 1920-pixel-high display
			// that is 960.
			params.y = display.getHeight() / 2;
			// The view keeps this same params object, so a drag changes its x and y and pushes
			// them back through updateViewLayout.
			smallWindow.setParams(params);
			windowManager.addView(smallWindow, params);
		}
	}

	public static void removeSmallWindow(Context context) {
		removeWindow(context, smallWindow);
		// Nulling the field lets the next create build a fresh view and makes isWindowShowing
		// false for this window.
		smallWindow = null;
	}

	public static void createBigWindow(Context context) {
		if (bigWindow == null) {
			bigWindow = new FloatWindowBigView(context.getApplicationContext());
			addPanel(context, bigWindow);
		}
	}

	public static void removeBigWindow(Context context) {
		removeWindow(context, bigWindow);
		bigWindow = null;
	}

	public static void createBigWindow_usual(Context context) {
		if (bigWindow_usual == null) {
			bigWindow_usual = new FloatWindowBigView_usual(context.getApplicationContext());
			addPanel(context, bigWindow_usual);
		}
	}

	public static void removeBigWindow_usual(Context context) {
		removeWindow(context, bigWindow_usual);
		bigWindow_usual = null;
	}

	public static void createBigWindow_touchClick(Context context) {
		if (bigWindow_touchClick == null) {
			bigWindow_touchClick = new FloatWindowBigView_touchClick(context.getApplicationContext());
			addPanel(context, bigWindow_touchClick);
		}
	}

	public static void removeBigWindow_touchClick(Context context) {
		removeWindow(context, bigWindow_touchClick);
		bigWindow_touchClick = null;
	}

	public static void createSettingsWindow(Context context) {
		if (settingsWindow == null) {
			settingsWindow = new FloatWindowSettingsView(context.getApplicationContext());
			addPanel(context, settingsWindow);
		}
	}

	public static void removeSettingsWindow(Context context) {
		removeWindow(context, settingsWindow);
		settingsWindow = null;
	}

	/**
	 * 是否有悬浮窗显示在屏幕上
	 */
	public static boolean isWindowShowing() {
		// Any single non-null field counts as showing.
		return smallWindow != null || bigWindow != null || bigWindow_usual != null
				|| bigWindow_touchClick != null || settingsWindow != null;
	}

	private static void addPanel(Context context, View panel) {
		// Flags of 0 make the panel focusable and touch-modal, so it receives Back and every touch
		// on the screen.
		LayoutParams params = newParams(0);
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.MATCH_PARENT;
		getWindowManager(context).addView(panel, params);
	}

	private static LayoutParams newParams(int flags) {
		LayoutParams params = new LayoutParams();
		// TYPE_PHONE places the window above other apps rather than inside an activity.
		params.type = LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = flags;
		params.gravity = Gravity.LEFT | Gravity.TOP;
		return params;
	}

	/**
	 * The null check is what makes a remove call safe to repeat, for example from test teardown.
	 */
	private static void removeWindow(Context context, View window) {
		if (window != null) {
			getWindowManager(context).removeView(window);
		}
	}

	private static WindowManager getWindowManager(Context context) {
		// The WindowManager is always taken from the application context, so a window added with
		// one context can be removed with another.
		return (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
	}
}

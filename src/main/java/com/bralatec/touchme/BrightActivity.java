/*
 * Adjusts screen brightness or reopens the floating window, depending on the extras of the
 * launching Intent. onCreate reads a "notify" string and a "brightness" int. A notify launch
 * cancels notification 100, starts FloatWindowService and finishes. A brightness launch writes the
 * system setting, mirrors it on this window and finishes through mHandler 20 ms later. The two
 * helper methods set brightness in other ways: one for a single window, one system-wide with a
 * change notification.
 */
package com.bralatec.touchme;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.bralatec.touchme.util.MyLog;
import com.bralatec.touchme.window_view.FloatWindowService;

public class BrightActivity extends Activity {

	/**
	 * 设置当前的屏幕亮度值，0-255
	 * 
	 * @param activity
	 * @param brightness
	 */
	public void setBrightness(Activity activity, int brightness) {
		// Forcing manual mode first keeps automatic brightness from overriding the value. The
		// window value is scaled to 0..1, so 128 gives 128/255 ≈ 0.50.
		Settings.System.putInt(activity.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
		activity.getWindow().setAttributes(lp);

	}

	/**
	 * 设置亮度，0-255，
	 * 
	 * @param resolver
	 * @param brightness
	 */
	public void saveBrightness(ContentResolver resolver, int brightness) {
		Uri uri = android.provider.Settings.System
				.getUriFor("screen_brightness");
		Settings.System.putInt(resolver, "screen_brightness", brightness);
		// Notifying the setting's URI tells content observers of screen_brightness that the value
		// changed.
		resolver.notifyChange(uri, null);
	}

	/**
	 * Any message finishes the activity; onCreate posts one so that finishing is delayed.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			finish();
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bright);
		Log.d("bbb", "brightness");
		// 接收亮度值brightness
		Intent intent = getIntent();
		String info = intent.getStringExtra("notify");
		// -1 means no brightness was sent, so the adjustment block below is skipped.
		int brightness = intent.getIntExtra("brightness", -1);

		// 判断从哪里启动此Activity
		MyLog.log2sd("start bright activity ---->");
		if (info != null) {
			// 按notification键调用到此
			MyLog.log2sd("start bright activity ----  notify");
			NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			manager.cancel(100);

			// 再通知floatwindows显示窗口
			intent = new Intent(BrightActivity.this, FloatWindowService.class);
			startService(intent);
			overridePendingTransition(0, 0);

			finish();
			overridePendingTransition(0, 0);

			FloatWindowService.displayTag = true;
		}
		if (brightness != -1) {
			// 调节屏幕亮度
			Log.d("bbb", "brightness==" + brightness);

			Settings.System.putInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);

			// Reading the setting back yields the value actually stored, or -1 if it is absent.
			brightness = Settings.System.getInt(getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, -1);

			// 设置app的当前窗口亮度
			WindowManager.LayoutParams wl = getWindow().getAttributes();
			float tmpFloat = (float) brightness / 255;
			// Only values in (0, 1] are applied. 255 gives 1.0, while 0 or -1 leave the window
			// brightness as it was.
			if (tmpFloat > 0 && tmpFloat <= 1) {
				wl.screenBrightness = tmpFloat;
			}
			getWindow().setAttributes(wl);

			// 调用处理函数
			Message msg = new Message();
			mHandler.sendMessageDelayed(msg, 20);

		}

	}
}

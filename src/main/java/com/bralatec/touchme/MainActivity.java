/*
 * Main screen that records the display size in the "down_note" preferences, toggles the stored
 * "dragTag" flag, and starts or stops FloatWindowService. onCreate also starts update checks, push
 * initialisation and a banner ad. The lifecycle methods report sessions to analytics and free the
 * ad view. FloatWindowService.displayTag is set to true whenever this screen hands over to the
 * floating window.
 */
package com.bralatec.touchme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.igexin.sdk.PushManager;
import com.bralatec.touchme.window_view.FloatWindowService;
import com.bralatec.touchme.window_view.MyWindowManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

public class MainActivity extends Activity {

	/* 程序屏幕尺寸 */
	public float screenWidth = 0;
	public float screenHeight = 0;

	private AdView adView;

	private Button onffBtn = null;
	private Button exitBtn = null;

	SharedPreferences sharePre = null;
	Editor edit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.title);
		UmengUpdateAgent.update(this);
		PushManager.getInstance().initialize(this.getApplicationContext());

		Intent mIntent = this.getIntent();
		// With the default "set" of 0, the raw display size is saved as widthScreen and
		// heightScreen. A launch carrying a nonzero "set" keeps the values saved earlier.
		int set = mIntent.getIntExtra("set", 0);
		sharePre = this.getSharedPreferences("down_note", Context.MODE_PRIVATE);
		edit = sharePre.edit();
		WindowManager wm = this.getWindowManager();

		int hight = wm.getDefaultDisplay().getHeight();
		int width = wm.getDefaultDisplay().getWidth();

		if (set == 0) {
			edit.putFloat("widthScreen", width);
			edit.putFloat("heightScreen", hight);
			edit.commit();
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// width and height are overwritten on every creation, unlike widthScreen and heightScreen
		// above.
		edit.putFloat("width", screenWidth);
		edit.putFloat("height", screenHeight);
		edit.commit();
		onffBtn = (Button) findViewById(R.id.toggleButton);
		exitBtn = (Button) findViewById(R.id.touchMeExit);

		Button startFloatWindow = (Button) findViewById(R.id.start_float_window);

		// dragTag defaults to true when it was never saved. True shows switch_unselected and false
		// shows switch_selected, the same pairing the toggle below keeps.
		boolean dragTg = sharePre.getBoolean("dragTag", true);
		if (dragTg) {
			onffBtn.setBackgroundResource(R.drawable.switch_unselected);
		} else {
			onffBtn.setBackgroundResource(R.drawable.switch_selected);
		}

		startFloatWindow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// If the window is already shown, the service is not started again. Both branches
				// close this screen and set displayTag.
				if (MyWindowManager.isWindowShowing()) {
					finish();
					FloatWindowService.displayTag = true;
				} else {
					Intent intent = new Intent(MainActivity.this,
							FloatWindowService.class);
					startService(intent);
					finish();
					FloatWindowService.displayTag = true;
				}
			}
		});

		onffBtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// The current value is reread from preferences on each click, then inverted and
				// committed together with the matching image.
				boolean dragTg = sharePre.getBoolean("dragTag", true);
				if (!dragTg) {
					onffBtn.setBackgroundResource(R.drawable.switch_unselected);
					edit.putBoolean("dragTag", true);
					edit.commit();
				} else {
					onffBtn.setBackgroundResource(R.drawable.switch_selected);
					edit.putBoolean("dragTag", false);
					edit.commit();
				}

			}
		});

		exitBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this,
						FloatWindowService.class);
				// The service is stopped before the process is killed, so both end with this
				// click.
				stopService(intent);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		initAd();
	}

	/**
	 * 按钮缩放动画
	 * 
	 */
	public static void doStartAnimation(View view, Context context) {
		// Loads tween_scale on each call and starts it on the given view. doStartAnimation_main
		// differs only in using tween_scale_main.
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.tween_scale);
		view.startAnimation(hyperspaceJumpAnimation);
	}

	/**
	 * 按钮缩放动画
	 * 
	 */
	public static void doStartAnimation_main(View view, Context context) {
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.tween_scale_main);
		view.startAnimation(hyperspaceJumpAnimation);
	}

	/**
	 * 初始化广告
	 * 
	 */
	private void initAd() {
		// The banner is created in code, appended to ad_layout and then sent a request; onDestroy
		// releases it.
		adView = new AdView(this, AdSize.BANNER,
				"ca-app-pub-0000000000000000/0000000000");

		LinearLayout layout = (LinearLayout) findViewById(R.id.ad_layout);
		layout.addView(adView);

		adView.loadAd(new AdRequest());
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below, so analytics sees each resume and pause of this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adView is null only if onCreate did not reach initAd.
		if (adView != null) {
			adView.destroy();
		}
	}
}

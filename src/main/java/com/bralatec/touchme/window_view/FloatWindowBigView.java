/*
 * Builds the large floating panel: a central app button surrounded by up, down, left and right
 * buttons, inflated from a layout and animated in on creation. Each button plays the close
 * animations and then swaps to another floating window, opens the home screen, or locks the device
 * through the device-policy service. Dismissal by the back key or by a touch outside the cross
 * shape runs the shrink animation and, after 200 ms, posts a message whose handler shows the small
 * window and removes this one. A long press on the centre button posts an ongoing notification and
 * removes both floating windows. The "down_note" preferences supply stored screen values and a
 * one-shot "first" flag.
 */
package com.bralatec.touchme.window_view;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bralatec.touchme.BrightActivity;
import com.bralatec.touchme.GoToLockScreenSettingActivity;
import com.bralatec.touchme.MainActivity;
import com.bralatec.touchme.R;
import com.bralatec.touchme.broadcastreceiver.AdminReceiver;
import com.bralatec.touchme.util.Tool;

/**
 * Lives in a floating window managed by MyWindowManager, so it handles its own back key and
 * outside-touch detection instead of relying on an activity.
 */
public class FloatWindowBigView extends LinearLayout {
	/**
	 * 记录大悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录大悬浮窗的高度
	 */
	public static int viewHeight;

	private View view = null;

	SharedPreferences sharePer = null;

	SharedPreferences.Editor editor = null;

	ActivityManager activityManager = null;

	/**
	 * Posted with a 200 ms delay after turnBackAnim so the window swap happens on the handler
	 * rather than inside the click or touch callback.
	 */
	Runnable run = new Runnable() {
		public void run() {
			Message mess = new Message();
			handler.sendMessage(mess);
		}
	};
	/**
	 * Any message, whatever its content, shows the small window first and then removes this big
	 * one.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			MyWindowManager.createSmallWindow(context);
			MyWindowManager.removeBigWindow(context);
		}
	};

	/**
	 * Kept separately from getContext() because the anonymous listeners and the handler use it.
	 */
	public Context context = null;

	private View viewUp;
	private View viewDown;
	private View viewLeft;
	private View viewRight;
	private Button upBtn;
	private Button rightbtn;
	private Button leftBtn;
	private Button downBtn;
	private View appBtn;

	public FloatWindowBigView(Context context) {
		super(context);
		this.context = context;
		activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);

		LayoutInflater.from(context).inflate(R.layout.float_window_big, this);

		view = findViewById(R.id.big_window_layout);
		sharePer = getContext().getSharedPreferences("down_note",
				Context.MODE_PRIVATE);
		editor = sharePer.edit();

		viewUp = findViewById(R.id.up);
		viewDown = findViewById(R.id.down);
		viewLeft = findViewById(R.id.left);
		viewRight = findViewById(R.id.right);
		upBtn = (Button) findViewById(R.id.upBtn);
		rightbtn = (Button) findViewById(R.id.rightBtn);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		downBtn = (Button) findViewById(R.id.downBtn);

		ViewClickListener viewClickListener = new ViewClickListener();
		downBtn.setOnClickListener(viewClickListener);

		upBtn.setOnClickListener(viewClickListener);

		leftBtn.setOnClickListener(viewClickListener);

		rightbtn.setOnClickListener(viewClickListener);

		appBtn = findViewById(R.id.btnApp);
		appBtn.setOnClickListener(viewClickListener);
		appBtn.setOnLongClickListener(new iconLongTimeClick());

		// Taken from the layout params of the inflated root, so these are the sizes declared in
		// the layout, not measured sizes.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;

		// 添加初始化动画
		initCreatView();

		// Both default to 0 when never stored; used below as animation pivot fractions relative to
		// the view's own size, so 0 pivots on its top-left corner.
		float screenWidth = sharePer.getFloat("widthScreen", 0);
		float screenHeight = sharePer.getFloat("heightScreen", 0);
		Log.i("xy", "screenWidth==" + screenWidth + "==screenHeight="
				+ screenHeight);

		int first = sharePer.getInt("first", 0);
		Log.i("x", "width11==" + screenWidth + "----1==" + (screenHeight / 2));

		// "first" equal to 1 selects the custom scale-and-slide entrance; any other value falls
		// back to the shared start animation in MainActivity.
		if (first == 1) {
			Log.d("hebinbin", "111111111111");
			AnimationSet animationSet = new AnimationSet(true);
			ScaleAnimation animationScale = new ScaleAnimation(0, 1, 0, 1,
					Animation.RELATIVE_TO_SELF, screenWidth, Animation.RELATIVE_TO_SELF,
					screenHeight);
			animationScale.setDuration(300);
			// Slides from one full view width and height away (1.0 of self) back to its resting
			// place, while the scale grows from 0 to 1 over the same 300 ms.
			TranslateAnimation translateAnimation = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			translateAnimation.setDuration(300);

			animationSet.addAnimation(animationScale);
			animationSet.addAnimation(translateAnimation);

			view.startAnimation(animationSet);
		} else {
			Log.d("hebinbin", "22222222222");
			MainActivity.doStartAnimation(view, context);
		}
		// Resetting the flag makes the custom entrance one-shot: later constructions use the other
		// branch until something stores 1 again.
		editor.putInt("first", 0);
		editor.commit();
	}

	/**
	 * Reverse of the first-time entrance: scales from 1 to 0 around the stored pivot and slides
	 * out by one view size. It only animates; removal is left to the delayed run or the close
	 * listener.
	 */
	public void turnBackAnim() {
		float screenWidth = sharePer.getFloat("widthScreen", 0);
		float screenHeight = sharePer.getFloat("heightScreen", 0);
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation animationScale = new ScaleAnimation(1, 0, 1, 0,
				Animation.RELATIVE_TO_SELF, screenWidth, Animation.RELATIVE_TO_SELF,
				screenHeight);
		animationScale.setDuration(300);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		translateAnimation.setDuration(300);

		animationSet.addAnimation(animationScale);
		animationSet.addAnimation(translateAnimation);
		view.startAnimation(animationSet);

		view.startAnimation(animationSet);
	}

	// 初始化界面显示动画的方法
	public void initCreatView() {

		// Plays an entrance tween on the centre button and on each of the four arm containers.
		onloadAnimation(appBtn, R.anim.tween_scale_center);
		onloadAnimation(viewUp, R.anim.tween_translate_up);
		onloadAnimation(viewDown, R.anim.tween_translate_down);
		onloadAnimation(viewLeft, R.anim.tween_translate_left);
		onloadAnimation(viewRight, R.anim.tween_translate_right);
	}

	// 用于加载各个控件播放动画的方法
	public void onloadAnimation(View view, int anim_R) {
		Animation animation = AnimationUtils.loadAnimation(context, anim_R);
		view.startAnimation(animation);
	}

	/*
	 * 添加界面关闭的动画
	 */
	public void closeView() {
		// 中间控件缩放消失动画效果
		Animation animationCenter = AnimationUtils.loadAnimation(context,
				R.anim.tween_scale_center_close);
		appBtn.startAnimation(animationCenter);

		// 上下左右按钮消失动画
		Animation animationUp = AnimationUtils.loadAnimation(context,
				R.anim.tween_translate_up_close);
		viewUp.startAnimation(animationUp);
		Animation animationDown = AnimationUtils.loadAnimation(context,
				R.anim.tween_translate_down_close);
		viewDown.startAnimation(animationDown);
		Animation animationLeft = AnimationUtils.loadAnimation(context,
				R.anim.tween_translate_left_close);
		viewLeft.startAnimation(animationLeft);
		Animation animationRight = AnimationUtils.loadAnimation(context,
				R.anim.tween_translate_right_close);
		viewRight.startAnimation(animationRight);
		// Only the up arm's animation gets a listener, so removal of the big window is timed by
		// when that animation ends.
		animationUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				MyWindowManager.removeBigWindow(context);
			}
		});
	}
	public class ViewClickListener implements OnClickListener {
       
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
		    case R.id.upBtn:
				
				// Close and shrink animations start, the delayed run later swaps windows, and the
				// small window is also requested right away before locking.
				closeView();
				turnBackAnim();
				handler.postDelayed(run, 200);
				MyWindowManager.createSmallWindow(getContext());
				// 锁屏
				mylock();
				break;
				
			case R.id.rightBtn:
				closeView();
				// Each of these branches animates the panel away and opens the next floating
				// window; the big window is then removed by the close listener.
				MyWindowManager.createSettingsWindow(getContext());
				break;
				
			case R.id.leftBtn:
				closeView();
				MyWindowManager.createBigWindow_usual(getContext());
				break;
			case R.id.downBtn:
				closeView();
				turnBackAnim();
				handler.postDelayed(run, 200);
				// NEW_TASK is needed because the start comes from a view context outside an
				// activity; CATEGORY_HOME with ACTION_MAIN brings up the launcher.
				Intent intenDown = new Intent(Intent.ACTION_MAIN);
				intenDown.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intenDown.addCategory(Intent.CATEGORY_HOME);
				context.startActivity(intenDown);

				MyWindowManager.createSmallWindow(getContext());

				break;
			case R.id.btnApp:
				closeView();
				
				MyWindowManager.createBigWindow_touchClick(getContext());
				// Hints that the centre button also responds to a long press.
				Toast.makeText(getContext(), "长按试试", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}

		}

		
	}

	/**
	 * Checks whether AdminReceiver is an active device admin; if not, opens the activation guide
	 * instead of locking, so the first tap never locks the screen.
	 */
	private void mylock() {
		DevicePolicyManager policyManager = (DevicePolicyManager) context
				.getSystemService(Context.DEVICE_POLICY_SERVICE);
		ComponentName componentName = new ComponentName(context,
				AdminReceiver.class);
		boolean active = policyManager.isAdminActive(componentName);
		Log.d("steven", "active = " + active);
		if (!active) {
			activeManage();
		}
		if (active) {
			policyManager.lockNow();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Reacts only to the first down event of a back press, ignoring repeats and the up event,
		// then still passes the event on to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			turnBackAnim();
			handler.postDelayed(run, 200);
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * NEW_TASK is required because the activity is started from a view context; NO_ANIMATION
	 * suppresses the transition.
	 */
	private void activeManage() {
		// 打开设备管理器激活引导界面
		Intent intent = new Intent();
		intent.setClass(context, GoToLockScreenSettingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		context.startActivity(intent);
	}

	public class iconLongTimeClick implements OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			// Posts an ongoing notification, removes both floating windows, and clears
			// FloatWindowService.displayTag. Returning true consumes the press, so the normal
			// click does not fire too.
			String touchMeHere = context.getString(R.string.TouchMeHere);
			String clickBack = context.getString(R.string.ClickBack);
			showNotification(R.drawable.ic_notification, touchMeHere,
					touchMeHere, clickBack);
			MyWindowManager.removeSmallWindow(getContext());
			MyWindowManager.removeBigWindow(getContext());
			FloatWindowService.displayTag = false;
			return true;
		}

	}

	public void showNotification(int icon, String tickText, String title,
			String content) {
		// Sound, vibration and lights come from DEFAULT_ALL; ONGOING_EVENT and NO_CLEAR keep it
		// from being swiped or cleared away.
		Notification notification = new Notification(icon, tickText,
				System.currentTimeMillis());
		// 获取NotificationManager实例
		Context context = getContext();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 声音、振动器
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_NO_CLEAR;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		// 点击通知后击事件
		Intent intent = new Intent(getContext(), BrightActivity.class);
		// Tapping opens BrightActivity with the extra "notify" set to "noty"; the fixed id 100
		// means a repeat call replaces the earlier notification.
		intent.putExtra("notify", "noty");
		PendingIntent pt = PendingIntent.getActivity(getContext(), 0, intent,
				0);
		notification.setLatestEventInfo(getContext(), title, content, pt);
		// 发出通知
		notificationManager.notify(100, notification);
	}

	/**
	 * 监听touchview之外 的屏幕
	 */
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocous) {
		// Installs the listener on every focus change, replacing the previous one; the screen size
		// is read on each touch, so rotation is taken into account.
		view.setOnTouchListener(new OnTouchListener() {
    
			public boolean onTouch(View v, MotionEvent event) {
				DisplayMetrics dm = new DisplayMetrics();
				// 以下是获取屏幕高度宽度
				WindowManager windowManager = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				windowManager.getDefaultDisplay().getMetrics(dm);
				int width = dm.widthPixels;
				int height = dm.heightPixels;
				// Centre square of 250 dp. For a 1080x1920 screen where 250 dp converts to 750 px:
				// top = (1920 - 750) / 2 = 585, bottom = 1335, left = 165, right = 915.
				float squareTop = (height - Tool.dip2px(context, 250)) / 2;
				float squareBottom = squareTop
						+ Tool.dip2px(getContext(), 250);
				float squareLeft = (width - Tool.dip2px(context, 250)) / 2;
				float squareRight = squareLeft
						+ Tool.dip2px(context, 250);

				// A centred rectangle sized like the left arm marks the horizontal bar; touches
				// inside the square but beyond this bar on both axes fall in a corner between the
				// arms.
				float barTop = (height - viewLeft.getHeight()) / 2;
				float barLeft = (width - viewLeft.getWidth()) / 2;
				float barRight = barLeft + viewLeft.getWidth();
				float barBottom = barTop + viewLeft.getHeight();
				// 点击在中间区域之外，或落在十字按钮之间的四个角上时关闭
				if (event.getY() < squareTop || event.getY() > squareBottom
						|| event.getX() < squareLeft || event.getX() > squareRight
						|| event.getY() < barTop && event.getX() < barLeft
						|| event.getY() < barTop && event.getX() > barRight
						|| event.getY() > barBottom && event.getX() < barLeft
						|| event.getY() > barBottom && event.getX() > barRight) {
					turnBackAnim();
					handler.postDelayed(run, 200);
				}
				// Returns false so the touch is not consumed and can still reach the buttons.
				return false;
			}
		});
		super.onWindowFocusChanged(hasWindowFocous);
	}
}

/*
 * Shows the expanded floating panel: a center button with eight direction slots around it, each
 * either bound to an app or empty. The constructor inflates the layout and gives all nine views
 * one shared click listener and one shared long-click listener. It then reads each slot's
 * "package:class" entry from the "down_note" preferences and its icon from DrawableOper under a
 * fixed slot number, storing a placeholder icon for each empty slot. A click on a bound slot
 * launches that app; a click on an empty slot sets IMTE_FLAG and opens SelectAppActivity. A long
 * click clears a slot, and a touch outside the central box or the back key plays a shrink
 * animation, then swaps windows 200 ms later through the handler.
 */
package com.bralatec.touchme.window_view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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

import com.bralatec.touchme.MainActivity;
import com.bralatec.touchme.R;
import com.bralatec.touchme.SelectAppActivity;
import com.bralatec.touchme.db.DrawableOper;
import com.bralatec.touchme.util.Tool;

import java.util.StringTokenizer;

/**
 * A LinearLayout that inflates float_window_big_usual into itself, so every findViewById below
 * searches that inflated tree.
 */
public class FloatWindowBigView_usual extends LinearLayout {

	/**
	 * 记录大悬浮窗的宽度
	 */
	public static int viewWidth;

	/**
	 * 记录大悬浮窗的高度
	 */
	public static int viewHeight;

	/* IMTE_FALG
	 * 关键标志
	 * 记录当前选到的是哪一个
	 * 用做选择程序是统一用同一个activity
	 * */
	public static int IMTE_FLAG = 0; 

	/**
	 * Root of the inflated layout; it gets the outside-touch listener and the turn-back animation,
	 * and its layout params fill viewWidth and viewHeight.
	 */
	View view = null;
	/**
	 * Each direction key in this file holds "wu" when the slot is empty, otherwise
	 * "package:class". The same file also supplies the pivot fractions read by turnBackAnim and
	 * the selectAPP flag cleared after each click.
	 */
	SharedPreferences sharePre = null;
	SharedPreferences.Editor edit = null;

	/**记录下方图标程序名称  */
	String nameDown = null;
	/**
	 * Each direction's pair is filled only in the constructor: the first token of the stored value
	 * is the package and the second is the class, passed to ComponentName in that order. A long
	 * click does not clear the pair, so the click handler checks the preference again before using
	 * it.
	 */
	String packageNameDown = null;

	/**记录上方图标程序名称  */
	String nameUp = null;
	String packageNameUp = null;

	/**记录左方图标程序名称  */
	String nameLeft = null;
	String packageNameLeft = null;

	/**记录右方图标程序名称  */
	String nameRight = null;
	String packageNameRight = null;

	/**记录左上方图标程序名称  */
	String nameLeftUp = null;
	String packageNameLeftUp = null;

	/**记录右上方图标程序名称  */
	String nameRightUp = null;
	String packageNameRightUp = null;

	/**记录左下方图标程序名称 */
	String nameLeftDown = null;
	String packageNameLeftDown = null;

	/**记录右下方图标程序名称  */
	String nameRightDown = null;
	String packageNameRightDown = null;
	
	/**图标数据库操作对象*/
	private DrawableOper drawOper = null;

	/**上下文对象*/
	public Context context;

	/**
	 * The four edge slots and the center button are plain Views; the four corner slots are cast to
	 * Button, so those ids must be Buttons in the layout or the casts throw ClassCastException.
	 */
	private View viewUp;
	private View viewDown;
	private View viewLeft;
	private View viewRight;
	private View appBtn; 
	private Button left_upBtn;
	private Button right_upBtn;
	private Button left_downBtn;
	private Button right_downBtn;

	/**
	 * 延迟退回小悬浮窗
	 * (等待退出动画播放)
	 * */
	Runnable run = new Runnable() {
		// Only posts an empty Message, so the window swap runs in handleMessage on the handler's
		// thread.
		public void run() {
			Message mess = new Message();
			handler.sendMessage(mess);
		}
	};

	/**
	 * Created with no Looper argument, so it binds to the looper of the thread that builds this
	 * view; that thread must have a looper, normally the main thread. Every message, whatever it
	 * holds, adds the small window and then removes this big one.
	 */
	Handler handler = new Handler(){

		public void handleMessage(Message msg){
			MyWindowManager.createSmallWindow(context);
			MyWindowManager.removeBigWindow_usual(context);
		}
	};


	/**
	 * Order matters: the layout is inflated before any findViewById, the listeners are set before
	 * the slot icons load, and the opening animations start last, after the backgrounds are set.
	 */
	public FloatWindowBigView_usual(Context context) {
		super(context);

		this.context = context;
		drawOper = new DrawableOper(context);
		
		// MODE_PRIVATE limits the file to this app. The editor is kept as a field and reused by
		// both listeners, and each commit writes synchronously.
		sharePre = context.getSharedPreferences("down_note", Context.MODE_PRIVATE);
		edit = sharePre.edit();

		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.float_window_big_usual, this);



		view = findViewById(R.id.big_window_layout);
		viewUp = findViewById(R.id.up);
		viewDown = findViewById(R.id.down);
		viewLeft = findViewById(R.id.left);
		viewRight = findViewById(R.id.right);
		appBtn = findViewById(R.id.btnApp); 
		left_upBtn = (Button)findViewById(R.id.left_upBtn);
		right_upBtn = (Button) findViewById(R.id.right_upBtn);
		left_downBtn = (Button) findViewById(R.id.left_downBtn);
		right_downBtn = (Button) findViewById(R.id.right_downBtn);

		ViewClickListener viewClickListener = new ViewClickListener();
		viewDown.setOnClickListener(viewClickListener);
		viewUp.setOnClickListener(viewClickListener);
		viewLeft.setOnClickListener(viewClickListener);
		viewRight.setOnClickListener(viewClickListener);
		appBtn.setOnClickListener(viewClickListener);
		left_upBtn.setOnClickListener(viewClickListener);
		right_upBtn.setOnClickListener(viewClickListener);
		right_downBtn.setOnClickListener(viewClickListener);
		left_downBtn.setOnClickListener(viewClickListener);
		
		LongTimeClick longTimeClick = new LongTimeClick();
		viewDown.setOnLongClickListener(longTimeClick);
		viewUp.setOnLongClickListener(longTimeClick);
		viewLeft.setOnLongClickListener(longTimeClick);
		viewRight.setOnLongClickListener(longTimeClick);
		appBtn.setOnLongClickListener(longTimeClick);
		left_upBtn.setOnLongClickListener(longTimeClick);
		right_upBtn.setOnLongClickListener(longTimeClick);
		left_downBtn.setOnLongClickListener(longTimeClick);
		right_downBtn.setOnLongClickListener(longTimeClick);

		// These are the raw layout_width and layout_height of the root, so they are pixel sizes
		// only when the layout gives fixed sizes; MATCH_PARENT or WRAP_CONTENT would store -1 or
		// -2.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;


		// 点击中间250dp区域以外时退回小悬浮窗
		view.setOnTouchListener(new OnTouchListener() {
			// One DisplayMetrics instance is reused and refilled on every touch, so a screen-size
			// change between touches is picked up.
			DisplayMetrics displayMetrics = new DisplayMetrics();
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				WindowManager  windowManager;
				windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				windowManager.getDefaultDisplay().getMetrics(displayMetrics);
				int screenWidth = displayMetrics.widthPixels;
				int screenHeight = displayMetrics.heightPixels;

				// Builds a square 250 units wide, converted by Tool.dip2px and centered on the
				// screen. If the conversion gives 750 px on a 1080 by 1920 screen, top is 585,
				// bottom 1335, left 165 and right 915. The event coordinates are relative to the
				// root view, so the box lines up with the screen only while the root sits at the
				// screen origin.
				float top = (screenHeight-Tool.dip2px(context, 250))/2;
				float bottom = top +Tool.dip2px(getContext(), 250);
				float left =(screenWidth-Tool.dip2px(context, 250))/2;
				float right = left+Tool.dip2px(context, 250);
				// The comparisons are strict, so a point exactly on an edge counts as inside; any
				// point beyond an edge starts the shrink and schedules the swap.
				if(event.getY()<top || event.getY()>bottom || event.getX()<left || event.getX()>right){
					turnBackAnim();
					// The 200 ms delay lets the 300 ms shrink animation start playing before run
					// sends the message that swaps windows.
					handler.postDelayed(run, 200);
				}


				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		});

		// "wu" marks an empty slot and is also the default when the key is absent, so on a first
		// run all eight slots are treated as empty. Down uses icon slot 7; the blocks below use 2
		// for up, 4 left, 5 right, 1 left-up, 3 right-up, 6 left-down and 8 right-down, the same
		// numbers the click handler puts in IMTE_FLAG.
		String tag_down = sharePre.getString("down", "wu");
		if(!tag_down.equals("wu")){
			// The stored value must have at least two ':'-separated tokens; with fewer, nextToken
			// throws NoSuchElementException and the constructor fails. Any tokens after the second
			// are ignored.
			StringTokenizer stk = new StringTokenizer(tag_down, ":");
			packageNameDown = stk.nextToken();
			nameDown = stk.nextToken();

			// decodeByteArray returns null for bytes it cannot decode, and the BitmapDrawable then
			// wraps no bitmap.
			byte[] data = drawOper.selectSingleDrw(7);
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			Drawable iconDown = new BitmapDrawable(bmp);

			if(iconDown != null){
				viewDown.setBackgroundDrawable(iconDown);
			}
		}else{
			// An empty slot keeps the layout's own background. Only the database gets the
			// placeholder, stored under the same slot number, so a later read after the slot is
			// bound finds an entry.
			Bitmap bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_favor_null);
			Drawable drawicon = new BitmapDrawable(bmpIcon);
			drawOper.saveDrwableIcon(drawicon, 7);
		}

		String tag_up = sharePre.getString("up", "wu");
		if(!tag_up.equals("wu")){
			StringTokenizer stk = new StringTokenizer(tag_up, ":");
			packageNameUp = stk.nextToken();
			nameUp = stk.nextToken();

			byte[] data = drawOper.selectSingleDrw(2);
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			Drawable iconUp = new BitmapDrawable(bmp);

			if(iconUp != null){
				viewUp.setBackgroundDrawable(iconUp);
			}
		}else{
			Bitmap bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_favor_null);
			Drawable drawicon = new BitmapDrawable(bmpIcon);
			drawOper.saveDrwableIcon(drawicon, 2);
		}

		String tag_left = sharePre.getString("left", "wu");
		if(!tag_left.equals("wu")){
			StringTokenizer stk = new StringTokenizer(tag_left, ":");
			packageNameLeft = stk.nextToken();
			nameLeft = stk.nextToken();

			byte[] data = drawOper.selectSingleDrw(4);
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			Drawable iconLeft = new BitmapDrawable(bmp);

			if(iconLeft != null){
				viewLeft.setBackgroundDrawable(iconLeft);
			}
		}else{
			Bitmap bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_favor_null);
			Drawable drawicon = new BitmapDrawable(bmpIcon);
			drawOper.saveDrwableIcon(drawicon, 4);
		}

		String tag_right = sharePre.getString("right", "wu");
		if(!tag_right.equals("wu")){
			StringTokenizer stk = new StringTokenizer(tag_right, ":");
			packageNameRight = stk.nextToken();
			nameRight = stk.nextToken();

			byte[] data = drawOper.selectSingleDrw(5);
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			Drawable iconRight = new BitmapDrawable(bmp);

			if(iconRight != null){
				viewRight.setBackgroundDrawable(iconRight);
			}
		}else{
			Bitmap bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_favor_null);
			Drawable drawicon = new BitmapDrawable(bmpIcon);
			drawOper.saveDrwableIcon(drawicon, 5);
		}

		String tag_leftUp = sharePre.getString("leftUp", "wu");
		if(!tag_leftUp.equals("wu")){
			StringTokenizer stk = new StringTokenizer(tag_leftUp, ":");
			packageNameLeftUp = stk.nextToken();
			nameLeftUp = stk.nextToken();

			byte[] data = drawOper.selectSingleDrw(1);
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			Drawable iconLeftUp = new BitmapDrawable(bmp);

			if(iconLeftUp != null){
				left_upBtn.setBackgroundDrawable(iconLeftUp);
			}
		}else{
			Bitmap bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_favor_null);
			Drawable drawicon = new BitmapDrawable(bmpIcon);
			drawOper.saveDrwableIcon(drawicon, 1);
		}

		String tag_rightUp = sharePre.getString("rightUp", "wu");
		if(!tag_rightUp.equals("wu")){
			StringTokenizer stk = new StringTokenizer(tag_rightUp, ":");
			packageNameRightUp = stk.nextToken();
			nameRightUp = stk.nextToken();


			byte[] data = drawOper.selectSingleDrw(3);
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			Drawable iconRightUp = new BitmapDrawable(bmp);

			if(iconRightUp != null){
				right_upBtn.setBackgroundDrawable(iconRightUp);
			}
		}else{
			Bitmap bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_favor_null);
			Drawable drawicon = new BitmapDrawable(bmpIcon);
			drawOper.saveDrwableIcon(drawicon, 3);
		}

		String tag_leftDown = sharePre.getString("leftDown", "wu");
		if(!tag_leftDown.equals("wu")){
			StringTokenizer stk = new StringTokenizer(tag_leftDown, ":");
			packageNameLeftDown = stk.nextToken();
			nameLeftDown = stk.nextToken();

			byte[] data = drawOper.selectSingleDrw(6);
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			Drawable iconLeftDown = new BitmapDrawable(bmp);

			if(iconLeftDown != null){
				left_downBtn.setBackgroundDrawable(iconLeftDown);
			}
		}else{
			Bitmap bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_favor_null);
			Drawable drawicon = new BitmapDrawable(bmpIcon);
			drawOper.saveDrwableIcon(drawicon, 6);
		}

		String tag_rightDown = sharePre.getString("rightDown", "wu");
		if(!tag_rightDown.equals("wu")){
			StringTokenizer stk = new StringTokenizer(tag_rightDown, ":");
			packageNameRightDown = stk.nextToken();
			nameRightDown = stk.nextToken();

			byte[] data = drawOper.selectSingleDrw(8);
			Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
			Drawable iconRightDown = new BitmapDrawable(bmp);

			if(iconRightDown != null){
				right_downBtn.setBackgroundDrawable(iconRightDown);
			}
		}else{
			Bitmap bmpIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_favor_null);
			Drawable drawicon = new BitmapDrawable(bmpIcon);
			drawOper.saveDrwableIcon(drawicon, 8);
		}

		//界面创建动画的调取。
		initCreatView();
		// The per-child tween animations start first, then MainActivity.doStartAnimation is given
		// the root view.
		MainActivity.doStartAnimation(view, context);
	}

	/**
	 * 创建开始时候的动画效果
	 */
	public void initCreatView() {

		// Each child loads its own opening animation; closeView plays the matching _close
		// resources.
		onloadAnimation(appBtn,R.anim.tween_scale_center);
		onloadAnimation(viewUp,R.anim.tween_translate_up);
		onloadAnimation(viewDown,R.anim.tween_translate_down);
		onloadAnimation(viewLeft,R.anim.tween_translate_left);
		onloadAnimation(viewRight,R.anim.tween_translate_right);
		onloadAnimation(left_upBtn,R.anim.tween_translate_leftup);
		onloadAnimation(right_upBtn,R.anim.tween_translate_rightup);
		onloadAnimation(left_downBtn,R.anim.tween_translate_leftdown);
		onloadAnimation(right_downBtn,R.anim.tween_translate_rightdown);
	}

	/**
	 * 直接退回悬浮窗的动画
	 */
	public void turnBackAnim(){
		// With the default 0 for both fractions the shrink pivots on the root's top-left corner;
		// with 0.5 and 0.5 it pivots on the center.
		float widthScreen = sharePre.getFloat("widthScreen", 0);
		float heightScreen = sharePre.getFloat("heightScreen", 0);
		// Passing true makes the scale and the translate share the set's interpolator.
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, widthScreen, Animation.RELATIVE_TO_SELF, heightScreen);
		scaleAnimation.setDuration(300);
		// While it scales to zero, the root also slides right and down by its own full width and
		// height, for example 500 by 500 px for a 500 px square, over the same 300 ms.
		TranslateAnimation translateAnimation = new TranslateAnimation( Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		translateAnimation.setDuration(300);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		// Only the root animates and nothing here removes the window, so each caller posts run
		// afterwards, as the touch listener and dispatchKeyEvent do.
		view.startAnimation(animationSet);
	}

	/**
	 * 加载并开始动画
	 */
	public void onloadAnimation(View view,int anim_R){
		// Loads the resource anew on each call, so every view gets its own Animation instance; an
		// unknown id throws Resources.NotFoundException.
		Animation animation = AnimationUtils.loadAnimation(context, anim_R);
		view.startAnimation(animation);
	}

	/**
	 * Starts all nine close animations. The big window is removed when the up slot's animation
	 * ends, so the timing of that one resource decides when the window goes.
	 */
	public void closeView(){

		Animation animationCenter = AnimationUtils.loadAnimation(context, R.anim.tween_scale_center_close);
		appBtn.startAnimation(animationCenter );

		Animation animationUp = AnimationUtils.loadAnimation(context, R.anim.tween_translate_up_close);
		viewUp.startAnimation(animationUp);
		Animation animationDown = AnimationUtils.loadAnimation(context, R.anim.tween_translate_down_close);
		viewDown.startAnimation(animationDown);
		Animation animationLeft = AnimationUtils.loadAnimation(context, R.anim.tween_translate_left_close);
		viewLeft.startAnimation(animationLeft);
		Animation animationRight = AnimationUtils.loadAnimation(context, R.anim.tween_translate_right_close);
		viewRight.startAnimation(animationRight);
		Animation animationleft_upBtn = AnimationUtils.loadAnimation(context, R.anim.tween_translate_leftup_close);
		left_upBtn.startAnimation(animationleft_upBtn);
		Animation animationright_upBtn = AnimationUtils.loadAnimation(context, R.anim.tween_translate_rightup_close);
		right_upBtn.startAnimation(animationright_upBtn );
		Animation animationleft_downBtn = AnimationUtils.loadAnimation(context, R.anim.tween_translate_leftdown_close);
		left_downBtn.startAnimation(animationleft_downBtn );
		Animation animationright_downBtn = AnimationUtils.loadAnimation(context, R.anim.tween_translate_rightdown_close);
		right_downBtn.startAnimation(animationright_downBtn );

		// Attaching the listener just after startAnimation still works, because the end callback
		// fires on a later frame.
		animationUp.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// getContext() returns the context given to the constructor, the same object kept
				// in the context field.
				MyWindowManager.removeBigWindow_usual(getContext());
			}
		});
	}




	/**
	 * 和系统返回按键
	 * 使用父类dispatchKeyEvent函数
	 * 拦截屏返回事件
	 * 改为消失动画
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){

		// Only the first ACTION_DOWN triggers; holding the key (repeat count above 0) or releasing
		// it schedules no further swaps.
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)){
			turnBackAnim();
			handler.postDelayed(run,200);
		}
		// The event still goes through the parent's normal dispatch and that result is returned,
		// so the back key is not swallowed here.
		return super.dispatchKeyEvent(event);
	}

	/**
	 * One instance serves all nine views and branches on the clicked view's id; every path ends by
	 * setting selectAPP to false.
	 */
	private class ViewClickListener implements OnClickListener{

		@Override
		public void onClick(View v) {
			// closeView runs before the switch, so the close animations and the delayed removal
			// start for every click, including ids not matched below.
			closeView();

			int id =	v.getId();
			switch (id) {
			case R.id.left:
				// The preference is read again instead of trusting packageNameLeft, because a long
				// click may have reset this slot to "wu" after the fields were filled.
				String left = sharePre.getString("left", "wu");
				if(!left.equals("wu")){
					// Explicit intent to the stored package and class. FLAG_ACTIVITY_NEW_TASK is
					// needed whenever startActivity is called from a context that is not an
					// Activity.
					ComponentName componet = new ComponentName(packageNameLeft, nameLeft); 
					Intent inten = new Intent(); 
					inten.setComponent(componet);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
				}else{
					// 4 is the left slot's icon number, so the chooser can tell which slot it
					// fills; the value stays in the static field until another empty slot is
					// clicked.
					IMTE_FLAG = 4;
					Intent inten = new Intent(context, SelectAppActivity.class);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
					
				}
				closeView();
				// The small window is created at once, while the big one is removed later, when
				// closeView's up animation ends.
				MyWindowManager.createSmallWindow(getContext());
				break;
				
			case R.id.right:
				String right = sharePre.getString("right", "wu");
				if(!right.equals("wu")){
					ComponentName componet = new ComponentName(packageNameRight, nameRight); 
					Intent inten = new Intent(); 
					inten.setComponent(componet);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
				}else{
					IMTE_FLAG = 5;
					Intent inten = new Intent(context, SelectAppActivity.class);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
					
				}
				closeView();
				MyWindowManager.createSmallWindow(getContext());
				break;

			case R.id.up:
				String up = sharePre.getString("up", "wu");
				if(!up.equals("wu")){
					ComponentName componet = new ComponentName(packageNameUp, nameUp); 
					Intent inten = new Intent(); 
					inten.setComponent(componet);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
				}else{
					IMTE_FLAG = 2;
					Intent inten = new Intent(context, SelectAppActivity.class);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
					
				}
				closeView();
				MyWindowManager.createSmallWindow(getContext());
				break;

			case R.id.down:
				String down = sharePre.getString("down", "wu");
				if(!down.equals("wu")){
					ComponentName componet = new ComponentName(packageNameDown, nameDown); 
					Intent inten = new Intent(); 
					inten.setComponent(componet);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
				}else{
					IMTE_FLAG = 7;
					Intent inten = new Intent(context, SelectAppActivity.class);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
					
				}
				closeView();
				MyWindowManager.createSmallWindow(getContext());
				break;

			case R.id.btnApp:

				// The center button plays the close animations and opens the other big window
				// instead of going back to the small one.
				closeView();

				MyWindowManager.createBigWindow(getContext());
				break;
			case R.id.left_upBtn:
				String leftUp = sharePre.getString("leftUp", "wu");
				if(!leftUp.equals("wu")){
					ComponentName componet = new ComponentName(packageNameLeftUp, nameLeftUp); 
					Intent inten = new Intent(); 
					inten.setComponent(componet);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
				}else{
					IMTE_FLAG = 1;
					Intent inten = new Intent(context, SelectAppActivity.class);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
					
				}
				closeView();
				MyWindowManager.createSmallWindow(getContext());
				break;
			case R.id.right_upBtn:
				String rightUp = sharePre.getString("rightUp", "wu");
				if(!rightUp.equals("wu")){
					ComponentName componet = new ComponentName(packageNameRightUp, nameRightUp); 
					Intent inten = new Intent(); 
					inten.setComponent(componet);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
				}else{
					IMTE_FLAG = 3;
					Intent inten = new Intent(context, SelectAppActivity.class);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
					
				}
				closeView();
				MyWindowManager.createSmallWindow(getContext());
				break;
			case R.id.left_downBtn:
				String leftDown = sharePre.getString("leftDown", "wu");
				if(!leftDown.equals("wu")){
					ComponentName componet = new ComponentName(packageNameLeftDown, nameLeftDown); 
					Intent inten = new Intent(); 
					inten.setComponent(componet);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
				}else{
					IMTE_FLAG = 6;
					Intent inten = new Intent(context, SelectAppActivity.class);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
					
				}
				closeView();
				MyWindowManager.createSmallWindow(getContext());

				break;
				
			case R.id.right_downBtn:
				String rightDown = sharePre.getString("rightDown", "wu");
				if(!rightDown.equals("wu")){
					ComponentName componet = new ComponentName(packageNameRightDown, nameRightDown); 
					Intent inten = new Intent(); 
					inten.setComponent(componet);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
				}else{
					IMTE_FLAG = 8;
					Intent inten = new Intent(context, SelectAppActivity.class);
					inten.setFlags(Intent. FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(inten);
					
				}
				closeView();
				MyWindowManager.createSmallWindow(getContext());
				
				break;

			default:
				break;
			}
			// Runs after every branch, including default.
			edit.putBoolean("selectAPP", false);
			edit.commit();
		}

	}
	
	/**
	 * Returning true consumes the long press, so the click listener does not also fire when the
	 * finger lifts.
	 */
	private class LongTimeClick implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			int id = v.getId();
			
			switch(id){
			
				case R.id.up :
					
					// Only the preference and the background are reset. The stored icon and the
					// name fields stay as they are until the next construction finds "wu" and
					// writes a placeholder for this slot.
					viewUp.setBackgroundResource(R.drawable.ic_favor_null);
					edit.putString("up", "wu");
					edit.commit();
					break;
					
				case R.id.down:
					
					viewDown.setBackgroundResource(R.drawable.ic_favor_null);
					edit.putString("down", "wu");
					edit.commit();
					break;
					
				case R.id.left :

					viewLeft.setBackgroundResource(R.drawable.ic_favor_null);
					edit.putString("left", "wu");
					edit.commit();
					break;
					
				case R.id.right :

					viewRight.setBackgroundResource(R.drawable.ic_favor_null);
					edit.putString("right", "wu");
					edit.commit();
					break;
					
				case R.id.left_upBtn :

					left_upBtn.setBackgroundResource(R.drawable.ic_favor_null);
					edit.putString("leftUp", "wu");
					edit.commit();
					break;
					
				case R.id.right_upBtn :

					right_upBtn.setBackgroundResource(R.drawable.ic_favor_null);
					edit.putString("rightUp", "wu");
					edit.commit();
					break;
					
				case R.id.left_downBtn :

					left_downBtn.setBackgroundResource(R.drawable.ic_favor_null);
					edit.putString("leftDown", "wu");
					edit.commit();
					break;
					
				case R.id.right_downBtn :

					right_downBtn.setBackgroundResource(R.drawable.ic_favor_null);
					edit.putString("rightDown", "wu");
					edit.commit();
					break;
					
				// Unlike a click, the long press removes this window at once and then opens the
				// other big window, without waiting for the close animations.
				case R.id.btnApp :
					
					closeView();
					MyWindowManager.removeBigWindow_usual(getContext());
					MyWindowManager.createBigWindow(getContext());
					
					break;
				
			}
			
			
			// Returned for every id, including those no case matches.
			return true;
		}
		
	}

}

/*
 * Shows a floating quick-settings panel that, when built, inflates its layout, plays entrance
 * animations and reads the current system state (brightness, rotation, Wi-Fi, Bluetooth, ringer,
 * GPS, mobile data) to pick each button's icon and label color, with white meaning on and #777777
 * meaning off. Click handlers then change those settings and update the icons, flipping on/off
 * flags that the constructor first read and each click then keeps. The brightness level is stored
 * in the "bright" preferences so the cycle survives between panels. The torch holds an open Camera
 * in a field until it is switched off. The back button, a touch outside the panel and the back key
 * each play exit animations and then call into MyWindowManager to swap windows.
 */
package com.bralatec.touchme.window_view;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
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
import android.widget.TextView;

import com.bralatec.touchme.BrightActivity;
import com.bralatec.touchme.R;
import com.bralatec.touchme.util.Tool;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FloatWindowSettingsView extends LinearLayout{
	
	/**
	 * Static, so every instance shares them and the last constructed panel sets them; they hold
	 * the raw layout-param values of big_window_setting, which are the negative MATCH_PARENT or
	 * WRAP_CONTENT constants rather than pixels if the layout uses those.
	 */
	public static int viewWidth;
	public static int viewHeight;
	
	View view = null;
	
	TextView txtBlueTooth = null;
	TextView txtFlash = null;
	TextView txtGPS = null;
	TextView txtLightness = null;
	TextView txtMobileNetwork = null;
	TextView txtRotation = null;
	TextView txtVolume = null;
	TextView txtWifi = null;
	
	Button btnFlash = null;
	Button btnBlueTooth = null;
	Button btnGPS = null;
	Button btnBack = null;
	Button btnLightness = null;
	Button btnRotation = null;
	Button btnMobileNetwork = null;
	Button btnVolume = null;
	Button btnWifi = null;
	
	View viewUp = null;
	View viewLeft = null;
	View viewRight = null;
	View viewDown = null;
	View viewLeftUp = null;
	View viewLeftDown = null;
	View viewRightUp = null;
	View viewRightDown = null;
	
	/**
	 * Cached on/off states, read once in the constructor and flipped by each click rather than
	 * reread from the system.
	 */
	private boolean isWifiOn = false;
	private boolean isBluetoothOn = false;
	private boolean isGpsOn = false;
	private boolean isMobileNetworkOn = false;
	private WifiManager wm = null;
	private BluetoothAdapter bluetoothAdapter = null;
	private AudioManager audioManager = null;
	private ConnectivityManager connectivity = null;
	
	/**
	 * A non-null camera means the torch is on; parameter is kept non-null alongside it so the exit
	 * paths can test both before turning the torch off.
	 */
	Camera camera = null;
	Camera.Parameters parameter = null;
	
	/**
	 * Preferences "bright": key "int" holds the brightness level 1 (auto), 2 (low), 3 (middle) or
	 * 4 (high), and "tmpInt" the brightness value to apply.
	 */
	SharedPreferences sharePer = null;
	/**
	 * Preferences "down_note": only the floats "widthScreen" and "heightScreen" are read here, by
	 * turnBackAnim.
	 */
	SharedPreferences sharePerCon = null;
	
	SharedPreferences.Editor editor = null;
	
	public FloatWindowSettingsView(final Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.float_window_settings, this);
		
		view = findViewById(R.id.big_window_setting);
		sharePerCon = context.getSharedPreferences("down_note", Context.MODE_PRIVATE);
		
		sharePer = context.getSharedPreferences("bright", Context.MODE_PRIVATE);
		editor = sharePer.edit();
		
		// Must follow the inflate above, since findViewById returns the panel only after the
		// layout is attached to this view.
		viewWidth = view.getLayoutParams().width;
		viewHeight = view.getLayoutParams().height;
		
		btnFlash = (Button) findViewById(R.id.btnFlash);
		btnBlueTooth = (Button) findViewById(R.id.btnBlueTooth);
		btnGPS = (Button) findViewById(R.id.btnGPS);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnLightness = (Button) findViewById(R.id.btnLightness);
		btnRotation = (Button) findViewById(R.id.btnRotation);
		btnMobileNetwork = (Button) findViewById(R.id.btnMobileNetwork);
		btnVolume = (Button) findViewById(R.id.btnVolume);
		btnWifi = (Button) findViewById(R.id.btnWifi);
		
		txtBlueTooth = (TextView) findViewById(R.id.txtBlueTooth);
		txtFlash = (TextView) findViewById(R.id.txtFlash);
		txtGPS = (TextView) findViewById(R.id.txtGPS);
		txtLightness = (TextView) findViewById(R.id.txtLightness);
		txtMobileNetwork = (TextView) findViewById(R.id.txtMobileNetwork);
		txtRotation = (TextView) findViewById(R.id.txtRotation);
		txtVolume = (TextView) findViewById(R.id.txtVolume);
		txtWifi = (TextView) findViewById(R.id.txtWifi);
		
		viewUp = findViewById(R.id.up);
		viewDown = findViewById(R.id.down);
		viewLeft = findViewById(R.id.left);
		viewRight = findViewById(R.id.right);
		viewLeftUp = findViewById(R.id.leftUp);
		viewRightUp = findViewById(R.id.rightUp);
		viewLeftDown= findViewById(R.id.leftDown);
		viewRightDown = findViewById(R.id.rightDown);
		
		// The nine entrance animations start here; closeView plays the matching close animations
		// on the same views.
		onloadAnimation(btnBack,R.anim.tween_scale_center);
		onloadAnimation(viewUp,R.anim.tween_translate_up);
		onloadAnimation(viewDown,R.anim.tween_translate_down);
		onloadAnimation(viewLeft,R.anim.tween_translate_left);
		onloadAnimation(viewRight,R.anim.tween_translate_right);
		onloadAnimation(viewLeftUp,R.anim.tween_translate_leftup);
		onloadAnimation(viewRightUp,R.anim.tween_translate_rightup);
		onloadAnimation(viewLeftDown,R.anim.tween_translate_leftdown);
		onloadAnimation(viewRightDown,R.anim.tween_translate_rightdown);

		// Buckets the current brightness into a level, e.g. 100 falls in 81..128 and stores level
		// 3 with the middle icon. A value of exactly 255 matches no branch, so "int" and the icon
		// stay as they were.
		int tempBr = getScreenBrightness(context);
		
		if(tempBr <= 80){
			editor.putInt("int", 2);
			editor.commit();
			btnLightness.setBackgroundResource(R.drawable.light_low);
		}else if(80 < tempBr && tempBr <=128){
			editor.putInt("int", 3);
			editor.commit();
			btnLightness.setBackgroundResource(R.drawable.light_middle);
		}else if(128 < tempBr && tempBr <=254){
			editor.putInt("int", 4);
			editor.commit();
			btnLightness.setBackgroundResource(R.drawable.light_hight);
		}
		// Runs after the bucketing so automatic mode wins; level 1 with "tmpInt" 255 is the same
		// state the 4 to 1 click step writes, so the next click moves to low.
		boolean isAuto = FloatWindowSettingsView.this.isAutoBrightness(context.getContentResolver());
		if(isAuto){
			editor.putInt("int", 1);
			editor.putInt("tmpInt", 255);
			editor.commit();
			startAutoBrightness(context);		
			btnLightness.setBackgroundResource(R.drawable.light_auto);
		}
		
		// A touch only dismisses the panel when its coordinates fall outside a centered square of
		// 250 dp per side passed through Tool.dip2px; returning false lets the event continue to
		// other listeners.
		view.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
		        DisplayMetrics dm = new DisplayMetrics();
		        WindowManager wManager = (WindowManager) context
		        .getSystemService(Context.WINDOW_SERVICE);
		        wManager.getDefaultDisplay().getMetrics(dm);
		        int width = dm.widthPixels;
		        int height = dm.heightPixels;
		        // Example: on a 1080x1920 screen with 750 px for 250 dp, y0 = (1920 - 750) / 2 =
		        // 585 and y1 = 1335, x0 = 165 and x1 = 915.
		        float y0 = (height - (Tool.dip2px(context, 250))) / 2;
		        float y1 = y0 + Tool.dip2px(context, 250);
		        float x0 = (width - (Tool.dip2px(context, 250))) / 2;
		        float x1 = x0 + Tool.dip2px(context, 250);

		        // 当触屏区域不在活动范围内
		        if ((event.getY() < (y0)) || (event.getY() > (y1))
		                || (event.getX() < (x0)) || (event.getX() > (x1))) {
		        	// Turns the torch off and releases the camera before leaving, with the same
		        	// steps as the torch's off branch.
		        	if(camera != null && parameter!= null){
						parameter = camera.getParameters();
						parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(parameter);
						txtFlash.setTextColor(Color.parseColor("#777777"));
						btnFlash.setBackgroundResource(R.drawable.ic_flashlight_off);
						if (camera != null) {
							camera.release();
							camera = null;
						}
						if (parameter != null) {
							parameter = null;
						}
					}
			    	turnBackAnim();
					// The window swap is posted 200 ms later, while the 300 ms exit animation from
					// turnBackAnim is still running.
					handler.postDelayed(run, 200);
		        }
				return false;
			}
		});
		
        //对layout上的布局显示出来的状态进行判断,进行设置
        int rotation = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION,0);
        // Only 1 shows as on; 0, or a missing setting (read as 0), shows as off.
        if (rotation == 1) {
        	txtRotation.setTextColor(Color.parseColor("#FFFFFF"));
        	btnRotation.setBackgroundResource(R.drawable.ic_auto_orientation_on);
		} else{
			txtRotation.setTextColor(Color.parseColor("#777777"));
			btnRotation.setBackgroundResource(R.drawable.ic_auto_orientation_off);
		}
        
      //WIFI是否打开
        wm =  (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // The icon reflects whether Wi-Fi is enabled at the moment the panel is built; later
        // changes made outside the panel are not tracked.
        isWifiOn = wm.isWifiEnabled();
        if(isWifiOn){
        	txtWifi.setTextColor(Color.parseColor("#FFFFFF"));
			btnWifi.setBackgroundResource(R.drawable.ic_wifi_on);
        }else{
        	txtWifi.setTextColor(Color.parseColor("#777777"));
			btnWifi.setBackgroundResource(R.drawable.ic_wifi_off);
        }
        
      //对蓝牙的状态进行判断
    	bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    	isBluetoothOn = bluetoothAdapter.isEnabled();
    	if(isBluetoothOn){
    		btnBlueTooth.setBackgroundResource(R.drawable.ic_bluetooth_on);
    		txtBlueTooth.setTextColor(Color.parseColor("#FFFFFF"));
    	}else{
    		btnBlueTooth.setBackgroundResource(R.drawable.ic_bluetooth_off);
    		txtBlueTooth.setTextColor(Color.parseColor("#777777"));
    	}
    	
    	//对铃声模式进行判断
    	audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE); 
    	// A mode other than these three leaves the layout's default icon.
    	int audio = audioManager.getRingerMode();
    	//静音模式
    	if(audio == AudioManager.RINGER_MODE_SILENT)btnVolume.setBackgroundResource(R.drawable.ic_ringer_silent);
    	//震动模式
    	if(audio == AudioManager.RINGER_MODE_VIBRATE)btnVolume.setBackgroundResource(R.drawable.ic_ringer_vibration);
    	//普通模式
    	if(audio == AudioManager.RINGER_MODE_NORMAL)btnVolume.setBackgroundResource(R.drawable.ic_ringer_normal);
    	
    	//GPS是否开启
        LocationManager alm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
    	// Only the GPS provider is checked, not location in general.
    	isGpsOn = alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
    	if(isGpsOn){
        	txtGPS.setTextColor(Color.parseColor("#FFFFFF"));
    		btnGPS.setBackgroundResource(R.drawable.ic_gps_on);
    	}else{
    		txtGPS.setTextColor(Color.parseColor("#777777"));
    		btnGPS.setBackgroundResource(R.drawable.ic_gps_off);
    	}
    	
    	//对移动网络的状态进行判断
    	connectivity = (ConnectivityManager) context
    				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// If the manager or mobile network info is null, the flag stays false and the layout's
		// default icon is left.
		if (connectivity != null) {
			NetworkInfo info = connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (info != null) {
				isMobileNetworkOn = info.isConnectedOrConnecting();
				if(isMobileNetworkOn){
		        	txtMobileNetwork.setTextColor(Color.parseColor("#FFFFFF"));
					btnMobileNetwork.setBackgroundResource(R.drawable.ic_mobile_network_on);
				}else{
					txtMobileNetwork.setTextColor(Color.parseColor("#777777"));
					btnMobileNetwork.setBackgroundResource(R.drawable.ic_mobile_network_off);
				}
			}
		}
    	
		btnFlash.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//打开闪光灯
				if(camera == null){
					// Here a non-null camera is the torch-on flag. The camera is opened and its
					// preview started before FLASH_MODE_TORCH is set, and it stays held until the
					// off branch releases it. If no camera opens (another app holds it, or there is
					// no back camera), the torch stays off.
					try {
						camera = Camera.open();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
					if (camera == null) {
						return;
					}
					camera.startPreview();
					parameter = camera.getParameters();
					parameter.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(parameter);
					txtFlash.setTextColor(Color.parseColor("#FFFFFF"));
					btnFlash.setBackgroundResource(R.drawable.ic_flashlight_on);
				}
				else{
					// Off branch: the flash mode is set to off before release so the torch goes
					// dark, then both fields are cleared so the next click takes the on branch.
					parameter = camera.getParameters();
					parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameter);
					txtFlash.setTextColor(Color.parseColor("#777777"));
					btnFlash.setBackgroundResource(R.drawable.ic_flashlight_off);
					if (camera != null) {
						camera.release();
						camera = null;
					}
					if (parameter != null) {
						parameter = null;
					}
				}
			}
		});
		
		// Turns the torch off if it is on, plays the close animations and asks MyWindowManager for
		// the big window right away; the settings window itself is removed only when closeView's
		// up animation ends.
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(camera != null && parameter!= null){
					parameter = camera.getParameters();
					parameter.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(parameter);
					txtFlash.setTextColor(Color.parseColor("#777777"));
					btnFlash.setBackgroundResource(R.drawable.ic_flashlight_off);
					if (camera != null) {
						camera.release();
						camera = null;
					}
					if (parameter != null) {
						parameter = null;
					}
				}
				closeView();
				MyWindowManager.createBigWindow(context);
			}
		});
		
		// Which of enable or disable runs depends only on the cached flag, and the flag and icon
		// flip after either call.
		btnBlueTooth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isBluetoothOn){
					bluetoothAdapter.disable();
					btnBlueTooth.setBackgroundResource(R.drawable.ic_bluetooth_off);
					txtBlueTooth.setTextColor(Color.parseColor("#777777"));
					isBluetoothOn = !isBluetoothOn;
				}else{
					bluetoothAdapter.enable();
					btnBlueTooth.setBackgroundResource(R.drawable.ic_bluetooth_on);
					txtBlueTooth.setTextColor(Color.parseColor("#FFFFFF"));
					isBluetoothOn = !isBluetoothOn;
				}
			}
		});
		
		// Both branches send the same broadcast; only the icon, label color and cached flag
		// differ, flipping on each click.
		btnGPS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isGpsOn){
					openGPS(context);
					txtGPS.setTextColor(Color.parseColor("#777777"));
					btnGPS.setBackgroundResource(R.drawable.ic_gps_off);
					isGpsOn = !isGpsOn;
				}else{
					openGPS(context);
					txtGPS.setTextColor(Color.parseColor("#FFFFFF"));
					btnGPS.setBackgroundResource(R.drawable.ic_gps_on);
					isGpsOn = !isGpsOn;
				}
			}
			public void openGPS(Context context) {
				Intent GPSIntent = new Intent();
				GPSIntent.setClassName("com.android.settings",
						"com.android.settings.widget.SettingsAppWidgetProvider");
				GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
				// The broadcast goes to an explicitly named settings component through a
				// PendingIntent with request code 0; a CanceledException is only printed, and the
				// icon still flips.
				GPSIntent.setData(Uri.parse("custom:3"));
				try {
					PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
				} catch (PendingIntent.CanceledException e) {
					e.printStackTrace();
				}
			}
		});
		
		// Each click advances the stored level 1 to 2 to 3 to 4 and back to 1, applies its
		// brightness (80, 128, 254, or 255 with automatic mode) and then opens BrightActivity.
		btnLightness.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A missing level reads as 1, so the first click ever goes to low; a stored value
				// outside 1..4 matches no branch and the previous "tmpInt" is applied again.
				int falg = sharePer.getInt("int", 1);
				if(falg == 1){
					// Leaving level 1 also leaves automatic mode, so the manual values 80, 128 and
					// 254 take effect.
					editor.putInt("int", 2);
					editor.putInt("tmpInt", 80);
					FloatWindowSettingsView.this.stopAutoBrightness(context);
					editor.commit();
					btnLightness.setBackgroundResource(R.drawable.light_low);
				}else if(falg == 2){
					editor.putInt("int", 3);
					editor.putInt("tmpInt", 128);
					editor.commit();
					btnLightness.setBackgroundResource(R.drawable.light_middle);
				}else if(falg == 3){
					editor.putInt("int", 4);
					editor.putInt("tmpInt", 254);
					editor.commit();
					btnLightness.setBackgroundResource(R.drawable.light_hight);
				}else if(falg == 4){
					editor.putInt("int", 1);
					editor.putInt("tmpInt", 255);
					editor.commit();
					FloatWindowSettingsView.this.startAutoBrightness(context);		
					btnLightness.setBackgroundResource(R.drawable.light_auto);
				}
				// 123 is used only if "tmpInt" was never written.
				int tmpInt = sharePer.getInt("tmpInt", 123);
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, tmpInt);
				// Reads back what the system actually stored, defaulting to -1 if unreadable, and
				// that value is what gets saved, checked and passed on.
				tmpInt = Settings.System.getInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, -1);
				FloatWindowSettingsView.this.saveBrightness(context.getContentResolver(), tmpInt);
				// A stored value of 255 forces the level back to 1 even when the cycle chose
				// otherwise.
				if(tmpInt > 254){
					editor.putInt("int",1);
					editor.commit();
				}
				Intent brightIntent = new Intent(context,BrightActivity.class);
				brightIntent.putExtra("brightness", tmpInt);
				// The flag is needed because the context here is not an Activity; the activity
				// gets the applied brightness under the "brightness" extra.
				brightIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(brightIntent);
			}
		});
		
		btnRotation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//根据当前状态切换自动旋转
				int rotation = Settings.System.getInt(context.getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0);
				// The two ifs test the value read before any write, so after the first branch
				// switches the setting to 0 the second still sees 1 and does not switch it back.
				// Values other than 0 and 1 change nothing.
				if (rotation == 1) {
					txtRotation.setTextColor(Color.parseColor("#777777"));
					Settings.System.putInt(context.getContentResolver(),
							Settings.System.ACCELEROMETER_ROTATION,
							rotation == 1 ? 0 : 1);
					btnRotation.setBackgroundResource(R.drawable.ic_auto_orientation_off);
				}
				if (rotation == 0) {
					txtRotation.setTextColor(Color.parseColor("#FFFFFF"));
					Settings.System.putInt(context.getContentResolver(),
							Settings.System.ACCELEROMETER_ROTATION,
							rotation == 1 ? 0 : 1);
					btnRotation.setBackgroundResource(R.drawable.ic_auto_orientation_on);
				}
			}
		});
		
		btnMobileNetwork.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon and flag change only when toggleMobileData returns true, so a failed
				// reflective call leaves the panel showing the old state.
				if(isMobileNetworkOn){
					if(!toggleMobileData(context,false)) return;
					txtMobileNetwork.setTextColor(Color.parseColor("#777777"));
					btnMobileNetwork.setBackgroundResource(R.drawable.ic_mobile_network_off);
					isMobileNetworkOn = !isMobileNetworkOn;
				}else{
					if(!toggleMobileData(context,true)) return;
					txtMobileNetwork.setTextColor(Color.parseColor("#FFFFFF"));
					btnMobileNetwork.setBackgroundResource(R.drawable.ic_mobile_network_on);
					isMobileNetworkOn = !isMobileNetworkOn;
				}
			}
			// Reaches setMobileDataEnabled(boolean) through reflection on the manager's "mService"
			// field. Any reflection failure is caught and printed and false is returned, so the
			// caller leaves the icon and the flag as they were.
			private boolean toggleMobileData(Context context, boolean enabled) {
		        ConnectivityManager localConnectivityManager = (ConnectivityManager) context
		            .getSystemService(Context.CONNECTIVITY_SERVICE);
		        try {
		            Field connectivityManagerField = Class.forName(localConnectivityManager
		            .getClass().getName()).getDeclaredField("mService");
		            connectivityManagerField.setAccessible(true);
		            Object connectivityManager = connectivityManagerField.get(localConnectivityManager);
		            // The class is looked up by the runtime class name of the object held in
		            // "mService", and getDeclaredMethod finds only methods declared on that exact
		            // class, not inherited ones.
		            Class<?> connectivityManagerClass =  Class.forName(connectivityManager.getClass().getName());
		            Method setMobileDataEnabledMethod = connectivityManagerClass.getDeclaredMethod(
		                    "setMobileDataEnabled", Boolean.TYPE);
		            setMobileDataEnabledMethod.setAccessible(true);
		            setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
		            Log.d("devlog", "xxxxxx");
		            return true;
		        } catch (ClassNotFoundException e) {
		            e.printStackTrace();
		        } catch (NoSuchFieldException e) {
		            e.printStackTrace();
		        } catch (SecurityException e) {
		            e.printStackTrace();
		        } catch (NoSuchMethodException e) {
		            e.printStackTrace();
		        } catch (IllegalArgumentException e) {
		            e.printStackTrace();
		        } catch (IllegalAccessException e) {
		            e.printStackTrace();
		        } catch (InvocationTargetException e) {
		            e.printStackTrace();
		        }
		        return false;
		    }

		});
		
		btnWifi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag and icon flip on every click without checking the boolean that
				// setWifiEnabled returns.
				if(isWifiOn){
					wm.setWifiEnabled(false);
					txtWifi.setTextColor(Color.parseColor("#777777"));
					btnWifi.setBackgroundResource(R.drawable.ic_wifi_off);
					isWifiOn = !isWifiOn;
				}else{
					wm.setWifiEnabled(true);
					txtWifi.setTextColor(Color.parseColor("#FFFFFF"));
					btnWifi.setBackgroundResource(R.drawable.ic_wifi_on);
					isWifiOn = !isWifiOn;
				}
			}
		});
		
		// Cycles silent to normal to vibrate to silent.
		btnVolume.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//静音模式
				int audio = audioManager.getRingerMode();
				// All three ifs test the mode read before the change, so only one of them runs per
				// click even though setRingerMode has already changed the mode.
				if(audio == AudioManager.RINGER_MODE_SILENT){
					audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					btnVolume.setBackgroundResource(R.drawable.ic_ringer_normal);
				}
				//普通模式
				if(audio == AudioManager.RINGER_MODE_NORMAL){
					audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					btnVolume.setBackgroundResource(R.drawable.ic_ringer_vibration);
				}
				//震动模式
				if(audio == AudioManager.RINGER_MODE_VIBRATE){
					audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
					btnVolume.setBackgroundResource(R.drawable.ic_ringer_silent);
				}
			}
		});

	}
	
	/**
	 * Sends an empty message so the window swap runs in handleMessage, on the looper of the thread
	 * that built this view.
	 */
	Runnable run = new Runnable(){
	    public void run() { 
	    	Message mess = new Message();
			handler.sendMessage(mess);
        } 
	};
		
	/**
	 * The message content is ignored; any message swaps to the small window and removes the
	 * settings window.
	 */
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// 创建小悬浮窗
			MyWindowManager.createSmallWindow(getContext());
			// 关闭设置悬浮窗
			MyWindowManager.removeSettingsWindow(getContext());
		}
	
	};
	
	
	
	/**
	 * Starts the nine closing animations together; removal is tied only to the up animation's end,
	 * so removal timing depends on that resource's duration.
	 */
	public void closeView(){
		Animation animationCenter = AnimationUtils.loadAnimation(getContext(),
				R.anim.tween_scale_center_close);
		btnBack.startAnimation(animationCenter);
		Animation animationUp = AnimationUtils.loadAnimation(getContext(),
				R.anim.tween_translate_up_close);
		viewUp.startAnimation(animationUp);
		Animation animationDown = AnimationUtils.loadAnimation(getContext(),
				R.anim.tween_translate_down_close);
		viewDown.startAnimation(animationDown);
		Animation animationLeft = AnimationUtils.loadAnimation(getContext(),
				R.anim.tween_translate_left_close);
		viewLeft.startAnimation(animationLeft);
		Animation animationRight= AnimationUtils.loadAnimation(getContext(),
				R.anim.tween_translate_right_close);
		viewRight.startAnimation(animationRight);
		Animation animationleft_upBtn= AnimationUtils.loadAnimation(getContext(),
				R.anim.tween_translate_leftup_close);
		viewLeftUp.startAnimation(animationleft_upBtn);
		Animation animationright_upBtn= AnimationUtils.loadAnimation(getContext(),
				R.anim.tween_translate_rightup_close);
		viewRightUp.startAnimation(animationright_upBtn);
		Animation animationleft_downBtn= AnimationUtils.loadAnimation(getContext(),
				R.anim.tween_translate_leftdown_close);
		viewLeftDown.startAnimation(animationleft_downBtn);
		Animation animationright_downBtn= AnimationUtils.loadAnimation(getContext(),
				R.anim.tween_translate_rightdown_close);
		viewRightDown.startAnimation(animationright_downBtn);
		animationUp.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The other eight close animations have no listener and may still be running when
				// the window is removed.
				MyWindowManager.removeSettingsWindow(getContext());
			}
		});
	}
	
	@Override  
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the first ACTION_DOWN of the back key; repeated key-downs from holding the
        // key and the ACTION_UP are passed on untouched.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
            if(event.getAction() == KeyEvent.ACTION_DOWN  
            && event.getRepeatCount() == 0)
            {  
            	// As with a touch outside, the torch's off branch releases the camera first.
            	if (camera != null) {
            		btnFlash.performClick();
            	}
            	turnBackAnim();
        		handler.postDelayed(run, 200);  
            }  
        }  
  
        // Always passes the event to the superclass, so the back key is not consumed here.
        return super.dispatchKeyEvent(event);      
    }
	
	/**
	 * Shrinks the whole panel to nothing while moving it by its own width and height, both over
	 * 300 ms.
	 */
	public void turnBackAnim(){
		// Each value defaults to 0 when absent; since the pivots use RELATIVE_TO_SELF they act as
		// fractions of the panel's size, e.g. 0.5 and 0.5 pivot on its center and 0 and 0 on its
		// top-left corner.
		float screenWidth = sharePerCon.getFloat("widthScreen", 0);
		float screenHeight = sharePerCon.getFloat("heightScreen", 0);
		
		AnimationSet animationSet = new AnimationSet(true);
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
				0.0f, ScaleAnimation.RELATIVE_TO_SELF, screenWidth,
				ScaleAnimation.RELATIVE_TO_SELF, screenHeight);
		scaleAnimation.setDuration(300);
		// RELATIVE_TO_SELF with 0.0 to 1.0 moves the panel right by its width and down by its
		// height.
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 1.0f
				);
		translateAnimation.setDuration(300);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(translateAnimation);
		view.startAnimation(animationSet);
	}
	//定义加载动画方法
	public void onloadAnimation(View view,int anim_R){
		// The view parameter shadows the field of the same name, so the animation runs on
		// whichever view is passed in.
		Animation animation = AnimationUtils.loadAnimation(getContext(),anim_R);  
        view.startAnimation(animation); 
	}
	
	/**
	 * 判断是否开启了自动亮度调节
	 */
	public boolean isAutoBrightness(ContentResolver aContentResolver)
	{
	    boolean automicBrightness = false;
	    try
	    {
	        // Returns false when the mode setting is missing, and in any mode other than
	        // automatic.
	        automicBrightness = Settings.System.getInt(aContentResolver,Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	    }
	    catch (Settings.SettingNotFoundException e)
	    {
	        e.printStackTrace();
	    }
	    return automicBrightness;
	}
	/**
	 * 开启亮度自动调节
	 */
	public void startAutoBrightness(Context context)
	{
	    // Writing the mode does not change the stored brightness value.
	    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}	
	/**
	  * 停止自动亮度调节
	  */
	public void stopAutoBrightness(Context context)
	{
	    Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}
	/**
	 * 获得当前屏幕亮度值  0--255
	 */
	public int getScreenBrightness(Context context)
	{
	    int nowBrightnessValue = 0;
	    ContentResolver resolver = context.getContentResolver();
	    try
	    {
	        // Any failure leaves 0, which the constructor puts in the low bucket.
	        nowBrightnessValue = android.provider.Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
	    }
	    catch (Exception e)
	    {
	        e.printStackTrace();
	    }
	    return nowBrightnessValue;
	}
	/**
	 * 设置亮度
	 * @param aScreenBrightness 0--255
	 */
	public void saveBrightness(ContentResolver aContentResolver, int aScreenBrightness)
	{
	    Uri uri = Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
	    Settings.System.putInt(aContentResolver, Settings.System.SCREEN_BRIGHTNESS, aScreenBrightness);
	    // Notifying the setting's URI lets content observers registered on SCREEN_BRIGHTNESS see
	    // the new value.
	    aContentResolver.notifyChange(uri, null);
	}
}

/*
 * Shows the apps panel as a full-screen floating view and swaps it back for the small floating
 * button. Its button writes selectAPP=true to the "down_note" preferences, starts
 * SelectAppActivity, and then swaps the windows. A touch outside a centred 250dp square, or a Back
 * press, also swaps them. Every path goes through turnBack, which depends on MyWindowManager
 * holding this panel in its static field.
 */
package com.bralatec.touchme.window_view;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.bralatec.touchme.R;
import com.bralatec.touchme.SelectAppActivity;
import com.bralatec.touchme.util.Tool;

/**
 * The apps panel. Its button opens SelectAppActivity in launch mode; a touch outside the centre
 * 250dp square, or Back, returns to the small floating window.
 */
public class FloatWindowBigView_touchClick extends LinearLayout {

	public Context context;

	public FloatWindowBigView_touchClick(final Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.float_window_big_touchclick, this);

		findViewById(R.id.btnApp).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// SelectAppActivity starts the tapped app instead of binding it to a slot
				context.getSharedPreferences("down_note", Context.MODE_PRIVATE).edit()
						.putBoolean("selectAPP", true).commit();
				Intent intent = new Intent(context, SelectAppActivity.class);
				// The context is the application context that MyWindowManager passes in, not an
				// activity, so starting an activity from it needs a new task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				turnBack();
			}
		});

		findViewById(R.id.big_window_layout).setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DisplayMetrics dm = new DisplayMetrics();
				((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
						.getDefaultDisplay().getMetrics(dm);
				// The square is worked out in pixels and centred on the display. For example, on a
				// 1080x1920 display where 250dp is 500px: top = (1920-500)/2 = 710 and left =
				// (1080-500)/2 = 290. The panel is added at MATCH_PARENT with top-left gravity, so
				// event coordinates are compared directly with these.
				int side = Tool.dip2px(context, 250);
				float top = (dm.heightPixels - side) / 2;
				float left = (dm.widthPixels - side) / 2;
				if (event.getY() < top || event.getY() > top + side
						|| event.getX() < left || event.getX() > left + side) {
					turnBack();
				}
				// Returning false leaves the touch to the panel's other handlers; a touch inside
				// the square does nothing here.
				return false;
			}
		});
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of a press acts, so a held key's repeats and its ACTION_UP do
		// not call turnBack again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			turnBack();
		}
		return super.dispatchKeyEvent(event);
	}

	// Back to the small floating window
	private void turnBack() {
		// The small window is created before this panel is removed, so at no moment is no floating
		// window showing.
		MyWindowManager.createSmallWindow(context);
		MyWindowManager.removeBigWindow_touchClick(context);
	}
}

/*
 * Checks the floating UI end to end: dragging and tapping the small button, each main panel
 * button, and locking with and without device admin. It also covers hiding to a notification and
 * coming back, the favourites slots, and closing every panel by an outside touch or by Back. Tests
 * that open the main panel more than once call removeWindows between rounds, because
 * MyWindowManager will not create a window that is already showing.
 */
package com.bralatec.touchme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationSet;

import com.bralatec.touchme.broadcastreceiver.AdminReceiver;
import com.bralatec.touchme.window_view.FloatWindowBigView;
import com.bralatec.touchme.window_view.FloatWindowBigView_touchClick;
import com.bralatec.touchme.window_view.FloatWindowBigView_usual;
import com.bralatec.touchme.window_view.FloatWindowService;
import com.bralatec.touchme.window_view.FloatWindowSettingsView;
import com.bralatec.touchme.window_view.FloatWindowSmallView;
import com.bralatec.touchme.window_view.MyWindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The small floating button, the main panel, device admin, the notification, favourites. */
public class FloatWindowTest extends AppTestBase {

	@Test
	public void smallButtonDragsAndTapOpensMainPanel() {
		FloatWindowSmallView small = startFloatingButton();
		// Down at view point (10,10) records xInView=10 and yInView=10. A move to (110,210) then
		// places the window at 110-10 = 100 and 210-10 = 200. The up lands away from the down
		// point, so it is not a tap.
		touch(small, MotionEvent.ACTION_DOWN, 10, 10);
		touch(small, MotionEvent.ACTION_MOVE, 110, 210);
		touch(small, MotionEvent.ACTION_UP, 110, 210);
		WindowManager.LayoutParams params = (WindowManager.LayoutParams) small.getLayoutParams();
		assertEquals(100, params.x);
		assertEquals(200, params.y);
		assertNull(shown(FloatWindowBigView.class));

		// Down and up at the same point make a tap, which opens the main panel.
		touch(small, MotionEvent.ACTION_DOWN, 10, 10);
		touch(small, MotionEvent.ACTION_UP, 10, 10);
		FloatWindowBigView panel = shown(FloatWindowBigView.class);
		assertNotNull(panel);
		assertNull(shown(FloatWindowSmallView.class));
		// "first" was 1, so the panel opened with its own scale-and-slide set, then reset it.
		assertTrue(panel.findViewById(R.id.big_window_layout).getAnimation() instanceof AnimationSet);
		assertEquals(0, notes.getInt("first", -1));
	}

	@Test
	public void mainPanelButtons() {
		openMainPanel().findViewById(R.id.downBtn).performClick();
		// The down button sends the user to the home screen and closes the panel only after idle
		// runs its delayed task.
		assertTrue(nextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		idle();
		assertNull(shown(FloatWindowBigView.class));

		// Each round needs a fresh small button and main panel.
		removeWindows();
		openMainPanel().findViewById(R.id.leftBtn).performClick();
		idle();
		assertNotNull(shown(FloatWindowBigView_usual.class));
		assertNull(shown(FloatWindowBigView.class));

		removeWindows();
		openMainPanel().findViewById(R.id.rightBtn).performClick();
		idle();
		assertNotNull(shown(FloatWindowSettingsView.class));

		removeWindows();
		openMainPanel().findViewById(R.id.btnApp).performClick();
		idle();
		assertNotNull(shown(FloatWindowBigView_touchClick.class));
		assertEquals("长按试试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lockWithoutAdminAsksSystemToAddAdmin() {
		// With no active admin, the lock button starts GoToLockScreenSettingActivity. That
		// activity forwards ACTION_ADD_DEVICE_ADMIN naming AdminReceiver and then finishes.
		openMainPanel().findViewById(R.id.upBtn).performClick();
		Intent guide = nextStartedActivity();
		assertEquals(GoToLockScreenSettingActivity.class.getName(), guide.getComponent().getClassName());
		GoToLockScreenSettingActivity activity = Robolectric
				.buildActivity(GoToLockScreenSettingActivity.class, guide).setup().get();
		Intent ask = nextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, ask.getAction());
		assertEquals(new ComponentName(app, AdminReceiver.class),
				ask.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void longPressHidesToNotificationWhichBringsButtonBack() {
		// A long press hides everything: notification 100 is posted, both windows are removed and
		// displayTag is cleared.
		openMainPanel().findViewById(R.id.btnApp).performLongClick();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(100);
		assertNotNull(notification);
		assertNull(shown(FloatWindowBigView.class));
		assertNull(shown(FloatWindowSmallView.class));
		assertFalse(FloatWindowService.displayTag);

		// getSavedIntent returns the intent wrapped in the notification's PendingIntent. Launching
		// BrightActivity with it cancels the notification, sets displayTag and starts the service
		// again.
		Intent back = shadowOf(notification.contentIntent).getSavedIntent();
		BrightActivity activity = Robolectric.buildActivity(BrightActivity.class, back).setup().get();
		assertNull(shadowOf(manager).getNotification(100));
		assertTrue(activity.isFinishing());
		assertTrue(FloatWindowService.displayTag);
		runStartedService();
		assertNotNull(shown(FloatWindowSmallView.class));
	}

	@Test
	public void favouritesPanel() {
		openMainPanel().findViewById(R.id.leftBtn).performClick();
		idle();
		FloatWindowBigView_usual panel = shown(FloatWindowBigView_usual.class);
		panel.findViewById(R.id.up).performClick();
		// The "up" slot sets IMTE_FLAG to 2, the slot number that SelectAppActivity stores into.
		assertEquals(2, FloatWindowBigView_usual.IMTE_FLAG);
		assertEquals(SelectAppActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		idle();
		assertNull(shown(FloatWindowBigView_usual.class));
		assertNotNull(shown(FloatWindowSmallView.class));
	}


	@Test
	public void lockLocksScreenOnlyWithActiveAdmin() {
		DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// With AdminReceiver marked active, the lock button locks at once and starts no activity.
		shadowOf(policy).setActiveAdmin(new ComponentName(app, AdminReceiver.class));
		openMainPanel().findViewById(R.id.upBtn).performClick();
		assertTrue(((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked());
		assertNull(nextStartedActivity());
	}

	@Test
	public void dragIsIgnoredWhileDragSwitchIsOff() {
		// The flag is stored before the button exists. FloatWindowSmallView reads it on every
		// move, so the move below is ignored.
		notes.edit().putBoolean("dragTag", false).commit();
		FloatWindowSmallView small = startFloatingButton();
		int x = ((WindowManager.LayoutParams) small.getLayoutParams()).x;
		touch(small, MotionEvent.ACTION_DOWN, 10, 10);
		touch(small, MotionEvent.ACTION_MOVE, 110, 210);
		// The up point differs from the down point, so this is not a tap either and no panel
		// opens.
		touch(small, MotionEvent.ACTION_UP, 110, 210);
		assertEquals(x, ((WindowManager.LayoutParams) small.getLayoutParams()).x);
		assertNull(shown(FloatWindowBigView.class));
	}

	@Test
	public void panelsCloseOnTouchOutsideCentreSquareOrBack() {
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		// insideX is 2 pixels inside the left edge of the centre square, at mid-height. On a
		// 320-pixel-wide screen at density 1 that is (320-250)/2+2 = 37. The 2-pixel margin
		// absorbs rounding in the panel's own pixel conversion.
		float insideX = (dm.widthPixels - 250 * dm.density) / 2 + 2;
		float y = dm.heightPixels / 2f;
		List<Runnable> openers = Arrays.asList(
				() -> MyWindowManager.createBigWindow(app),
				() -> MyWindowManager.createBigWindow_usual(app),
				() -> MyWindowManager.createSettingsWindow(app),
				() -> MyWindowManager.createBigWindow_touchClick(app));
		for (Runnable open : openers) {
			open.run();
			idle();
			View panel = shownPanel();
			// The system gives a focusable window focus; the main panel listens from then on.
			panel.dispatchWindowFocusChanged(true);
			touch(panel, MotionEvent.ACTION_DOWN, insideX, y);
			idle();
			assertTrue(panel.isAttachedToWindow());
			// (1,1) lies outside the centre square, so this touch must close the panel.
			touch(panel, MotionEvent.ACTION_DOWN, 1, 1);
			assertReturnedToSmallButton(panel);

			// assertReturnedToSmallButton removed the small button, so the same opener can show
			// the panel again for the Back check.
			open.run();
			panel = shownPanel();
			// A KeyEvent built this way has repeat count 0, which matches the panels' Back
			// condition.
			panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertReturnedToSmallButton(panel);
		}
	}

	private View shownPanel() {
		// Returns the first of the four panel types that is shown, or null.
		for (Class<? extends View> type : Arrays.asList(FloatWindowBigView.class, FloatWindowBigView_usual.class,
				FloatWindowSettingsView.class, FloatWindowBigView_touchClick.class)) {
			if (shown(type) != null) {
				return shown(type);
			}
		}
		return null;
	}

	private void assertReturnedToSmallButton(View panel) {
		idle();
		assertFalse(panel.getClass().getSimpleName(), panel.isAttachedToWindow());
		assertNotNull(shown(FloatWindowSmallView.class));
		// Removing the small button here means the next check can only pass if the panel created
		// it again.
		MyWindowManager.removeSmallWindow(app);
	}

	@Test
	public void filledSlotLaunchesStoredComponentUntilLongPressEmptiesIt() {
		// The slot value is written between a first create/remove pair and the final create, so
		// the panel built afterwards sees it. The value is "package:activity", which a click
		// splits into the component below.
		MyWindowManager.createBigWindow_usual(app);
		MyWindowManager.removeBigWindow_usual(app);
		notes.edit().putString("leftUp", "com.example.maps:com.example.maps.Main").commit();
		MyWindowManager.createBigWindow_usual(app);
		View slot = shown(FloatWindowBigView_usual.class).findViewById(R.id.left_upBtn);
		slot.performClick();
		assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"),
				nextStartedActivity().getComponent());

		slot.performLongClick();
		// A long press stores "wu" and shows the empty-favourite image. The next click then opens
		// the picker with IMTE_FLAG 1, the number for the left-up slot.
		assertEquals("wu", notes.getString("leftUp", null));
		assertEquals(R.drawable.ic_favor_null, resourceOf(slot.getBackground()));
		slot.performClick();
		assertEquals(1, FloatWindowBigView_usual.IMTE_FLAG);
		assertEquals(SelectAppActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}
}

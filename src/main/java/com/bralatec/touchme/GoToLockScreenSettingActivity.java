package com.bralatec.touchme;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.bralatec.touchme.broadcastreceiver.AdminReceiver;

/**
 * Asks the system to make AdminReceiver a device admin, which the lock button needs, then finishes.
 */
public class GoToLockScreenSettingActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
				new ComponentName(this, AdminReceiver.class));
		intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
				getString(R.string.lockScreen));
		startActivity(intent);
		finish();
	}
}

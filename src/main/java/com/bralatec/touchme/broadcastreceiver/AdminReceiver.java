/*
 * A device-admin receiver that passes each broadcast unchanged to DeviceAdminReceiver's own
 * handling.
 */
package com.bralatec.touchme.broadcastreceiver;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

public class AdminReceiver extends DeviceAdminReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent); 
	}	
}

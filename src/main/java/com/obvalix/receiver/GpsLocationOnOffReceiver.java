/*
 * Relays the system providers-changed broadcast as the app's own GPS action, limited to this
 * package, and ignores any other action. BaseActivity listens for that action while resumed.
 */
package com.obvalix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.obvalix.utils.Const;

public class GpsLocationOnOffReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
			Intent gpsIntent = new Intent(Const.INTENT_ACTION.INTENT_GPS_ON_OFF);
			gpsIntent.setPackage(context.getPackageName());
			context.sendBroadcast(gpsIntent);
		}
	}
}

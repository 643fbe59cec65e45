/*
 * Subscribes itself to the GPS and network location providers in onStart and unsubscribes in
 * onStop, forwarding each fix to one OnLocationReceived listener. onStart also picks the newest
 * last-known fix among the enabled providers. It hands that fix on at once, first through
 * onConntected and then like a live update.
 */
package com.obvalix.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.maps.model.LatLng;

public class LocationHelper implements LocationListener {

	/**
	 * Updates are requested with a minimum interval of 10000 ms and a minimum movement of 10
	 * metres.
	 */
	private static final long MIN_TIME = 10000;
	private static final float MIN_DISTANCE = 10;

	private LocationManager locationManager;
	private OnLocationReceived locationReceived;

	public interface OnLocationReceived {
		void onLocationReceived(LatLng latlng);

		void onLocationReceived(Location location);

		void onConntected(Bundle bundle);

		void onConntected(Location location);
	}

	public LocationHelper(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationReceivedLister(OnLocationReceived locationReceived) {
		this.locationReceived = locationReceived;
	}

	public void onStart() {
		Location last = null;
		String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
		for (String provider : providers) {
			try {
				if (!locationManager.isProviderEnabled(provider)) {
					continue;
				}
				locationManager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this);
				Location location = locationManager.getLastKnownLocation(provider);
				// Keeps the fix with the latest time. For example, a GPS fix at time 100 and a
				// network fix at time 250 leave the network one.
				if (location != null && (last == null || location.getTime() > last.getTime())) {
					last = location;
				}
			} catch (SecurityException e) {
				AppLog.log(Const.TAG, "No location permission " + e);
			} catch (IllegalArgumentException e) {
				AppLog.log(Const.TAG, "No provider " + provider);
			}
		}
		// Nothing is delivered when no listener was set before onStart.
		if (last != null && locationReceived != null) {
			locationReceived.onConntected(last);
			onLocationChanged(last);
		}
	}

	public void onStop() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		// Each fix goes to both onLocationReceived overloads, the Location one first.
		if (locationReceived != null) {
			locationReceived.onLocationReceived(location);
			locationReceived.onLocationReceived(new LatLng(location.getLatitude(), location.getLongitude()));
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}

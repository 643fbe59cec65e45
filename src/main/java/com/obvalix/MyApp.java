/*
 * Keeps a process-wide static reference to the application, registers a receiver for location
 * provider changes, and initialises Firebase on startup.
 */
package com.obvalix;

import android.app.Application;
import android.content.IntentFilter;

import com.google.firebase.FirebaseApp;
import com.obvalix.receiver.GpsLocationOnOffReceiver;

public class MyApp extends Application{
	private  static MyApp singleton;



	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApp getInstance(){
		return singleton;
	}
	GpsLocationOnOffReceiver gpsLocationOnOffReceiver=new GpsLocationOnOffReceiver();
	@Override
	public void onCreate() {
		super.onCreate();
		registerReceiver(gpsLocationOnOffReceiver,new IntentFilter("android.location.PROVIDERS_CHANGED"));
		singleton = this;
		FirebaseApp.initializeApp(this);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		// Unregisters the receiver registered in onCreate.
		unregisterReceiver(gpsLocationOnOffReceiver);
	}
}

package com.obvalix;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: `mvn -B -q test -Dtest=AppLauncher` runs the app from SplashActivity and prints the screen it reaches. */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
	@Test
	public void start() throws Exception {
		// Start the server before the app so every request from the first screen on gets an
		// answer.
		AppDriver.startServer();
		Activity front = AppDriver.start();
		System.out.println("== " + front.getClass().getSimpleName());
		System.out.println(AppDriver.screen(front));
	}
}

/*
 * Checks where app launch lands. With no saved login, AppDriver.start() ends on StartActivity
 * showing Back, Sign in and Sign up. After AppDriver.signIn(), a new start goes straight to
 * HomeActivity with ScanFragment shown, and PreferenceHelper reports a login.
 */
package com.obvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.obvalix.fragments.ScanFragment;
import com.obvalix.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void server() throws Exception {
		AppDriver.startServer();
	}

	@Test
	public void splashLeadsToTheStartScreen() {
		Activity front = AppDriver.start();
		assertEquals(StartActivity.class, front.getClass());
		assertEquals("Back\nSign in\nSign up", AppDriver.screen(front));
	}

	@Test
	public void savedLoginLeadsStraightHome() {
		HomeActivity home = AppDriver.signIn();
		// A reply is taken here so sign-in finishes before the app is started a second time.
		AppDriver.reply();
		Activity front = AppDriver.start();
		assertEquals(HomeActivity.class, front.getClass());
		assertTrue(AppDriver.fragment((HomeActivity) front) instanceof ScanFragment);
		assertTrue(PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).isLogin());
	}
}

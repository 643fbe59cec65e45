/*
 * Robolectric tests that drive the signed-in home screen the way a user would: the navigation
 * drawer and the titles it sets, back-press handling, the header photo, profile and password
 * change, the add-login OTP flow, the FAQ search and push notifications. Before each test,
 * server() starts the AppDriver server, and each test then signs in through AppDriver. The static
 * helpers at the end work what Robolectric leaves undone or hidden. menuButton and settle tap the
 * toolbar and run the drawer's slide. icons, headerPhoto and error read view state. otp reads back
 * the code the server recorded for a number.
 */
package com.obvalix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.obvalix.fcm.MyFirebaseMessagingService;
import com.obvalix.utils.PreferenceHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The h640dp qualifier fixes the screen height, which bounds how many drawer rows the RecyclerView
 * lays out as children; icons() reads only those laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class HomeTest {
	@Before
	public void server() throws Exception {
		// Runs before every test, so each sign-in and request below has a server to reach.
		AppDriver.startServer();
	}

	@Test
	public void drawerOpensEachScreenAndTheTitleFollows() {
		HomeActivity home = AppDriver.signIn();
		DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer);
		// Opens the drawer; the call at 87 taps the same button again to close it.
		menuButton(home);
		assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
		assertEquals("Menu\nScan\nAdd\nScan\nRamesh Patil\nScan\nScan Details\nProduct Scheme\nRedemption\nRedemption History\nBank Details\n"
				+ "Profile\nSupport\nNotification\nLogout", AppDriver.screen(home));
		// Scan is the selected row, so it alone shows its "_s" variant; icons() also asserts that
		// exactly the rows with such a suffix are selected. Support and Notification share
		// icon_support.
		assertEquals("scan_s|scan_ditels|product_shchme|redemption|redemption_history|bank__details|icon_profile|icon_support|"
				+ "icon_support|icon_logout", icons(home));
		menuButton(home);
		assertFalse(drawer.isDrawerOpen(Gravity.LEFT));
		String[] titles = {"Scan", "Scan Details", "Product Scheme", "Redemption", "Redemption History", "Bank Details", "Profile",
				"Support", "Notifications"};
		for (int i = titles.length - 1; i >= 0; i--) {
			AppDriver.drawerItem(home, i);
			assertEquals(titles[i], ((TextView) home.findViewById(R.id.tvTitle)).getText().toString());
		}
		assertTrue(AppDriver.screen(home).endsWith("Scan"));
		AppDriver.drawerItem(home, 8);
		assertEquals("Menu\nNotifications\nNo notifications", AppDriver.screen(home));
		// After opening Notifications, its row switches to icon_support_pressed and Scan drops
		// back to plain "scan": only the current screen's row is selected.
		assertEquals("scan|scan_ditels|product_shchme|redemption|redemption_history|bank__details|icon_profile|icon_support|"
				+ "icon_support_pressed|icon_logout", icons(home));
	}

	@Test
	public void backClosesTheDrawerThenAsksThenLeaves() {
		HomeActivity home = AppDriver.signIn();
		menuButton(home);
		// First press with the drawer open only closes it. settle() must run the slide before
		// isDrawerOpen reports the change.
		home.onBackPressed();
		settle(home);
		assertFalse(((DrawerLayout) home.findViewById(R.id.drawer)).isDrawerOpen(Gravity.LEFT));
		// The last toast is still the sign-in one, so the first press showed no toast.
		assertEquals("Login successfully", AppDriver.toast());
		home.onBackPressed();
		assertEquals("Press again to exit", AppDriver.toast());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		// Only the second press in a row after the warning finishes the activity.
		assertTrue(home.isFinishing());
	}

	@Test
	public void headerShowsThePhotoThroughGlide() throws Exception {
		// With no photo URL saved, the header image has no drawable at all.
		assertNull(headerPhoto(AppDriver.signIn()).getDrawable());
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 8x8 PNG is encoded so that Glide has bytes it can decode.
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		final byte[] bytes = png.toByteArray();
		// Port 0 lets the system pick a free port, read back with getAddress().getPort() when the
		// URL is built.
		HttpServer photos = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		photos.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				ex.sendResponseHeaders(200, bytes.length);
				ex.getResponseBody().write(bytes);
				ex.close();
			}
		});
		photos.start();
		// The URL is saved before start(), so the home header finds it when it is built.
		PreferenceHelper.getInstance(Robolectric.setupActivity(Activity.class)).putCustPhoto(
				"http://127.0.0.1:" + photos.getAddress().getPort() + "/ramesh.png");
		HomeActivity home = (HomeActivity) AppDriver.start();
		// Glide loads off the main thread; this polls up to 100 times at 50 ms (about 5 seconds),
		// idling the main looper so the load's result can be posted to the view.
		for (int i = 0; i < 100 && headerPhoto(home).getDrawable() == null; i++) {
			Thread.sleep(50);
			shadowOf(getMainLooper()).idle();
		}
		assertNotNull(headerPhoto(home).getDrawable());
		photos.stop(0);
	}

	@Test
	public void profileShowsTheDetailsAndANewPasswordIsTheOneLoginTakes() {
		HomeActivity home = AppDriver.signIn();
		// Index 6 is Profile in the drawer order checked above.
		AppDriver.drawerItem(home, 6);
		assertEquals("Menu\nProfile\nChange password\nRamesh Patil\n9876543210\nRamesh\nPatil\nramesh.patil@example.com\nPatil Auto Works\n15th Jun 1985\n"
				+ "20th Nov 2010\n9876543210\n12 MG Road\nShivaji Nagar\nNear Bus Stand\n411005\n2 Wheeler, 4 Wheeler\n500000\n02025530011\n"
				+ "12 MG Road, Shivaji Nagar, Pune\nMaharashtra\nWest\nPune\nAdd login", AppDriver.screen(home));
		home.findViewById(R.id.ivEdit).performClick();
		Activity change = AppDriver.next();
		assertEquals("Back\nChange Password\nSubmit", AppDriver.screen(change));
		AppDriver.type(change, R.id.etOldPassword, "pass123");
		AppDriver.type(change, R.id.etNewPassword, "newpw9");
		AppDriver.type(change, R.id.etConfirmPassword, "newpw9");
		AppDriver.tap(change, R.id.btnSubmit);
		assertEquals("Password changed successfully", AppDriver.toast());
		assertTrue(change.isFinishing());

		// Logging out and starting again leads to the start screen's login button, so the new
		// password can be checked through a fresh login.
		PreferenceHelper.getInstance(home).logout();
		Activity start = AppDriver.start();
		start.findViewById(R.id.btnLogin).performClick();
		Activity login = AppDriver.next();
		AppDriver.type(login, R.id.etUsername, "9876543210");
		AppDriver.type(login, R.id.etPassword, "pass123");
		AppDriver.tap(login, R.id.btnLogin);
		// Once changed, the old password is refused.
		assertEquals("Invalid mobile number or password", AppDriver.toast());
		AppDriver.type(login, R.id.etPassword, "newpw9");
		AppDriver.tap(login, R.id.btnLogin);
		assertEquals(HomeActivity.class, AppDriver.next().getClass());
	}

	@Test
	public void changePasswordChecksItsFieldsAndTheOldPassword() {
		HomeActivity home = AppDriver.signIn();
		AppDriver.drawerItem(home, 6);
		home.findViewById(R.id.ivEdit).performClick();
		Activity change = AppDriver.next();
		// Each step taps Submit, expects that field's error, then types the step's value. Confirm
		// gets "newpw8" first, so the fourth step hits the mismatch before it is set to "newpw9".
		String[][] steps = {{"etOldPassword", "Enter old password.", "wrong1"}, {"etNewPassword", "Enter new password.", "newpw9"},
				{"etConfirmPassword", "Enter confirm password.", "newpw8"},
				{"etConfirmPassword", "New password and confirm password do not match.", "newpw9"}};
		for (String[] step : steps) {
			// Turns the field name in the step into its view id.
			int id = change.getResources().getIdentifier(step[0], "id", change.getPackageName());
			AppDriver.tap(change, R.id.btnSubmit);
			assertEquals(step[1], error(change, id));
			AppDriver.type(change, id, step[2]);
		}
		AppDriver.tap(change, R.id.btnSubmit);
		// With every field valid, the wrong old password is caught only by the reply, shown as a
		// toast, and the screen stays open.
		assertEquals("Old password is incorrect", AppDriver.toast());
		assertFalse(change.isFinishing());
	}

	@Test
	public void addLoginSendsAnOtpThatVerifiesTheNewNumber() {
		HomeActivity home = AppDriver.signIn();
		AppDriver.drawerItem(home, 6);
		home.findViewById(R.id.btnAddLogin).performClick();
		Activity add = AppDriver.next();
		assertEquals("Back\nAdd Login\nSubmit", AppDriver.screen(add));
		AppDriver.type(add, R.id.etMobile, "9988776655");
		AppDriver.tap(add, R.id.btnSubmit);
		assertEquals("OTP sent to 9988776655", AppDriver.toast());
		Activity verify = AppDriver.next();
		assertEquals(NewLoginVerifyOtpActivity.class, verify.getClass());
		// Advances the main looper's clock by 10 seconds, so the countdown in txtCount has moved
		// off its start.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals("Back\nVerify Number\nVerify\nResend SMS\n04:48", AppDriver.screen(verify));
		PointsTest.backTo(verify);
		assertEquals(1, AccountTest.otpReceivers());
		String first = otp("9988776655");
		AppDriver.tap(verify, R.id.txtSMSmessge);
		assertEquals("Verification code sent again", AppDriver.toast());
		// Resending restarts the countdown, so one second after it the count reads 04:59.
		assertEquals("04:59", ((TextView) verify.findViewById(R.id.txtCount)).getText().toString());
		String second = otp("9988776655");
		// A resend issues a new code; addLoginAndItsOtpChecks shows the earlier one is then
		// refused.
		assertNotEquals(first, second);
		AppDriver.type(verify, R.id.etVerifyCode, second);
		AppDriver.tap(verify, R.id.btnVerify);
		assertEquals("Mobile number verified successfully", AppDriver.toast());
		assertTrue(verify.isFinishing());
		// Leaving for Support and coming back rebuilds Profile, whose field after 500000 now shows
		// the verified number instead of 9876543210.
		AppDriver.drawerItem(home, 7);
		AppDriver.drawerItem(home, 6);
		assertTrue(AppDriver.screen(home).contains("500000\n9988776655\n02025530011"));
	}

	@Test
	public void addLoginAndItsOtpChecks() {
		HomeActivity home = AppDriver.signIn();
		AppDriver.drawerItem(home, 6);
		home.findViewById(R.id.btnAddLogin).performClick();
		Activity add = AppDriver.next();
		AppDriver.tap(add, R.id.btnSubmit);
		assertEquals("Enter mobile number.", error(add, R.id.etMobile));
		// Nine digits fail the length check before any request is made.
		AppDriver.type(add, R.id.etMobile, "998877665");
		AppDriver.tap(add, R.id.btnSubmit);
		assertEquals("Enter valid mobile no", error(add, R.id.etMobile));
		AppDriver.type(add, R.id.etMobile, "9123456780");
		AppDriver.tap(add, R.id.btnSubmit);
		// 9123456780 passes the format check but is refused by the server as already registered.
		assertEquals("Mobile number already registered", AppDriver.toast());
		AppDriver.type(add, R.id.etMobile, "9988776655");
		AppDriver.tap(add, R.id.btnSubmit);
		Activity verify = AppDriver.next();
		AppDriver.tap(verify, R.id.btnVerify);
		assertEquals("Please enter the verification code", error(verify, R.id.etVerifyCode));
		AppDriver.type(verify, R.id.etVerifyCode, "12");
		AppDriver.tap(verify, R.id.btnVerify);
		assertEquals("The verification code must be 4 digits", error(verify, R.id.etVerifyCode));
		String first = otp("9988776655");
		AppDriver.tap(verify, R.id.txtSMSmessge);
		AppDriver.type(verify, R.id.etVerifyCode, first);
		AppDriver.tap(verify, R.id.btnVerify);
		// The code sent before the resend no longer verifies.
		assertEquals("Invalid OTP", AppDriver.toast());
		assertFalse(verify.isFinishing());
	}

	@Test
	public void supportListsTheFaqAndTheSearchFiltersIt() {
		HomeActivity home = AppDriver.signIn();
		AppDriver.drawerItem(home, 7);
		String all = "Menu\nSupport\nHow do I earn points?\nWhen can I redeem my points?\nHow long does a bank transfer take?";
		assertEquals(all, AppDriver.screen(home));
		// The query is upper case yet matches "redeem", so the FAQ filter ignores case.
		// AppDriver.reply() runs before each screen read.
		AppDriver.type(home, R.id.edtSearch, "REDEEM");
		AppDriver.reply();
		assertEquals("Menu\nSupport\nREDEEM\nWhen can I redeem my points?", AppDriver.screen(home));
		AppDriver.type(home, R.id.edtSearch, "");
		AppDriver.reply();
		// An empty query brings back all three questions.
		assertEquals(all, AppDriver.screen(home));
	}

	@Test
	public void pushesAreKeptAndTappingOneOpensTheNotifications() {
		AppDriver.signIn();
		// The service is built and created directly, and messages are handed to onMessageReceived
		// without any network.
		MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		push(service, "Double points", "Scan this week for double points", "m-1");
		push(service, "Payout", "Your transfer is done", "m-2");
		NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		// The first notification listed is the second push, "Payout".
		Notification shown = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Payout", shown.extras.getString(Notification.EXTRA_TITLE));
		// The tap opens SplashActivity and carries the push's message id and text as extras.
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("m-2", tap.getStringExtra("google.message_id"));
		assertEquals("Your transfer is done", tap.getStringExtra("message"));

		AppDriver.open(tap);
		// 1600 ms of looper time lets the splash move on to HomeActivity, which opens
		// Notifications listing both pushes, newest first. The ".+" lines match any text shown
		// under each one.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
		HomeActivity home = (HomeActivity) AppDriver.next();
		assertTrue(AppDriver.screen(home).matches("Menu\nNotifications\nPayout\nYour transfer is done\n.+\n"
				+ "Double points\nScan this week for double points\n.+"));
	}

	/**
	 * Builds the RemoteMessage from a Bundle whose keys, "title", "message" and
	 * "google.message_id", are the ones the test later finds on the tap intent.
	 */
	static void push(MyFirebaseMessagingService service, String title, String message, String id) {
		Bundle data = new Bundle();
		data.putString("title", title);
		data.putString("message", message);
		data.putString("google.message_id", id);
		service.onMessageReceived(new RemoteMessage(data));
	}

	static void menuButton(HomeActivity home) {
		Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			// Clicks every ImageButton child of the toolbar; the drawer toggle is one of them.
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		// Settles so that callers can check isDrawerOpen right after the tap.
		settle(home);
	}

	/** Robolectric draws no frames: runs the drawer's slide as frames would. */
	static void settle(HomeActivity home) {
		// Forty 16 ms steps, 640 ms in all, each letting the drawer advance its scroller through
		// computeScroll and then idling the looper.
		for (int i = 0; i < 40; i++) {
			home.findViewById(R.id.drawer).computeScroll();
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
		}
	}

	static String icons(HomeActivity home) {
		RecyclerView list = (RecyclerView) home.findViewById(R.id.listViewDrawer);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			ImageView icon = (ImageView) row.findViewById(R.id.ivMenuImage);
			// Names the resource each row's drawable was created from, joined by "|".
			b.append(i == 0 ? "" : "|").append(home.getResources().getResourceEntryName(shadowOf(icon.getDrawable()).getCreatedFromResId()));
			// A row must be selected exactly when its name ends in "_s" or "_pressed"; the built
			// string ends with the current row's name, so its suffix is tested.
			assertEquals(b.toString().endsWith("_s") || b.toString().endsWith("_pressed"), row.isSelected());
		}
		return b.toString();
	}

	static ImageView headerPhoto(HomeActivity home) {
		return (ImageView) ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.ivMainProfile);
	}

	static String error(Activity a, int id) {
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		// Returns null when the field has no error set.
		return e == null ? null : e.toString();
	}

	/** The last OTP the server stand-in "sent by SMS" to the number. */
	static String otp(String mobile) {
		// Drops every non-digit from the message the server recorded for that number, leaving the
		// digits to type into etVerifyCode.
		return AppDriver.server.lastSms(mobile).replaceAll("\\D", "");
	}
}

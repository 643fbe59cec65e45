/*
 * Robolectric tests of the account flows: sign up with its pickers, OTP verification, sign in,
 * forgot password, the update prompt, messaging token upload and both ways of logging out. They
 * are driven through AppDriver against a test server that is restarted before each test. Helpers
 * here read field errors, tap rows and buttons of the front dialog, fill the sign-up form and
 * inject an incoming SMS broadcast. Taps and picks are followed by AppDriver.reply, so queued
 * requests reach the server and their replies reach the screen before the next assertion.
 */
package com.obvalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Telephony;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsMessage;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.fcm.MyFirebaseMessagingService;
import com.obvalix.fragments.ProfileFragment;
import com.obvalix.stub.ObvalixServer;
import com.obvalix.utils.Const;
import com.obvalix.utils.FCMPreferenceHelper;
import com.obvalix.utils.PreferenceHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs under Robolectric with a screen height of 640dp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class AccountTest {
	/**
	 * The number used for sign-up and to look up the SMS the server sent.
	 */
	static final String MOBILE = "9000000001";
	ObvalixServer server;

	/**
	 * Starts a new test server and clears the parsing and preference singletons before every test,
	 * so no test sees another's data.
	 */
	@Before
	public void server() throws Exception {
		server = AppDriver.startServer();
	}

	static PreferenceHelper prefs() {
		return PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Returns the error text set on the EditText, or null if it has none.
	 */
	static String error(Activity a, int id) {
		CharSequence e = ((EditText) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}

	/** Taps row `pos` of the list dialog in front (or its row view, for the segments' multi-select). */
	static void pick(int pos, boolean row) {
		// getChildAt counts only laid-out rows, so pos must be a row currently on screen.
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvDialog);
		if (row) {
			lv.getChildAt(pos).findViewById(R.id.tvCustomDialogRow).performClick();
		} else {
			// Fires the list's item-click listener with pos as both position and id, as a tap on
			// that row would.
			lv.performItemClick(lv.getChildAt(pos), pos, pos);
		}
		AppDriver.reply();
	}

	/**
	 * Taps a button of the AlertDialog in front, such as DialogInterface.BUTTON_POSITIVE, then
	 * waits for replies.
	 */
	static void button(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		AppDriver.reply();
	}

	/** Start -> Sign up, fills the form with its pickers and taps REGISTER; returns the Sign up screen. */
	static Activity signUp() {
		Activity start = AppDriver.start();
		AppDriver.tap(start, R.id.btnSignup);
		Activity signup = AppDriver.next();
		// Registering the empty form must first stop at the first-name check.
		AppDriver.tap(signup, R.id.btnRegister);
		assertEquals("Enter first name.", AppDriver.toast());
		AppDriver.type(signup, R.id.etFName, "Anil");
		AppDriver.type(signup, R.id.etLName, "Shah");
		AppDriver.type(signup, R.id.etShopName, "Shah Motors");
		AppDriver.type(signup, R.id.etMobile, MOBILE);
		AppDriver.type(signup, R.id.etAddress1, "1 Main Road");
		AppDriver.type(signup, R.id.etPincode, "560001");
		// City cannot be picked before a state.
		AppDriver.tap(signup, R.id.tvCity);
		assertEquals("Please select state first.", AppDriver.toast());
		AppDriver.tap(signup, R.id.tvState);
		// The dialog text reads the title first, then each row.
		assertEquals("Select State\nMaharashtra\nKarnataka", AppDriver.dialog());
		// Row 1 picks Karnataka; row 0 of its cities then picks Bengaluru.
		pick(1, false);
		AppDriver.tap(signup, R.id.tvCity);
		assertEquals("Select City\nBengaluru\nMysuru", AppDriver.dialog());
		pick(0, false);
		AppDriver.tap(signup, R.id.tvSegment);
		// Segments are multi-select: rows 0 and 2 are toggled, then Done closes the dialog, and
		// the screen shows them joined as "2 Wheeler, Commercial Vehicle".
		pick(0, true);
		pick(2, true);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogDone).performClick();
		AppDriver.tap(signup, R.id.tvCustomerType);
		assertEquals("Select Customer Type\nMechanic\nRetailer", AppDriver.dialog());
		pick(1, false);
		// The whole screen, read in view order, checks every field and picker value before
		// registering.
		assertEquals("Back\nSign up\nAnil\nShah\nShah Motors\n" + MOBILE + "\n1 Main Road\nKarnataka\nBengaluru\n560001\n"
				+ "2 Wheeler, Commercial Vehicle\nRetailer\nSign up", AppDriver.screen(signup));
		AppDriver.tap(signup, R.id.btnRegister);
		return signup;
	}

	/** An incoming SMS as the telephony service hands it to the app's receivers. */
	static void sms(String text) {
		byte[] tpdu = SmsMessage.getSubmitPdu(null, MOBILE, text, false).encodedMessage;
		// The extra leading byte is left zero, so the PDU starts with an empty service-centre
		// address, as 3GPP receivers expect.
		byte[] pdu = new byte[tpdu.length + 1];
		System.arraycopy(tpdu, 0, pdu, 1, tpdu.length);
		Intent intent = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		// The "pdus" and "format" extras are the ones an SMS-received broadcast carries.
		intent.putExtra("pdus", new Object[] {pdu});
		intent.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		AppDriver.reply();
	}

	@Test
	public void signUpWithItsPickersWaitsForTheOtpEvenAfterARestart() {
		Activity signup = signUp();
		// A successful register shows the OTP notice, finishes Sign up and opens verification.
		assertEquals("OTP sent to " + MOBILE, AppDriver.toast());
		assertTrue(signup.isFinishing());
		Activity verify = AppDriver.next();
		assertEquals(VerifyOtpActivity.class, verify.getClass());
		assertEquals("Back\nVerify Number\nVerify\nResend SMS", AppDriver.screen(verify));
		// Restarting the app goes straight back to verification while the OTP is pending.
		assertEquals(VerifyOtpActivity.class, AppDriver.start().getClass());
	}

	/** How many receivers wait for the OTP that the SMS receiver hands on. */
	static int otpReceivers() {
		// Counts receivers registered for Const.SMS_INTENT_FILTER on the application.
		return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(Const.SMS_INTENT_FILTER)).size();
	}

	@Test
	public void verifyOtpRefusesWrongCodesAndTakesTheResentOneFromTheSms() {
		signUp();
		Activity verify = AppDriver.next();
		PointsTest.backTo(verify);
		assertEquals(1, otpReceivers());
		AppDriver.tap(verify, R.id.btnVerify);
		// Empty and 3-digit codes are refused by field errors before any request is sent.
		assertEquals("Please enter the verification code", error(verify, R.id.etVerifyCode));
		AppDriver.type(verify, R.id.etVerifyCode, "123");
		AppDriver.tap(verify, R.id.btnVerify);
		assertEquals("The verification code must be 4 digits", error(verify, R.id.etVerifyCode));
		String first = server.lastSms(MOBILE);
		// Picks a code sure to differ from the one sent: 1111 if that SMS ends in 0000, otherwise
		// 0000.
		AppDriver.type(verify, R.id.etVerifyCode, first.endsWith("0000") ? "1111" : "0000");
		AppDriver.tap(verify, R.id.btnVerify);
		assertEquals("Invalid OTP", AppDriver.toast());
		// A wrong code opens no new screen.
		assertNull(AppDriver.next());
		AppDriver.tap(verify, R.id.txtSMSmessge);
		assertEquals("Verification code sent again", AppDriver.toast());
		// Keeps only the digits of the resent SMS, so "code 4821" gives "4821".
		String otp = server.lastSms(MOBILE).replaceAll("\\D", "");
		sms("Your Obvalix verification code is " + otp);
		// Delivering that code as an incoming SMS must fill the field and complete verification
		// without a tap.
		assertEquals(otp, ((TextView) verify.findViewById(R.id.etVerifyCode)).getText().toString());
		// Verification leads to Login, isVerify is still false, and a restart opens the Start
		// screen.
		assertEquals(LoginActivity.class, AppDriver.next().getClass());
		assertFalse(prefs().isVerify());
		assertEquals(StartActivity.class, AppDriver.start().getClass());
	}

	@Test
	public void signInChecksItsFieldsAndRefusesAWrongPassword() {
		Activity start = AppDriver.start();
		AppDriver.tap(start, R.id.btnLogin);
		Activity login = AppDriver.next();
		AppDriver.tap(login, R.id.btnLogin);
		// Username and then password are checked in turn by field errors.
		assertEquals("Enter Username", error(login, R.id.etUsername));
		AppDriver.type(login, R.id.etUsername, "9123456780");
		AppDriver.tap(login, R.id.btnLogin);
		assertEquals("Please enter password", error(login, R.id.etPassword));
		AppDriver.type(login, R.id.etPassword, "pass123");
		AppDriver.tap(login, R.id.btnLogin);
		// A wrong password shows a toast and stays on Login.
		assertEquals("Invalid mobile number or password", AppDriver.toast());
		assertNull(AppDriver.next());
		AppDriver.type(login, R.id.etPassword, "pass456");
		AppDriver.tap(login, R.id.btnLogin);
		HomeActivity home = (HomeActivity) AppDriver.next();
		// The right password opens Home with the account's name and stores its customer code.
		assertEquals("Suresh Kumar", ((TextView) home.findViewById(R.id.tvUsername)).getText().toString());
		assertEquals("OBX1002", prefs().getCustCode());
	}

	@Test
	public void forgotPasswordSendsANewPasswordThatSignInThenTakes() {
		Activity start = AppDriver.start();
		AppDriver.tap(start, R.id.btnLogin);
		Activity login = AppDriver.next();
		AppDriver.tap(login, R.id.tvForgotPassword);
		Activity forgot = AppDriver.next();
		AppDriver.tap(forgot, R.id.btnSubmit);
		// Empty and 9-digit numbers get field errors. An unknown number gets a toast and the
		// screen stays open.
		assertEquals("Enter mobile number.", error(forgot, R.id.etUsername));
		AppDriver.type(forgot, R.id.etUsername, "912345678");
		AppDriver.tap(forgot, R.id.btnSubmit);
		assertEquals("Enter valid mobile no", error(forgot, R.id.etUsername));
		AppDriver.type(forgot, R.id.etUsername, "9999999999");
		AppDriver.tap(forgot, R.id.btnSubmit);
		assertEquals("Mobile number not registered", AppDriver.toast());
		assertFalse(forgot.isFinishing());
		AppDriver.type(forgot, R.id.etUsername, "9123456780");
		AppDriver.tap(forgot, R.id.btnSubmit);
		assertEquals("New password sent to your registered mobile number", AppDriver.toast());
		assertTrue(forgot.isFinishing());
		AppDriver.type(login, R.id.etUsername, "9123456780");
		AppDriver.type(login, R.id.etPassword, "pass456");
		AppDriver.tap(login, R.id.btnLogin);
		// After a reset, the old password no longer signs in.
		assertEquals("Invalid mobile number or password", AppDriver.toast());
		// The greedy ".*" drops everything up to the last space, leaving the new password that
		// ends the SMS.
		AppDriver.type(login, R.id.etPassword, server.lastSms("9123456780").replaceAll(".* ", ""));
		AppDriver.tap(login, R.id.btnLogin);
		assertEquals(HomeActivity.class, AppDriver.next().getClass());
	}

	@Test
	public void homeShowsTheUpdateDialogOnlyForANewerAppVersion() throws Exception {
		AppDriver.signIn();
		// With the server's default version, Home shows no dialog.
		assertEquals("", AppDriver.dialog());
		// A higher server version makes the next start show the update prompt. Update finishes
		// Home and opens the store page.
		server.setAppVersion(2);
		HomeActivity home = (HomeActivity) AppDriver.start();
		assertEquals("A new version of the app is available. Please update to continue.\nExit\nUpdate", AppDriver.dialog());
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
		Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("market://details?id=com.obvalix", store.getDataString());
	}

	@Test
	public void homeSendsTheMessagingTokenOnce() {
		AppDriver.signIn();
		// The service stores the token handed to onNewToken.
		Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("tok-1");
		assertEquals("tok-1", FCMPreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).getGcmToken());
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// Requests are read from what the app prints to System.out, which is restored in finally.
		System.setOut(new PrintStream(log, true));
		try {
			AppDriver.start();
			AppDriver.start();
		} finally {
			System.setOut(out);
		}
		// Splitting on the update call and subtracting one counts its requests: two starts must
		// send it once, with the stored token.
		assertEquals(1, log.toString().split("retailer_update_fcm_id.php \\{").length - 1);
		assertTrue(log.toString().contains("fcm_id=tok-1"));
	}

	@Test
	public void logOutFromTheDrawerAsksFirstThenSignsOut() {
		HomeActivity home = AppDriver.signIn();
		// Drawer item 9 is log out. No keeps Home open, while Yes finishes it, clears the login
		// flag and makes the next start open Start.
		AppDriver.drawerItem(home, 9);
		assertEquals("Are you sure you want to logout?\nNo\nYes", AppDriver.dialog());
		button(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(home.isFinishing());
		AppDriver.drawerItem(home, 9);
		button(DialogInterface.BUTTON_POSITIVE);
		assertTrue(home.isFinishing());
		assertFalse(prefs().isLogin());
		assertEquals(StartActivity.class, AppDriver.start().getClass());
	}

	@Test
	public void aReplySayingIsLogoutSignsOutToTheStartScreen() throws Exception {
		HomeActivity home = AppDriver.signIn();
		// Logs cust_code OBX1001 out through a separate connection, outside the app.
		HttpURLConnection other = (HttpURLConnection) new URL(System.getProperty("obvalix.host")
				+ "obvalix_app_json_services_live/retailer_logout.php").openConnection();
		other.setDoOutput(true);
		other.getOutputStream().write("cust_code=OBX1001".getBytes("UTF-8"));
		other.getInputStream().close();
		// The next request from Home, made by opening Profile from drawer item 6, must report the
		// expired session and send the app back to Start.
		AppDriver.drawerItem(home, 6);
		assertTrue(AppDriver.fragment(home) instanceof ProfileFragment);
		assertEquals("Session expired", AppDriver.toast());
		assertFalse(prefs().isLogin());
		Activity front = AppDriver.next();
		assertEquals(StartActivity.class, front.getClass());
		assertEquals("Back\nSign in\nSign up", AppDriver.screen(front));
	}
}

/*
 * Enters coupons by typing and through the camera scanner, then checks the coupon list, dialogs,
 * toasts and the log of requests the app sends. device() turns GPS on, registers a back camera
 * rotated 90 degrees and replaces System.out with a stream that both prints and records into
 * requests. Tests can then check which parameters went out, such as coupon_code, scan_from and
 * rdm_lat, and that refused or offline scans sent nothing. camera() and frame() feed
 * ZXingScannerView a preview frame built around a generated QR code, and fix() delivers a GPS
 * location through the shadow LocationManager.
 */
package com.obvalix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;

import me.dm7.barcodescanner.core.CameraPreview;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	static final String GPS_OFF = "GPS is turned off. Please enable GPS to scan coupons.";
	LocationManager gps;
	/**
	 * Saved before the swap, so the recording stream can still echo to the console and restore()
	 * can put it back.
	 */
	PrintStream console = System.out;
	/**
	 * Tests reset this buffer just before a step, so a check sees only the requests that step
	 * caused.
	 */
	ByteArrayOutputStream requests = new ByteArrayOutputStream();

	@Before
	public void device() throws Exception {
		AppDriver.startServer();
		gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Orientation 90 is the portrait case whose rotation frame() reproduces.
		back.orientation = 90;
		ShadowCamera.addCameraInfo(0, back);
		// the server stand-in logs each request it gets: keep a copy
		System.setOut(new PrintStream(requests, true) {
			@Override
			public void println(String s) {
				console.println(s);
				super.println(s);
			}
		});
	}

	@After
	public void restore() {
		// Without this, later tests running in the same JVM would keep printing into this test's
		// buffer.
		System.setOut(console);
	}

	static void add(HomeActivity home, String code) {
		AppDriver.type(home, R.id.etCouponCode, code);
		// An empty code is refused with a field error before any request goes out.
		AppDriver.tap(home, R.id.iBtnAdd);
	}

	static String list(HomeActivity home) {
		return AppDriver.texts(home.findViewById(R.id.listView));
	}

	void gpsOff() {
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		// Changing the shadow provider alone tells the app nothing. The PROVIDERS_CHANGED
		// broadcast is what makes the screen in front show its GPS dialog.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.location.PROVIDERS_CHANGED"));
		AppDriver.reply();
	}

	/** The camera's surface comes up (Robolectric has no surface): the view starts its preview and settles its size. */
	static ZXingScannerView camera(Activity scanner) throws Exception {
		ZXingScannerView view = (ZXingScannerView) ((ViewGroup) scanner.findViewById(R.id.content_frame)).getChildAt(0);
		// Waits up to 100 rounds of 20 ms, about 2 seconds, for the view to add its preview child,
		// idling the main looper each round so posted work runs.
		for (int i = 0; i < 100 && view.getChildCount() == 0; i++) {
			Thread.sleep(20);
			shadowOf(getMainLooper()).idle();
		}
		((CameraPreview) view.getChildAt(0)).showCameraPreview();
		return view;
	}

	/** The camera hands the view a frame (NV21) holding a QR code inside the view finder. */
	static void frame(ZXingScannerView view, String code) throws Exception {
		Camera camera = Camera.open();
		Camera.Size size = camera.getParameters().getPreviewSize();
		int w = size.width, h = size.height;
		// portrait: the view turns the frame (x' = h-1-y, y' = x), then crops it to this rect
		Rect r = view.getFramingRectInPreview(h, w);
		BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 116, 116); // zxing misses big modules
		// NV21 is a full-size luma plane (w × h) followed by a half-size chroma plane, so 3/2
		// bytes per pixel. A 640×480 preview needs 460800 bytes. Filling with 255 makes the luma
		// white.
		byte[] nv21 = new byte[w * h * 3 / 2];
		Arrays.fill(nv21, (byte) 255);
		for (int x = 0; x < qr.getWidth(); x++) {
			for (int y = 0; y < qr.getHeight(); y++) {
				if (qr.get(x, y)) {
					// A module at (x, y) of the cropped, turned image comes from raw row
					// h-1-(r.left+x) and column r.top+y, stored at row × w + column. With r.left =
					// 0 and x = 0, that is the last raw row.
					nv21[r.top + y + (h - 1 - r.left - x) * w] = 0;
				}
			}
		}
		// Hands the frame straight to the view's camera callback, then releases the camera so the
		// next frame() can open it again.
		view.onPreviewFrame(nv21, camera);
		camera.release();
		AppDriver.reply();
	}

	@Test
	public void typedCouponIsAcceptedWithItsPointsAndTheLocation() {
		HomeActivity home = AppDriver.signIn();
		add(home, "");
		// The empty code gets a field error, and no verify request is logged.
		assertEquals("Please enter coupon code.", ((EditText) home.findViewById(R.id.etCouponCode)).getError().toString());
		assertFalse(requests.toString().contains("scheme_verify_coupon"));

		fix(19.076);
		add(home, "obxa1001");
		// A lowercase code is listed in uppercase with its points, and the input field is cleared.
		assertEquals("OBXA1001\n10 PTS", list(home));
		assertEquals("", ((EditText) home.findViewById(R.id.etCouponCode)).getText().toString());
		// (?s) lets . cross the newlines between logged requests. The coordinates come from the
		// fix set just before.
		assertTrue(requests.toString(), requests.toString().matches("(?s).*scheme_verify_coupon.*rdm_lat=19.076.*"));
		assertTrue(requests.toString().matches("(?s).*scheme_verify_coupon.*rdm_lng=72.8777.*"));
	}

	@Test
	public void refusedCouponsShowWhy() {
		HomeActivity home = AppDriver.signIn();
		add(home, "OBXA1001");
		requests.reset();
		add(home, "OBXA1001");
		assertEquals("OBXA1001 Coupon already scanned.\nGot it", AppDriver.dialog());
		// A code already in the list is refused locally: nothing is sent.
		assertEquals("", requests.toString());
		ShadowDialog.getLatestDialog().dismiss();

		add(home, "OBXA1006");
		// These refusals do come from the server, each shown with the code in front. None of them
		// adds a row.
		assertEquals("OBXA1006 Coupon already used.\nGot it", AppDriver.dialog());
		add(home, "OBXA1007");
		assertEquals("OBXA1007 Coupon already scanned by you.\nGot it", AppDriver.dialog());
		add(home, "NOPE99");
		assertEquals("NOPE99 is not a valid coupon code.\nGot it", AppDriver.dialog());
		assertEquals("OBXA1001\n10 PTS", list(home));
	}

	@Test
	public void cameraScanGoesToTheServerAndTheListComesBack() throws Exception {
		HomeActivity home = AppDriver.signIn();
		add(home, "OBXA1001");
		// receiveResult needs an Intent naming the activity that answered. This one names
		// ScannerActivity, like the one btnScan starts.
		Intent scan = new Intent(home, ScannerActivity.class);
		AppDriver.tap(home, R.id.btnScan);
		Activity scanner = AppDriver.next();
		assertTrue(scanner instanceof ScannerActivity);

		ImageView flash = (ImageView) scanner.findViewById(R.id.ivFlash);
		assertEquals(R.drawable.ic_flash_off_white_36dp, shadowOf(flash.getDrawable()).getCreatedFromResId());
		flash.performClick();
		assertEquals(R.drawable.ic_flash_on_white_36dp, shadowOf(flash.getDrawable()).getCreatedFromResId());

		ZXingScannerView view = camera(scanner);
		requests.reset();
		frame(view, "OBXA1001");
		assertEquals("OBXA1001 Coupon already scanned.\nGot it", AppDriver.dialog());
		assertEquals("", requests.toString());
		button(AlertDialog.BUTTON_POSITIVE);
		// The two-second idle lets the scanner take frames again after the dialog.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));

		// offline: the code is not sent, and the camera scans again
		AppDriver.online(false);
		frame(view, "OBXA1002");
		assertEquals(home.getString(R.string.no_internet), AppDriver.toast());
		// Offline, the scanner toasts and sends nothing.
		assertEquals("", requests.toString());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppDriver.online(true);
		frame(view, "OBXA1002");
		// scan_from is 0 for camera scans and 1 for typed codes, as the GPS test checks.
		assertTrue(requests.toString().contains("coupon_code=OBXA1002") && requests.toString().contains("scan_from=0"));
		assertEquals("10", AppDriver.texts(scanner.findViewById(R.id.tvResult)));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The points result is cleared two seconds after a scan.
		assertEquals("", AppDriver.texts(scanner.findViewById(R.id.tvResult)));
		frame(view, "OBXA1003");
		assertEquals("15", AppDriver.texts(scanner.findViewById(R.id.tvResult)));

		scanner.onBackPressed();
		assertTrue(scanner.isFinishing());
		// The scanner's result is handed to home by hand, and home then lists the codes scanned by
		// camera after the typed one.
		shadowOf(home).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
		AppDriver.reply();
		assertEquals("OBXA1001\n10 PTS\nOBXA1002\n10 PTS\nOBXA1003\n15 PTS", list(home));
		assertEquals("1: OBXA1003", AppDriver.filter((ListView) home.findViewById(R.id.listView), "a1003", R.id.tvCouponCode));
	}

	@Test
	public void withGpsOffBothScreensAskToTurnItOn() {
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		HomeActivity home = AppDriver.signIn();
		requests.reset();
		add(home, "OBXA1002");
		// Home offers Cancel, while the scanner offers Exit. Either way no request goes out.
		assertEquals(GPS_OFF + "\nCancel\nEnable GPS", AppDriver.dialog());
		assertEquals("", requests.toString());
		ShadowDialog.getLatestDialog().dismiss();

		AppDriver.tap(home, R.id.btnScan);
		Activity scanner = AppDriver.next();
		assertEquals(GPS_OFF + "\nExit\nEnable GPS", AppDriver.dialog());
		button(AlertDialog.BUTTON_POSITIVE);
		// Enable GPS opens the location settings and leaves the scanner open.
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(scanner).getNextStartedActivity().getAction());
		assertFalse(scanner.isFinishing());

		AppDriver.tap(home, R.id.btnScan);
		scanner = AppDriver.next();
		button(AlertDialog.BUTTON_NEGATIVE);
		// The negative button on the scanner's dialog finishes the scanner.
		assertTrue(scanner.isFinishing());
	}

	@Test
	public void switchingGpsOffAsksAgainOnTheScreenInFront() throws Exception {
		HomeActivity home = AppDriver.signIn();
		// GPS is on at sign-in, so no dialog is shown at first.
		assertEquals("", AppDriver.dialog());
		gpsOff();
		assertEquals(GPS_OFF + "\nCancel\nEnable GPS", AppDriver.dialog());
		ShadowDialog.getLatestDialog().dismiss();

		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		AppDriver.tap(home, R.id.btnScan);
		AppDriver.next();
		assertEquals("", AppDriver.dialog());
		gpsOff();
		assertEquals(GPS_OFF + "\nExit\nEnable GPS", AppDriver.dialog());
	}

	@Test
	public void gpsTurnedOnFromTheDialogIsUsedOnReturnAndLeavingStopsIt() throws Exception {
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		HomeActivity home = AppDriver.signIn();
		AppDriver.tap(home, R.id.btnScan);
		Activity scanner = AppDriver.next();
		button(AlertDialog.BUTTON_POSITIVE);
		shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Resuming the scanner after settings, with GPS now on, lets its scans carry the location.
		PointsTest.backTo(scanner);
		fix(19.076);
		frame(camera(scanner), "OBXA1002");
		assertTrue(requests.toString(), requests.toString().matches("(?s).*scan_from=0.*rdm_lat=19.076.*"));
		scanner.onBackPressed();
		// The back press alone does not pause the scanner here, so the pause is sent by hand
		// before home resumes.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(scanner);

		PointsTest.backTo(home);
		fix(18.52);
		add(home, "OBXA1003");
		assertTrue(requests.toString().matches("(?s).*scan_from=1.*rdm_lat=18.52.*"));
		AppDriver.drawerItem(home, 1);
		// Moving to another drawer item leaves no location listeners registered.
		assertEquals(0, shadowOf(gps).getLocationUpdateListeners().size());
	}

	void fix(double latitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		// The longitude is fixed to the value the typed-coupon test expects in rdm_lng. The time
		// is set to now.
		fix.setLongitude(72.8777);
		fix.setTime(System.currentTimeMillis());
		shadowOf(gps).simulateLocation(fix);
		// Idling delivers the simulated location to listeners before the next step runs.
		shadowOf(getMainLooper()).idle();
	}

	static void button(int which) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		AppDriver.reply();
	}
}

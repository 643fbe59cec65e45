package com.obvalix;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.stub.ObvalixServer;
import com.obvalix.utils.CustomExecutor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Drives the app as a person would: start, tap, wait for the server's reply, read the screen. */
public class AppDriver {
	/**
	 * Shared by all tests and replaced on each startServer.
	 */
	static ObvalixServer server;

	/** A fresh server stand-in (seed data) on the address the app is pointed at. */
	public static ObvalixServer startServer() throws Exception {
		String host = System.getProperty("obvalix.host");
		int port = host == null ? 0 : Integer.parseInt(host.replaceAll(".*:(\\d+)/$", "$1"));
		if (server != null) {
			server.stop();
		}
		server = ObvalixServer.start(port);
		System.setProperty("obvalix.host", "http://127.0.0.1:" + server.getPort() + "/");
		// Clears cached singletons by reflection so each test builds them again against the new
		// server.
		for (String singleton : new String[] {"com.obvalix.parse.ParsingController:pController",
				"com.obvalix.utils.PreferenceHelper:pHelper", "com.obvalix.utils.FCMPreferenceHelper:pHelper"}) {
			String[] cf = singleton.split(":");
			java.lang.reflect.Field f = Class.forName(cf[0]).getDeclaredField(cf[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		return server;
	}

	/** SplashActivity as the launcher opens it; returns the screen in front once the splash has passed. */
	public static Activity start() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		// Moves the main looper on 1600 ms so the splash's delayed start has run.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
		return next();
	}

	/** Opens the last activity the app started, following those that hand straight on. */
	public static Activity next() {
		Activity front = null;
		Intent intent;
		// Opens each started activity in turn and waits for replies, so a screen that starts
		// another at once ends on the last one. Returns null when nothing was started.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			front = open(intent);
			reply();
		}
		return front;
	}

	/** Signs in from the Start screen with the seed's customer and returns Home. */
	public static HomeActivity signIn() {
		Activity start = start();
		start.findViewById(R.id.btnLogin).performClick();
		Activity login = next();
		type(login, R.id.etUsername, "9876543210");
		type(login, R.id.etPassword, "pass123");
		tap(login, R.id.btnLogin);
		return (HomeActivity) next();
	}

	/** Taps a drawer item as HomeActivity's RecyclerTouchListener reads a tap. */
	public static void drawerItem(HomeActivity home, int position) {
		RecyclerView list = (RecyclerView) home.findViewById(R.id.listViewDrawer);
		// Scroll, measure and layout first, so the item has a view and real coordinates to touch.
		list.scrollToPosition(position);
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		View item = list.getLayoutManager().findViewByPosition(position);
		float x = item.getLeft() + 5, y = item.getTop() + 5;
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// UP 50 ms after DOWN at the same point reads as a tap.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		reply();
	}

	public static Fragment fragment(HomeActivity home) {
		return home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	public static void show(HomeActivity home, Fragment fragment, String tag) {
		home.relpaceFragment(fragment, false, tag);
		reply();
	}

	public static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Lets the requests sent so far reach the server and their replies reach the screen. */
	public static void reply() {
		try {
			// Four rounds of waiting on CustomExecutor, each followed by 400 ms of main-looper
			// time, so a reply that sends a follow-up request settles too.
			for (int i = 0; i < 4; i++) {
				CustomExecutor.getInstance().submit(new Runnable() {
					public void run() {
					}
				}).get();
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static NetworkInfo network;

	/** Takes the device's network away, or gives it back. */
	public static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saves the original network on the first call so it can be given back.
		if (network == null) {
			network = cm.getActiveNetworkInfo();
		}
		shadowOf(cm).setActiveNetworkInfo(on ? network : null);
	}

	/** Runs the list adapter's filter on text and returns the codes of the rows it keeps (view id code). */
	public static String filter(ListView lv, String text, int code) throws InterruptedException {
		final boolean[] done = {false};
		((Filterable) lv.getAdapter()).getFilter().filter(text, new Filter.FilterListener() {
			public void onFilterComplete(int count) {
				done[0] = true;
			}
		});
		// Polls for at most 5 s (500 x 10 ms) for the filter to finish.
		for (int i = 0; i < 500 && !done[0]; i++) {
			Thread.sleep(10);
			shadowOf(getMainLooper()).idle();
		}
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			out.add(texts(lv.getChildAt(i).findViewById(code)));
		}
		// "count: codes"; count is the adapter's, and codes come only from laid-out rows.
		return lv.getCount() + ": " + String.join(" ", out);
	}

	public static void tap(Activity a, int id) {
		a.findViewById(id).performClick();
		reply();
	}

	public static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The texts the screen shows, one a line. */
	public static String screen(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	public static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// "" when no dialog exists or the latest one is closed.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return String.join("\n", out);
	}

	private static void collect(View v, List<String> out) {
		// Skips hidden subtrees and empty texts, so the result matches what is shown.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}

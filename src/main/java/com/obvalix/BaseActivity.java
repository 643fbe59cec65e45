/*
 * Base screen for the app's activities. On create it takes the ParsingController singleton. While
 * resumed it listens for the app's GPS on/off broadcast and for logout callbacks: a GPS change
 * with the GPS provider off opens one non-cancelable dialog that points to location settings, and
 * a logout clears stored login state and restarts the task at StartActivity. Toolbar setup,
 * connectivity checks, fragment swaps in the content frame and device details are helpers for
 * subclasses. The empty click and task-complete handlers let a subclass override only what it
 * uses.
 */
package com.obvalix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.obvalix.parse.ParsingController;
import com.obvalix.requests.AsyncTaskCompleteListener;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, AsyncTaskCompleteListener,
		ParsingController.OnLoggedOutCallback {
	protected Toolbar toolbar;
	protected ParsingController pController;
	private TextView tvTitle;
	private AlertDialog gpsDialog;

	/**
	 * The relayed intent carries no on/off extra, so the provider state is read here on every
	 * broadcast; a change that leaves GPS enabled does nothing.
	 */
	private BroadcastReceiver gpsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
				showGPSDialog();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pController = ParsingController.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		pController.registerLoggedOutCallback(this);
		// Registering only while resumed keeps the dialog from being shown by an activity in the
		// background.
		registerReceiver(gpsReceiver, new IntentFilter(Const.INTENT_ACTION.INTENT_GPS_ON_OFF));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must pair one for one with the registration in onResume, because unregisterReceiver
		// throws IllegalArgumentException for a receiver that is not registered.
		unregisterReceiver(gpsReceiver);
	}

	@Override
	public void onLoggedOut() {
		// Login data is cleared before navigating, so StartActivity already finds a logged-out
		// state.
		PreferenceHelper.getInstance(this).logout();
		Intent intent = new Intent(this, StartActivity.class);
		// NEW_TASK with CLEAR_TASK removes every activity in the current task, so Back from
		// StartActivity cannot return to a logged-in screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	public void initToolBarBlack(String title) {
		initToolBar(title, R.drawable.back_black);
	}

	public void initToolBarWhite(String title) {
		initToolBar(title, R.drawable.back_white);
	}

	/**
	 * A layout without R.id.toolbar returns here and leaves toolbar null, which setScreenTitle
	 * then tolerates. The action bar's own title is blanked, so when the layout has tvTitle the
	 * text appears only there.
	 */
	private void initToolBar(String title, int upIcon) {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar == null) {
			return;
		}
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("");
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		setScreenTitle(title);
		getSupportActionBar().setHomeAsUpIndicator(upIcon);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Arrow clicks go through onBackPressed, so a subclass's back handling also applies to the
		// toolbar arrow.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Prefers the custom tvTitle, then falls back to the toolbar's own title, and does nothing
	 * when neither exists, for example before initToolBar has run.
	 */
	public void setScreenTitle(String title) {
		if (tvTitle != null) {
			tvTitle.setText(title);
		} else if (toolbar != null) {
			toolbar.setTitle(title);
		}
	}

	/**
	 * A false result also shows the no-internet toast, so callers need not show their own. Both a
	 * null ConnectivityManager and no active network count as offline.
	 */
	public boolean isInternetAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			return true;
		}
		Utils.showToast(this, getString(R.string.no_internet));
		return false;
	}

	// the device id (ANDROID_ID: the IMEI is not readable from SDK 29 on), kept by PreferenceHelper.getImei()
	public String getImeiNumber() {
		return PreferenceHelper.getInstance(this).getImei();
	}

	public String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	/**
	 * Returns false unless a subclass overrides it.
	 */
	public boolean isValidate() {
		return false;
	}

	@Override
	public void onTaskCompleted(JSONObject response, int serviceCode) {
	}

	@Override
	public void onClick(View v) {
	}

	public void showGPSDialog() {
		// Keeps repeated GPS broadcasts from stacking dialogs. A dismissed dialog is replaced by a
		// new one on the next call.
		if (gpsDialog != null && gpsDialog.isShowing()) {
			return;
		}
		gpsDialog = new AlertDialog.Builder(this)
				.setMessage(R.string.dialog_no_gps_messgae)
				.setCancelable(false)
				.setPositiveButton(R.string.dialog_enable_gps, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		gpsDialog.show();
	}

	/**
	 * The tag serves both as the fragment tag that isFragmentShowing looks up and as the
	 * back-stack entry name. commitAllowingStateLoss does not throw after onSaveInstanceState, but
	 * the change can then be lost if the activity is restored.
	 */
	public void relpaceFragment(Fragment fragment, boolean addToBackStack, String tag) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.content_frame, fragment, tag);
		if (addToBackStack) {
			ft.addToBackStack(tag);
		}
		ft.commitAllowingStateLoss();
	}

	/**
	 * Returns false both when no fragment has the tag and when the fragment exists but is not
	 * visible.
	 */
	public boolean isFragmentShowing(String tag) {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
		return fragment != null && fragment.isVisible();
	}
}

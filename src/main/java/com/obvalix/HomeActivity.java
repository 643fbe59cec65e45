/*
 * Hosts the signed-in home screen. It has a navigation drawer whose rows swap fragments into the
 * content area, a header with the stored customer name and photo, and background calls for an
 * app-version check and a push-token upload. onCreate reads the launch intent, builds the drawer,
 * picks the first fragment, then fires both requests. Each request passes this activity as
 * callback, and onTaskCompleted branches on the service code to handle the reply. Fragment
 * switching goes through isFragmentShowing and relpaceFragment with a string tag, and the same
 * tags drive drawer clicks.
 */
package com.obvalix;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.obvalix.adapter.DrawerAdapter;
import com.obvalix.bean.DrawerItem;
import com.obvalix.components.InfoDialog;
import com.obvalix.db.DBAdapter;
import com.obvalix.fragments.BankFragment;
import com.obvalix.fragments.BonusListFragment;
import com.obvalix.fragments.NotificationFragment;
import com.obvalix.fragments.OrderFragment;
import com.obvalix.fragments.OrderHistoryFragment;
import com.obvalix.fragments.PointSummaryFragment;
import com.obvalix.fragments.ProductSchemeFragment;
import com.obvalix.fragments.ProfileFragment;
import com.obvalix.fragments.RedemptionFragment;
import com.obvalix.fragments.RedemptionHistoryFragment;
import com.obvalix.fragments.ScanDetailsFragment;
import com.obvalix.fragments.ScanFragment;
import com.obvalix.fragments.SupportFragment;
import com.obvalix.layout.CircleImageView;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.FCMPreferenceHelper;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {
	/**
	 * Drawer rows, filled by getDrawerItems; the adapter holds this same list, so changes appear
	 * after notifyDataSetChanged.
	 */
	private ArrayList<DrawerItem> listItems = new ArrayList<>();
	private DrawerAdapter drawerAdapter;
	private RecyclerView recycleView;
	RecyclerView.LayoutManager mLayoutManager;
	ActionBarDrawerToggle mDrawerToggle;
	DrawerLayout drawerLayout;
	/**
	 * Optional "message" extra from the launching intent; when non-empty the notification fragment
	 * is shown first instead of scan.
	 */
	String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Read before initDrawer, which uses it to choose the starting fragment.
		message=getIntent().getStringExtra("message");
		initToolBarBlack(getString(R.string.scan));
		// Must be set before initDrawer, since getDrawerItems builds the menu rows through
		// pController.
		pController= ParsingController.getInstance(this);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!drawerLayout.isDrawerOpen(Gravity.LEFT)) {
					drawerLayout.openDrawer(Gravity.LEFT);
				} else {
					drawerLayout.closeDrawer(Gravity.LEFT);
				}

			}
		});
		new DBAdapter(HomeActivity.this);
		initDrawer();
		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		View headerView = navigationView.getHeaderView(0);
		CircleImageView ivMainProfile = (CircleImageView) headerView.findViewById(R.id.ivMainProfile);
		TextView tvUsername = (TextView) headerView.findViewById(R.id.tvUsername);
		String photo = PreferenceHelper.getInstance(this).getCustPhoto();
		// Built from the stored first and last names joined by a single space.
		String userName=PreferenceHelper.getInstance(this).getCustfName()+" "+PreferenceHelper.getInstance(this).getCustlName();
		// Glide is only asked to load when a photo URL is stored; otherwise the header image is
		// left unchanged.
		if(!Utils.isEmpty(photo)){
			Glide.with(this).load(photo).into(ivMainProfile);
		}
		tvUsername.setText(userName);
		// Both calls return at once when offline; each otherwise shows a progress dialog that
		// onTaskCompleted removes.
		homeCall();
		AddFCM();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {


		// Returning false consumes no menu item here, leaving handling to other handlers.
		return false;
	}
	/**
	 * Set by the first back press outside the drawer and cleared 2000 ms later; a second press
	 * while it is true exits.
	 */
	boolean doubleBackToExitPressedOnce = false;
	@Override
	public void onBackPressed() {
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer);
		// An open drawer absorbs the back press and is only closed.
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
		} else {
					if (doubleBackToExitPressedOnce) {
						super.onBackPressed();
						return;
					}
					this.doubleBackToExitPressedOnce = true;
					Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
					// Example: a press at 0 s shows the toast, a press at 1.5 s exits, but a press
					// at 2.5 s only shows the toast again.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							doubleBackToExitPressedOnce = false;
						}
					}, 2000);
				}

	}

	/**
	 * Wires the drawer list, its touch handling and the drawer toggle, fills the rows and shows
	 * the first fragment; called once from onCreate.
	 */
	private void initDrawer() {
		drawerAdapter = new DrawerAdapter(HomeActivity.this, listItems);
		recycleView = (RecyclerView) findViewById(R.id.listViewDrawer);
		recycleView.setAdapter(drawerAdapter);
		mLayoutManager = new LinearLayoutManager(HomeActivity.this);
		recycleView.setLayoutManager(mLayoutManager);

		recycleView.addOnItemTouchListener(new RecyclerTouchListener(this, recycleView, new ClickListener() {
			@Override
			public void onClick(View view, final int position) {
				drawerLayout.closeDrawer(Gravity.LEFT);
				drawerAdapter.notifyDataSetChanged();
				Handler handler = new Handler();
				// The fragment switch runs 300 ms later, after the drawer has begun closing; the
				// clicked row is looked up in listItems at that time.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Each branch compares the clicked row's tag, ignoring case, with a tag
						// string; a tag with no matching branch changes only the selection.
						if (listItems.get(position).getTag().equalsIgnoreCase("fragmentScan")) {
							gotoScanFragment();
						}
						else if (listItems.get(position).getTag().equalsIgnoreCase("fragmentPoints")) {
							gotoPointsFragment();
						}
						else if (listItems.get(position).getTag().equalsIgnoreCase("fragmentBank")) {
							gotoBankFragment();
						}
						else if (listItems.get(position).getTag().equalsIgnoreCase("fragmentProfile")) {
							gotoProfileFragment();
						}
						else if (listItems.get(position).getTag().equalsIgnoreCase("fragmentSupport")) {
							gotoSupportFragment();
						}
						else if (listItems.get(position).getTag().equalsIgnoreCase("fragmentNotification")) {
							gotoNotoficationFragment();
						}
						else if (listItems.get(position).getTag().equalsIgnoreCase("fragmentRedemption")) {
							gotoRedemptionFragment();
						}
						else if (listItems.get(position).getTag().equalsIgnoreCase("fragmentredemptionHistory")){
							gotoRedemptionHistoryFragment();
						}
						else if (listItems.get(position).getTag().equalsIgnoreCase("fragmentbonus")){
							gotoBonusFragment();
						}
						else if (listItems.get(position).getTag().equalsIgnoreCase("fragmentorder")){
							gotoOrderFragment();
						}
						else if (listItems.get(position).getTag().equalsIgnoreCase("fragmentorderhistory")){
							gotoOrderHistoryFragment();
						}else if (listItems.get(position).getTag().equalsIgnoreCase("fragment_product")){
							gotoProductSchemeFragment();
						}else if (listItems.get(position).getTag().equalsIgnoreCase("fragment_point")){
							gotoPointsSummaryFragment();
						}
						else if (listItems.get(position).getTag().equalsIgnoreCase("tag_logout")) {
							drawerAdapter.notifyDataSetChanged();
							showlogoutDialog();
						}
						// The tapped row is marked selected in every case, logout included.
						drawerAdapter.selectedItem = position;
						drawerAdapter.notifyDataSetChanged();

					}
				}, 300);
			}

			@Override
			public void onLongClick(View view, int position) {

			}
		}));
		// Assigned here, after the touch listener is registered but before any click callback can
		// read it.
		drawerLayout = (DrawerLayout) this.findViewById(R.id.drawer);

		// Given the toolbar, the toggle ties the navigation icon to drawerLayout's open state;
		// syncState then matches the icon to the current state.
		ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(HomeActivity.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		drawerLayout.addDrawerListener(actionBarDrawerToggle);
		actionBarDrawerToggle.syncState();
		getDrawerItems();
		// A non-empty message selects the notification fragment; null or empty falls back to scan.
		if(!Utils.isEmpty(message)){
			gotoNotoficationFragment();
		}else {
			gotoScanFragment();
		}
		toolbar.setNavigationIcon(R.drawable.icon_menu);
	}
	/**
	 * Sends the customer code and device model to the update-check endpoint under service code
	 * HOME; onTaskCompleted compares the returned app_version with the installed build.
	 */
	private void homeCall() {
		if(!isInternetAvailable()){
			return;
		}
		Utils.showCustomeProgressDialog(this,false);
		HashMap<String,String> map = new HashMap<>();
		map.put("url", Const.SERVICE_URL.CHECK_UPDATE);
		map.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
		map.put("cust_device_model", getDeviceName());
		new HttpAsyncRequester(HomeActivity.this, map, Const.SERVICE_CODE.HOME, this);
	}
	/**
	 * Uploads the FCM token at most once: it returns early when the stored flag says the token was
	 * already sent, when no token is stored, or when offline, and the flag is set only after a
	 * successful UPDATE_FCM reply.
	 */
	private void AddFCM() {
		if(PreferenceHelper.getInstance(this).getUpdateGcmToken()) return;
		if (Utils.isEmpty(FCMPreferenceHelper.getInstance(this).getGcmToken())) {
			return;
		}
		if(!isInternetAvailable()){
			return;
		}
		Utils.showCustomeProgressDialog(this,false);
		HashMap<String,String> map = new HashMap<>();
		map.put("url", Const.SERVICE_URL.UPDATE_FCM);
		map.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
		map.put("cust_device_imei", PreferenceHelper.getInstance(this).getImei());
		map.put("fcm_id", FCMPreferenceHelper.getInstance(this).getGcmToken());
		map.put("username", PreferenceHelper.getInstance(this).getPhone());
		new HttpAsyncRequester(HomeActivity.this, map, Const.SERVICE_CODE.UPDATE_FCM, this);
	}
	@Override
	public void onTaskCompleted(JSONObject response, int serviceCode) {
		// Cleared first for every service code, so whichever reply arrives hides the progress
		// dialog.
		Utils.removeCustomeProgressDialog();

		if (serviceCode == Const.SERVICE_CODE.LOGOUT) {
			Utils.removeCustomeProgressDialog();
			// Local preferences are cleared and the screen closed only on a successful reply; a
			// failure leaves the user signed in here.
			if (ParsingController.getInstance(this).isSucess(response)) {
				PreferenceHelper.getInstance(this).logout();
				finish();
			}

		}else if (serviceCode == Const.SERVICE_CODE.HOME) {
			if (ParsingController.getInstance(this).isSucess(response)) {
				// Stays 0 if app_version is missing or not an int, so the comparison below never
				// opens the dialog in that case.
				int app_version = 0;
				try {
					app_version = response.getInt("app_version");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				int versionCode=getVersionCode();
				// Example: the server reports 15 and the installed build is 12, so the update
				// dialog appears; an equal or lower value does nothing.
				if (app_version>versionCode){
					showForceUpdateDialog();
				}
			}

		}else if (serviceCode == Const.SERVICE_CODE.UPDATE_FCM) {
			if (ParsingController.getInstance(this).isSucess(response)) {
				// Persists the sent flag so AddFCM skips the call on later launches.
				PreferenceHelper.getInstance(this).putUpdateGcmToken(true);
			}
		}
	}
	/**
	 * Returns the installed build's versionCode, or 0 if the package lookup fails.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionCode = packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Yes dismisses the dialog and calls logoutCall; No only dismisses it.
	 */
	private void showlogoutDialog() {
		new InfoDialog(this, R.string.msg_logout, R.string.dialog_yes, R.string.dialog_no) {
			@Override
			public void onPositiveClicked(DialogInterface dialog) {
				dialog.dismiss();
				logoutCall();
			}

			@Override
			public void onNegativeClicked(DialogInterface dialog) {
				dialog.dismiss();
			}
		}.show();
	}

	/**
	 * Sends customer code, device model and phone under service code LOGOUT; nothing is sent when
	 * offline.
	 */
	private void logoutCall() {
		if(!isInternetAvailable()){
			return;
		}
		Utils.showCustomeProgressDialog(this,false);
		HashMap<String,String> map = new HashMap<>();
		map.put("url", Const.SERVICE_URL.CUST_LOGOUT);
		map.put("auth_token","obvalix_mlp_app");
		map.put("cust_code",PreferenceHelper.getInstance(this).getCustCode());
		map.put("cust_device_model",getDeviceName());
		map.put("cust_mobile",PreferenceHelper.getInstance(this).getPhone());
		new HttpAsyncRequester(HomeActivity.this, map, Const.SERVICE_CODE.LOGOUT, this);
	}

	/**
	 * Each goto method builds a new fragment only when the one with its tag is not already
	 * showing, so reselecting the current row does not recreate it.
	 */
	private void gotoSupportFragment() {
		if(!isFragmentShowing("fragmentSupport")) {
			SupportFragment fm = new SupportFragment();
			relpaceFragment(fm, false, "fragmentSupport");
		}
	}
	private void gotoPointsSummaryFragment() {
		if(!isFragmentShowing("fragment_point")) {
			PointSummaryFragment fm = new PointSummaryFragment();
			relpaceFragment(fm, false, "fragmentSupport");
		}
	}

	private void gotoProfileFragment() {
		if(!isFragmentShowing("fragmentProfile")) {
			ProfileFragment fm = new ProfileFragment();
			relpaceFragment(fm, false, "fragmentProfile");
		}
	}

	private void gotoBankFragment() {
		if(!isFragmentShowing("fragmentBank")) {
			BankFragment fm = new BankFragment();
			relpaceFragment(fm, false, "fragmentBank");
		}
	}

	/**
	 * The "fragmentPoints" row opens ScanDetailsFragment.
	 */
	private void gotoPointsFragment() {
		if(!isFragmentShowing("fragmentPoints")) {
			ScanDetailsFragment fm = new ScanDetailsFragment();
			relpaceFragment(fm, false, "fragmentPoints");
		}
	}

	private void gotoScanFragment() {
		if(!isFragmentShowing("fragmentScan")) {
			ScanFragment fm = new ScanFragment();
			relpaceFragment(fm, false, "fragmentScan");
		}

	}
	private void gotoNotoficationFragment() {
		if(!isFragmentShowing("fragmentNotification")) {
			NotificationFragment fm = new NotificationFragment();
			relpaceFragment(fm, false, "fragmentNotification");
		}
	}
	private void gotoRedemptionFragment() {
		if(!isFragmentShowing("fragmentRedemption")) {
			RedemptionFragment fm = new RedemptionFragment();
			relpaceFragment(fm, false, "fragmentRedemption");
		}
	}
	private void gotoRedemptionHistoryFragment() {
		if(!isFragmentShowing("fragmentredemptionHistory")) {
			RedemptionHistoryFragment fm = new RedemptionHistoryFragment();
			relpaceFragment(fm, false, "fragmentredemptionHistory");
		}
	}
	private void gotoBonusFragment() {
		if(!isFragmentShowing("fragmentbonus")) {
			BonusListFragment fm = new BonusListFragment();
			relpaceFragment(fm, false, "fragmentbonus");
		}
	}
	private void gotoOrderFragment() {
		if(!isFragmentShowing("fragmentorder")) {
			OrderFragment fm = new OrderFragment();
			relpaceFragment(fm, false, "fragmentorder");
		}
	}
	private void gotoOrderHistoryFragment() {
		if(!isFragmentShowing("fragmentorderhistory")) {
			OrderHistoryFragment fm = new OrderHistoryFragment();
			relpaceFragment(fm, false, "fragmentorderhistory");
		}
	}
	private void gotoProductSchemeFragment() {
		if(!isFragmentShowing("fragment_product")) {
			ProductSchemeFragment fm = new ProductSchemeFragment();
			relpaceFragment(fm, false, "fragment_product");
		}
	}

	/**
	 * Turns raw touches on the drawer list into row clicks: the gesture detector reports a tap,
	 * and the intercept then finds the row under the touch and calls back with its position.
	 */
	static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
		private GestureDetector gestureDetector;
		private HomeActivity.ClickListener clickListener;

		public RecyclerTouchListener(Context context, final RecyclerView recycleView, final HomeActivity.ClickListener clickListener) {
			this.clickListener = clickListener;
			gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Returning true makes gestureDetector.onTouchEvent return true for the up
					// event of a tap, which is what triggers the click in onInterceptTouchEvent.
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					// A long press is also reported through onClick, not onLongClick.
					View child = recycleView.findChildViewUnder(e.getX(), e.getY());
					if (child != null && clickListener != null) {
						clickListener.onClick(child, recycleView.getChildLayoutPosition(child));
					}
				}

			});
		}

		@Override
		public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

			View child = rv.findChildViewUnder(e.getX(), e.getY());
			// Short-circuiting means the detector only sees events that land on a row with a
			// listener set; returning true intercepts the tap from the row's own views.
			if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
				clickListener.onClick(child, rv.getChildPosition(child));
				return true;
			}
			return false;
		}

		@Override
		public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		}

		@Override
		public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

		}
	}
	/**
	 * Callback used by RecyclerTouchListener; in this activity only onClick does work.
	 */
	public interface ClickListener {
		void onClick(View view, int position);

		void onLongClick(View view, int position);
	}
	/**
	 * Builds the drawer rows from the drawer_item string array and the three arrays below, each
	 * holding ten entries in the same order, scan first and logout last.
	 */
	private void getDrawerItems() {
		int[] imgs = {
				R.drawable.scan,
				R.drawable.scan_ditels,
				R.drawable.product_shchme,
				R.drawable.redemption,
				R.drawable.redemption_history,
				R.drawable.bank__details ,
				R.drawable.icon_profile,
				R.drawable.icon_support,
				R.drawable.icon_support,
				R.drawable.icon_logout};

		int[] imgsSelected = {R.drawable.scan_s,
				R.drawable.scan_ditels_s,
				R.drawable.product_shchme_s,
				R.drawable.redemption_s,
				R.drawable.redemption_history_s,
				R.drawable.bank__details_s,
				R.drawable.icon_profile_pressed,
				R.drawable.icon_support_pressed,
				R.drawable.icon_support_pressed,
				R.drawable.icon_logout_pressed};
		// These tags are the ones compared in the drawer click handler; notification reuses the
		// support icons above.
		String[] tags = {"fragmentScan",
				"fragmentPoints",
				"fragment_product",
				"fragmentRedemption",
				"fragmentredemptionHistory",
				"fragmentBank",
				"fragmentProfile",
				"fragmentSupport",
				"fragmentNotification",
				"tag_logout"
		};
		String[] stringArray = getResources().getStringArray(R.array.drawer_item);
		// Adds rows to listItems through the parsing controller, then refreshes the adapter so
		// they show.
		pController.parseMenuIcons(stringArray, imgs, imgsSelected, tags, listItems);
		drawerAdapter.notifyDataSetChanged();
	}
	/**
	 * Both buttons finish the activity; only Update goes on to open the store page.
	 */
	private void showForceUpdateDialog() {
		new InfoDialog(this, R.string.text_update_version_text, R.string.text_update, R.string.dialog_exit){
			@Override
			public void onPositiveClicked(DialogInterface dialog) {
				finish();
				updateApp();
			}


			@Override
			public void onNegativeClicked(DialogInterface dialog) {
				finish();
			} }.show();
	}
	/**
	 * Opens the app's store listing through the market scheme, falling back to the web listing URL
	 * when no app handles that scheme.
	 */
	private void updateApp() {
		String packageName = getPackageName();
		try {
			Intent openPlaystore = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));
			startActivity(openPlaystore);
		} catch (ActivityNotFoundException ex) {
			Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+packageName));
			startActivity(open);
		}
	}
}

/*
 * Keeps the customer's profile, login and verification state, a push-token flag, a device id and a
 * notification list in one private SharedPreferences file, behind a single shared instance. Every
 * write uses commit, so it is stored before the method returns. Login state is derived from
 * whether a customer code is stored.
 */
package com.obvalix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreferenceHelper {
	private static final String PREF_NAME = "obvalix";
	private final String KEY_CUST_CODE = "cust_code";
	private final String KEY_CUST_CODE_SIGNUP = "cust_code_signup";
	private final String KEY_CUST_FNAME = "cust_fname";
	private final String KEY_CUST_LNAME = "cust_lname";
	private final String KEY_CUST_PHOTO = "cust_photo";
	private final String KEY_PHONE = "phone";
	private final String KEY_IMEI = "imei";
	private final String KEY_IS_VERIFY = "is_verify";
	private final String KEY_UPDATE_GCM_TOKEN = "update_gcm_token";
	private final String KEY_NOTIFICATIONS = "notifications";

	/**
	 * The one cached instance, rebuilt by getInstance when it is asked for with a different
	 * context.
	 */
	private static PreferenceHelper pHelper;
	private Context context;
	private SharedPreferences sharedPref;

	private PreferenceHelper(Context context) {
		this.context = context;
		sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static PreferenceHelper getInstance(Context context) {
		// Prefers the application context so the cached instance holds an app-wide context rather
		// than a short-lived one, falling back to the given context when getApplicationContext
		// returns null.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// Contexts are compared by reference, so any different context object causes a new helper
		// over the same preference file.
		if (pHelper == null || pHelper.context != app) {
			pHelper = new PreferenceHelper(app);
		}
		return pHelper;
	}

	/**
	 * commit writes synchronously and blocks the caller; its success result is ignored.
	 */
	private void putString(String key, String value) {
		sharedPref.edit().putString(key, value).commit();
	}

	public void putCustCode(String custCode) {
		putString(KEY_CUST_CODE, custCode);
	}

	public String getCustCode() {
		// An empty string when nothing is stored, which isLogin relies on.
		return sharedPref.getString(KEY_CUST_CODE, "");
	}

	public void putCustCodeSignup(String custCode) {
		putString(KEY_CUST_CODE_SIGNUP, custCode);
	}

	public String getCustCodeSignup() {
		return sharedPref.getString(KEY_CUST_CODE_SIGNUP, "");
	}

	public void putCustfName(String name) {
		putString(KEY_CUST_FNAME, name);
	}

	public String getCustfName() {
		return sharedPref.getString(KEY_CUST_FNAME, "");
	}

	public void putCustlName(String name) {
		putString(KEY_CUST_LNAME, name);
	}

	public String getCustlName() {
		return sharedPref.getString(KEY_CUST_LNAME, "");
	}

	public void putCustPhoto(String photo) {
		putString(KEY_CUST_PHOTO, photo);
	}

	public String getCustPhoto() {
		return sharedPref.getString(KEY_CUST_PHOTO, "");
	}

	public void putPhone(String phone) {
		putString(KEY_PHONE, phone);
	}

	public String getPhone() {
		return sharedPref.getString(KEY_PHONE, "");
	}

	// the device id sent as cust_device_imei (BaseActivity.getImeiNumber)
	public String getImei() {
		// The platform id is looked up only while the stored value is blank, then cached, so later
		// calls return the stored copy.
		String imei = sharedPref.getString(KEY_IMEI, "");
		if (Utils.isEmpty(imei)) {
			try {
				imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// A null or failed lookup is stored as empty, and isEmpty treats that as blank, so the
			// next call looks it up again.
			if (imei == null) {
				imei = "";
			}
			putString(KEY_IMEI, imei);
		}
		return imei;
	}

	public boolean isLogin() {
		// A whitespace-only customer code also counts as logged out.
		return !Utils.isEmpty(getCustCode());
	}

	public void putIsVerify(boolean isVerify) {
		sharedPref.edit().putBoolean(KEY_IS_VERIFY, isVerify).commit();
	}

	public boolean isVerify() {
		return sharedPref.getBoolean(KEY_IS_VERIFY, false);
	}

	public void putUpdateGcmToken(boolean isUpdated) {
		sharedPref.edit().putBoolean(KEY_UPDATE_GCM_TOKEN, isUpdated).commit();
	}

	public boolean getUpdateGcmToken() {
		return sharedPref.getBoolean(KEY_UPDATE_GCM_TOKEN, false);
	}

	public void addNotification(String title, String message, String time) {
		// The new entry goes in at index 0 and the old entries are copied after it, so stored [B,
		// A] plus C becomes [C, B, A].
		JSONArray notifications = new JSONArray();
		try {
			JSONObject notification = new JSONObject();
			notification.put("title", title);
			notification.put("message", message);
			notification.put("time", time);
			notifications.put(notification);
			JSONArray old = getNotifications();
			for (int i = 0; i < old.length(); i++) {
				notifications.put(old.getJSONObject(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		putString(KEY_NOTIFICATIONS, notifications.toString());
	}

	// newest first
	public JSONArray getNotifications() {
		try {
			// A missing key parses from "[]" to an empty array.
			return new JSONArray(sharedPref.getString(KEY_NOTIFICATIONS, "[]"));
		} catch (JSONException e) {
			// Unparseable stored text gives an empty array instead of an exception, and stays
			// stored until addNotification overwrites it.
			return new JSONArray();
		}
	}

	public void logout() {
		// Clears profile keys and the token flag in one commit; the signup code, verify flag,
		// device id and notifications survive.
		sharedPref.edit()
				.remove(KEY_CUST_CODE)
				.remove(KEY_CUST_FNAME)
				.remove(KEY_CUST_LNAME)
				.remove(KEY_CUST_PHOTO)
				.remove(KEY_PHONE)
				.remove(KEY_UPDATE_GCM_TOKEN)
				.commit();
	}
}

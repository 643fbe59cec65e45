/*
 * Wraps one private SharedPreferences file, separate from the file named by Const.SHARED_PREF,
 * behind a lazily created process-wide instance that stores and reads a single token string.
 */
package com.obvalix.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class FCMPreferenceHelper {
    private static final String PREF_NAME = "obvalix_fcm";
    private final String KEY_GCM_TOKEN = "key_gcm_token";
    private final String KEY_GCM_TOKEN_UPDATE = "key_gcm_token_update";
    private final String KEY_FCMID = "key_fcm_id";
    private SharedPreferences sharedPref;

    private static FCMPreferenceHelper pHelper;

    private FCMPreferenceHelper(Context context) {
        sharedPref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the context passed on the first call opens the file; contexts passed on later calls are
     * ignored.
     */
    public static FCMPreferenceHelper getInstance(Context context) {
        if (pHelper == null) {
            pHelper = new FCMPreferenceHelper(context);
        }
        return pHelper;
    }

    public void putGcmToken(String token) {
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(KEY_GCM_TOKEN, token);
        editor.commit();
    }

    /**
     * Returns the empty string until putGcmToken has stored a value.
     */
    public String getGcmToken() {
        return sharedPref
                .getString(KEY_GCM_TOKEN, "");
    }

}

/*
 * Sends debug-level log lines; String.valueOf turns a null message into "null".
 */
package com.obvalix.utils;

import android.util.Log;

public class AppLog {

	public static void log(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}
}

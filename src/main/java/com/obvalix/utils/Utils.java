/*
 * Static helpers for blank-string checks, toasts, a single shared progress dialog, IFSC format
 * checks, English day-of-month suffixes and fixed US-locale date formats. The dialog lives in a
 * static field, so only one is tracked at a time, and showing a new one dismisses the previous one
 * first.
 */
package com.obvalix.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.obvalix.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utils {

	private static ProgressDialog progressDialog;

	public static boolean isEmpty(String s) {
		// Null, empty and whitespace-only strings all count as empty.
		return s == null || s.trim().length() == 0;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showCustomeProgressDialog(Context context, boolean isCancelable) {
		showCustomeProgressDialog(context, null, isCancelable);
	}

	public static void showCustomeProgressDialog(Context context, String title, boolean isCancelable) {
		// Dismisses any earlier dialog first so the static field never drops a reference to one
		// that is still showing.
		removeCustomeProgressDialog();
		// A finishing activity gets no dialog, and the field stays null after the removal above.
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		progressDialog = new ProgressDialog(context);
		if (!isEmpty(title)) {
			progressDialog.setTitle(title);
		}
		progressDialog.setMessage(context.getString(R.string.please_wait));
		progressDialog.setCancelable(isCancelable);
		progressDialog.show();
	}

	public static void removeCustomeProgressDialog() {
		// A failing dismiss is logged and the field is still cleared.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		progressDialog = null;
	}

	public static boolean isIfscCodeValid(String ifsc) {
		// Four letters, a literal zero, then six letters or digits, 11 characters in all; e.g.
		// ABCD0123456 passes, ABCD1123456 fails at the fifth character.
		return ifsc != null && ifsc.matches("^[A-Za-z]{4}0[A-Za-z0-9]{6}$");
	}

	public static String getDayOfMonthSuffix(int n) {
		// 11 to 13 are handled before the last-digit switch so they get th; e.g. 21 gives st, 12
		// gives th, 22 gives nd.
		if (n >= 11 && n <= 13) {
			return "th";
		}
		switch (n % 10) {
			case 1:
				return "st";
			case 2:
				return "nd";
			case 3:
				return "rd";
			default:
				return "th";
		}
	}

	// server dates, e.g. 2017-03-25
	public static SimpleDateFormat getRequestDateFormatForParsing() {
		// Each call returns a new formatter, since a SimpleDateFormat instance is not safe to
		// share across threads; Locale.US fixes digits and month names.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	}

	// 25%s Mar 2017: String.format with getDayOfMonthSuffix
	public static SimpleDateFormat getDisplayDateFormat() {
		// The quotes make SimpleDateFormat output %s literally, because s is otherwise a pattern
		// letter.
		return new SimpleDateFormat("d'%s' MMM yyyy", Locale.US);
	}

	public static SimpleDateFormat getUnoDisplayDateFormat() {
		// Two-digit day without a suffix, e.g. 05 Mar 2017.
		return new SimpleDateFormat("dd MMM yyyy", Locale.US);
	}

	// server date and time, e.g. 2017-03-25 14:05:00
	public static SimpleDateFormat get24DateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	}

	public static SimpleDateFormat get24OnlyDateFormat() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	}

	// 25%s Mar 2017 02:05 PM: String.format with getDayOfMonthSuffix
	public static SimpleDateFormat get12DateFormatNew() {
		// hh is the 12-hour 01 to 12 and a adds AM or PM.
		return new SimpleDateFormat("d'%s' MMM yyyy hh:mm a", Locale.US);
	}
}

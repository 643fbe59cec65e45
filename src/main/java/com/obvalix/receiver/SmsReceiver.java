/*
 * Joins the parts of an incoming SMS and, if the text contains a standalone four-digit number,
 * broadcasts the first one as the "otpnumber" extra, limited to this package.
 */
package com.obvalix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.obvalix.utils.AppLog;
import com.obvalix.utils.Const;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsReceiver extends BroadcastReceiver {

	/**
	 * The lookarounds reject a digit on either side: "Code 4821 valid" yields 4821, while "123456"
	 * yields nothing.
	 */
	private static final Pattern OTP = Pattern.compile("(?<!\\d)\\d{4}(?!\\d)");

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			return;
		}
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		// Parts are joined in order, so a code split across parts of a multipart message is still
		// found. Null parts or bodies are skipped.
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		AppLog.log(Const.TAG, "SMS " + body);
		Matcher matcher = OTP.matcher(body);
		if (matcher.find()) {
			Intent otpIntent = new Intent(Const.SMS_INTENT_FILTER);
			otpIntent.putExtra("otpnumber", matcher.group());
			otpIntent.setPackage(context.getPackageName());
			context.sendBroadcast(otpIntent);
		}
	}
}

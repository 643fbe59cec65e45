/*
 * Handles push messages. Each one is saved to the stored notification list with a formatted time
 * and shown as a system notification that opens SplashActivity with the message's data as extras.
 * A new token is saved, and the update flag is cleared so the token gets sent again. Title and
 * body come from the notification part first and from the data map second.
 */
package com.obvalix.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.obvalix.R;
import com.obvalix.SplashActivity;
import com.obvalix.utils.AppLog;
import com.obvalix.utils.Const;
import com.obvalix.utils.FCMPreferenceHelper;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.Calendar;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
	private static final String CHANNEL_ID = "obvalix_notifications";

	@Override
	public void onNewToken(String token) {
		AppLog.log(Const.TAG, "FCM token " + token);
		FCMPreferenceHelper.getInstance(this).putGcmToken(token);
		// HomeActivity sends the new token (UPDATE_FCM) once more
		PreferenceHelper.getInstance(this).putUpdateGcmToken(false);
	}

	@Override
	public void onMessageReceived(RemoteMessage msg) {
		Map<String, String> data = msg.getData();
		String title = null;
		String body = null;
		if (msg.getNotification() != null) {
			title = msg.getNotification().getTitle();
			body = msg.getNotification().getBody();
		}
		// Title order: notification title, then data "title", then the app name.
		if (Utils.isEmpty(title)) {
			title = data.get("title");
		}
		// If the data has a "message" key, it wins even when empty: {"message":"", "body":"Hi"}
		// leaves the body empty, and the later check only turns null into "".
		if (Utils.isEmpty(body)) {
			body = data.containsKey("message") ? data.get("message") : data.get("body");
		}
		if (Utils.isEmpty(title)) {
			title = getString(R.string.app_name);
		}
		if (body == null) {
			body = "";
		}
		AppLog.log(Const.TAG, "Push " + title + ": " + body);

		Calendar now = Calendar.getInstance();
		// The formatted date is itself used as the format string, with the day-of-month suffix as
		// its argument.
		String time = String.format(Utils.get12DateFormatNew().format(now.getTime()), Utils.getDayOfMonthSuffix(now.get(Calendar.DAY_OF_MONTH)));
		PreferenceHelper.getInstance(this).addNotification(title, body, time);

		Intent intent = new Intent(this, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		for (Map.Entry<String, String> entry : data.entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		String messageId = msg.getMessageId();
		// Falls back to the current time in milliseconds when the message has no id.
		intent.putExtra("google.message_id", Utils.isEmpty(messageId) ? String.valueOf(System.currentTimeMillis()) : messageId);
		// The same request code with FLAG_UPDATE_CURRENT reuses a single pending intent, whose
		// extras are replaced by those of the newest message. Recent Android versions reject
		// pending intents that state no mutability, hence FLAG_IMMUTABLE from API 23 on.
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flags |= PendingIntent.FLAG_IMMUTABLE;
		}
		PendingIntent pendingIntent = PendingIntent.getActivity(this, Const.NOTIFICATION_ID, intent, flags);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		// Channels exist from API 26. Creating the same channel id on each message does not add a
		// second channel.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.scan)
				.setContentTitle(title)
				.setContentText(body)
				.setAutoCancel(true)
				.setContentIntent(pendingIntent);
		// Because the id is fixed, each push replaces the previous notification on screen; older
		// ones stay only in the stored list.
		manager.notify(Const.NOTIFICATION_ID, builder.build());
	}
}

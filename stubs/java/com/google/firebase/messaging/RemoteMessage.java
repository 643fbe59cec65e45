// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage (firebase-messaging),
// which is not served here. Kept small: built from the push's Bundle as FCM hands it over
// ("google.message_id", "gcm.notification.title", "gcm.notification.body", the data keys).
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

	private final Bundle bundle;

	public RemoteMessage(Bundle bundle) {
		this.bundle = bundle;
	}

	public String getMessageId() {
		return bundle.getString("google.message_id");
	}

	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<String, String>();
		for (String key : bundle.keySet()) {
			Object value = bundle.get(key);
			if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
					&& !key.equals("from") && !key.equals("collapse_key") && !key.equals("message_type")) {
				data.put(key, (String) value);
			}
		}
		return data;
	}

	public Notification getNotification() {
		if (bundle.getString("gcm.notification.title") == null && bundle.getString("gcm.notification.body") == null) {
			return null;
		}
		return new Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"));
	}

	/**
	 * Only title and body here; FCM's Notification carries more, such as icon and sound.
	 */
	public static class Notification {
		private final String title;
		private final String body;

		Notification(String title, String body) {
			this.title = title;
			this.body = body;
		}

		public String getTitle() {
			return title;
		}

		public String getBody() {
			return body;
		}
	}
}

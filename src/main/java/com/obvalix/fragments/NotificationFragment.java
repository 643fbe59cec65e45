/*
 * Lists stored push notifications. Each resume re-reads the saved array, turns each object into a
 * title, message and time row, and binds the rows through a SimpleAdapter, so items saved while
 * the screen was away appear on return. An empty list shows the no-notification text instead.
 */
package com.obvalix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationFragment extends BaseFragment {
	private ListView listView;
	private TextView tvEmpty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification, container, false);
		listView = (ListView) view.findViewById(R.id.listViewNotification);
		tvEmpty = (TextView) view.findViewById(R.id.tvNoNotification);
		listView.setEmptyView(tvEmpty);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.setScreenTitle(getString(R.string.notifications));
		showNotifications();
	}

	private void showNotifications() {
		ArrayList<HashMap<String, String>> list = new ArrayList<>();
		JSONArray notifications = PreferenceHelper.getInstance(activity).getNotifications();
		for (int i = 0; i < notifications.length(); i++) {
			JSONObject notification = notifications.optJSONObject(i);
			// Entries that are not objects are skipped. optString turns a missing key into an
			// empty string.
			if (notification == null) {
				continue;
			}
			HashMap<String, String> row = new HashMap<>();
			row.put("title", notification.optString("title"));
			row.put("message", notification.optString("message"));
			row.put("time", notification.optString("time"));
			list.add(row);
		}
		// from and to pair by position: title, message and time go to the three text views in the
		// same order.
		String[] from = {"title", "message", "time"};
		int[] to = {R.id.tvNotificationTitle, R.id.tvNotificationMessage, R.id.tvNotificationTime};
		listView.setAdapter(new SimpleAdapter(activity, list, R.layout.layout_notification_item, from, to));
	}
}

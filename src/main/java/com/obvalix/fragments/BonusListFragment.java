/*
 * Loads the customer's bonus totals and bonus entries with one request when the view is created,
 * and shows them in an expandable list. The reply arrives in onTaskCompleted, which writes the two
 * point totals and refills the list the adapter already holds.
 */
package com.obvalix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.adapter.BonusExpandableAdapter;
import com.obvalix.bean.BonusBean;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.AppLog;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusListFragment extends BaseFragment {

	ExpandableListView listViewExpandable;
	BonusExpandableAdapter adapter;
	TextView tvTotalPoints, tvusablePoints;
	/**
	 * The adapter is built over this same list, so the reply refills it in place and
	 * notifyDataSetChanged redraws. A new list object would not reach the adapter.
	 */
	ArrayList<BonusBean> arlstBonus = new ArrayList<BonusBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bonus_list, container, false);
		listViewExpandable = (ExpandableListView) view.findViewById(R.id.listViewExpandable);
		tvTotalPoints = (TextView) view.findViewById(R.id.tvTotalPoints);
		tvusablePoints = (TextView) view.findViewById(R.id.tvusablePoints);
		adapter = new BonusExpandableAdapter(getActivity(), arlstBonus);
		listViewExpandable.setAdapter(adapter);
		// When offline, getData returns before showing progress, leaving the totals blank and the
		// list empty.
		getData();
		return view;
	}

	private void getData() {
		if (!activity.isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(activity, null, false);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("url", Const.SERVICE_URL.BONUS_DETAILS);
		map.put("auth_token", "YOUR_AUTH_TOKEN");
		map.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
		map.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
		new HttpAsyncRequester(activity, map, Const.SERVICE_CODE.BONUS_DETAILS, this);
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.setScreenTitle(getString(R.string.title_bonus_scheme));
	}

	@Override
	public void onTaskCompleted(JSONObject response, int serviceCode) {
		AppLog.log("resp", response.toString());
		if (serviceCode == Const.SERVICE_CODE.BONUS_DETAILS) {
			if (pController.isSucess(response)) {
				try {
					// A missing total key throws and skips the remaining text, but the entries
					// below are still parsed. For example, a total of 120 shows "120 PTS".
					tvTotalPoints.setText(response.getString("total_bonus_points") + " PTS");
					tvusablePoints.setText(response.getString("usable_bonus_points") + " PTS");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Cleared before parsing so a repeated load does not append duplicates.
				arlstBonus.clear();
				pController.parseBonusList(response, arlstBonus);
				adapter.notifyDataSetChanged();
			}
			// Removed whether or not the reply was a success.
			Utils.removeCustomeProgressDialog();
		}
	}
}

/*
 * Base for fragments. On attach it keeps the host as a BaseActivity and takes the
 * ParsingController singleton, and its empty click and task handlers let subclasses override only
 * what they use.
 */
package com.obvalix.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvalix.BaseActivity;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.AsyncTaskCompleteListener;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements View.OnClickListener, AsyncTaskCompleteListener {
	protected BaseActivity activity;
	protected ParsingController pController;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host must be a BaseActivity, or this cast throws ClassCastException. activity stays
		// null until onAttach runs.
		activity = (BaseActivity) context;
		pController = ParsingController.getInstance(activity);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onTaskCompleted(JSONObject response, int serviceCode) {
	}
}

/*
 * Runs the registration form, which has text fields plus four pickers for state, city, segments
 * and customer type, each shown as a searchable list dialog from createListDialog. The state, city
 * and segment lists are fetched from the server on the first tap of their picker and cached, and
 * later taps reuse the cache. Picks are kept as ids in state_id, area_id, segment_id and
 * cust_type_id, and register sends these with the trimmed text fields, device model and IMEI.
 * onTaskCompleted fills a fetched list and opens its dialog. On a successful registration it
 * stores the customer code, phone and verify flag, then moves to VerifyOtpActivity.
 */
package com.obvalix;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.adapter.CityDialogAdapter;
import com.obvalix.adapter.SegmentAdapter;
import com.obvalix.adapter.SpinnerDialogAdapter;
import com.obvalix.adapter.StateDialogAdapter;
import com.obvalix.bean.CityBean;
import com.obvalix.bean.SegmentBean;
import com.obvalix.bean.SpinnerBean;
import com.obvalix.bean.StateBean;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.AppLog;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends BaseActivity {

	EditText etFName, etLName, etShopName, etMobile, etAddress1, etAddress2, etAddress3, etPincode;
	TextView tvState, tvCity, tvSegment, tvCustomerType;
	Button btnRegister;

	/**
	 * These caches are filled in onTaskCompleted, and while one is empty the next tap on its
	 * picker fetches from the server.
	 */
	ArrayList<StateBean> arlstState = new ArrayList<StateBean>();
	ArrayList<CityBean> arlstCity = new ArrayList<CityBean>();
	ArrayList<SegmentBean> arlstSegment = new ArrayList<SegmentBean>();
	/**
	 * The same list instance is handed to every SegmentAdapter that showSegmentDialog creates;
	 * this class never writes to it directly.
	 */
	ArrayList<String> arlstSelectedSegment = new ArrayList<String>();

	/**
	 * Ids of the current picks, where an empty string means nothing is chosen and isValidate
	 * rejects it. segment_id can hold several ids joined by commas.
	 */
	String state_id = "", area_id = "", segment_id = "", cust_type_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		initToolBarBlack(getString(R.string.title_sign_up));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		etFName = (EditText) findViewById(R.id.etFName);
		etLName = (EditText) findViewById(R.id.etLName);
		etShopName = (EditText) findViewById(R.id.etShopName);
		etMobile = (EditText) findViewById(R.id.etMobile);
		etAddress1 = (EditText) findViewById(R.id.etAddress1);
		etAddress2 = (EditText) findViewById(R.id.etAddress2);
		etAddress3 = (EditText) findViewById(R.id.etAddress3);
		etPincode = (EditText) findViewById(R.id.etPincode);
		tvState = (TextView) findViewById(R.id.tvState);
		tvCity = (TextView) findViewById(R.id.tvCity);
		tvSegment = (TextView) findViewById(R.id.tvSegment);
		tvCustomerType = (TextView) findViewById(R.id.tvCustomerType);
		btnRegister = (Button) findViewById(R.id.btnRegister);

		tvState.setOnClickListener(this);
		tvCity.setOnClickListener(this);
		tvSegment.setOnClickListener(this);
		tvCustomerType.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The state list is fetched once, and later taps show the cached list.
		if (v == tvState) {
			if (arlstState.size() == 0) {
				getState();
			} else {
				showStateDialog();
			}
		} else if (v == tvCity) {
			// A city needs a state first. Picking a different state clears the city cache, so the
			// next tap fetches cities for the new state.
			if (Utils.isEmpty(state_id)) {
				Utils.showToast(this, "Please select state first.");
			} else if (arlstCity.size() == 0) {
				getCity();
			} else {
				showCityDialog();
			}
		} else if (v == tvSegment) {
			if (arlstSegment.size() == 0) {
				getSegment();
			} else {
				showSegmentDialog();
			}
		} else if (v == tvCustomerType) {
			// Customer types come from Const, so this picker sends no request.
			showCustomerTypeDialog();
		} else if (v == btnRegister) {
			if (isValidate()) {
				register();
			}
		}
	}

	private void getState() {
		if (!isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(this, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", Const.SERVICE_URL.GET_STATE);
		params.put("auth_token", "YOUR_AUTH_TOKEN");
		new HttpAsyncRequester(this, params, Const.SERVICE_CODE.GET_ALL_STATE, this);
	}

	private void getCity() {
		if (!isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(this, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", Const.SERVICE_URL.GET_CITY);
		params.put("auth_token", "YOUR_AUTH_TOKEN");
		// Cities are requested for the state id held at the moment of the tap.
		params.put("state_id", state_id);
		new HttpAsyncRequester(this, params, Const.SERVICE_CODE.GET_CITY, this);
	}

	private void getSegment() {
		if (!isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(this, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", Const.SERVICE_URL.GET_SEGMENT);
		params.put("auth_token", "YOUR_AUTH_TOKEN");
		new HttpAsyncRequester(this, params, Const.SERVICE_CODE.GET_SEGMENT, this);
	}

	private void register() {
		if (!isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(this, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", Const.SERVICE_URL.REGISTER);
		params.put("auth_token", "YOUR_AUTH_TOKEN");
		params.put("cust_fname", etFName.getText().toString().trim());
		params.put("cust_lname", etLName.getText().toString().trim());
		params.put("cust_shop_name", etShopName.getText().toString().trim());
		params.put("cust_mobile", etMobile.getText().toString().trim());
		params.put("cust_address1", etAddress1.getText().toString().trim());
		params.put("cust_address2", etAddress2.getText().toString().trim());
		params.put("cust_address3", etAddress3.getText().toString().trim());
		params.put("cust_pincode", etPincode.getText().toString().trim());
		params.put("state_id", state_id);
		params.put("area_id", area_id);
		params.put("cust_segment_id", segment_id);
		params.put("cust_type_id", cust_type_id);
		// The device model and IMEI come from inherited helpers here, not from PreferenceHelper as
		// in the logged-in screens.
		params.put("cust_device_model", getDeviceName());
		params.put("cust_device_imei", getImeiNumber());
		new HttpAsyncRequester(this, params, Const.SERVICE_CODE.REGISTER, this);
	}

	@Override
	public boolean isValidate() {
		String msg = null;
		if (Utils.isEmpty(etFName.getText().toString().trim())) {
			msg = "Enter first name.";
		} else if (Utils.isEmpty(etLName.getText().toString().trim())) {
			msg = "Enter last name.";
		} else if (Utils.isEmpty(etShopName.getText().toString().trim())) {
			msg = "Enter shop name.";
		} else if (Utils.isEmpty(etMobile.getText().toString().trim())) {
			msg = "Enter mobile number.";
		} else if (etMobile.getText().toString().trim().length() != 10) {
			msg = "Enter valid mobile no";
		} else if (Utils.isEmpty(etAddress1.getText().toString().trim())) {
			msg = "Enter address.";
		} else if (Utils.isEmpty(state_id)) {
			msg = "Please select state.";
		} else if (Utils.isEmpty(area_id)) {
			msg = "Please select city.";
		} else if (Utils.isEmpty(etPincode.getText().toString().trim())) {
			msg = "Enter pincode.";
		} else if (etPincode.getText().toString().trim().length() != 6) {
			msg = "Enter valid pincode.";
		} else if (Utils.isEmpty(segment_id)) {
			msg = "Please select segment.";
		} else if (Utils.isEmpty(cust_type_id)) {
			msg = "Please select customer type.";
		}
		if (msg == null)
			return true;
		Utils.showToast(this, msg);
		return false;
	}

	/**
	 * Builds a dialog without a title bar from dialog_list, with the given title and adapter, and
	 * wires the search box to the adapter's filter. The adapter must implement Filterable, or the
	 * first keystroke throws ClassCastException. Item clicks are left to the caller.
	 */
	private Dialog createListDialog(String title, final BaseAdapter adapter) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_list);
		((TextView) dialog.findViewById(R.id.tvDialogTitle)).setText(title);
		((ListView) dialog.findViewById(R.id.lvDialog)).setAdapter(adapter);
		((EditText) dialog.findViewById(R.id.etDialogSearch)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Each change refilters using the whole current text, not just the characters typed.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				((Filterable) adapter).getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		return dialog;
	}

	private void showStateDialog() {
		// A new adapter and dialog are built on every call, over the cached state list.
		final StateDialogAdapter adapter = new StateDialogAdapter(this, arlstState);
		final Dialog dialog = createListDialog("Select State", adapter);
		((ListView) dialog.findViewById(R.id.lvDialog)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is looked up through the adapter by the clicked row position, not in
				// arlstState directly.
				StateBean state = adapter.getItem(position);
				// Picking a different state (ids compared ignoring case) resets the city id, the
				// city label and the cached cities. Picking the same state keeps them.
				if (!state.getState_id().equalsIgnoreCase(state_id)) {
					area_id = "";
					tvCity.setText("");
					arlstCity.clear();
				}
				state_id = state.getState_id();
				tvState.setText(state.getState());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showCityDialog() {
		final CityDialogAdapter adapter = new CityDialogAdapter(this, arlstCity);
		final Dialog dialog = createListDialog("Select City", adapter);
		((ListView) dialog.findViewById(R.id.lvDialog)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CityBean city = adapter.getItem(position);
				area_id = city.getCity_id();
				tvCity.setText(city.getCity());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showSegmentDialog() {
		final SegmentAdapter adapter = new SegmentAdapter(this, arlstSegment, arlstSelectedSegment);
		final Dialog dialog = createListDialog("Select Segments", adapter);
		Button btnDone = (Button) dialog.findViewById(R.id.btnDialogDone);
		// Only the segment dialog shows Done, because segments allow several picks and the dialog
		// closes from here rather than on an item click.
		btnDone.setVisibility(View.VISIBLE);
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both strings are rebuilt from scratch in arlstSegment order. Ticking ids 3 and
				// 7, named A and B, gives the label "A, B" and segment_id "3,7". Ticking none
				// leaves segment_id empty, which isValidate rejects.
				String segments = "";
				segment_id = "";
				for (SegmentBean bean : arlstSegment) {
					if (adapter.isSelectedItems(bean.getSegment_id())) {
						segments = segments.length() == 0 ? bean.getSegment() : segments + ", " + bean.getSegment();
						segment_id = segment_id.length() == 0 ? bean.getSegment_id() : segment_id + "," + bean.getSegment_id();
					}
				}
				tvSegment.setText(segments);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void showCustomerTypeDialog() {
		// The chosen entry's label is shown, and its value is kept as cust_type_id.
		final SpinnerDialogAdapter adapter = new SpinnerDialogAdapter(this, Const.getCustomerType());
		final Dialog dialog = createListDialog("Select Customer Type", adapter);
		((ListView) dialog.findViewById(R.id.lvDialog)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SpinnerBean bean = adapter.getItem(position);
				cust_type_id = bean.getValue();
				tvCustomerType.setText(bean.getLabel());
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onTaskCompleted(JSONObject response, int serviceCode) {
		AppLog.log("response", response.toString());
		switch (serviceCode) {
			case Const.SERVICE_CODE.GET_ALL_STATE:
				// Each branch removes the progress dialog before checking success, so the dialog
				// closes even when the server reports failure.
				Utils.removeCustomeProgressDialog();
				if (ParsingController.getInstance(this).isSucess(response)) {
					// The list is cleared before parsing so that a repeated fetch does not append
					// duplicates.
					arlstState.clear();
					ParsingController.getInstance(this).parseAllState(response, arlstState);
					showStateDialog();
				}
				break;
			case Const.SERVICE_CODE.GET_CITY:
				Utils.removeCustomeProgressDialog();
				if (ParsingController.getInstance(this).isSucess(response)) {
					arlstCity.clear();
					ParsingController.getInstance(this).parseAllCity(response, arlstCity);
					showCityDialog();
				}
				break;
			case Const.SERVICE_CODE.GET_SEGMENT:
				Utils.removeCustomeProgressDialog();
				if (ParsingController.getInstance(this).isSucess(response)) {
					arlstSegment.clear();
					ParsingController.getInstance(this).parseSegment(response, arlstSegment);
					showSegmentDialog();
				}
				break;
			case Const.SERVICE_CODE.REGISTER:
				Utils.removeCustomeProgressDialog();
				if (ParsingController.getInstance(this).isSucessWithShowMsg(response)) {
					try {
						// If cust_code is missing, getString throws before anything is stored, and
						// the screen stays open.
						PreferenceHelper.getInstance(this).putCustCodeSignup(response.getString("cust_code"));
						PreferenceHelper.getInstance(this).putPhone(etMobile.getText().toString().trim());
						PreferenceHelper.getInstance(this).putIsVerify(true);
						startActivity(new Intent(SignupActivity.this, VerifyOtpActivity.class));
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
		}
	}
}

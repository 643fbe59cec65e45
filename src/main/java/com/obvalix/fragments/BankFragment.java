/*
 * Shows and edits the customer's payout details, either a mobile number (transfer type "1") or a
 * bank account (type "2"). On view creation the form is locked and a details request is sent.
 * Change unlocks the fields and pickers, and Submit validates and posts an update. All three
 * requests share the same base parameters and come back through onTaskCompleted, keyed by service
 * code, which fills the form, caches the bank list, or returns to view mode and reloads.
 * transferType decides which section is visible, what is validated and which fields are sent.
 */
package com.obvalix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.adapter.BankDialogAdapter;
import com.obvalix.bean.BankBean;
import com.obvalix.bean.CityBean;
import com.obvalix.dialog.TransferDialog;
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

public class BankFragment extends BaseFragment {

	TextView tvTransferType, tvBankName;
	EditText etMobile, etAccNo, etIfscCode, etAccHolderName;
	LinearLayout linMobile, linBank;
	Button btnChange, btnSubmit;

	/**
	 * Bank choices, fetched on the first bank-name tap in edit mode and reused by later taps as
	 * long as the list is non-empty.
	 */
	ArrayList<BankBean> arlstBank = new ArrayList<BankBean>();
	/**
	 * Account type code: "1" selects the mobile section and "2" the bank section. It stays empty
	 * until a picker choice or the details reply sets it.
	 */
	private String transferType = "";
	/**
	 * Id of the chosen bank, set by the bank dialog or the details reply, and sent only when the
	 * type is not "1".
	 */
	private String bank_id = "";
	/**
	 * Mirrors the last setEditMode call and gates the two picker taps in onClick.
	 */
	private boolean isEdit = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bank, container, false);
		tvTransferType = (TextView) view.findViewById(R.id.tvTransferType);
		tvBankName = (TextView) view.findViewById(R.id.tvBankName);
		etMobile = (EditText) view.findViewById(R.id.etMobile);
		etAccNo = (EditText) view.findViewById(R.id.etAccNo);
		etIfscCode = (EditText) view.findViewById(R.id.etIfscCode);
		etAccHolderName = (EditText) view.findViewById(R.id.etAccHolderName);
		linMobile = (LinearLayout) view.findViewById(R.id.linMobile);
		linBank = (LinearLayout) view.findViewById(R.id.linBank);
		btnChange = (Button) view.findViewById(R.id.btnChange);
		btnSubmit = (Button) view.findViewById(R.id.btnSubmit);

		tvTransferType.setOnClickListener(this);
		tvBankName.setOnClickListener(this);
		btnChange.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);

		// The form starts locked with Change showing. Since transferType is still empty, both
		// sections stay hidden until the details reply arrives.
		setEditMode(false);
		getBankDetails();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.setScreenTitle(getString(R.string.title_bank_details));
	}

	private void setEditMode(boolean edit) {
		isEdit = edit;
		tvTransferType.setEnabled(edit);
		tvBankName.setEnabled(edit);
		etMobile.setEnabled(edit);
		etAccNo.setEnabled(edit);
		etIfscCode.setEnabled(edit);
		etAccHolderName.setEnabled(edit);
		// Exactly one of Change and Submit is visible at a time.
		btnChange.setVisibility(edit ? View.GONE : View.VISIBLE);
		btnSubmit.setVisibility(edit ? View.VISIBLE : View.GONE);
		showTransferType();
	}

	private void showTransferType() {
		// The match ignores case: "1" shows only the mobile rows, "2" only the bank rows, and ""
		// or any other code hides both.
		linMobile.setVisibility(transferType.equalsIgnoreCase("1") ? View.VISIBLE : View.GONE);
		linBank.setVisibility(transferType.equalsIgnoreCase("2") ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == btnChange) {
			setEditMode(true);
		} else if (v == btnSubmit) {
			if (isValidate()) {
				submitBankData();
			}
		} else if (v == tvTransferType && isEdit) {
			showTransferDialog();
		} else if (v == tvBankName && isEdit) {
			// The first tap fetches the list and the reply opens the dialog. A successful but
			// empty reply leaves the list empty, so the next tap fetches again.
			if (arlstBank.size() == 0) {
				getBankList();
			} else {
				showBankDialog();
			}
		}
	}

	private void getBankDetails() {
		// When offline this returns before the progress dialog is shown, so nothing is left to
		// remove and the form keeps its values.
		if (!activity.isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(activity, null, false);
		HashMap<String, String> reqParam = new HashMap<>();
		reqParam.put("url", Const.SERVICE_URL.GET_BANK_DETAILS);
		reqParam.put("auth_token", "YOUR_AUTH_TOKEN");
		reqParam.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
		reqParam.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
		// The reply comes back to onTaskCompleted under this service code, and that handler
		// removes the progress dialog shown above.
		new HttpAsyncRequester(activity, reqParam, Const.SERVICE_CODE.GET_BANK_ETAILS, this);
	}

	private void getBankList() {
		if (!activity.isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(activity, null, false);
		HashMap<String, String> reqParam = new HashMap<>();
		reqParam.put("url", Const.SERVICE_URL.GET_BANK_LIST);
		reqParam.put("auth_token", "YOUR_AUTH_TOKEN");
		reqParam.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
		reqParam.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
		new HttpAsyncRequester(activity, reqParam, Const.SERVICE_CODE.GET_BANK_LIST, this);
	}

	private void submitBankData() {
		if (!activity.isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(activity, null, false);
		HashMap<String, String> parm = new HashMap<>();
		parm.put("url", Const.SERVICE_URL.UPDATE_BANK_DETAIL);
		parm.put("auth_token", "YOUR_AUTH_TOKEN");
		parm.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
		parm.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
		parm.put("acc_type", transferType);
		// Type "1" sends only the mobile number. Any other type sends the four bank fields, so
		// values typed into the hidden section are never sent.
		if (transferType.equalsIgnoreCase("1")) {
			parm.put("paytm_mobile", etMobile.getText().toString().trim());
		} else {
			parm.put("bank_id", bank_id);
			parm.put("acc_num", etAccNo.getText().toString().trim());
			parm.put("acc_holder_name", etAccHolderName.getText().toString().trim());
			parm.put("ifsc_code", etIfscCode.getText().toString().trim());
		}
		new HttpAsyncRequester(activity, parm, Const.SERVICE_CODE.UPDATE_BANK_DETAIL, this);
	}

	/**
	 * Checks stop at the first failure. A missing picker choice shows a toast, and a bad field
	 * gets an error and focus. Returns true only when every check for the chosen type passes.
	 */
	private boolean isValidate() {
		if (Utils.isEmpty(transferType)) {
			Utils.showToast(activity, "Please select transfer type.");
			return false;
		}
		if (transferType.equalsIgnoreCase("1")) {
			if (Utils.isEmpty(etMobile.getText().toString().trim())) {
				etMobile.setError("Enter mobile number.");
				etMobile.requestFocus();
				return false;
			}
			// Only the trimmed length is checked here, e.g. 9 characters fails and 10 passes.
			if (etMobile.getText().toString().trim().length() != 10) {
				etMobile.setError("Enter valid mobile no");
				etMobile.requestFocus();
				return false;
			}
		} else {
			// Every type other than "1" is validated as a bank account.
			if (Utils.isEmpty(bank_id)) {
				Utils.showToast(activity, "Please select bank.");
				return false;
			}
			if (Utils.isEmpty(etAccNo.getText().toString().trim())) {
				etAccNo.setError("Enter account number.");
				etAccNo.requestFocus();
				return false;
			}
			if (Utils.isEmpty(etIfscCode.getText().toString().trim())) {
				etIfscCode.setError("Enter ifsc code.");
				etIfscCode.requestFocus();
				return false;
			}
			if (!Utils.isIfscCodeValid(etIfscCode.getText().toString().trim())) {
				etIfscCode.setError("Enter valid ifsc code.");
				etIfscCode.requestFocus();
				return false;
			}
			if (Utils.isEmpty(etAccHolderName.getText().toString().trim())) {
				etAccHolderName.setError("Enter account holder name.");
				etAccHolderName.requestFocus();
				return false;
			}
		}
		return true;
	}

	private void showTransferDialog() {
		// Transfer types reuse the CityBean list dialog: getCity is the label shown and getCity_id
		// is the code kept in transferType.
		new TransferDialog(activity, "Select Transfer Type", Const.getTransferType()) {
			@Override
			public void onItemClick(CityBean city) {
				tvTransferType.setText(city.getCity());
				transferType = city.getCity_id();
				// Shows the matching section at once, before anything is submitted.
				showTransferType();
				dismiss();
			}
		}.show();
	}

	private void showBankDialog() {
		// A new adapter is built over the shared arlstBank each time the dialog opens.
		final BankDialogAdapter adapter = new BankDialogAdapter(activity, arlstBank);
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_list);
		((TextView) dialog.findViewById(R.id.tvDialogTitle)).setText("Select Bank");
		ListView lvDialog = (ListView) dialog.findViewById(R.id.lvDialog);
		lvDialog.setAdapter(adapter);
		lvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BankBean bank = adapter.getItem(position);
				// Stores the id for submission and shows the bank's name.
				bank_id = bank.getId();
				tvBankName.setText(bank.getName());
				dialog.dismiss();
			}
		});
		((EditText) dialog.findViewById(R.id.etDialogSearch)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke re-runs the adapter's filter on the full search text.
				adapter.getFilter().filter(s);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		dialog.show();
	}

	@Override
	public void onTaskCompleted(JSONObject response, int serviceCode) {
		AppLog.log("response", response.toString());
		// Replies are matched by the service code passed when each request was sent.
		switch (serviceCode) {
			case Const.SERVICE_CODE.GET_BANK_ETAILS:
				if (ParsingController.getInstance(activity).isSucess(response)) {
					try {
						// If bank_details is missing, the exception is caught before any field
						// changes. Other missing keys read as "" through optString.
						JSONObject obj = response.getJSONObject("bank_details");
						transferType = obj.optString("acc_type");
						tvTransferType.setText("");
						// The label is cleared first and set only when a known code matches, so an
						// unknown acc_type leaves it blank.
						for (CityBean type : Const.getTransferType()) {
							if (type.getCity_id().equalsIgnoreCase(transferType)) {
								tvTransferType.setText(type.getCity());
							}
						}
						bank_id = obj.optString("bank_id");
						tvBankName.setText(obj.optString("bank_name"));
						etMobile.setText(obj.optString("paytm_mobile"));
						etAccNo.setText(obj.optString("acc_num"));
						etAccHolderName.setText(obj.optString("acc_holder_name"));
						etIfscCode.setText(obj.optString("ifsc_code"));
						// Shows the section for the loaded type even while the form is locked.
						showTransferType();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// The progress dialog is removed whether or not the reply was a success.
				Utils.removeCustomeProgressDialog();
				break;
			case Const.SERVICE_CODE.GET_BANK_LIST:
				Utils.removeCustomeProgressDialog();
				if (ParsingController.getInstance(activity).isSucess(response)) {
					// Cleared so that a repeat fetch does not append duplicates.
					arlstBank.clear();
					pController.parseAllBank(response, arlstBank);
					// Opening the dialog here completes the tap that started the fetch.
					showBankDialog();
				}
				break;
			case Const.SERVICE_CODE.UPDATE_BANK_DETAIL:
				Utils.removeCustomeProgressDialog();
				if (ParsingController.getInstance(activity).isSucessWithShowMsg(response)) {
					// On success the form locks again and reloads from the server, so it shows
					// what was stored. On failure it stays editable with the typed values.
					setEditMode(false);
					getBankDetails();
				}
				break;
		}
	}
}

/*
 * Takes the old password and a new one entered twice, checks that all three are filled and that
 * the two new entries match after trimming, then posts the old and new values with the stored
 * customer code and device IMEI. The reply comes back to onTaskCompleted under the CHANGE_PASSWORD
 * code. The screen closes only when the response reports success; otherwise the user stays on it
 * with the fields still filled.
 */
package com.obvalix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.AppLog;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity {

	EditText etOldPassword, etNewPassword, etConfirmPassword;
	Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		initToolBarBlack(getString(R.string.title_change_password));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		etOldPassword = (EditText) findViewById(R.id.etOldPassword);
		etNewPassword = (EditText) findViewById(R.id.etNewPassword);
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == btnSubmit) {
			if (isValidate()) {
				changePassword();
			}
		}
	}

	/**
	 * The confirm entry is not sent; its only use is the match check in isValidate.
	 */
	private void changePassword() {
		if (!isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(this, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", Const.SERVICE_URL.CHANGE_PASSWORD);
		params.put("auth_token", "YOUR_AUTH_TOKEN");
		params.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
		params.put("cust_device_imei", PreferenceHelper.getInstance(this).getImei());
		// Values are trimmed before sending, so spaces typed at either end of a password are
		// dropped.
		params.put("old_pswd", etOldPassword.getText().toString().trim());
		params.put("new_pswd", etNewPassword.getText().toString().trim());
		new HttpAsyncRequester(this, params, Const.SERVICE_CODE.CHANGE_PASSWORD, this);
	}

	@Override
	public boolean isValidate() {
		if (Utils.isEmpty(etOldPassword.getText().toString().trim())) {
			etOldPassword.setError("Enter old password.");
			etOldPassword.requestFocus();
			return false;
		} else if (Utils.isEmpty(etNewPassword.getText().toString().trim())) {
			etNewPassword.setError("Enter new password.");
			etNewPassword.requestFocus();
			return false;
		} else if (Utils.isEmpty(etConfirmPassword.getText().toString().trim())) {
			etConfirmPassword.setError("Enter confirm password.");
			etConfirmPassword.requestFocus();
			return false;
		} else if (!etNewPassword.getText().toString().trim().equals(etConfirmPassword.getText().toString().trim())) {
			etConfirmPassword.setError("New password and confirm password do not match.");
			etConfirmPassword.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void onTaskCompleted(JSONObject response, int serviceCode) {
		AppLog.log("response", response.toString());
		if (serviceCode == Const.SERVICE_CODE.CHANGE_PASSWORD) {
			// The dialog is removed before the result is checked, so it closes on both success and
			// failure.
			Utils.removeCustomeProgressDialog();
			if (ParsingController.getInstance(this).isSucessWithShowMsg(response)) {
				finish();
			}
		}
	}
}

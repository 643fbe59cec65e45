/*
 * Collects another mobile number and checks that its trimmed text is exactly 10 characters. It
 * then posts that number with the stored customer code and device IMEI to the add-login service.
 * onClick runs isValidate before addLogin, and the asynchronous reply arrives in onTaskCompleted
 * under the ADD_LOGIN code. On success the screen opens NewLoginVerifyOtpActivity with the same
 * trimmed number and closes itself.
 */
package com.obvalix;

import android.content.Intent;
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

public class AddLoginActivity extends BaseActivity {

	EditText etMobile;
	Button btnSubmit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_login);
		initToolBarBlack(getString(R.string.title_add_login));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		etMobile = (EditText) findViewById(R.id.etMobile);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		// The activity is the click listener, so onClick tells its buttons apart by comparing the
		// view reference.
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == btnSubmit) {
			if (isValidate()) {
				addLogin();
			}
		}
	}

	private void addLogin() {
		// With no connection nothing is sent and no progress dialog is shown, so there is nothing
		// for onTaskCompleted to remove.
		if (!isInternetAvailable())
			return;
		Utils.showCustomeProgressDialog(this, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("url", Const.SERVICE_URL.ADD_LOGIN);
		params.put("auth_token", "YOUR_AUTH_TOKEN");
		params.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
		params.put("cust_device_imei", PreferenceHelper.getInstance(this).getImei());
		params.put("other_mobile", etMobile.getText().toString().trim());
		// Passing this activity as the callback routes the reply to onTaskCompleted with ADD_LOGIN
		// as the serviceCode.
		new HttpAsyncRequester(this, params, Const.SERVICE_CODE.ADD_LOGIN, this);
	}

	@Override
	public boolean isValidate() {
		if (Utils.isEmpty(etMobile.getText().toString().trim())) {
			etMobile.setError("Enter mobile number.");
			etMobile.requestFocus();
			return false;
		} else if (etMobile.getText().toString().trim().length() != 10) {
			etMobile.setError("Enter valid mobile no");
			etMobile.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void onTaskCompleted(JSONObject response, int serviceCode) {
		AppLog.log("response", response.toString());
		// The progress dialog is removed only for this code; replies under any other code are only
		// logged.
		if (serviceCode == Const.SERVICE_CODE.ADD_LOGIN) {
			Utils.removeCustomeProgressDialog();
			if (ParsingController.getInstance(this).isSucessWithShowMsg(response)) {
				Intent intent = new Intent(AddLoginActivity.this, NewLoginVerifyOtpActivity.class);
				// The number is read from the field again when the reply arrives, not saved at
				// submit time.
				intent.putExtra(Const.INETNT_EXTRA_TAG.PHONE, etMobile.getText().toString().trim());
				startActivity(intent);
				finish();
			}
		}
	}
}

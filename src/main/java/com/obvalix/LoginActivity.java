/*
 * Signs a customer in. The form is checked for non-empty fields, then the credentials are posted
 * with the push token and device details. A successful reply's profile fields are saved to
 * preferences before HomeActivity starts and this screen closes. The forgot-password link opens
 * ForgotPasswordActivity.
 */
package com.obvalix;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.FCMPreferenceHelper;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
	EditText etPassword, etUsername;
	Button btnLogin;
	TextView tvForgotPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initToolBarBlack("Sign in");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		etPassword=(EditText)findViewById(R.id.etPassword);
		etUsername=(EditText)findViewById(R.id.etUsername);
		btnLogin=(Button)findViewById(R.id.btnLogin);
		tvForgotPassword=(TextView)findViewById(R.id.tvForgotPassword);
		btnLogin.setOnClickListener(this);
		tvForgotPassword.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Login runs only after both fields pass validation.
		if(view==btnLogin){
			if(isValidate()){
				callLogin();
			}
		}else if(view==tvForgotPassword){
			startActivity(new Intent(LoginActivity.this,ForgotPasswordActivity.class));
		}
	}
	/**
	 * Does nothing offline; otherwise shows a progress dialog that onTaskCompleted removes and
	 * sends the request under service code LOGIN.
	 */
	private void callLogin() {
		if(!isInternetAvailable()){
			return;
		}
		Utils.showCustomeProgressDialog(this, false);
		HashMap<String, String> profileParam = new HashMap<String, String>();
		profileParam.put("url", Const.SERVICE_URL.LOGIN);
		profileParam.put("auth_token", "obvalix_mlp_app");
		// The username is sent as typed while the password is trimmed; the phone stored after
		// login is the trimmed username.
		profileParam.put("username", etUsername.getText().toString());
		profileParam.put("password", etPassword.getText().toString().trim());
		profileParam.put("fcm_id", FCMPreferenceHelper.getInstance(this).getGcmToken());
		profileParam.put("cust_device_imei", getImeiNumber());
		profileParam.put("cust_device_model", getDeviceName());
		new HttpAsyncRequester(this, profileParam, Const.SERVICE_CODE.LOGIN, this);
	}

	@Override
	public boolean isValidate() {
		// The username is checked first, so with both fields blank only it gets the error and
		// focus.
		if (Utils.isEmpty(etUsername.getText().toString().trim())) {
			etUsername.setError("Enter Username");
			etUsername.requestFocus();
			return false;
		} else if (Utils.isEmpty(etPassword.getText().toString().trim())) {
			etPassword.setError(getString(R.string.enter_password));
			etPassword.requestFocus();
			return false;
		}
		return true;
	}

	@Override
	public void onTaskCompleted(JSONObject response, int serviceCode) {
		if(serviceCode==Const.SERVICE_CODE.LOGIN){
			Utils.removeCustomeProgressDialog();
			if (ParsingController.getInstance(this).isSucessWithShowMsg(response)) {
				try {
					// If any field is missing, the JSONException skips the remaining saves, yet
					// HomeActivity still starts below.
					JSONObject jsonObject = response.getJSONObject("login_details");
					String cust_code = jsonObject.getString("cust_code");
					String cust_fname = jsonObject.getString("cust_fname");
					String cust_lname = jsonObject.getString("cust_lname");
					String cust_photo = jsonObject.getString("cust_photo");
					PreferenceHelper.getInstance(LoginActivity.this).putCustCode(cust_code);
					PreferenceHelper.getInstance(LoginActivity.this).putCustfName(cust_fname);
					PreferenceHelper.getInstance(LoginActivity.this).putCustlName(cust_lname);
					PreferenceHelper.getInstance(LoginActivity.this).putCustPhoto(cust_photo);
					PreferenceHelper.getInstance(LoginActivity.this).putPhone(etUsername.getText().toString().trim());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				startActivity(new Intent(LoginActivity.this,HomeActivity.class));
				finish();
			}
		}
	}
}

/*
 * Asks the server to start password recovery for a mobile number. onClick runs isValidate first
 * and calls callservice only when it passes. callservice posts the trimmed number to the
 * forgot-password endpoint while a progress dialog shows. onTaskCompleted removes the dialog and
 * closes the screen only when the response reports success, otherwise the user stays on the form.
 */
package com.obvalix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgotPasswordActivity extends BaseActivity {

    EditText etUsername;
    Button btnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initToolBarBlack(getString(R.string.forgot_password));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        etUsername = (EditText) findViewById(R.id.etUsername);

        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == btnSubmit) {
            if (isValidate()) {
                callservice();
            }
        }
    }

    private void callservice() {
        if (!isInternetAvailable())
            return;

        Utils.showCustomeProgressDialog(ForgotPasswordActivity.this, false);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", Const.SERVICE_URL.FORGOT_PASSWORD);

        params.put("cust_mobile", etUsername.getText().toString().trim());

        new HttpAsyncRequester(ForgotPasswordActivity.this, params, Const.SERVICE_CODE.FORGOT_PASSWORD, ForgotPasswordActivity.this);


    }

    @Override
    public void onTaskCompleted(JSONObject result, int reqCode) {
        // Only the forgot-password request code is handled, so the progress dialog is removed only
        // for that response.
        if (reqCode == Const.SERVICE_CODE.FORGOT_PASSWORD) {
            Utils.removeCustomeProgressDialog();
            if (ParsingController.getInstance(this).isSucessWithShowMsg(result)) {
                finish();
            }
        }
    }

    @Override
    public boolean isValidate() {
        // Both checks use the same trimmed text that callservice sends. The length check counts
        // characters rather than digits: "98765 43210" is 11 characters and is rejected, while
        // "9876543210" passes.
        if (Utils.isEmpty(etUsername.getText().toString().trim())) {
            etUsername.setError("Enter mobile number.");
            etUsername.requestFocus();
            return false;
        } else if (etUsername.getText().toString().trim().length() != 10) {
            etUsername.setError("Enter valid mobile no");
            etUsername.requestFocus();
            return false;
        }
        return true;
    }

}

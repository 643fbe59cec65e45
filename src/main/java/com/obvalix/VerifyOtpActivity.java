/*
 * Checks the phone number with a 4-character code that is either typed or delivered by a
 * broadcast, sending it to the verify service together with the customer code and phone stored in
 * PreferenceHelper. A resend link asks the service for a new SMS under the SEND_OTP service code.
 * Replies from both requests arrive in onTaskCompleted, which tells them apart by service code.
 * The isverification flag stops broadcast codes from starting a second verification while one is
 * in flight or after it succeeds. The receiver is registered in onResume and unregistered in
 * onPause.
 */
package com.obvalix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyOtpActivity extends BaseActivity
{
    EditText etVerifyCode;
    Button btnResend, btnVerify;
    TextView txtSMSmessge,txtCount;
    String verifypin = "";
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * The receiver only gets broadcasts whose action matches this filter.
     */
    IntentFilter filter = new IntentFilter("com.jaimlp.SMS");
    /**
     * Set when a verify request starts and cleared only by a failed verify response; it is checked
     * only on the broadcast path.
     */
    boolean isverification=false;

    int pos=60;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        initToolBarBlack("Verify Number");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        btnVerify = (Button) findViewById(R.id.btnVerify);
        txtSMSmessge = (TextView)findViewById(R.id.txtSMSmessge);
        txtCount = (TextView)findViewById(R.id.txtCount);
        btnVerify.setOnClickListener(this);
        txtSMSmessge.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if (view == btnVerify)
        {
            verifypin = etVerifyCode.getText().toString().trim();
            // Empty input and any length other than 4 show a field error. For example "12345" has
            // length 5 and gets the verification-code message, while "1234" is sent.
            if (verifypin.length() == 0)
            {
                etVerifyCode.requestFocus();
                etVerifyCode.setError(getString(R.string.text_enter_customer_code));
            }
            else if (verifypin.length() == 4)
            {
                verifyCodeService(verifypin);
            }
            else
            {
                etVerifyCode.requestFocus();
                etVerifyCode.setError(getString(R.string.text_verification_code_msg));
            }
        }
        else if (view == txtSMSmessge)
        {
            // Resend only runs when a signup customer code has been stored.
            if (!Utils.isEmpty(PreferenceHelper.getInstance(this).getCustCodeSignup()))
            {
                resendSMS();
            }
        }
    }

    private void resendSMS()
    {
        if (!isInternetAvailable())
            return;

        Utils.showCustomeProgressDialog(this, false);
        HashMap<String,String> params = new HashMap<String,String>();;
        params.put("url", Const.SERVICE_URL.RESEND_OTP);
        params.put("cust_code", PreferenceHelper.getInstance(this).getCustCodeSignup());
        params.put("cust_mobile", PreferenceHelper.getInstance(this).getPhone());
        params.put("auth_token", "YOUR_AUTH_TOKEN");
        // The SEND_OTP code sends the reply to the SEND_OTP branch of onTaskCompleted, on this
        // activity.
        new HttpAsyncRequester(this, params,Const.SERVICE_CODE.SEND_OTP,this);
    }

    private void verifyCodeService(String otp)
    {
        if (!isInternetAvailable())
            return;
        // The flag is raised before the request, so a code broadcast that arrives while it is
        // pending is ignored.
        isverification=true;
        Utils.showCustomeProgressDialog(this, false);
        HashMap<String,String> params = new HashMap<String,String>();;
        params.put("url", Const.SERVICE_URL.VERIFY_OTP);
        params.put("cust_code", PreferenceHelper.getInstance(this).getCustCodeSignup());
        params.put("otp", otp);
        params.put("auth_token", "YOUR_AUTH_TOKEN");
        params.put("cust_mobile", PreferenceHelper.getInstance(this).getPhone());
        new HttpAsyncRequester(this, params,Const.SERVICE_CODE.VERIFY_OTP,this);
    }

    @Override
    public void onTaskCompleted(JSONObject result, int id_request)
    {
        if (id_request == Const.SERVICE_CODE.VERIFY_OTP)
        {
            if (ParsingController.getInstance(this).isSucess(result))
            {
                Utils.removeCustomeProgressDialog();
                // Clearing the stored verify flag stops StartActivity from routing back to this
                // screen.
                PreferenceHelper.getInstance(this).putIsVerify(false);
                startActivity(new Intent(VerifyOtpActivity.this, LoginActivity.class));
                finish();
            }
            else
            {
                    // Lowering the flag lets a later broadcast code start verification again.
                    isverification=false;
            }
        }
        else if (id_request == Const.SERVICE_CODE.SEND_OTP)
        {
            if (ParsingController.getInstance(this).isSucess(result))
            {
                Toast.makeText(this, R.string.text_resand_sms_send_success, Toast.LENGTH_LONG).show();
            }
        }
        // The dialog is removed for every outcome and request id, so a successful verification
        // removes it twice.
        Utils.removeCustomeProgressDialog();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // A new receiver is built on each resume to pair with the unregister in onPause.
        mBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // strip the '$' and ',' characters around the received code
                String otpCode = intent.getStringExtra("otpnumber").replace("$", "").replace(",", "");
                // A code is ignored while a verification is running; otherwise it is shown in the
                // field and sent straight away.
                if(isverification)
                    return;
                etVerifyCode.setText(otpCode);
                verifyCodeService(otpCode);
            }
        };
        registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Unregistering here matches the registration in onResume, so broadcasts are handled only
        // while the screen is in the foreground.
        unregisterReceiver(mBroadcastReceiver);
    }
}

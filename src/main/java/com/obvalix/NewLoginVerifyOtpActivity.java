/*
 * Verifies a phone number with a four-digit code sent by SMS to the number passed in the "phone"
 * extra, and closes the screen once the server accepts the code. A five-minute countdown shows the
 * time left, and a successful resend restarts it. While the screen is resumed, a broadcast
 * receiver takes an "otpnumber" extra, fills the code field and submits it. The isverification
 * flag lets only one verify request run at a time, whether it starts from the button or from a
 * broadcast; it is cleared only when the server rejects the code.
 */
package com.obvalix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class NewLoginVerifyOtpActivity extends BaseActivity {

    private BroadcastReceiver mBroadcastReceiver;
    EditText etVerifyCode;
    Button btnVerify, btnResend;
    TextView txtSMSmessge, txtCount;
    String verifypin = "";
    /**
     * Only broadcasts with this exact action reach the receiver, which is registered in onResume
     * and unregistered in onPause.
     */
    IntentFilter filter = new IntentFilter("com.jaimlp.SMS");
    String strPhone;
    /**
     * Set just before a verify request is sent, not when it returns early without network, so an
     * offline attempt can be retried.
     */
    boolean isverification = false;

    CountDownTimer countDownTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_2);
        initToolBarBlack("Verify Number");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Sent as cust_mobile with both the verify and the resend request; getStringExtra gives
        // null if the extra is absent.
        strPhone = getIntent().getStringExtra("phone");

        etVerifyCode = (EditText) findViewById(R.id.etVerifyCode);
        btnVerify = (Button) findViewById(R.id.btnVerify);

        txtSMSmessge = (TextView) findViewById(R.id.txtSMSmessge);
        txtCount = (TextView) findViewById(R.id.txtCount);

        // Both views use this activity as their listener, so onClick tells them apart by
        // reference.
        btnVerify.setOnClickListener(this);
        txtSMSmessge.setOnClickListener(this);

        startCounter();

    }

    /**
     * Cancels any running timer before creating a new one, so only one timer ever writes to
     * txtCount.
     */
    public void startCounter() {
        txtCount.setVisibility(View.VISIBLE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(300000, 1000) {
            // 300000 this time for the 5 minutes,
            public void onTick(long millisUntilFinished) {
                String t = "";
                // Minutes, then the seconds left over after whole minutes; for example 125000 ms
                // gives 2 minutes and 125 − 120 = 5 seconds, shown as "02:05".
                t = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES
                                .toSeconds(TimeUnit.MILLISECONDS
                                        .toMinutes(millisUntilFinished)));
                txtCount.setText("" + t);
                pos--;
            }

            public void onFinish() {
                // Nulling the field lets the next startCounter skip cancelling a timer that has
                // already ended; "00:00" is set here because the last tick may show a second or
                // so.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                    txtCount.setText("00:00");

                }
            }
        };
        countDownTimer.start();
    }

    int pos = 60;

    @Override
    public void onClick(View v) {

        if (v == btnVerify) {
            verifypin = etVerifyCode.getText().toString().trim();
            // An empty code and a code of any length other than 4 get different error messages;
            // for example "123" or "12345" gets the length message and sends nothing.
            if (verifypin.length() == 0) {
                etVerifyCode.requestFocus();
                etVerifyCode.setError(getString(R.string.text_enter_customer_code));
            } else if (verifypin.length() == 4) {
                verifyCodeService(verifypin);
            } else {
                etVerifyCode.requestFocus();
                etVerifyCode.setError(getString(R.string.text_verification_code_msg));
            }
        } else if (v == txtSMSmessge) {
            // The resend tap is ignored when no customer code is stored.
            if (!Utils.isEmpty(PreferenceHelper.getInstance(this).getCustCode())) {
                resendSMS();
            }
        }
    }

    /**
     * Its answer comes back to onTaskCompleted under SEND_OTP.
     */
    private void resendSMS() {
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, false);
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("url", Const.SERVICE_URL.RESEND_OTP);
        mMap.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
        mMap.put("cust_mobile", strPhone);
        mMap.put("auth_token", "YOUR_AUTH_TOKEN");
        new HttpAsyncRequester(this, mMap, Const.SERVICE_CODE.SEND_OTP, this);
    }

    /**
     * Called from the verify button and from the SMS receiver. The flag check comes first so a
     * second call while a request is pending does nothing.
     */
    private void verifyCodeService(String key) {

        if (isverification) {
            return;
        }

        if (!isInternetAvailable()) {
            return;
        }
        isverification=true;
        Utils.showCustomeProgressDialog(this, false);
        HashMap<String, String> mMap = new HashMap<>();
        mMap.put("url", Const.SERVICE_URL.VERIFY_OTP);
        mMap.put("cust_code", PreferenceHelper.getInstance(this).getCustCodeSignup());
        mMap.put("otp", key);
        mMap.put("auth_token", "YOUR_AUTH_TOKEN");
        mMap.put("cust_mobile", strPhone);
        new HttpAsyncRequester(this, mMap, Const.SERVICE_CODE.VERIFY_OTP, this);
    }

    /**
     * Dispatches on task code. An accepted code finishes the screen. A rejected code clears the
     * flag so the user can try again. A successful resend shows a toast and restarts the
     * countdown. The progress dialog is removed in every case.
     */
    @Override
    public void onTaskCompleted(JSONObject response, int task_code) {

        if (task_code == Const.SERVICE_CODE.VERIFY_OTP) {
            if (ParsingController.getInstance(this).isSucessWithShowMsg(response)) {
                Utils.removeCustomeProgressDialog();
                finish();
            } else {
                isverification=false;
            }
        } else if (task_code == Const.SERVICE_CODE.SEND_OTP) {
            if (ParsingController.getInstance(this).isSucess(response)) {
                Toast.makeText(this, R.string.text_resand_sms_send_success, Toast.LENGTH_LONG).show();
                startCounter();
            }
        }
        Utils.removeCustomeProgressDialog();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // A new receiver is built on every resume to pair with the unregister in onPause.
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String otp = intent.getStringExtra("otpnumber");
                // Strips every "$" and "," from the extra; for example "1,234$" becomes "1234".
                otp = otp.replace("$", "").replace(",", "");

                // Broadcasts that arrive while a verification is pending are dropped and do not
                // overwrite the field.
                if (isverification) {
                    return;
                }
                etVerifyCode.setText(otp);

                // The automatic path skips the four-character check that onClick makes.
                verifyCodeService(otp);
            }
        };

        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mBroadcastReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops ticks that would otherwise keep updating txtCount after the screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


}

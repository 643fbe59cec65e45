/*
 * Lets the customer withdraw redeemable points either to a mobile wallet (transfer type "1") or to
 * a bank account (type "2"). On creation it fills the amount from the intent extra and asks the
 * server for saved payout details, which onTaskCompleted copies into the input fields. Picking a
 * type in the transfer dialog sets transferType and shows the matching input block. Submit
 * validates, asks for confirmation, and on OK posts the withdrawal. A successful withdrawal stores
 * wd_id, then either posts the payout details to be saved (checkbox ticked) or goes straight to
 * the success dialog, which sets the refresh flag and closes the screen.
 */
package com.obvalix;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalix.bean.CityBean;
import com.obvalix.components.InfoDialog;
import com.obvalix.dialog.ConfirmBankDialog;
import com.obvalix.dialog.TransferDialog;
import com.obvalix.fragments.RedemptionFragment;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for its views and as the reply callback for every
 * HttpAsyncRequester it starts, so all server replies arrive in onTaskCompleted, keyed by service
 * code.
 */
public class RedemptionActivity extends BaseActivity {

    Button btnSubmit;
    EditText etMobile;
    CheckBox chkSaveToBank;
    EditText etAccNo;
    EditText etAccHolderName;
    EditText etIfscCode;
    EditText etAmount;
    TextView tvTransferType;
    LinearLayout linMobile;

    LinearLayout linBank;
    /**
     * Empty until a type is picked in showCityDialog; isValidate refuses the empty value, and
     * saveData and submitBankData send mobile fields for "1" and bank fields for any other value.
     */
    private String transferType = "";

    /**
     * Redeemable points passed in by the caller; it prefills the amount field and is the upper
     * bound parsed with Double.parseDouble in isValidate, so it must be numeric text.
     */
    String pending_amt = "";
    /**
     * Withdrawal id from the SCHEME_WITHDRAWAL reply, appended to the success message; it stays ""
     * if the reply lacks the key.
     */
    String wd_id = "";
    private String paytm_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemption);
        initToolBarBlack(getString(R.string.redeem_points));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        pending_amt = getIntent().getStringExtra("total_redeemable_points");
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        chkSaveToBank = (CheckBox) findViewById(R.id.chkSaveToBank);


        linMobile = (LinearLayout) findViewById(R.id.linMobile);
        linBank = (LinearLayout) findViewById(R.id.linBank);

        // Both blocks start hidden; showCityDialog makes exactly one of them visible once a type
        // is chosen.
        linBank.setVisibility(View.GONE);
        linMobile.setVisibility(View.GONE);

        etAmount = (EditText) findViewById(R.id.etAmount);
        etAmount.setText(pending_amt);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etAccNo = (EditText) findViewById(R.id.etAccNo);
        etAccHolderName = (EditText) findViewById(R.id.etAccHolderName);
        etIfscCode = (EditText) findViewById(R.id.etIfscCode);
        tvTransferType = (TextView) findViewById(R.id.tvTransferType);


        btnSubmit.setOnClickListener(this);
        tvTransferType.setOnClickListener(this);
        // Requested at start so saved mobile and bank values prefill their fields before the user
        // chooses a type.
        getBankDetails();
    }

    @Override
    public void onClick(View v) {
        // Nothing is sent on submit: a valid form only opens the confirmation dialog, and saveData
        // runs from its OK button.
        if (v == btnSubmit) {
            if (isValidate()) {
                showConfirmDialog();
            }
        } else if (v == tvTransferType) {
            showCityDialog();
        }
    }

    private void showConfirmDialog() {

        // Passes the trimmed text of every field, including those in the hidden block, together
        // with the chosen type.
        ConfirmBankDialog confirmBankDialog = new ConfirmBankDialog(RedemptionActivity.this, "Confirmation", transferType, etAmount.getText().toString().trim(),
                etMobile.getText().toString().trim(), etAccNo.getText().toString().trim(), etIfscCode.getText().toString().trim(),
                etAccHolderName.getText().toString().trim()) {
            @Override
            public void onOkClick() {
                dismiss();
                // Dismisses first, then sends; cancel only dismisses, leaving the form as typed
                // for correction.
                saveData();
            }

            @Override
            public void onCancelClick() {
                dismiss();
            }
        };
        confirmBankDialog.show();
    }

    /**
     * Save data for scheme withdrawal.
     */
    private void saveData() {
        // Without a connection it returns before showing the progress dialog, so no dialog is left
        // to remove.
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> parm = new HashMap<>();

        parm.put("url", Const.SERVICE_URL.SCHEME_WITHDRAWAL);
        parm.put("auth_token", "YOUR_AUTH_TOKEN");
        parm.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
        parm.put("wd_type", transferType);
        parm.put("wd_amt", etAmount.getText().toString().trim());

        // Type "1" sends only the mobile number; any other type sends account number, IFSC and
        // holder name instead.
        if (transferType.equalsIgnoreCase("1")) {
            parm.put("wd_mobile", etMobile.getText().toString().trim());

        } else {
            parm.put("wd_acc_no", etAccNo.getText().toString().trim());
            parm.put("wd_ifsc", etIfscCode.getText().toString().trim());
            parm.put("wd_bname", etAccHolderName.getText().toString().trim());
        }
        parm.put("cust_device_imei", PreferenceHelper.getInstance(this).getImei());
        // The reply reaches onTaskCompleted under SCHEME_WITHDRAWAL, where the progress dialog
        // shown above is removed.
        new HttpAsyncRequester(this, parm, Const.SERVICE_CODE.SCHEME_WITHDRAWAL, this);
    }

    @Override
    public boolean isValidate() {

        // Checks run in order (type, mobile for type "1", amount, amount range, bank fields for
        // type "2"), and the first failure sets an error on its field, focuses it and returns
        // false.
        if (Utils.isEmpty(transferType)) {
            Utils.showToast(RedemptionActivity.this, "Please select transfer type.");
            return false;
        }
        if (transferType.equalsIgnoreCase("1")) {


            if (Utils.isEmpty(etMobile.getText().toString().trim())) {
                etMobile.setError("Enter mobile number.");
                etMobile.requestFocus();
                return false;
            }
            // Only the trimmed length is checked here, e.g. a 9-character entry fails and any
            // 10-character entry passes.
            if (etMobile.getText().toString().trim().length() != 10) {
                etMobile.setError("Enter valid mobile no");
                etMobile.requestFocus();
                return false;
            }

        }

        if (Utils.isEmpty(etAmount.getText().toString().trim())) {
            etAmount.setError("Enter amount");
            etAmount.requestFocus();
            return false;
        }

        // pending_amt caps the withdrawal: with 500 redeemable, an amount of 600 fails with the
        // "less than or equal" error while 500 passes.
        double pend_d = Double.parseDouble(pending_amt);
        double wd_amt_d = 0;
        try {
            wd_amt_d = Double.parseDouble(etAmount.getText().toString().trim());
        } catch (NumberFormatException e) {
            // not a number: refused below as not a valid amount
        }
        if (pend_d < wd_amt_d) {
            etAmount.setError("Enter less than or equal to redeemable points.");
            etAmount.requestFocus();
            return false;
        }
        // Catches both a typed 0 and text that did not parse, because wd_amt_d keeps its starting
        // value of 0 in that case.
        if (wd_amt_d == 0) {
            etAmount.setError("Enter valid amount");
            etAmount.requestFocus();
            return false;
        }

        // Bank fields are checked only for type "2"; the IFSC format check with
        // Utils.isIfscCodeValid comes after the empty check, so a blank code gets its own message.
        if (transferType.equalsIgnoreCase("2")) {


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

    /**
     * Runs only after a successful withdrawal with the checkbox ticked, sending the same mobile or
     * bank values under the key names of the update service.
     */
    private void submitBankData() {
        Utils.showCustomeProgressDialog(this, false);
        HashMap<String, String> parm = new HashMap<String, String>();

        parm.put("url", Const.SERVICE_URL.UPDATE_BANK_DETAIL);
        parm.put("auth_token", "YOUR_AUTH_TOKEN");
        parm.put("cust_device_imei", PreferenceHelper.getInstance(this).getImei());
        parm.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
        parm.put("acc_type", transferType);
        if (transferType.equalsIgnoreCase("1")) {
            parm.put("paytm_mobile", etMobile.getText().toString().trim());
        } else {
            parm.put("acc_num", etAccNo.getText().toString().trim());
            parm.put("acc_holder_name", etAccHolderName.getText().toString().trim());
            parm.put("ifsc_code", etIfscCode.getText().toString().trim());
        }

        // Handled under UPDATE_BANK_DETAIL, which shows the success dialog whatever this request
        // returns.
        new HttpAsyncRequester(this, parm, Const.SERVICE_CODE.UPDATE_BANK_DETAIL, this);
    }

    /**
     * Shows a progress dialog that the GET_BANK_ETAILS branch removes after filling the fields.
     */
    private void getBankDetails() {
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> parm = new HashMap<>();

        parm.put("url", Const.SERVICE_URL.GET_BANK_DETAILS);
        parm.put("auth_token", "YOUR_AUTH_TOKEN");
        parm.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
        parm.put("cust_device_imei", PreferenceHelper.getInstance(this).getImei());

        new HttpAsyncRequester(this, parm, Const.SERVICE_CODE.GET_BANK_ETAILS, this);
    }

    private void showCityDialog() {

        // Items come from Const.getTransferType(); for the picked item getCity gives the label
        // shown and getCity_id the code stored in transferType.
        TransferDialog cityDialog = new TransferDialog(this, "Select Transfer Type", Const.getTransferType()) {
            @Override
            public void onItemClick(CityBean city) {
                tvTransferType.setText(city.getCity());
                transferType = city.getCity_id();

                // "2" shows the bank block and hides the mobile one; every other code does the
                // reverse.
                if (transferType.equalsIgnoreCase("2")) {
                    linBank.setVisibility(View.VISIBLE);
                    linMobile.setVisibility(View.GONE);

                } else {
                    linBank.setVisibility(View.GONE);
                    linMobile.setVisibility(View.VISIBLE);
                }
                dismiss();
            }
        };
        cityDialog.show();
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {


        // Each branch returns after handling its own reply; any other service code is ignored.
        switch (serviceCode) {
            case Const.SERVICE_CODE.UPDATE_BANK_DETAIL:
                Utils.removeCustomeProgressDialog();
                // the withdrawal went through even when saving the bank details did not (isSucess shows why)
                ParsingController.getInstance(this).isSucess(response);
                showsuccess();
                return;
            case Const.SERVICE_CODE.SCHEME_WITHDRAWAL:
                Utils.removeCustomeProgressDialog();
                // On failure only the progress dialog is removed, so the form stays open for
                // another attempt.
                if (ParsingController.getInstance(this).isSucess(response)) {
                    try {
                        // If the key is missing, the exception is logged and wd_id keeps its
                        // previous value, so the message ends with "" on a first attempt.
                        wd_id = response.getString("wd_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The ticked checkbox defers the success dialog until the second request
                    // replies.
                    if (chkSaveToBank.isChecked()) {
                        submitBankData();
                    } else {
                        showsuccess();
                    }

                }
                return;
            case Const.SERVICE_CODE.GET_BANK_ETAILS:
                if (ParsingController.getInstance(this).isSucess(response)) {

                    try {
                        // JSONObject.getString throws when a key is missing, so fields set before
                        // that key keep their values and the later ones stay empty.
                        JSONObject obj = response.getJSONObject("bank_details");

                        etMobile.setText(obj.getString("paytm_mobile"));
                        etAccNo.setText(obj.getString("acc_num"));
                        etAccHolderName.setText(obj.getString("acc_holder_name"));
                        etIfscCode.setText(obj.getString("ifsc_code"));


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Removed after the fields are filled, on success and failure alike.
                Utils.removeCustomeProgressDialog();
                return;
        }
    }

    /**
     * The message is the redemption_message string followed by wd_id; both buttons set the static
     * RedemptionFragment.isRefresh flag to true, dismiss and close this screen.
     */
    void showsuccess() {
        String msg = getString(R.string.redemption_message) + wd_id;
        InfoDialog dialog = new InfoDialog(this, msg, R.string.text_got_it) {
            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                RedemptionFragment.isRefresh = true;
                dialog.dismiss();
                finish();

            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                RedemptionFragment.isRefresh = true;
                dialog.dismiss();
                finish();
            }
        };
        dialog.show();

    }
}

/*
 * Shows the details of one withdrawal, received as the parcelable "redeem" extra, without any
 * input or network work. onCreate fills all views in one pass: amount and id, the bank or wallet
 * block chosen by the withdrawal type, a date reparsed and reformatted for display, a coloured
 * status label, the transaction reference and the status message.
 */
package com.obvalix;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvalix.bean.RedemptionBean;
import com.obvalix.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RedemptionDetailsActivity extends BaseActivity {

    RedemptionBean redeem;

    TextView tvWdId;
    TextView tvRedemptionAmount;

    TextView tvRedemptionStatus;
    TextView tvRedemptionType;

    TextView tvPaytmMobile;

    TextView tvAccountNo;
    TextView tvAccHolderName;
    TextView tvIFSCCode;


    TextView tvRedemptionMessage;
    TextView tvRedemptionDate;
    TextView tvTransactionReference;
    LinearLayout linBank;
    LinearLayout linWallet;
    /**
     * Status colours read once in onCreate and used only for the status label.
     */
    int green, colorpr, red;

    /**
     * Parses the server's date and time joined by a space; displayDateFormat then renders it for
     * the screen.
     */
    private SimpleDateFormat dateFormatParsing;
    private SimpleDateFormat displayDateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redemption_details);
        green = getResources().getColor(R.color.green_dark);
        colorpr = getResources().getColor(R.color.colorPrimary);
        red = getResources().getColor(R.color.red);
        // Every later line dereferences redeem, so callers must always put this extra.
        redeem = getIntent().getParcelableExtra("redeem");
        initToolBarBlack(getString(R.string.redemption_details));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        dateFormatParsing = Utils.get24DateFormat();
        displayDateFormat = Utils.get12DateFormatNew();


        tvWdId = (TextView) findViewById(R.id.tvWdId);
        tvRedemptionAmount = (TextView) findViewById(R.id.tvRedemptionAmount);

        tvPaytmMobile= (TextView) findViewById(R.id.tvPaytmMobile);

        tvRedemptionStatus = (TextView) findViewById(R.id.tvRedemptionStatus);
        tvAccHolderName = (TextView) findViewById(R.id.tvAccHolderName);
        tvIFSCCode = (TextView) findViewById(R.id.tvIFSCCode);
        tvAccountNo = (TextView) findViewById(R.id.tvAccountNo);

        tvRedemptionMessage = (TextView) findViewById(R.id.tvRedemptionMessage);
        tvRedemptionDate = (TextView) findViewById(R.id.tvRedemptionDate);
        tvTransactionReference=(TextView) findViewById(R.id.tvTransactionReference);
        tvRedemptionType = (TextView) findViewById(R.id.tvRedemptionType);


        linWallet = (LinearLayout) findViewById(R.id.linWallet);
        linBank = (LinearLayout) findViewById(R.id.linBank);


        tvRedemptionAmount.setText(redeem.getWd_amt());
        tvWdId.setText(redeem.getWd_id());
        // "2" shows the bank block with account, holder name and IFSC; any other type shows the
        // wallet block with the mobile number.
        if (redeem.getWd_type().equalsIgnoreCase("2")) {
            tvRedemptionType.setText("Bank Transfer");
            linBank.setVisibility(View.VISIBLE);
            linWallet.setVisibility(View.GONE);
            tvAccountNo.setText(redeem.getWd_acc_no());
            tvAccHolderName.setText(redeem.getWd_bname());
            tvIFSCCode.setText(redeem.getWd_ifsc());

        } else {
            tvRedemptionType.setText("Paytm Wallet");
            linBank.setVisibility(View.GONE);
            linWallet.setVisibility(View.VISIBLE);
            tvPaytmMobile.setText(redeem.getWd_mobile());
        }
        tvWdId.setText(redeem.getWd_id());
        try {
            Calendar cal = Calendar.getInstance();
            // If parsing fails, the exception is logged and the date view keeps its layout text.
            cal.setTime(dateFormatParsing.parse(redeem.getWd_date() + " " + redeem.getWd_time()));

            String newDateServer = displayDateFormat.format(cal.getTime());
            // The formatted date is then used as a String.format pattern, with the suffix for the
            // day of month as its argument.
            newDateServer = String.format(newDateServer, Utils.getDayOfMonthSuffix(cal.get(Calendar.DAY_OF_MONTH)));
            tvRedemptionDate.setText(newDateServer);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Status "1", "2" and "3" map to Success, Pending and Failed with green, primary and red;
        // any other value leaves the label unchanged.
        if (redeem.getWd_status().equalsIgnoreCase("1")) {
            tvRedemptionStatus.setText("Success");
            tvRedemptionStatus.setTextColor(green);
        } else if (redeem.getWd_status().equalsIgnoreCase("2")) {
            tvRedemptionStatus.setText("Pending");
            tvRedemptionStatus.setTextColor(colorpr);
        } else if (redeem.getWd_status().equalsIgnoreCase("3")) {
            tvRedemptionStatus.setText("Failed");
            tvRedemptionStatus.setTextColor(red);
        }
        tvTransactionReference.setText(redeem.getPaytm_order_id());

        tvRedemptionMessage.setText(redeem.getStatus_message());


    }

    /**
     * Clicks on this screen do nothing.
     */
    @Override
    public void onClick(View v) {

    }
}

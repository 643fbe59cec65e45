/*
 * Shows the customer's point totals and decides whether a new redemption may start.
 * getPointSummary sends a POIMT_SUMMARY request. onTaskCompleted shows the total, redeemed,
 * balance and redeemable points and keeps the redeemable total and the pending-withdrawal status
 * in fields. onClick reads those two fields: a status of "0" opens RedemptionActivity with the
 * redeemable total, and any other value shows an info dialog. The static isRefresh flag makes
 * onResume fetch the summary again.
 */
package com.obvalix.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.RedemptionActivity;
import com.obvalix.components.InfoDialog;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RedemptionFragment extends BaseFragment {


    /**
     * Static, so one flag is shared by every instance; onResume clears it before fetching, giving
     * one reload per time it is set.
     */
    public static boolean isRefresh;

    TextView tvTotalRedeemablePoints, tvTotalPoints, tvRedeemedPoints, tvBalancePoints;
    Button btnRedeem;

    /**
     * Starts empty, so before a successful summary arrives it is not "0" and tapping redeem only
     * shows the pending-request dialog.
     */
    String wd_pending_status = "";
    /**
     * Kept as the raw response string and passed on unchanged as an intent extra.
     */
    String total_redeemable_points = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redemption, container, false);
        tvTotalRedeemablePoints = (TextView) view.findViewById(R.id.tvTotalRedeemablePoints);
        tvTotalPoints = (TextView) view.findViewById(R.id.tvTotalPoints);
        tvRedeemedPoints = (TextView) view.findViewById(R.id.tvRedeemedPoints);
        tvBalancePoints = (TextView) view.findViewById(R.id.tvBalancePoints);
        btnRedeem = (Button) view.findViewById(R.id.btnRedeem);

        btnRedeem.setOnClickListener(this);

        // Fetched each time the view is created; later reloads depend on isRefresh in onResume.
        getPointSummary();
        return view;
    }

    private void getPointSummary() {
        if (!activity.isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(activity, null, false);
        HashMap<String, String> reqParam = new HashMap<>();
        reqParam.put("url", Const.SERVICE_URL.POIMT_SUMMARY);
        reqParam.put("auth_token", "YOUR_AUTH_TOKEN");
        reqParam.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
        reqParam.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
        new HttpAsyncRequester(activity, reqParam, Const.SERVICE_CODE.POIMT_SUMMARY, this);
    }

    @Override
    public void onClick(View view) {
        // Compares by reference, since btnRedeem is the only view given this listener.
        if (view == btnRedeem) {

            // Only a status of exactly "0" (case ignored) allows a new redemption.
            if (wd_pending_status.equalsIgnoreCase("0")) {
                Intent intent = new Intent(getActivity(), RedemptionActivity.class);
                // RedemptionActivity receives the redeemable total under the key
                // "total_redeemable_points".
                intent.putExtra("total_redeemable_points", total_redeemable_points);
                startActivity(intent);
            } else {

                // Both dialog buttons only dismiss it; no request is made.
                new InfoDialog(getActivity(), "You can't redeem until last redemption request pending", R.string.text_got_it) {
                    @Override
                    public void onPositiveClicked(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegativeClicked(DialogInterface dialog) {
                        dialog.dismiss();
                    }


                }.show();

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setScreenTitle(getString(R.string.redemption));

        if(isRefresh){
            // Cleared before the request so the next resume does not fetch again unless the flag
            // is set anew.
            isRefresh=false;
            getPointSummary();
        }
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        Log.e("response", response.toString());
        switch (serviceCode) {
            case Const.SERVICE_CODE.POIMT_SUMMARY:
                if (ParsingController.getInstance(activity).isSucess(response)) {
                    try {
                        // The three local values are read first, so a missing key there leaves
                        // both fields unchanged. If wd_pending_status alone is missing, the
                        // redeemable total has already been replaced.
                        String total_points = response.getString("total_points");
                        String redeemed_points = response.getString("redeemed_points");
                        String bal_points = response.getString("bal_points");
                        total_redeemable_points = response.getString("total_redeemable_points");
                        wd_pending_status = response.getString("wd_pending_status");

                        // The raw value gets " PTS" appended, for example "120" shows as "120
                        // PTS".
                        tvTotalPoints.setText(total_points + " PTS");
                        tvRedeemedPoints.setText(redeemed_points + " PTS");
                        tvBalancePoints.setText(bal_points + " PTS");
                        tvTotalRedeemablePoints.setText(total_redeemable_points + " PTS");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Removed whether or not the response was accepted, closing the dialog opened in
                // getPointSummary.
                Utils.removeCustomeProgressDialog();
                break;
        }
    }
}

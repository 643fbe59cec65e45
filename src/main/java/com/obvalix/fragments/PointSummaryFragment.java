/*
 * Fetches the customer's point totals from the TOTAL_POINT_SUMMARY service and shows each value
 * with a " PTS" suffix. The request is sent when the view is created, and again on resume if the
 * static isRefresh flag is set. The reply arrives in onTaskCompleted, which fills the seven text
 * views. Besides the views, only the total redeemable points string from the last successful reply
 * is kept.
 */
package com.obvalix.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PointSummaryFragment extends BaseFragment {
    /**
     * Static flag checked in onResume; when true it is cleared and the summary is fetched again
     * into the views already on screen.
     */
    public static boolean isRefresh = false;
    TextView tvTotalRedeemablePoints, tvTotalPoints, tvScanPoints, tvBonusPoints, tvProductPoints, tvRedeemedPoints, tvBalancePoints;

    String total_redeemable_points = "";
    Button btnRedeem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_point_summary, container, false);
        tvTotalRedeemablePoints = (TextView) rootView.findViewById(R.id.tvTotalRedeemablePoints);
        tvTotalPoints = (TextView) rootView.findViewById(R.id.tvTotalPoints);
        tvScanPoints = (TextView) rootView.findViewById(R.id.tvScanPoints);
        tvBonusPoints = (TextView) rootView.findViewById(R.id.tvBonusPoints);
        tvProductPoints = (TextView) rootView.findViewById(R.id.tvProductPoints);
        tvRedeemedPoints = (TextView) rootView.findViewById(R.id.tvRedeemedPoints);
        tvBalancePoints = (TextView) rootView.findViewById(R.id.tvBalancePoints);
        btnRedeem = (Button) rootView.findViewById(R.id.btnRedeem);
        // Clicks on the redeem button are delivered to this fragment's onClick.
        btnRedeem.setOnClickListener(this);
        getPointSummary();
        return rootView;
    }

    private void getPointSummary() {
        // With no connection the method returns before showing the progress dialog, and the values
        // already displayed stay as they are.
        if (!activity.isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(activity, null, false);
        String strURL = Const.SERVICE_URL.TOTAL_POINT_SUMMARY;

        HashMap<String, String> requestPairs = new HashMap<>();
        requestPairs.put("url", strURL);
        // Each request carries the auth token, the stored customer code and the stored device
        // IMEI.
        requestPairs.put("auth_token", "YOUR_AUTH_TOKEN");
        requestPairs.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
        requestPairs.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
        new HttpAsyncRequester(activity, requestPairs, Const.SERVICE_CODE.TOTAL_POINT_SUMMARY, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setScreenTitle(getString(R.string.points_summary));
        if (isRefresh) {
            isRefresh = false;
            getPointSummary();
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        Log.e("response", response.toString());
        switch (serviceCode) {
            case Const.SERVICE_CODE.TOTAL_POINT_SUMMARY:
                if (ParsingController.getInstance(activity).isSucess(response)) {
                    // All seven values are read before any view changes, so a reply missing any
                    // key throws JSONException before a single text is set, and the screen keeps
                    // its earlier values. total_redeemable_points is read last, so in that case
                    // the field also keeps its old value. getString turns numeric values into
                    // text, so 1250 is shown as "1250 PTS".
                    try {
                        String total_points = response.getString("total_points");
                        String redeemed_points = response.getString("redeemed_points");
                        String bal_points = response.getString("bal_points");
                        String scan_points = response.getString("scan_points");
                        String bonus_points = response.getString("bonus_points");
                        String product_points = response.getString("product_points");
                        total_redeemable_points = response.getString("total_redeemable_points");
                        tvProductPoints.setText(product_points + " PTS");
                        tvBonusPoints.setText(bonus_points + " PTS");
                        tvTotalPoints.setText(total_points + " PTS");
                        tvScanPoints.setText(scan_points + " PTS");
                        tvRedeemedPoints.setText(redeemed_points + " PTS");
                        tvBalancePoints.setText(bal_points + " PTS");
                        tvTotalRedeemablePoints.setText(total_redeemable_points + " PTS");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // The dialog is removed after every TOTAL_POINT_SUMMARY reply, whether or not it
                // reported success.
                Utils.removeCustomeProgressDialog();
                break;

        }
    }

}

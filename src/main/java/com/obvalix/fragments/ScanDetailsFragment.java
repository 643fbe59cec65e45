/*
 * Shows a paged list of point entries with a points total, optionally narrowed to a from/to date
 * range. GetPoints sends a request with skip and get counts, and onTaskCompleted appends the
 * parsed rows to arlstAll, which the adapter displays, and records the server's total row count.
 * Scrolling to the bottom calls LoadMore, which moves the offset on by 20 while fewer rows than
 * that total are loaded. A valid date search clears the list, offset and scroll marker before
 * asking again, and later pages keep the date range because isDateAdd stays set.
 */
package com.obvalix.fragments;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.adapter.PointListAdapter;
import com.obvalix.bean.PointBean;
import com.obvalix.components.PointsDetailsWrapper;
import com.obvalix.layout.DateChooserWrapper;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanDetailsFragment extends BaseFragment implements AbsListView.OnScrollListener {

    LinearLayout linScannedDetail;
    ListView listView;
    TextView tvCreditedtotal;
    TextView tvPendingtotal;
    TextView tvTotal;
    PointsDetailsWrapper pointsDetailsWrapper;
    private DateChooserWrapper dateChooserWrapper;
    /**
     * Once a valid search sets this, nothing clears it, so every later page request, load-more
     * included, carries the chosen date range.
     */
    private boolean isDateAdd = false;
    /**
     * The adapter is built on this same list and parsed rows are appended into it, so it has to be
     * changed in place rather than replaced for the screen to follow.
     */
    ArrayList<PointBean> arlstAll = new ArrayList<PointBean>();
    /**
     * Offset sent as skip_data; it grows by 20 per page in LoadMore and goes back to 0 on a new
     * search.
     */
    int all_skip_data = 0;
    /**
     * Page size sent as get_data; LoadMore steps by a literal 20, so a different value here would
     * make pages overlap or leave gaps.
     */
    int all_get_data = 20;
    /**
     * Row count reported by the server; LoadMore stops once arlstAll holds this many, and while it
     * is 0 before the first response no further page is asked for.
     */
    int all_total_data = 0;
    private PointListAdapter pointadapter;

    /**
     * Item count at which load-more last fired; with 20 rows the first time the bottom is reached
     * starts a request, and later scroll events at 20 are ignored until the list grows.
     */
    private int preLast;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_details, container, false);
        linScannedDetail = (LinearLayout) view.findViewById(R.id.linScannedDetail);
        listView = (ListView) view.findViewById(R.id.listView);
        tvCreditedtotal = (TextView) view.findViewById(R.id.tvCreditedtotal);
        tvPendingtotal = (TextView) view.findViewById(R.id.tvPendingtotal);
        tvTotal = (TextView) view.findViewById(R.id.tvTotal);

        pointadapter = new PointListAdapter(getActivity(), arlstAll);
        listView.setAdapter(pointadapter);
        listView.setOnScrollListener(this);

        // The first request below goes out without a date range because isDateAdd is still false.
        initDate(linScannedDetail);
        GetPoints();

        return view;
    }

    @Override
    public void onClick(View view) {

    }

    private void initDate(View view) {

        dateChooserWrapper = new DateChooserWrapper(getActivity(), view, false, false) {
            private String msg;

            @Override
            public boolean isValidate() {
                // Reset on every check so a message from an earlier failed check cannot make a now
                // valid range fail.
                msg = null;
                if (TextUtils.isEmpty(dateChooserWrapper.getSelectedFromDate())) {
                    msg = getString(R.string.text_please_select_from_date);
                } else if (TextUtils.isEmpty(dateChooserWrapper.getSelectedToDate())) {
                    msg = getString(R.string.text_please_select_to_date);
                } else if (dateChooserWrapper.getToCalender().before(dateChooserWrapper.getFromCalender())) {
                    msg = getString(R.string.text_please_select_proper_date);
                }
                if (!TextUtils.isEmpty(msg)) {
                    Utils.showToast(getActivity(), msg);
                    return false;
                }
                return true;
            }

            @Override
            public void onSearchClicked() {
                if (!isValidate()) {
                    return;
                }

                // Clearing the rows, offset and scroll marker makes the new range start from its
                // first page, and notifying before the request removes the old rows while the new
                // ones load.
                isDateAdd = true;
                arlstAll.clear();
                all_skip_data = 0;
                preLast = 0;
                pointadapter.notifyDataSetChanged();
                GetPoints();
            }
        };
    }

    private String getVersionName() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * When offline it returns without a dialog or request; otherwise the reply comes back through
     * onTaskCompleted with POINTS_DETAILS as the service code.
     */
    private void GetPoints() {
        if (!activity.isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(activity, false);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", Const.SERVICE_URL.POINTS_DETAILS);
        hashMap.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
        hashMap.put("cust_device_model", activity.getDeviceName());
        hashMap.put("cust_device_imei", activity.getImeiNumber());
        hashMap.put("is_credited", "2");
        hashMap.put("skip_data", String.valueOf(all_skip_data));
        hashMap.put("get_data", String.valueOf(all_get_data));
        // Dates are sent only after a search has passed isValidate.
        if (isDateAdd) {
            hashMap.put("from_date", dateChooserWrapper.getSelectedFromDate());
            hashMap.put("to_date", dateChooserWrapper.getSelectedToDate());
        }

        new HttpAsyncRequester(activity, hashMap, Const.SERVICE_CODE.POINTS_DETAILS, this);
    }


    @Override
    public void onResume() {
        super.onResume();

        activity.setScreenTitle(getString(R.string.scan_details));
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        Log.e("response", response.toString());
        switch (serviceCode) {
            case Const.SERVICE_CODE.POINTS_DETAILS:
                // On a failed reply the rows and totals stay as they were, but the progress dialog
                // is still removed below.
                if (ParsingController.getInstance(activity).isSucess(response)) {
                    try {
                        String totalPoint = response.getString("total_points");
                        tvTotal.setText(totalPoint + " PTS");
                        all_total_data = response.getInt("total_data");
                        // Rows are appended after the earlier pages; a JSONException on either
                        // total field skips the parsing and the refresh.
                        ParsingController.getInstance(activity).parsePointDetail(response, arlstAll);

                        pointadapter.notifyDataSetChanged();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Utils.removeCustomeProgressDialog();
                break;


        }
    }

    public void LoadMore() {
        // With a total of 45 the offset goes 0, 20, 40 as 20 and then 40 rows are loaded, and
        // stops at 45; the offline check keeps the offset from moving when no request could be
        // sent.
        if (all_total_data > arlstAll.size() && activity.isInternetAvailable()) {
            all_skip_data = all_skip_data + 20;
            GetPoints();

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (view.getId() == R.id.listView) {
            // lastItem equals totalItemCount when the last row is on screen, e.g. first 12 plus 8
            // visible with 20 rows; an empty list gives 0 == 0, but preLast is also 0, so nothing
            // loads.
            final int lastItem = firstVisibleItem + visibleItemCount;
            if (lastItem == totalItemCount) {
                if (preLast != lastItem) { //to avoid multiple calls for last item
                    LoadMore();
                    preLast = lastItem;
                }
            }
        }

    }
}

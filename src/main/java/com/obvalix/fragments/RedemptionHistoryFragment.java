/*
 * Lists the customer's redemption history in pages of 20, with optional date filtering. getData
 * sends a SCHEME_WITHDRAWAL_HISTORY request with the current skip_data offset and, once a date
 * search has run, the chosen range. onTaskCompleted stores total_data, passes arlstRedemption to
 * ParsingController.parseRedemptionList, keeps the list it returns and notifies the adapter.
 * Reaching the list bottom calls LoadMore, which moves the offset on while fewer rows are held
 * than total_data. Swipe-to-refresh, a date search and the static isRefresh flag each reset the
 * list, offset and preLast before loading from the start. Tapping a row opens its details.
 */
package com.obvalix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvalix.R;
import com.obvalix.RedemptionDetailsActivity;
import com.obvalix.adapter.RedemptionListAdapter;
import com.obvalix.bean.RedemptionBean;
import com.obvalix.layout.DateChooserWrapper;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RedemptionHistoryFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

    ListView listView;

    SwipeRefreshLayout mSwipeRefreshLayout;
    private RedemptionListAdapter adapter;
    /**
     * The bottom position that last triggered LoadMore. It stops onScroll from requesting the same
     * next page again while the list rests at its end.
     */
    private int preLast;

    /**
     * Offset sent to the server. It is raised in steps of 20, the page size sent as get_data.
     */
    private int skip_data = 0;
    /**
     * Server-reported row count. LoadMore stops once the list holds this many rows.
     */
    int total_data = 0;
    private DateChooserWrapper dateChooserWrapper;


    /**
     * The adapter is built over this list in onCreateView, and each change is followed by
     * notifyDataSetChanged.
     */
    ArrayList<RedemptionBean> arlstRedemption = new ArrayList<>();

    /**
     * Static and shared by all instances; onResume clears it and reloads the first page.
     */
    public static boolean isRefresh;
    /**
     * Once set by a search it is never cleared here, so later refreshes and page loads keep
     * sending the chosen date range.
     */
    private boolean isDateAdd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_redemption_history, container, false);

        LinearLayout linContent = (LinearLayout) view.findViewById(R.id.linMain);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeToRefresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        listView = (ListView) view.findViewById(R.id.listView);

        adapter = new RedemptionListAdapter(getActivity(), arlstRedemption);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list and counters are reset and the adapter notified before the request, so
                // old rows disappear and the reload starts at offset 0.
                arlstRedemption.clear();
                skip_data = 0;
                preLast = 0;
                adapter.notifyDataSetChanged();
                getData();
                // The swipe indicator is hidden straight away; the progress dialog opened by
                // getData covers the load.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        initDate(linContent);

        getData();
        return view;
    }

    private void initDate(View root) {
        dateChooserWrapper = new DateChooserWrapper(getActivity(), root, false, false) {
            private String msg;

            @Override
            public boolean isValidate() {
                // Reset on every call so a message from an earlier check is not reused.
                msg = null;
                if (TextUtils.isEmpty(dateChooserWrapper.getSelectedFromDate())) {
                    msg = getString(R.string.text_please_select_from_date);
                } else if (TextUtils.isEmpty(dateChooserWrapper.getSelectedToDate())) {
                    msg = getString(R.string.text_please_select_to_date);
                } else if (dateChooserWrapper.getToCalender().before(dateChooserWrapper.getFromCalender())) {
                    msg = getString(R.string.text_please_select_proper_date);
                }
                // A set message means a failed check, so the method returns the negation.
                boolean result = !TextUtils.isEmpty(msg);
                if (result)
                    Utils.showToast(getActivity(), msg);
                return !result;
            }

            @Override
            public void onSearchClicked() {
                if (!isValidate())
                    return;

                // Set before the reset so this request and all later ones carry the date range.
                isDateAdd = true;
                arlstRedemption.clear();
                skip_data = 0;
                preLast = 0;
                adapter.notifyDataSetChanged();
                getData();
            }
        };

    }

    private void getData() {
        if (!activity.isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(activity, null, false);
        HashMap<String, String> reqParam = new HashMap<>();
        reqParam.put("url", Const.SERVICE_URL.SCHEME_WITHDRAWAL_HISTORY);
        reqParam.put("auth_token", "YOUR_AUTH_TOKEN");
        reqParam.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
        reqParam.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
        // Page size; LoadMore advances skip_data by the same 20.
        reqParam.put("get_data", "20");
        reqParam.put("skip_data", String.valueOf(skip_data));

        if (isDateAdd) {
            reqParam.put("from_date", dateChooserWrapper.getSelectedFromDate());
            reqParam.put("to_date", dateChooserWrapper.getSelectedToDate());
        }
        new HttpAsyncRequester(activity, reqParam, Const.SERVICE_CODE.SCHEME_WITHDRAWAL_HISTORY, this);
    }


    @Override
    public void onResume() {
        super.onResume();
        activity.setScreenTitle(getString(R.string.redemption_history));

        if (isRefresh) {
            isRefresh = false;
            arlstRedemption.clear();
            skip_data = 0;
            preLast = 0;
            adapter.notifyDataSetChanged();
            getData();
        }

    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        Log.e("resp", response.toString());
        switch (serviceCode) {
            case Const.SERVICE_CODE.SCHEME_WITHDRAWAL_HISTORY:
                if (pController.isSucess(response)) {
                    try {
                        // Read in its own try so the list is still parsed if total_data is
                        // missing; total_data then keeps its previous value.
                        total_data = response.getInt("total_data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list returned by the parser replaces the field, and the adapter created
                    // in onCreateView is then notified.
                    arlstRedemption = pController.parseRedemptionList(response, arlstRedemption);
                    adapter.notifyDataSetChanged();
                }
                Utils.removeCustomeProgressDialog();
                break;
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void LoadMore() {
        // Example: total_data 45 and 20 rows held gives offset 20; at 40 rows the offset becomes
        // 40. At 45 rows the condition fails and no further request is sent.
        if (total_data > arlstRedemption.size() && activity.isInternetAvailable()) {
            skip_data += 20;
            getData();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {


    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        switch (view.getId()) {
            case R.id.listView:
                // With 20 rows shown fully, lastItem 20 equals totalItemCount 20 and differs from
                // preLast 0, so LoadMore runs once and preLast becomes 20. An empty list gives 0
                // == 0 but also equals preLast 0, so nothing loads.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount && preLast != lastItem) {
                    LoadMore();
                    preLast = lastItem;
                }
                break;

        }
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent = new Intent(getActivity(), RedemptionDetailsActivity.class);
        // The adapter's item for the tapped row goes to RedemptionDetailsActivity under the key
        // "redeem".
        intent.putExtra("redeem", adapter.getItem(position));
        startActivity(intent);
    }


}

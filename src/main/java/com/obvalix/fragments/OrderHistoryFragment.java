/*
 * Shows the customer's orders in pages of 20, optionally limited to a date range chosen through
 * DateChooserWrapper, and opens OrderDetailsActivity with the tapped order. getData builds each
 * request from skip_data and, once a date search has passed validation, from the chosen dates.
 * onTaskCompleted stores the server's total and the parsed list, then refreshes the adapter.
 * Scrolling to the last row calls LoadMore for the next page, while a date search or the static
 * isRefresh flag clears the list and restarts from offset 0.
 */
package com.obvalix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvalix.OrderDetailsActivity;
import com.obvalix.R;
import com.obvalix.adapter.OrderListAdapter;
import com.obvalix.bean.OrderListBean;
import com.obvalix.layout.DateChooserWrapper;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryFragment extends BaseFragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    ListView listView;
    public static boolean isRefresh = false;
    private int skip_data = 0;
    private OrderListAdapter adapter;
    /**
     * Row count that last triggered LoadMore, so reaching the same bottom position again does not
     * request another page.
     */
    private int preLast;
    private DateChooserWrapper dateChooserWrapper;
    int total_data = 0;
    /**
     * Set by the first valid date search and never cleared in this class, so every later request,
     * including load-more pages and refreshes, carries the selected from and to dates.
     */
    private boolean isDateAdd = false;

    ArrayList<OrderListBean> arlstOrder = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order_history, container, false);
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.linMain);
        listView = (ListView) rootView.findViewById(R.id.listView);
        adapter = new OrderListAdapter(getActivity(), arlstOrder);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        initDate(linearLayout);
        // Cleared because this call already loads the first page; onResume runs after view
        // creation and would otherwise request the same page a second time.
        isRefresh = false;
        getData();
        return rootView;
    }


    private void initDate(View view) {
        dateChooserWrapper = new DateChooserWrapper(getActivity(), view, false, false) {
            private String msg;

            @Override
            public boolean isValidate() {
                msg = null;
                // Checks run in order and stop at the first problem: no from date, no to date,
                // then a to date earlier than the from date. Equal dates pass because before is
                // strict. On a problem the message is shown as a toast and false is returned.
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
                } else {
                    return true;
                }

            }

            @Override
            public void onSearchClicked() {
                if (!isValidate())
                    return;

                isDateAdd = true;
                // The list, offset and preLast are reset before fetching, so the date-limited
                // results start at the first page instead of being appended to earlier rows.
                arlstOrder.clear();
                skip_data = 0;
                preLast = 0;
                adapter.notifyDataSetChanged();
                getData();
            }
        };


    }

    private void getData() {
        if (!activity.isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(activity, null, false);
        String strURL = Const.SERVICE_URL.ORDER_LIST;

        HashMap<String, String> requestPairs = new HashMap<>();
        requestPairs.put("url", strURL);
        requestPairs.put("auth_token", "YOUR_AUTH_TOKEN");
        requestPairs.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
        requestPairs.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
        // Page size is fixed at 20, matching the step that LoadMore adds to skip_data.
        requestPairs.put("get_data", "20");
        requestPairs.put("skip_data", String.valueOf(skip_data));

        if (isDateAdd) {
            requestPairs.put("from_date", dateChooserWrapper.getSelectedFromDate());
            requestPairs.put("to_date", dateChooserWrapper.getSelectedToDate());

        }
        new HttpAsyncRequester(activity, requestPairs, Const.SERVICE_CODE.ORDER_LIST, this);

    }


    @Override
    public void onResume() {
        super.onResume();
        activity.setScreenTitle(getString(R.string.order_history));
        if (isRefresh) {
            isRefresh = false;
            arlstOrder.clear();
            skip_data = 0;
            preLast = 0;
            adapter.notifyDataSetChanged();
            getData();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        switch (serviceCode) {
            case Const.SERVICE_CODE.ORDER_LIST:
                if (pController.isSucess(response)) {
                    try {
                        // A reply without total_data keeps the previous total, and its orders are
                        // still parsed and shown.
                        total_data = response.getInt("total_data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The list returned by the parser is assigned to the field, and the adapter is
                    // then told to redraw.
                    arlstOrder = pController.parseOrderList(response, arlstOrder);
                    adapter.notifyDataSetChanged();
                }
                // The dialog is removed after every ORDER_LIST reply, whether or not it reported
                // success.
                Utils.removeCustomeProgressDialog();
                break;

        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getId() == R.id.listView) {
            final int lastItem = firstVisibleItem + visibleItemCount;
            // Example: with 20 orders held and row 20 of 20 visible, LoadMore runs and preLast
            // becomes 20; later scroll events at 20 do nothing until the next page raises the
            // count to 40.
            if (lastItem == totalItemCount) {
                if (preLast != lastItem) {
                    LoadMore();
                    preLast = lastItem;
                }
            }
        }
    }

    public void LoadMore() {
        // Paging stops once the held count reaches total_data. With a total of 30, after 20 rows
        // skip_data becomes 20, the next reply brings the count to 30, and no further request
        // follows.
        if (total_data > arlstOrder.size() && activity.isInternetAvailable()) {
            skip_data += 20;
            getData();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
        // The clicked row's bean goes into the extras under "order" for OrderDetailsActivity to
        // read.
        intent.putExtra("order", adapter.getItem(position));
        startActivity(intent);
    }


}

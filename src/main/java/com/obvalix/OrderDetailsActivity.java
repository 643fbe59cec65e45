/*
 * Shows one order from the Parcelable "order" extra. Its status code sets a coloured label, and
 * invoice, transport, quantity and price fields come from the same bean. The order lines are
 * fetched from the server in pages of 20 into arlstItem, which the list adapter displays.
 * Scrolling to the last row calls LoadMore, which moves skip_data forward one page and requests
 * the next one while the server's total_data is larger than the number of rows loaded. A
 * dispatched order shows a details toggle in place of the terms link.
 */
package com.obvalix;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.adapter.OrderDetailsListAdapter;
import com.obvalix.bean.OrderDetailsBean;
import com.obvalix.bean.OrderListBean;
import com.obvalix.dialog.TermsAndConditionDialog;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class OrderDetailsActivity extends BaseActivity implements AbsListView.OnScrollListener {

    ListView listView;
    OrderDetailsListAdapter adapter;
    Button btnPlaceOrder;
    /**
     * Colour values are read once in onCreate and reused by the status checks.
     */
    int approve, disapprove, dispatch, cancel, pending;
    TextView tvStatus, tvViewDetails, tvInvoiceNo, tvInvoiceDate, tvBasicValue, tvTransporter, tvTAndC, lrDate;
    TextView tvTotalQty, tvTotalPrice, tvlrNo;
    LinearLayout linStatus;
    OrderListBean order;
    /**
     * Offset sent as skip_data; it starts at 0 and grows by 20 for each extra page requested.
     */
    private int skip_data = 0;
    /**
     * Row count reported by the last successful response. While it is 0, before the first page
     * arrives, LoadMore does nothing.
     */
    int total_data = 0;
    float totalAmt = 0f;
    /**
     * The adapter and the parser get this same list, so notifyDataSetChanged shows whatever the
     * parser put into it.
     */
    ArrayList<OrderDetailsBean> arlstItem = new ArrayList<OrderDetailsBean>();
    String min_ord_val = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        initToolBarBlack(getString(R.string.order_details));

        order = getIntent().getParcelableExtra("order");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        approve = getResources().getColor(R.color.approve);
        disapprove = getResources().getColor(R.color.disapprove);
        dispatch = getResources().getColor(R.color.dispatch);
        cancel = getResources().getColor(R.color.cancel);
        pending = getResources().getColor(R.color.pending);

        listView = (ListView) findViewById(R.id.listView);
        linStatus = (LinearLayout) findViewById(R.id.linStatus);
        tvlrNo = (TextView) findViewById(R.id.tvlrNo);
        lrDate = (TextView) findViewById(R.id.lrDate);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvViewDetails = (TextView) findViewById(R.id.tvViewDetails);
        tvInvoiceNo = (TextView) findViewById(R.id.tvInvoiceNo);
        tvInvoiceDate = (TextView) findViewById(R.id.tvInvoiceDate);
        tvBasicValue = (TextView) findViewById(R.id.tvBasicValue);
        tvTransporter = (TextView) findViewById(R.id.tvTransporter);
        tvTAndC = (TextView) findViewById(R.id.tvTAndC);
        tvViewDetails.setVisibility(View.GONE);
        tvTAndC.setVisibility(View.VISIBLE);


        tvTAndC.setPaintFlags(tvTAndC.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvViewDetails.setPaintFlags(tvViewDetails.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // These are separate checks that ignore case. An unknown code leaves tvStatus as the
        // layout defines it. Only "DS" shows the details toggle and hides the terms link.
        if (order.getOrder_status().equalsIgnoreCase("PN")) {
            tvStatus.setText(" (Pending)");
            tvStatus.setTextColor(pending);
        }
        if (order.getOrder_status().equalsIgnoreCase("AP")) {
            tvStatus.setText(" (Approve)");
            tvStatus.setTextColor(approve);
        }
        if (order.getOrder_status().equalsIgnoreCase("DA")) {
            tvStatus.setText(" (Disapprove)");
            tvStatus.setTextColor(disapprove);
        }
        if (order.getOrder_status().equalsIgnoreCase("DS")) {
            tvStatus.setText(" (Dispatch)");
            tvStatus.setTextColor(dispatch);
            tvViewDetails.setVisibility(View.VISIBLE);
            tvTAndC.setVisibility(View.GONE);
        }
        if (order.getOrder_status().equalsIgnoreCase("CN")) {
            tvStatus.setText(" (Cancel)");
            tvStatus.setTextColor(cancel);
        }
        tvBasicValue.setText(order.getBasic_value());

        tvlrNo.setText(order.getLr_no());
        lrDate.setText(order.getLr_date());

        tvInvoiceNo.setText(order.getExcise_inv_no());
        tvInvoiceDate.setText(order.getExcise_inv_dt());
        tvTransporter.setText(order.getTransporter());

        btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);
        tvTotalQty = (TextView) findViewById(R.id.tvTotalQty);
        tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
        adapter = new OrderDetailsListAdapter(this, arlstItem);
        listView.setAdapter(adapter);

        tvTotalQty.setText(order.getOrder_total_qty());

        tvTotalPrice.setText(getString(R.string.rupees) + " " + order.getOrder_total_sell_price());


        listView.setOnScrollListener(this);

        tvViewDetails.setOnClickListener(this);
        tvTAndC.setOnClickListener(this);

        // The first page is requested with skip_data still 0.
        getdata();
    }

    /**
     * Returns without a request or dialog when offline. Each request asks for 20 rows starting at
     * the current skip_data.
     */
    private void getdata() {
        if (!isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(this, null, false);

        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("url", Const.SERVICE_URL.ORDER_DETAILS);
        mMap.put("auth_token", "YOUR_AUTH_TOKEN");
        mMap.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
        mMap.put("order_id", order.getOrder_id());
        mMap.put("cust_device_imei", PreferenceHelper.getInstance(this).getImei());
        mMap.put("get_data", "" + 20);
        mMap.put("skip_data", String.valueOf(skip_data));
        new HttpAsyncRequester(this, mMap, Const.SERVICE_CODE.ORDER_DETAILS, this);
    }

    /**
     * The task code is not checked: every successful response updates total_data and the rows, and
     * the dialog is removed either way.
     */
    @Override
    public void onTaskCompleted(JSONObject response, int task_code) {
        Log.e("resp", response.toString());
        if (ParsingController.getInstance(this).isSucess(response)) {
            total_data = response.optInt("total_data");
            ParsingController.getInstance(this).getOrderDetailsList(response, arlstItem);
            adapter.notifyDataSetChanged();
        }
        Utils.removeCustomeProgressDialog();
    }

    @Override
    public void onClick(View v) {

        // Tapping the details link shows or hides the status block each time.
        if (v == tvViewDetails) {
            if (linStatus.getVisibility() == View.VISIBLE) {
                linStatus.setVisibility(View.GONE);
            } else {
                linStatus.setVisibility(View.VISIBLE);
            }
        } else if (v == tvTAndC) {
            // Shows the order's minimum value in a dialog; OK closes it and the cancel callback
            // does nothing.
            new TermsAndConditionDialog(this, order.getMin_ord_val()) {
                @Override
                public void onOkClick() {
                    dismiss();
                }

                @Override
                public void onCancelClick() {

                }
            }.show();
        }
    }

    /**
     * For example, with total_data 45 and 20 rows loaded, skip_data becomes 20 and the next 20
     * rows are requested. At 40 rows it becomes 40. At 45 rows nothing more is requested.
     */
    public void LoadMore() {
        if (total_data > arlstItem.size() && isInternetAvailable()) {
            skip_data += 20;
            getdata();
        }
    }

    /**
     * The lastItem value at which a load was last started. It starts at 0, so an empty list with 0
     * + 0 == 0 does not start a load.
     */
    private int preLast;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        switch (view.getId()) {
            case R.id.listView:
                // Load the next page once the last item comes into view.
                final int lastItem = firstVisibleItem + visibleItemCount;

                if (lastItem == totalItemCount) {
                    // Repeated scroll callbacks at the same end position start only one load. When
                    // new rows raise totalItemCount, the next time the end is reached a load
                    // starts again.
                    if (preLast != lastItem) { //to avoid multiple calls for last item
                        LoadMore();
                        preLast = lastItem;
                    }
                }
        }
    }
}

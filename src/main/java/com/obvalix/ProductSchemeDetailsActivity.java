/*
 * Shows one booster scheme slab from the Parcelable "product" extra: its name, its points and its
 * date range converted from the request date format to the display format. It then fetches the
 * slab's booster details from the server into arlst, which the expandable list adapter displays.
 * Only BOOSTER_DETAILS responses are handled.
 */
package com.obvalix;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obvalix.adapter.ProductSchemeExpandableAdapter;
import com.obvalix.bean.BoosterBean;
import com.obvalix.bean.ProductSchemeBean;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;

public class ProductSchemeDetailsActivity extends BaseActivity {

    ExpandableListView listViewExpandable;
    ProductSchemeExpandableAdapter adapter;
    ProductSchemeBean productSchemeBean;
    TextView tvOrderNo, tvTotalPoints, tvOrderDate;
    /**
     * Shared with the adapter, so notifyDataSetChanged shows whatever the parser put into it.
     */
    ArrayList<BoosterBean> arlst = new ArrayList<BoosterBean>();

    private SimpleDateFormat dateFormatParsing, displayDateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_scheme_details);

        initToolBarBlack(getString(R.string.product_scheme));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        productSchemeBean = getIntent().getParcelableExtra("product");
        tvOrderNo = (TextView) findViewById(R.id.tvOrderNo);
        tvTotalPoints = (TextView) findViewById(R.id.tvTotalPoints);
        tvOrderDate = (TextView) findViewById(R.id.tvOrderDate);
        listViewExpandable = (ExpandableListView) findViewById(R.id.listViewExpandable);
        adapter = new ProductSchemeExpandableAdapter(this, arlst);
        listViewExpandable.setAdapter(adapter);

        dateFormatParsing = Utils.getRequestDateFormatForParsing();
        displayDateFormat = Utils.getUnoDisplayDateFormat();


        tvOrderNo.setText(productSchemeBean.getBstr_slb_name());
        // Points get a " PTS" suffix, so 150 shows as "150 PTS".
        tvTotalPoints.setText(productSchemeBean.getBooster_points() + " PTS");


        // Both dates must parse before the text is set. If either fails, the stack trace is
        // printed and tvOrderDate keeps its layout text. A good pair shows as "<from> TO <to>" in
        // the display format.
        try {
            Calendar c1 = Calendar.getInstance();

            c1.setTime(dateFormatParsing.parse(productSchemeBean.getFrom_date()));

            Calendar c2 = Calendar.getInstance();

            c2.setTime(dateFormatParsing.parse(productSchemeBean.getTo_date()));

            String date = (displayDateFormat.format(c1.getTime()) + " TO " + displayDateFormat.format(c2.getTime()));

            tvOrderDate.setText(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        getData();
    }

    /**
     * Returns without a request or dialog when offline. The slab is identified to the server by
     * its bstr_slb_id.
     */
    private void getData() {

        if (!isInternetAvailable()) {
            return;
        }

        Utils.showCustomeProgressDialog(this, null, false);
        HashMap<String, String> mMap = new HashMap<String, String>();
        mMap.put("url", Const.SERVICE_URL.BOOSTER_DETAILS);
        mMap.put("auth_token", "YOUR_AUTH_TOKEN");
        mMap.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
        mMap.put("bstr_slb_id", productSchemeBean.getBstr_slb_id());
        mMap.put("cust_device_imei", PreferenceHelper.getInstance(this).getImei());
        new HttpAsyncRequester(this, mMap, Const.SERVICE_CODE.BOOSTER_DETAILS, this);
    }

    @Override
    public void onTaskCompleted(JSONObject response, int task_code) {

        if (task_code == Const.SERVICE_CODE.BOOSTER_DETAILS) {
            if (pController.isSucess(response)) {
                pController.getProductSchemeDetailsList(response, arlst);
                adapter.notifyDataSetChanged();
            }
            // The dialog is removed only for this task code, inside the check.
            Utils.removeCustomeProgressDialog();
        }
    }

    /**
     * No view on this screen is given a click listener here, so this does nothing.
     */
    @Override
    public void onClick(View v) {

    }
}

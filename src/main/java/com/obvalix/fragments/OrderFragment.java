/*
 * Shows a paged list of items that can be narrowed by search text and by filters chosen in
 * FIlterActivity, with the cart items from DBAdapter handed to ItemListAdapter. getdata builds
 * each request from the paging offset, the filters and the search text, and onTaskCompleted takes
 * the reply under GET_ITEMS, stores the server's total and passes arlstItem to the parser before
 * refreshing the list. Scrolling to the bottom runs LoadMore for the next page. Search, a new
 * filter result or a cart refresh go through clearListdata, which resets paging and the list
 * before fetching the first page again.
 */
package com.obvalix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.CartActivity;
import com.obvalix.FIlterActivity;
import com.obvalix.R;
import com.obvalix.adapter.ItemListAdapter;
import com.obvalix.bean.ItemBean;
import com.obvalix.db.DBAdapter;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment implements AbsListView.OnScrollListener {
    /**
     * Static flag read and cleared in onResume; when true, the cart is reloaded from the database
     * and the items are fetched again from the first page.
     */
    public static boolean isrefreshfromCart = false;
    ListView listView;
    EditText etSearch;
    TextView tvFilter, tvGotoCart;
    ImageButton btnimgsearch;
    private ItemListAdapter adapter;
    /**
     * Row count that last triggered LoadMore, so one bottom-of-list position requests only one
     * page; it goes back to 0 whenever paging restarts.
     */
    private int preLast;
    ArrayList<ItemBean> arlstItem = new ArrayList<>();
    ArrayList<ItemBean> arlstCart = new ArrayList<>();
    /**
     * Paging state: the offset of the next page, the page size, and the total from the last
     * successful reply, which LoadMore compares with the rows already held.
     */
    int all_skip_data = 0;
    int all_get_data = 20;
    int all_total_data = 0;
    /**
     * Filter selections returned by FIlterActivity; the ids and item type go into each request,
     * while the names are only passed back when FIlterActivity opens again.
     */
    String strItemType = "", category_id = "", category = "", segment_id = "", segment = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);
        listView = (ListView) rootView.findViewById(R.id.listView);
        etSearch = (EditText) rootView.findViewById(R.id.etSearch);
        btnimgsearch = (ImageButton) rootView.findViewById(R.id.btnimgsearch);
        tvGotoCart = (TextView) rootView.findViewById(R.id.tvGotoCart);
        tvFilter = (TextView) rootView.findViewById(R.id.tvFilter);
        DBAdapter db = new DBAdapter(getActivity());
        arlstCart = db.getCartItem(arlstCart);
        adapter = new ItemListAdapter(getActivity(), arlstItem, arlstCart, new DBAdapter(getActivity()));
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        tvFilter.setOnClickListener(this);
        btnimgsearch.setOnClickListener(this);
        tvGotoCart.setOnClickListener(this);
        getdata();


        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v == tvFilter) {
            Intent intent = new Intent(getActivity(), FIlterActivity.class);
            // The current selections go out so FIlterActivity starts from them, and request code
            // 55 is what onActivityResult matches to take the new ones back.
            intent.putExtra("category", category);
            intent.putExtra("category_id", category_id);
            intent.putExtra("segment", segment);
            intent.putExtra("segment_id", segment_id);
            intent.putExtra("item_type", strItemType);

            startActivityForResult(intent, 55);
        } else if (v == btnimgsearch) {
            // The search button restarts paging, so the trimmed search text applies from offset 0
            // and is not mixed into rows already loaded.
            clearListdata();
        } else if (v == tvGotoCart) {
            startActivity(new Intent(getActivity(), CartActivity.class));

        }
    }

    private void getdata() {
        if (!activity.isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(activity, false);
        String strURL = Const.SERVICE_URL.GET_ITEMS;
        HashMap<String, String> requestPairs = new HashMap<>();
        requestPairs.put("url", strURL);
        requestPairs.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
        requestPairs.put("cust_device_model", activity.getDeviceName());
        requestPairs.put("cust_device_imei", activity.getImeiNumber());
        requestPairs.put("skip_data", String.valueOf(all_skip_data));
        requestPairs.put("get_data", String.valueOf(all_get_data));
        // Each filter pair is added only when Utils.isEmpty reports false, so the empty starting
        // values add nothing to the request.
        if (!Utils.isEmpty(strItemType)) {
            requestPairs.put("item_type", strItemType);
        }
        if (!Utils.isEmpty(category_id)) {
            requestPairs.put("category_id", category_id);
        }
        if (!Utils.isEmpty(segment_id)) {
            requestPairs.put("segment_id", segment_id);
        }

        if (!Utils.isEmpty(etSearch.getText().toString().trim())) {
            requestPairs.put("search_txt", etSearch.getText().toString().trim());
        }


        new HttpAsyncRequester(activity, requestPairs, Const.SERVICE_CODE.GET_ITEMS, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setScreenTitle(getString(R.string.order));
        // The cart list is rebuilt from the database before the items reload, so the new first
        // page goes to an adapter holding the current cart.
        if (isrefreshfromCart) {
            isrefreshfromCart = false;
            adapter.arlstCart.clear();
            adapter.arlstCart = new DBAdapter(getActivity()).getCartItem(arlstCart);
            clearListdata();
        }
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        Log.e("response", response.toString());
        switch (serviceCode) {
            case Const.SERVICE_CODE.GET_ITEMS:
                if (ParsingController.getInstance(activity).isSucess(response)) {

                    try {
                        all_total_data = response.getInt("total_data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    pController.getItemList(response, arlstItem);
                    adapter.notifyDataSetChanged();
                }
                // The dialog is removed after every GET_ITEMS reply, whether or not it reported
                // success.
                Utils.removeCustomeProgressDialog();
                break;

        }
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void LoadMore() {
        // Example with total_data 45: the first page gives 20 rows, so the offset becomes 20; the
        // next reply gives 40, so the offset becomes 40; with 45 held the check fails and paging
        // stops.
        if (all_total_data > arlstItem.size() && activity.isInternetAvailable()) {
            all_skip_data += 20;
            getdata();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view.getId() == R.id.listView) {
            final int lastItem = firstVisibleItem + visibleItemCount;
            // The bottom is reached when the first visible row plus the visible count equals the
            // adapter's count. With an empty list both sides are 0 and preLast is 0, so nothing
            // loads. With 20 rows and row 20 showing, LoadMore runs once and preLast becomes 20
            // until more rows arrive.
            if (lastItem == totalItemCount) {
                if (preLast != lastItem) {
                    LoadMore();
                    preLast = lastItem;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 55 & resultCode == Activity.RESULT_OK) {
            category = data.getStringExtra("category");
            category_id = data.getStringExtra("category_id");
            segment = data.getStringExtra("segment");
            segment_id = data.getStringExtra("segment_id");
            strItemType = data.getStringExtra("item_type");
            clearListdata();
        }

    }

    private void clearListdata() {
        // preLast must return to 0 as well, or a new first page ending at the same row count as
        // before would never trigger LoadMore.
        all_skip_data = 0;
        preLast = 0;
        arlstItem.clear();
        adapter.notifyDataSetChanged();
        getdata();
    }
}

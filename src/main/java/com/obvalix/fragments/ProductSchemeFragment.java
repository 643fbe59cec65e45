/*
 * Lists product scheme entries with booster point totals, loading them 20 at a time as the list is
 * scrolled to its end and optionally filtering by a from/to date range. skip_data, preLast and
 * arlstproduct form the paging state: a date search, or a resume with the static isRefresh flag
 * set, clears all three and requests the first page again. Responses arrive in onTaskCompleted,
 * which updates the totals, hands the list to the parser and refreshes the adapter. Tapping a row
 * opens the details screen with that row's item.
 */
package com.obvalix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.ProductSchemeDetailsActivity;
import com.obvalix.R;
import com.obvalix.adapter.ProductSchemeListAdapter;
import com.obvalix.bean.ProductSchemeBean;
import com.obvalix.layout.DateChooserWrapper;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSchemeFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    ListView listView;
    ProductSchemeListAdapter adapter;
    /**
     * Offset of the next page, sent as skip_data; grows by 20 per page.
     */
    private int skip_data = 0;
    /**
     * Server-reported count of all matching rows, compared with the list size to decide whether
     * more pages exist.
     */
    int total_data = 0;
    public static boolean isRefresh;
    /**
     * The lastItem value that last triggered a load, so repeated scroll callbacks at the same end
     * fire LoadMore only once.
     */
    private int preLast;
    TextView tvTotalPoints, tvusablePoints;
    ArrayList<ProductSchemeBean> arlstproduct = new ArrayList<ProductSchemeBean>();
    private DateChooserWrapper dateChooserWrapper;
    /**
     * Set by the first valid date search; from then on every request, including later pages and
     * refreshes, carries the selected dates.
     */
    private boolean isDateAdd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_scheme_list, container, false);
        LinearLayout linMain = (LinearLayout) view.findViewById(R.id.linMain);
        listView = (ListView) view.findViewById(R.id.listView);
        tvTotalPoints = (TextView) view.findViewById(R.id.tvTotalPoints);
        tvusablePoints = (TextView) view.findViewById(R.id.tvusablePoints);

        // The adapter is attached before getData so the first response can notify it.
        adapter = new ProductSchemeListAdapter(getActivity(), arlstproduct);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        initDate(linMain);
        getData();
        return view;
    }

    private void initDate(View linMain) {

        dateChooserWrapper = new DateChooserWrapper(getActivity(), linMain, false, false) {

            @Override
            public boolean isValidate() {
                // Checks in order that the from date is set, the to date is set, and the to date
                // is not before the from date. The first failure is shown as a toast and returns
                // false; equal dates pass because before() is false for them.
                String msg = null;

                if (TextUtils.isEmpty(dateChooserWrapper.getSelectedFromDate())) {
                    msg = getString(R.string.text_please_select_from_date);
                } else if (TextUtils.isEmpty(dateChooserWrapper.getSelectedToDate())) {
                    msg = getString(R.string.text_please_select_to_date);
                } else if (dateChooserWrapper.getToCalender().before(dateChooserWrapper.getFromCalender())) {
                    msg = getString(R.string.text_please_select_proper_date);
                }

                if (TextUtils.isEmpty(msg))
                    return true;
                Utils.showToast(getActivity(), msg);
                return false;
            }

            @Override
            public void onSearchClicked() {
                if (!isValidate())
                    return;
                // Resets paging before the request so the filtered results start at offset 0, and
                // the end-of-list trigger can fire again for the new first page.
                isDateAdd = true;
                arlstproduct.clear();
                skip_data = 0;
                preLast = 0;
                adapter.notifyDataSetChanged();
                getData();
            }
        };

    }

    private void getData() {
        // Without a connection nothing is requested and no dialog is shown.
        if (!activity.isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(activity, null, false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", Const.SERVICE_URL.SCHEME_BOOSTER_LIST);
        map.put("auth_token", "YOUR_AUTH_TOKEN");
        map.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
        map.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
        // Page size 20 matches the step LoadMore adds to skip_data.
        map.put("get_data", "20");
        map.put("skip_data", String.valueOf(skip_data));
        if (isDateAdd) {
            map.put("from_date", dateChooserWrapper.getSelectedFromDate());
            map.put("to_date", dateChooserWrapper.getSelectedToDate());
        }

        new HttpAsyncRequester(activity, map, Const.SERVICE_CODE.SCHEME_BOOSTER_LIST, this);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setScreenTitle(getString(R.string.product_scheme));
        // Clears the flag first so the reload happens once each time it is set, then resets paging
        // the same way a date search does.
        if (isRefresh) {
            isRefresh = false;
            arlstproduct.clear();
            skip_data = 0;
            preLast = 0;
            adapter.notifyDataSetChanged();
            getData();
        }
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        Log.e("resp", response.toString());
        if (serviceCode == Const.SERVICE_CODE.SCHEME_BOOSTER_LIST) {
            // A JSONException while reading the totals still lets the list be parsed and the
            // adapter notified, since parsing comes after the catch.
            if (pController.isSucess(response)) {
                try {
                    total_data = response.getInt("total_data");
                    String totalBoosterPoints = response.getString("total_booster_points");
                    String usableBoosterPoints = response.getString("usable_booster_points");
                    tvTotalPoints.setText(totalBoosterPoints + " PTS");
                    tvusablePoints.setText(usableBoosterPoints + " PTS");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                arlstproduct = pController.parseProductSchemeList(response, arlstproduct);
                adapter.notifyDataSetChanged();
            }
            // The dialog is removed for any response with this service code, successful or not.
            Utils.removeCustomeProgressDialog();
        }
    }

    public void LoadMore() {

        // Fetches the next page only while fewer rows are held than the server reported. Example:
        // with a total of 45, requests go out at offsets 20 and 40, then stop once 45 rows are
        // held.
        if (total_data > arlstproduct.size() && activity.isInternetAvailable()) {
            skip_data += 20;
            getData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (view.getId() == R.id.listView) {
            // Fires when the last visible row is the list's last row. Example: 20 rows with rows
            // 15 to 19 visible gives 15 + 5 = 20, so LoadMore runs and preLast becomes 20; once 40
            // rows arrive the end is 40 and loading can fire again. With an empty list, lastItem
            // is 0, which equals preLast 0, so nothing loads.
            final int lastItem = firstVisibleItem + visibleItemCount;
            if (lastItem == totalItemCount) {
                if (preLast != lastItem) {
                    // to avoid multiple calls for last item
                    LoadMore();
                    preLast = lastItem;
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent mIntent = new Intent(getActivity(), ProductSchemeDetailsActivity.class);
        // Passes the tapped row's item to the details screen under the key "product".
        mIntent.putExtra("product", adapter.getItem(position));
        startActivity(mIntent);
    }
}

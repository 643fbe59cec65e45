/*
 * Shows the customer's points history in three tabs (pending, credited, all), each with its own
 * item list and its own skip/get/total paging counters, and shows the three point totals from the
 * server above them. Selecting a tab builds a fresh adapter over that tab's list and fetches the
 * first page only if the list is empty. The Load More button advances that tab's skip by one page
 * and fetches again. current_pos is the shared state that ties these together: GetPoints and the
 * tab callbacks set it, and onTaskCompleted reads it to decide which counters and list a response
 * belongs to.
 */
package com.obvalix.fragments;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.adapter.PointListAdapter;
import com.obvalix.bean.PointBean;
import com.obvalix.components.PointsDetailsWrapper;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PointsFragment extends BaseFragment {
    LinearLayout linScannedDetail;
    PointsDetailsWrapper pointsDetailsWrapper;
    ListView listView;
    private PointListAdapter pointadapter;
    Button btnLoadMore;
    TextView tvCreditedtotal, tvPendingtotal, tvTotal;

    /**
     * One list per tab, kept across tab switches, so returning to a tab redisplays its rows
     * without a new request.
     */
    ArrayList<PointBean> arlstAll = new ArrayList<>();
    ArrayList<PointBean> arlstPending = new ArrayList<>();
    ArrayList<PointBean> arlstCerdited = new ArrayList<>();

    /**
     * Paging counters for the all tab: skip is the offset sent to the server, get is the page
     * size, and total is total_data from the last response; the pending and credited tabs use the
     * same scheme.
     */
    int all_skip_data = 0;
    int all_get_data = 10;
    int all_total_data = 0;

    int pending_skip_data = 0;
    int pending_get_data = 10;
    int pending_total_data = 0;

    int credited_skip_data = 0;
    int credited_get_data = 10;
    int credited_total_data = 0;

    /**
     * Tab code: 0 is pending, 1 is credited, 2 is all. The same value is sent as is_credited, and
     * the fragment starts on the all tab.
     */
    int current_pos = 2;
    /**
     * Step added to a tab's skip on each Load More click; it equals every get size of 10, so
     * consecutive requests cover adjacent pages.
     */
    int page = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_points, container, false);
        linScannedDetail = (LinearLayout) view.findViewById(R.id.linScannedDetail);
        listView = (ListView) view.findViewById(R.id.listView);
        btnLoadMore = (Button) view.findViewById(R.id.btnLoadMore);
        tvCreditedtotal = (TextView) view.findViewById(R.id.tvCreditedtotal);
        tvPendingtotal = (TextView) view.findViewById(R.id.tvPendingtotal);
        tvTotal = (TextView) view.findViewById(R.id.tvTotal);
        btnLoadMore.setOnClickListener(this);
        // Runs after all views are bound because the tab callbacks it triggers use listView and
        // btnLoadMore.
        setuplayout();
        return view;
    }

    /**
     * Reads the installed package's versionName, returning an empty string if the lookup throws
     * NameNotFoundException.
     */
    private String getVersionName() {
        try {
            PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onClick(View v) {
        // The offset is advanced before the request, so the response handler sees the new skip.
        // Example with total 25: clicks move skip from 0 to 10 to 20, and after the page at 20
        // arrives the handler hides the button because 25 > 20 + 10 is false.
        if (v == btnLoadMore) {
            if (current_pos == 0) {
                if (pending_total_data > pending_skip_data && activity.isInternetAvailable()) {
                    pending_skip_data = pending_skip_data + page;
                    GetPoints(0);
                }
            } else if (current_pos == 1) {
                if (credited_total_data > credited_skip_data && activity.isInternetAvailable()) {
                    credited_skip_data = credited_skip_data + page;
                    GetPoints(1);
                }
            } else if (current_pos == 2) {
                if (all_total_data > all_skip_data && activity.isInternetAvailable()) {
                    all_skip_data = all_skip_data + page;
                    GetPoints(2);
                }
            }
        }
    }

    private void GetPoints(int current_pos) {
        // Stores the tab before anything else so onTaskCompleted, which has no other way to tell
        // tabs apart, routes the response to this tab's list and counters. Without a connection it
        // returns before showing the progress dialog, so nothing is fetched.
        this.current_pos = current_pos;
        if (!activity.isInternetAvailable()) {
            return;
        }
        Utils.showCustomeProgressDialog(activity, false);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("url", Const.SERVICE_URL.POINTS_DETAILS);
        map.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
        map.put("cust_device_model", activity.getDeviceName());
        map.put("cust_device_imei", activity.getImeiNumber());
        // Each branch sends the tab's code as is_credited together with that tab's own offset and
        // page size.
        if (this.current_pos == 0) {
            map.put("is_credited", "0");
            map.put("skip_data", String.valueOf(pending_skip_data));
            map.put("get_data", String.valueOf(pending_get_data));
        } else if (this.current_pos == 1) {
            map.put("is_credited", "1");
            map.put("skip_data", String.valueOf(credited_skip_data));
            map.put("get_data", String.valueOf(credited_get_data));
        } else if (this.current_pos == 2) {
            map.put("is_credited", "2");
            map.put("skip_data", String.valueOf(all_skip_data));
            map.put("get_data", String.valueOf(all_get_data));
        }
        // The reply comes back through onTaskCompleted on this fragment, tagged with
        // POINTS_DETAILS.
        new HttpAsyncRequester(activity, map, Const.SERVICE_CODE.POINTS_DETAILS, PointsFragment.this);
    }

    public void setuplayout() {
        // Each tab callback swaps in a new adapter over the selected tab's list. An empty list
        // means the tab has never loaded, so its first page is fetched; otherwise only the Load
        // More visibility is recomputed from the stored counters.
        pointsDetailsWrapper = new PointsDetailsWrapper(getActivity(), linScannedDetail, true, true) {
            @Override
            public void onTabAllSelected() {
                current_pos = 2;
                pointadapter = new PointListAdapter(activity, arlstAll);
                listView.setAdapter(pointadapter);
                if (arlstAll.size() == 0) {
                    GetPoints(2);
                } else {
                    // Shows Load More only if rows remain past the page already loaded: with total
                    // 25 and skip 10, 25 > 20 keeps it visible.
                    if (all_total_data > all_skip_data + all_get_data) {
                        btnLoadMore.setVisibility(View.VISIBLE);
                    } else {
                        btnLoadMore.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabPendingSelected() {
                current_pos = 0;
                pointadapter = new PointListAdapter(activity, arlstPending);
                listView.setAdapter(pointadapter);
                if (arlstPending.size() == 0) {
                    GetPoints(0);
                } else {
                    if (pending_total_data > pending_skip_data + pending_get_data) {
                        btnLoadMore.setVisibility(View.VISIBLE);
                    } else {
                        btnLoadMore.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabCreditedSelected() {
                current_pos = 1;
                pointadapter = new PointListAdapter(activity, arlstCerdited);
                listView.setAdapter(pointadapter);
                if (arlstCerdited.size() == 0) {
                    GetPoints(1);
                } else {
                    if (credited_total_data > credited_skip_data + credited_get_data) {
                        btnLoadMore.setVisibility(View.VISIBLE);
                    } else {
                        btnLoadMore.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSearchSelected() {

            }

        };
        // Opens on the tab whose view id is tvAll, matching the initial current_pos of 2.
        pointsDetailsWrapper.selectTab(R.id.tvAll);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setScreenTitle(getString(R.string.points_details));
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        Log.e("response", response.toString());
        // Only POINTS_DETAILS responses are handled here.
        if (serviceCode == Const.SERVICE_CODE.POINTS_DETAILS) {
            if (ParsingController.getInstance(activity).isSucess(response)) {
                try {
                    // The three totals are shown whichever tab is active. A missing key throws
                    // JSONException, which skips the rest of the block, including the list update.
                    String total = response.getString("total_points");
                    String Credited = response.getString("credited_points");
                    String Pending = response.getString("pending_points");

                    tvCreditedtotal.setText(Credited);
                    tvTotal.setText(total);
                    tvPendingtotal.setText(Pending);

                    // current_pos still holds the tab set by GetPoints, so that tab's total and
                    // list are updated, and the visibility test compares the new total against
                    // skip + get.
                    if (current_pos == 0) {
                        pending_total_data = response.getInt("total_data");
                        if (pending_total_data > pending_skip_data + pending_get_data) {
                            btnLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            btnLoadMore.setVisibility(View.GONE);
                        }
                        ParsingController.getInstance(activity).parsePointDetail(response, arlstPending);
                    } else if (current_pos == 1) {
                        credited_total_data = response.getInt("total_data");
                        if (credited_total_data > credited_skip_data + credited_get_data) {
                            btnLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            btnLoadMore.setVisibility(View.GONE);
                        }
                        ParsingController.getInstance(activity).parsePointDetail(response, arlstCerdited);
                    } else if (current_pos == 2) {
                        all_total_data = response.getInt("total_data");
                        if (all_total_data > all_skip_data + all_get_data) {
                            btnLoadMore.setVisibility(View.VISIBLE);
                        } else {
                            btnLoadMore.setVisibility(View.GONE);
                        }
                        ParsingController.getInstance(activity).parsePointDetail(response, arlstAll);
                    }
                    // pointadapter is the adapter the tab callback built over this same list, so
                    // this redraws the rows just parsed.
                    pointadapter.notifyDataSetChanged();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs whether the response reported success or not, and also after a JSONException,
            // since it sits outside the try.
            Utils.removeCustomeProgressDialog();
        }
    }

}

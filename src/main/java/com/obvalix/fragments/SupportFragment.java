/*
 * Loads FAQ entries from the server into an expandable list and filters them as the user types.
 * getSupportList sends the request, and onTaskCompleted passes arlst, the list the adapter was
 * built on, to the parser and refreshes the view. The static isRefresh flag makes the next
 * onResume fetch the list again, once.
 */
package com.obvalix.fragments;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.obvalix.R;
import com.obvalix.adapter.SupportAdapter;
import com.obvalix.bean.SupportBean;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class SupportFragment extends BaseFragment {
    /**
     * Static, so it is shared by every instance; onResume clears it before fetching, so one
     * setting causes a single reload.
     */
    public static boolean isRefresh;
    ExpandableListView listViewExpandable;
    TextView tvCall;
    TextView tvMail;
    SupportAdapter adapter;
    ArrayList<SupportBean> arlst = new ArrayList<>();
    EditText edtSearch;
    private SearchView searchView = null;
    private SearchView.OnQueryTextListener queryTextListener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        listViewExpandable = (ExpandableListView) view.findViewById(R.id.listViewExpandable);
        edtSearch = (EditText) view.findViewById(R.id.edtSearch);
        // Each change passes the whole current text to the adapter's filter; the adapter is
        // assigned further down in this method, before the view is returned.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        adapter = new SupportAdapter(activity, arlst);
        listViewExpandable.setAdapter(adapter);

        // First fetch on view creation; onResume fetches again only when isRefresh is set.
        getSupportList();

        return view;
    }

    private void getSupportList() {
        // Offline, nothing is sent and no dialog appears.
        if (!activity.isInternetAvailable())
            return;
        Utils.showCustomeProgressDialog(activity, null, false);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("url", Const.SERVICE_URL.FAQ_LIST);
        hashMap.put("auth_token", "AUTH_TOKEN_PLACEHOLDER");
        hashMap.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
        hashMap.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
        new HttpAsyncRequester(activity, hashMap, Const.SERVICE_CODE.FAQ_LIST, this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

        }
    }


    @Override
    public void onResume() {
        super.onResume();

        activity.setScreenTitle(getString(R.string.support_main));
        if (isRefresh) {
            isRefresh = false;
            getSupportList();

        }
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        Log.e("response", response.toString());
        switch (serviceCode) {
            case Const.SERVICE_CODE.FAQ_LIST:
                if (ParsingController.getInstance(activity).isSucess(response)) {

                    // The parser receives the same list the adapter reads, so notifying the
                    // adapter shows the result.
                    ParsingController.getInstance(activity).parseFaq(response, arlst);
                    adapter.notifyDataSetChanged();

                }
                // Removed whether or not the reply succeeded.
                Utils.removeCustomeProgressDialog();
                break;
        }
    }
}

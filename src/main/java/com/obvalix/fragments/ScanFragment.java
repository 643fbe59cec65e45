/*
 * Collects coupon codes into a list, either typed and checked with the server or returned from a
 * scanner screen. A typed code goes through getSchemeDetails, which needs GPS on, rejects codes
 * already in arlstScheme and sends the code with the latest coordinates; onTaskCompleted turns a
 * success into a CouponBean added to the list, or shows the server's message in a dialog.
 * LocationHelper runs between onResume and onPause and updates addresslat and addresslng. The
 * scanner screen receives the current list and hands back a list that replaces it.
 */
package com.obvalix.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;
import com.obvalix.R;
import com.obvalix.ScannerActivity;
import com.obvalix.adapter.ScanListAdapter;
import com.obvalix.bean.CouponBean;
import com.obvalix.components.InfoDialog;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.LocationHelper;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanFragment extends BaseFragment {
    ImageButton iBtnAdd;
    EditText etCouponCode;
    ImageView btnScan;
    ScanListAdapter adapter;
    /**
     * Shared with the adapter; after the scanner returns, both the list and the adapter are
     * replaced.
     */
    ArrayList<CouponBean> arlstScheme = new ArrayList<>();
    private ListView listView;
    private LocationManager manager;
    private AlertDialog gpsAlertDialog;

    private LocationHelper locationHelper;
    /**
     * These stay 0.0 until the first location arrives, so a coupon sent before then carries 0.0
     * for both.
     */
    double addresslat = 0.0, addresslng = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan, container, false);
        etCouponCode = (EditText) view.findViewById(R.id.etCouponCode);
        iBtnAdd = (ImageButton) view.findViewById(R.id.iBtnAdd);
        btnScan = (ImageView) view.findViewById(R.id.btnScan);
        btnScan.setOnClickListener(this);
        iBtnAdd.setOnClickListener(this);

        // Typed codes are forced to upper case; the duplicate check further down also ignores
        // case.
        InputFilter filter = new InputFilter.AllCaps();
        etCouponCode.setFilters(new InputFilter[]{filter});

        listView = (ListView) view.findViewById(R.id.listView);

        adapter = new ScanListAdapter(getActivity(), arlstScheme);
        listView.setAdapter(adapter);

        manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Closes any GPS prompt still held in gpsAlertDialog once the GPS provider is on, and
        // drops the reference.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (gpsAlertDialog != null && gpsAlertDialog.isShowing()) {
                gpsAlertDialog.dismiss();
                gpsAlertDialog = null;
            }
        }
        // started on each resume, so that GPS turned on in the settings is used on return
        locationHelper = new LocationHelper(getActivity());
        // Only the LatLng callback stores anything; the other callbacks do nothing.
        locationHelper.setLocationReceivedLister(new LocationHelper.OnLocationReceived() {
            @Override
            public void onConntected(Bundle bundle) {

            }

            @Override
            public void onConntected(Location location) {

            }

            @Override
            public void onLocationReceived(Location location) {

            }

            @Override
            public void onLocationReceived(LatLng latLng) {
                addresslat = latLng.latitude;
                addresslng = latLng.longitude;


            }
        });


        return view;
    }

    private String getVersionName() {
        try {
            return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            case R.id.btnScan:

                Intent scanIntent = new Intent(activity, ScannerActivity.class);
                scanIntent.putParcelableArrayListExtra("scanresult", arlstScheme);
                // Request code 1 and the "scanresult" key must match what onActivityResult reads
                // back.
                startActivityForResult(scanIntent, 1);

                break;
            case R.id.iBtnAdd:
                String couponCode = etCouponCode.getText().toString().trim();
                // Empty input puts an error on the field and sends nothing.
                if (Utils.isEmpty(couponCode)) {
                    etCouponCode.requestFocus();
                    etCouponCode.setError("Please enter coupon code.");
                } else {
                    getSchemeDetails(couponCode);
                }
                break;
        }
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        Log.e("response", response.toString());
        switch (serviceCode) {
            case Const.SERVICE_CODE.VERIFY_COUPON:
                if (ParsingController.getInstance(activity).isSucess(response)) {

                    try {
                        // Any missing field throws before the add, so no coupon is added, though
                        // the field is still cleared and the list refreshed.
                        JSONObject object = response.getJSONObject("coupon_details");
                        String couponCode = object.getString("coupon_code");
                        String couponType = object.getString("coupon_type");
                        String couponPoints = object.getString("coupon_points");
                        String custCode = object.getString("cust_code");

                        CouponBean couponBean = new CouponBean();
                        couponBean.setCoupon_code(couponCode);
                        couponBean.setCoupon_points(couponPoints);
                        couponBean.setCoupon_type(couponType);
                        couponBean.setCust_code(custCode);
                        arlstScheme.add(couponBean);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    etCouponCode.setText("");
                    adapter.notifyDataSetChanged();


                } else {
                    try {
                        // The server's message is shown as given; if the reply has no message, no
                        // dialog appears.
                        showSchemeFailDialog(response.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Utils.removeCustomeProgressDialog();

                }
                // Reached for both success and failure, so the progress dialog is removed either
                // way.
                Utils.removeCustomeProgressDialog();
                break;

        }
    }

    private void getSchemeDetails(String scanResult) {

        // With GPS off, the activity's GPS dialog is shown and no request is sent.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            boolean isAlreadyScanned = false;
            // Compared without case, so "ab12" matches a stored "AB12"; the loop keeps going after
            // a match, which does not change the result.
            if (arlstScheme.size() > 0)
                for (CouponBean couponBean : arlstScheme) {
                    if (couponBean.getCoupon_code().equalsIgnoreCase(scanResult)) {
                        isAlreadyScanned = true;

                    }
                }

            if (!isAlreadyScanned) {

                // Offline returns quietly, with no dialog and no request.
                if (!activity.isInternetAvailable())
                    return;
                Utils.showCustomeProgressDialog(activity, null, false);

                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("url", Const.SERVICE_URL.COUPON_URL);
                hashMap.put("auth_token", "AUTH_TOKEN_PLACEHOLDER");
                hashMap.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
                hashMap.put("coupon_code", scanResult);
                hashMap.put("scan_from", "1");
                // Coordinates go as String.valueOf of the doubles, e.g. "0.0" before any fix.
                hashMap.put("rdm_lat", String.valueOf(addresslat));
                hashMap.put("rdm_lng", String.valueOf(addresslng));
                hashMap.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
                new HttpAsyncRequester(activity, hashMap, Const.SERVICE_CODE.VERIFY_COUPON, this);
            } else {
                showSchemeFailDialog(scanResult + " Coupon already scanned.");
            }
        } else {
            activity.showGPSDialog();
        }
    }

    private void showSchemeFailDialog(String msg) {
        // Both buttons only close the dialog.
        new InfoDialog(activity, msg, R.string.text_got_it) {
            @Override
            public void onPositiveClicked(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }

            @Override
            public void onNegativeClicked(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        }.show();
    }

    @Override
    public void onResume() {
        super.onResume();

        activity.setScreenTitle(getString(R.string.scan));
        // Location updates run only while the fragment is resumed; onPause stops them.
        locationHelper.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        locationHelper.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // A new adapter is needed because the old one still holds the previous list;
                // results other than RESULT_OK leave the list as it was.
                arlstScheme = data.getParcelableArrayListExtra("scanresult");
                adapter = new ScanListAdapter(getActivity(), arlstScheme);
                listView.setAdapter(adapter);
            }
        }
    }


}

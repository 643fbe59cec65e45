/*
 * Scans QR coupon codes with the camera, checks each new code with the server and collects
 * accepted coupons in a list that goes back to the caller. Scanning depends on GPS: onCreate and
 * every scan check the GPS provider and otherwise show a dialog offering the location settings or
 * exit. A scan plays a notification sound, then getSchemeDetails refuses codes already in the list
 * or sends the code with the last received coordinates. onTaskCompleted adds accepted coupons, and
 * resetScanner resumes the camera preview after a delay. The list starts from the "scanresult"
 * intent extra and returns under the same key with RESULT_OK on back press; camera and location
 * updates run between onResume and onPause.
 */
package com.obvalix;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.zxing.Result;
import com.obvalix.bean.CouponBean;
import com.obvalix.components.InfoDialog;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.LocationHelper;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scanner activity for QRCode Scanning
 */
public class ScannerActivity extends BaseActivity implements ZXingScannerView.ResultHandler, LocationHelper.OnLocationReceived {
    /**
     * Coupons accepted so far, taken from the caller's extra in onCreate; it is used to refuse
     * duplicate codes and is returned on back press.
     */
    ArrayList<CouponBean> arlstscan = new ArrayList<>();

    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");


    private ZXingScannerView mScannerView;
    /**
     * Bundle key that keeps the torch setting across recreation.
     */
    private static final String FLASH_STATE = "FLASH_STATE";
    ImageView ivFlash;
    private boolean mFlash;

    TextView tvResult;

    private AlertDialog gpsAlertDialog;
    int colorWhite, colorRed;
    private LocationManager manager;
    private LocationHelper locationHelper;

    /**
     * Stay 0.0 until onLocationReceived(LatLng) stores a fix, so a scan before any fix sends 0.0
     * for both.
     */
    double addresslat=0.0;
    double addresslng=0.0;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_full_scanner);

        arlstscan = getIntent().getParcelableArrayListExtra("scanresult");

        colorWhite = getResources().getColor(R.color.white);
        colorRed = getResources().getColor(R.color.red);
        tvResult = (TextView) findViewById(R.id.tvResult);
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        ivFlash = (ImageView) findViewById(R.id.ivFlash);


        manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // started on each resume, so that GPS turned on in the settings is used on return
        locationHelper = new LocationHelper(this);
        locationHelper.setLocationReceivedLister(this);
        // Checked once at creation; when GPS is on, any GPS dialog still showing is dismissed and
        // cleared.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            showGPSDialog();
        } else {
            if (gpsAlertDialog != null && gpsAlertDialog.isShowing()) {
                gpsAlertDialog.dismiss();
                gpsAlertDialog = null;
            }
        }

        // Restored from saved state and off by default; the icon is set to match before the camera
        // starts.
        mFlash = state != null && state.getBoolean(FLASH_STATE);
        if (mFlash) {
            ivFlash.setImageResource(R.drawable.ic_flash_on_white_36dp);
        } else {
            ivFlash.setImageResource(R.drawable.ic_flash_off_white_36dp);
        }

        ivFlash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlash = !mFlash;
                if (mFlash) {
                    ivFlash.setImageResource(R.drawable.ic_flash_on_white_36dp);
                } else {
                    ivFlash.setImageResource(R.drawable.ic_flash_off_white_36dp);
                }
                // Applies the toggle to the running camera at once; onResume applies it again
                // after each restart.
                mScannerView.setFlash(mFlash);
            }
        });


        tvResult.setTextColor(colorWhite);


        // Created in onCreate, which always runs before onResume, so the camera calls in onResume
        // and onPause find it set.
        mScannerView = new ZXingScannerView(this);
        contentFrame.addView(mScannerView);


    }

    @Override
    public void showGPSDialog() {
        // create() returns the AlertDialog kept in gpsAlertDialog; the positive button opens the
        // location settings and the negative one closes this screen, and both clear the field.
        gpsAlertDialog = new InfoDialog(ScannerActivity.this, R.string.dialog_no_gps_messgae, R.string.dialog_enable_gps, R.string.dialog_exit) {
            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                if (gpsAlertDialog != null && gpsAlertDialog.isShowing()) {
                    gpsAlertDialog.dismiss();
                    gpsAlertDialog = null;
                }
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                if (gpsAlertDialog != null && gpsAlertDialog.isShowing()) {
                    gpsAlertDialog.dismiss();
                    gpsAlertDialog = null;
                }
                finish();
            }
        }.create();
        gpsAlertDialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set and the flash reapplied on every resume, with setFlash after
        // startCamera so it acts on the camera just started.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
        mScannerView.setFlash(mFlash);
        locationHelper.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        mScannerView.stopCamera();
        locationHelper.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        state.putBoolean(FLASH_STATE, mFlash);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void handleResult(Result result) {

        // A failure to play the sound is swallowed so that the code lookup below always runs.
        Ringtone r = null;
        try {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            r = RingtoneManager.getRingtone(this, notification);
            r.play();
        } catch (Exception e) {

        }
        // The scanner library stops delivering results after each one until resumeCameraPreview is
        // called, which resetScanner does.
        getSchemeDetails(result.getText());
    }


    private void getSchemeDetails(String Qrvalue) {

        // With GPS off no request is made and the GPS dialog is shown again.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            tvResult.setText(Qrvalue);
            boolean isCallServer = false;
            // isCallServer ends true when the code matches any listed coupon ignoring case, and
            // then no request is sent.
            if (arlstscan.size() > 0) {
                for (CouponBean cou : arlstscan)
                    if (cou.getCoupon_code().equalsIgnoreCase(Qrvalue))
                        isCallServer = true;
            }
            if (isCallServer == false) {

                // Offline, resetScanner("") just resumes scanning after the delay.
                if (!isInternetAvailable()) {
                    resetScanner("");
                    return;
                }
                Utils.showCustomeProgressDialog(this, null, false);
                HashMap<String, String> parm = new HashMap<>();

                parm.put("url", Const.SERVICE_URL.COUPON_URL);
                parm.put("auth_token", "YOUR_AUTH_TOKEN");
                parm.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
                parm.put("coupon_code", Qrvalue);
                parm.put("scan_from", "0");
                parm.put("rdm_lat", String.valueOf(addresslat));
                parm.put("rdm_lng", String.valueOf(addresslng));
                parm.put("cust_device_imei", PreferenceHelper.getInstance(this).getImei());
                // The reply arrives in onTaskCompleted under VERIFY_COUPON, which removes the
                // progress dialog.
                new HttpAsyncRequester(this, parm, Const.SERVICE_CODE.VERIFY_COUPON, this);
            } else {
                // A duplicate turns the result text red and opens the fail dialog; scanning
                // resumes only through that dialog's positive button.
                tvResult.setTextColor(colorRed);
                showSchemeFailDialog(Qrvalue + " Coupon already scanned.");
            }
        }else{
            showGPSDialog();

        }
    }


    /**
     * The positive button resets the scanner, which restores the white text and resumes the
     * preview; the negative button only dismisses.
     */
    private void showSchemeFailDialog(String message) {
        final InfoDialog dialog = new InfoDialog(ScannerActivity.this, message, R.string.text_got_it) {
            @Override
            public void onPositiveClicked(DialogInterface dialog) {
                resetScanner("");
                dialog.dismiss();
            }

            @Override
            public void onNegativeClicked(DialogInterface dialog) {
                dialog.dismiss();
            }
        };
        dialog.show();
    }

    /**
     * A non-empty msg, e.g. an accepted coupon's points, stays in tvResult for 2000 ms, after
     * which the text is cleared, set back to white and the preview resumes.
     */
    public void resetScanner(String msg) {
        if (!TextUtils.isEmpty(msg))
            tvResult.setText(msg);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                tvResult.setTextColor(colorWhite);
                tvResult.setText("");
                mScannerView.resumeCameraPreview(ScannerActivity.this);
            }
        }, 2000);
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        Log.e("response",response.toString());

        switch (serviceCode) {
            case Const.SERVICE_CODE.VERIFY_COUPON:
                // An accepted code is copied from coupon_details into a new CouponBean and
                // appended, so later scans of the same code are refused locally.
                if (ParsingController.getInstance(this).isSucess(response)) {
                    try {
                        JSONObject cuponobj = response.getJSONObject("coupon_details");

                        String coupon_code = cuponobj.getString("coupon_code");
                        String coupon_type = cuponobj.getString("coupon_type");
                        String coupon_points = cuponobj.getString("coupon_points");
                        String cust_code = cuponobj.getString("cust_code");

                        CouponBean addcoupon = new CouponBean();

                        addcoupon.setCoupon_code(coupon_code);
                        addcoupon.setCoupon_points(coupon_points);
                        addcoupon.setCoupon_type(coupon_type);
                        addcoupon.setCust_code(cust_code);

                        arlstscan.add(addcoupon);
                        resetScanner(addcoupon.getCoupon_points());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A refused code shows the server's message in the fail dialog, and closing it
                    // with the positive button resumes scanning.
                    try {
                        showSchemeFailDialog(response.getString("message"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Utils.removeCustomeProgressDialog();

                }

                Utils.removeCustomeProgressDialog();
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // The list goes back with RESULT_OK even when nothing new was accepted.
        Intent returnIntent = new Intent();
        returnIntent.putParcelableArrayListExtra("scanresult", arlstscan);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onConntected(Location location) {

    }

    @Override
    public void onConntected(Bundle bundle) {

    }

    @Override
    public void onLocationReceived(Location location) {

    }

    @Override
    public void onLocationReceived(LatLng latlng) {

        // Overwrites the coordinates with each fix; getSchemeDetails sends whichever values are
        // current when a code is scanned.
        addresslat=latlng.latitude;
        addresslng=latlng.longitude;


    }
}

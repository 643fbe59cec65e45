/*
 * Shows the profile of the customer whose code is stored in PreferenceHelper. onCreateView binds
 * the views, routes clicks on the edit icon and the add-login button to this fragment, and calls
 * getProfileDetails. That method opens a progress dialog and sends a GET_PROFILE request with the
 * customer code and device IMEI. The response comes back through onTaskCompleted, which reads the
 * profile_details object, fills each TextView, reformats the birth and anniversary dates, joins
 * the segment names and loads the photo with Glide. It then closes the dialog.
 */
package com.obvalix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvalix.AddLoginActivity;
import com.obvalix.ChangePasswordActivity;
import com.obvalix.R;
import com.obvalix.bean.SegmentBean;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends BaseFragment {


    ImageView ivProfile, ivEdit;
    /**
     * None of these views has its text set until a successful GET_PROFILE response arrives; until
     * then they show whatever the layout holds.
     */
    TextView tvusername, tvMainPhone, tvFName, tvLName, tvEmail, tvRegistredCode, tvDOB, tvAniDate, tvMobileNo, tvAddress1, tvAddress2, tvAddress3, tvPincode, tvSegment, tvTurnOver, tvOtherMobileNo, tvPhoneNo, tvAddressLoc, tvZone, tvState, tvArea, tvShopName;
    Button btnAddLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the fragment for options-menu callbacks from its host activity.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ivProfile = (ImageView) view.findViewById(R.id.ivProfile);
        ivEdit = (ImageView) view.findViewById(R.id.ivEdit);

        tvusername = (TextView) view.findViewById(R.id.tvusername);
        tvMainPhone = (TextView) view.findViewById(R.id.tvMainPhone);
        tvFName = (TextView) view.findViewById(R.id.tvFName);
        tvLName = (TextView) view.findViewById(R.id.tvLName);
        tvEmail = (TextView) view.findViewById(R.id.tvEmail);
        tvShopName = (TextView) view.findViewById(R.id.tvShopName);
        tvRegistredCode = (TextView) view.findViewById(R.id.tvRegistredCode);
        tvDOB = (TextView) view.findViewById(R.id.tvDOB);
        tvAniDate = (TextView) view.findViewById(R.id.tvAniDate);
        tvMobileNo = (TextView) view.findViewById(R.id.tvMobileNo);
        tvAddress1 = (TextView) view.findViewById(R.id.tvAddress1);
        tvAddress2 = (TextView) view.findViewById(R.id.tvAddress2);
        tvAddress3 = (TextView) view.findViewById(R.id.tvAddress3);
        tvPincode = (TextView) view.findViewById(R.id.tvPincode);
        tvSegment = (TextView) view.findViewById(R.id.tvSegment);
        tvTurnOver = (TextView) view.findViewById(R.id.tvTurnOver);
        tvOtherMobileNo = (TextView) view.findViewById(R.id.tvOtherMobileNo);
        tvPhoneNo = (TextView) view.findViewById(R.id.tvPhoneNo);
        tvAddressLoc = (TextView) view.findViewById(R.id.tvAddressLoc);
        tvState = (TextView) view.findViewById(R.id.tvState);
        tvZone = (TextView) view.findViewById(R.id.tvZone);
        tvArea = (TextView) view.findViewById(R.id.tvArea);

        btnAddLogin = (Button) view.findViewById(R.id.btnAddLogin);

        // The fragment itself is the listener for both views; onClick tells them apart by view id.
        ivEdit.setOnClickListener(this);
        btnAddLogin.setOnClickListener(this);
        // The request is sent from onCreateView, so the profile is fetched again each time the
        // view is rebuilt, not only when the fragment is first created.
        getProfileDetails();
        return view;
    }

    private void getProfileDetails() {
        // With no connection the method returns before the dialog opens, so nothing needs
        // dismissing and the views keep their layout text.
        if (!activity.isInternetAvailable())
            return;
        // The dialog is removed in onTaskCompleted after the GET_PROFILE response is handled.
        Utils.showCustomeProgressDialog(activity, null, false);
        HashMap<String, String> reqParam = new HashMap<>();
        reqParam.put("url", Const.SERVICE_URL.GET_PROFILE);
        reqParam.put("auth_token", "YOUR_AUTH_TOKEN");
        reqParam.put("cust_code", PreferenceHelper.getInstance(activity).getCustCode());
        reqParam.put("cust_device_imei", PreferenceHelper.getInstance(activity).getImei());
        // This fragment is passed as the callback, and the GET_PROFILE code comes back as
        // serviceCode so onTaskCompleted can route the response.
        new HttpAsyncRequester(activity, reqParam, Const.SERVICE_CODE.GET_PROFILE, this);
    }

    @Override
    public void onClick(View view) {
        // Each case opens a new activity on top of the host; the profile is not refreshed from
        // here.
        switch (view.getId()) {
            case R.id.ivEdit:
                Intent intent = new Intent(activity, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.btnAddLogin:
                Intent intent1 = new Intent(activity, AddLoginActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on every resume so it is restored after returning from another screen.
        activity.setScreenTitle(getString(R.string.profile));
    }

    @Override
    public void onTaskCompleted(JSONObject response, int serviceCode) {
        // Logs the whole response at error level under the tag "response".
        Log.e("response", response.toString());
        switch (serviceCode) {
            case Const.SERVICE_CODE.GET_PROFILE:
                // A response that ParsingController does not accept is ignored, leaving the views
                // unchanged, but the dialog is still removed below.
                if (ParsingController.getInstance(activity).isSucess(response)) {
                    try {
                        // Every key is read before any view is touched, and getString/getJSONArray
                        // throw JSONException on a missing key. One absent field therefore skips
                        // all of the setText calls that follow.
                        JSONObject profileObject = response.getJSONObject("profile_details");

                        String zone = profileObject.getString("zone");
                        String state = profileObject.getString("state");
                        String area_name = profileObject.getString("area_name");
                        String cust_shop_name = profileObject.getString("cust_shop_name");
                        String cust_fname = profileObject.getString("cust_fname");
                        String cust_lname = profileObject.getString("cust_lname");
                        String addrs1 = profileObject.getString("addrs1");
                        String addrs2 = profileObject.getString("addrs2");
                        String addrs3 = profileObject.getString("addrs3");
                        // The latitude and longitude values are discarded, but both keys must
                        // still be present or getString throws and parsing stops.
                        profileObject.getString("cust_lat");
                        profileObject.getString("cust_lng");
                        String cust_loc_addr = profileObject.getString("cust_loc_addr");
                        String cust_pincode = profileObject.getString("cust_pincode");
                        String cust_phone = profileObject.getString("cust_phone");
                        String cust_mobile = profileObject.getString("cust_mobile");
                        String cust_other_mobile = profileObject.getString("cust_other_mobile");
                        String cust_email = profileObject.getString("cust_email");
                        String cust_dob = profileObject.getString("cust_dob");
                        String cust_anv_date = profileObject.getString("cust_anv_date");
                        String turn_over = profileObject.getString("turn_over");
                        String cust_photo = profileObject.getString("cust_photo");

                        // Each segment object must carry both segment_id and segment; one missing
                        // key ends parsing through the outer catch.
                        ArrayList<SegmentBean> segment_list = new ArrayList<SegmentBean>();
                        JSONArray segmentarray = profileObject.getJSONArray("segment_list");
                        for (int i = 0; i < segmentarray.length(); i++) {
                            JSONObject jsonObject = segmentarray.getJSONObject(i);
                            SegmentBean bean = new SegmentBean();
                            bean.setSegment_id(jsonObject.getString("segment_id"));
                            bean.setSegment(jsonObject.getString("segment"));

                            segment_list.add(bean);
                        }

                        // First and last name are joined with one space, for example "Asha" and
                        // "Rao" give "Asha Rao".
                        tvusername.setText(cust_fname + " " + cust_lname);
                        tvMainPhone.setText(cust_mobile);
                        tvFName.setText(cust_fname);
                        tvLName.setText(cust_lname);
                        tvShopName.setText(cust_shop_name);

                        try {
                            SimpleDateFormat dateFormatForParsing = Utils.getRequestDateFormatForParsing();
                            SimpleDateFormat dateFormatForDisplaying = Utils.getDisplayDateFormat();
                            java.util.Calendar cal = Calendar.getInstance();
                            // If cust_dob does not match the parsing format, a ParseException is
                            // caught here, so only the birth date view is skipped and the
                            // remaining fields still fill.
                            cal.setTime(dateFormatForParsing.parse(cust_dob));
                            String strDisplayDate = dateFormatForDisplaying.format(cal.getTime());
                            // The formatted date is used as a format string whose argument is the
                            // suffix Utils.getDayOfMonthSuffix returns for the calendar's day of
                            // month.
                            strDisplayDate = String.format(strDisplayDate, Utils.getDayOfMonthSuffix(cal.get(java.util.Calendar.DAY_OF_MONTH)));
                            tvDOB.setText(strDisplayDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        // Same steps for the anniversary date, in a separate try so that a bad
                        // birth date does not stop it from showing.
                        try {
                            SimpleDateFormat dateFormatForParsing = Utils.getRequestDateFormatForParsing();
                            SimpleDateFormat dateFormatForDisplaying = Utils.getDisplayDateFormat();
                            java.util.Calendar cal = Calendar.getInstance();
                            cal.setTime(dateFormatForParsing.parse(cust_anv_date));
                            String strDisplayDate = dateFormatForDisplaying.format(cal.getTime());
                            strDisplayDate = String.format(strDisplayDate, Utils.getDayOfMonthSuffix(cal.get(java.util.Calendar.DAY_OF_MONTH)));
                            tvAniDate.setText(strDisplayDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }


                        tvMobileNo.setText(cust_mobile);
                        tvOtherMobileNo.setText(cust_other_mobile);
                        tvPhoneNo.setText(cust_phone);
                        tvAddress1.setText(addrs1);
                        tvAddress2.setText(addrs2);
                        tvAddress3.setText(addrs3);
                        tvAddressLoc.setText(cust_loc_addr);
                        tvPincode.setText(cust_pincode);
                        tvEmail.setText(cust_email);
                        tvZone.setText(zone);
                        tvState.setText(state);
                        tvArea.setText(area_name);
                        tvTurnOver.setText(turn_over);
                        // Joins the segment names with ", " and no trailing separator. For
                        // example, names A, B and C give "A, B, C", a single name gives just that
                        // name, and an empty list gives "".
                        String segment = "";
                        for (int i = 0; i < segment_list.size(); i++) {
                            if (i == segment_list.size() - 1)
                                segment = segment + segment_list.get(i).getSegment();
                            else
                                segment = segment + segment_list.get(i).getSegment() + ", ";
                        }
                        tvSegment.setText(segment);

                        // The photo is loaded only when the URL is non-empty; otherwise ivProfile
                        // keeps its layout image.
                        if (!Utils.isEmpty(cust_photo))
                            Glide.with(this).load(cust_photo).into(ivProfile);

                    } catch (JSONException e) {
                        // Views set before the failing read keep their new text. Any views after
                        // it keep their old text.
                        e.printStackTrace();
                    }
                }
                // Runs after both the success and the rejected path of GET_PROFILE, closing the
                // dialog opened in getProfileDetails.
                Utils.removeCustomeProgressDialog();
                break;
        }

    }
}

/*
 * Lets the user narrow an item listing by item type, product segment and vehicle segment, then
 * hands the chosen values back to the calling screen as an activity result. The starting
 * selections arrive as intent extras. Each choice made in a drop-down dialog re-queries the item
 * filter service with all three current selections, and onTaskCompleted then refills the three
 * option lists from a successful response. Submit and Clear both return the same five extras with
 * RESULT_OK; Clear blanks them first.
 */
package com.obvalix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvalix.bean.DropDownBean;
import com.obvalix.dialog.DropDownDialog;
import com.obvalix.dialog.StringDropDownDialog;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FIlterActivity extends BaseActivity {

    TextView tvItemType, tvProductSegment, tvVehicleSegment;
    Button btnSubmit, btnClear;
    /**
     * These hold the current selections: labels are shown in the text views and ids are sent to
     * the service. They start empty, but onCreate overwrites them with intent extras, which are
     * null when the caller omits them.
     */
    String strItemType = "";
    String category_id = "";
    String category = "";
    String segment_id = "";
    String segment = "";

    /**
     * Option lists passed to the three dialogs. onTaskCompleted refills them in place, and they
     * stay empty until the first successful response, so a dialog opened before then is given an
     * empty list.
     */
    ArrayList<String> arlstItem = new ArrayList<String>();
    ArrayList<DropDownBean> arlstCategory = new ArrayList<DropDownBean>();
    ArrayList<DropDownBean> arlstSegment = new ArrayList<DropDownBean>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        initToolBarBlack(getString(R.string.filter));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        tvItemType = (TextView) findViewById(R.id.tvItemType);
        tvProductSegment = (TextView) findViewById(R.id.tvProductSegment);
        tvVehicleSegment = (TextView) findViewById(R.id.tvVehicleSegment);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnClear = (Button) findViewById(R.id.btnClear);
        // Restore the selections the caller passed in, so the form reopens with them, then fetch
        // options for those selections.
        Intent intent = getIntent();
        category = intent.getStringExtra("category");
        category_id = intent.getStringExtra("category_id");
        strItemType = intent.getStringExtra("item_type");
        segment = intent.getStringExtra("segment");
        segment_id = intent.getStringExtra("segment_id");
        tvItemType.setText(strItemType);
        tvProductSegment.setText(category);
        tvVehicleSegment.setText(segment);
        // The activity itself is the listener for every view, and onClick tells the views apart by
        // comparing references.
        btnClear.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        tvItemType.setOnClickListener(this);
        tvProductSegment.setOnClickListener(this);
        tvVehicleSegment.setOnClickListener(this);
        getData();
    }

    @Override
    public void onClick(View view) {
        if (view == tvItemType) {

            // Picking a value updates the field and its label, closes the dialog, and fetches
            // again with the new value among the request parameters.
            new StringDropDownDialog(FIlterActivity.this, arlstItem, "Select Item Type") {
                @Override
                public void onItemClick(String strValue) {
                    strItemType = strValue;
                    tvItemType.setText(strValue);
                    dismiss();
                    getData();
                }
            }.show();

        } else if (view == tvProductSegment) {

            new DropDownDialog(FIlterActivity.this, arlstCategory, "Select Product Segment") {
                @Override
                public void onItemClick(DropDownBean item) {
                    category = item.getLabel();
                    category_id = item.getValue();
                    tvProductSegment.setText(category);
                    dismiss();
                    getData();

                }
            }.show();

        } else if (view == tvVehicleSegment) {
            new DropDownDialog(FIlterActivity.this, arlstSegment, "Select Vehicle Segment") {
                @Override
                public void onItemClick(DropDownBean item) {
                    segment = item.getLabel();
                    segment_id = item.getValue();
                    tvVehicleSegment.setText(segment);
                    dismiss();
                    getData();
                }
            }.show();
        } else if (view == btnSubmit) {
            // All five values go back, labels and ids alike, so the caller can both display the
            // selections and query with them.
            Intent intent = new Intent();
            intent.putExtra("category", category);
            intent.putExtra("segment", segment);
            intent.putExtra("segment_id", segment_id);
            intent.putExtra("category_id", category_id);
            intent.putExtra("item_type", strItemType);
            setResult(RESULT_OK, intent);
            finish();
        } else if (view == btnClear) {
            // Blanking before building the result means the caller receives empty strings in place
            // of the previous selections. The screen then closes without another fetch.
            category = "";
            category_id = "";
            strItemType = "";
            segment = "";
            segment_id = "";
            Intent intent = new Intent();
            intent.putExtra("category", category);
            intent.putExtra("segment", segment);
            intent.putExtra("segment_id", segment_id);
            intent.putExtra("category_id", category_id);
            intent.putExtra("item_type", strItemType);
            setResult(RESULT_OK, intent);
            finish();
        }
    }


    private void getData() {
        // With no connection nothing is sent, the progress dialog is not shown, and the option
        // lists keep their current contents.
        if (!isInternetAvailable())
            return;

        Utils.showCustomeProgressDialog(FIlterActivity.this, null, false);

        // The "url" entry carries the endpoint alongside the form fields. The other entries send
        // the stored customer code and device IMEI plus the three current selections, which are
        // empty strings when nothing has been chosen.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("url", Const.SERVICE_URL.ITEM_FILTER);
        params.put("auth_token", "YOUR_AUTH_TOKEN");
        params.put("cust_code", PreferenceHelper.getInstance(FIlterActivity.this).getCustCode());
        params.put("item_type", strItemType);
        params.put("category_id", category_id);
        params.put("segment_id", segment_id);
        params.put("cust_device_imei", PreferenceHelper.getInstance(FIlterActivity.this).getImei());
        new HttpAsyncRequester(FIlterActivity.this, params, Const.SERVICE_CODE.ITEM_FILTER, FIlterActivity.this);

    }

    @Override
    public void onTaskCompleted(JSONObject result, int reqCode) {
        super.onTaskCompleted(result, reqCode);
        Log.e("sdfsdf", result.toString());
        // The lists are cleared only after a successful response, so a failed request leaves the
        // previous options in place. The progress dialog is removed in either case.
        if (ParsingController.getInstance(this).isSucess(result)) {
            arlstItem.clear();
            arlstCategory.clear();
            arlstSegment.clear();
            ParsingController.getInstance(FIlterActivity.this).getFilterItemList(result, arlstItem, arlstCategory, arlstSegment);
        }
        Utils.removeCustomeProgressDialog();
    }
}

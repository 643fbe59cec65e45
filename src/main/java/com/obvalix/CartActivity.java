/*
 * Shows the cart rows loaded from the local database and submits the order in two server steps.
 * Tapping Place Order with a non-empty list first asks the server for the minimum order value. If
 * the cart total reaches that value, a terms dialog opens, and accepting it builds a JSON array of
 * lines and posts the order. Both replies return through onTaskCompleted, keyed by service code. A
 * successful order empties the database cart, sets static refresh flags on two order fragments and
 * closes the screen.
 */
package com.obvalix;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obvalix.adapter.CartItemListAdapter;
import com.obvalix.bean.ItemBean;
import com.obvalix.db.DBAdapter;
import com.obvalix.dialog.TermsAndConditionDialog;
import com.obvalix.fragments.OrderFragment;
import com.obvalix.fragments.OrderHistoryFragment;
import com.obvalix.parse.ParsingController;
import com.obvalix.requests.HttpAsyncRequester;
import com.obvalix.utils.AppLog;
import com.obvalix.utils.Const;
import com.obvalix.utils.PreferenceHelper;
import com.obvalix.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartActivity extends BaseActivity {

	ListView listView;
	TextView tvTotalQty, tvTotalPrice;
	EditText etRemarks;
	Button btnPlaceOrder;
	LinearLayout linNoItem, linBottom;
	CartItemListAdapter adapter;
	/**
	 * Replaced in onCreate by the list that DBAdapter returns, and that list is what the adapter
	 * is built on.
	 */
	ArrayList<ItemBean> arlstCart = new ArrayList<ItemBean>();
	/**
	 * Set from the GET_MIN_ORDVAL reply and shown in the terms dialog text; it stays empty until
	 * that reply arrives.
	 */
	String min_ord_val = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cart);
		initToolBarBlack(getString(R.string.title_cart));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		listView = (ListView) findViewById(R.id.listView);
		tvTotalQty = (TextView) findViewById(R.id.tvTotalQty);
		tvTotalPrice = (TextView) findViewById(R.id.tvTotalPrice);
		etRemarks = (EditText) findViewById(R.id.etRemarks);
		btnPlaceOrder = (Button) findViewById(R.id.btnPlaceOrder);
		linNoItem = (LinearLayout) findViewById(R.id.linNoItem);
		linBottom = (LinearLayout) findViewById(R.id.linBottom);

		// The return value of getCartItem is used, not the empty list passed in.
		arlstCart = new DBAdapter(this).getCartItem(new ArrayList<ItemBean>());
		adapter = new CartItemListAdapter(this, arlstCart, new DBAdapter(this), tvTotalPrice, tvTotalQty, linNoItem);
		listView.setAdapter(adapter);
		adapter.updateQty();

		btnPlaceOrder.setOnClickListener(this);
	}

	/**
	 * A list of size zero hides both the list and the bottom bar that holds Place Order, and shows
	 * the empty-state view instead.
	 */
	public void noItemCheck(ArrayList<ItemBean> list) {
		if (list.size() == 0) {
			linNoItem.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			linBottom.setVisibility(View.GONE);
		} else {
			linNoItem.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			linBottom.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnPlaceOrder) {
			// An empty cart sends no request.
			if (adapter.getlist().size() > 0) {
				getMinOrderValue();
			}
		}
	}

	/**
	 * Sums quantity times sell price over the adapter's current list. Example: a row of qty 2 at
	 * 49.5 and a row of qty 1 at 10 give 2*49.5 + 1*10 = 109.0. A non-integer quantity or a
	 * non-numeric price throws NumberFormatException.
	 */
	private float getTotalPrice() {
		float total = 0;
		for (ItemBean obj : adapter.getlist()) {
			total += Integer.parseInt(obj.getQty()) * Float.parseFloat(obj.getItem_sell_price());
		}
		return total;
	}

	/**
	 * Adds each row's quantity parsed as an int; an empty list gives 0.
	 */
	private int getTotalQty() {
		int count = 0;
		for (ItemBean obj : adapter.getlist()) {
			count += Integer.parseInt(obj.getQty());
		}
		return count;
	}

	private void getMinOrderValue() {
		if (!isInternetAvailable())
			return;
		// The dialog stays open until onTaskCompleted removes it under GET_MIN_ORDVAL.
		Utils.showCustomeProgressDialog(this, null, false);
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("url", Const.SERVICE_URL.GET_MIN_ORDVAL);
		mMap.put("auth_token", "YOUR_AUTH_TOKEN");
		mMap.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
		mMap.put("cust_device_imei", PreferenceHelper.getInstance(this).getImei());
		new HttpAsyncRequester(this, mMap, Const.SERVICE_CODE.GET_MIN_ORDVAL, this);
	}

	/**
	 * The minimum value is formatted into the terms text. OK dismisses the dialog and then places
	 * the order, while Cancel only dismisses it.
	 */
	private void showTermsDialog() {
		new TermsAndConditionDialog(this, min_ord_val) {
			@Override
			public void onOkClick() {
				dismiss();
				placeOrder();
			}

			@Override
			public void onCancelClick() {
				dismiss();
			}
		}.show();
	}

	private void placeOrder() {
		if (!isInternetAvailable())
			return;
		// One JSON object is built per cart row. If a put throws, the loop ends, and the request
		// is still sent with the rows added up to that point.
		JSONArray cartDetails = new JSONArray();
		try {
			for (ItemBean obj : adapter.getlist()) {
				JSONObject item = new JSONObject();
				item.put("item_id", obj.getItem_id());
				item.put("item_code", obj.getItem_code());
				item.put("item_qty", obj.getQty());
				item.put("item_mrp", obj.getItem_mrp());
				item.put("item_basic", obj.getItem_basic());
				item.put("item_gst", obj.getItem_gst());
				item.put("item_sell_price", obj.getItem_sell_price());
				item.put("item_discount_percent", obj.getDiscount_percent());
				item.put("item_discount_amt", obj.getDiscount_amount());
				// The line total uses the same formula as getTotalPrice, so qty 3 at 12.5 gives
				// "37.5". order_total_sell_price is the float sum of these line totals.
				item.put("item_sell_total_amt", String.valueOf(Integer.parseInt(obj.getQty()) * Float.parseFloat(obj.getItem_sell_price())));
				cartDetails.put(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The progress dialog appears only after the connection check has passed and the array is
		// built.
		Utils.showCustomeProgressDialog(this, null, false);
		HashMap<String, String> mMap = new HashMap<String, String>();
		mMap.put("url", Const.SERVICE_URL.PLACE_ORDER);
		mMap.put("auth_token", "YOUR_AUTH_TOKEN");
		mMap.put("cust_code", PreferenceHelper.getInstance(this).getCustCode());
		mMap.put("cust_device_imei", PreferenceHelper.getInstance(this).getImei());
		mMap.put("order_remarks", etRemarks.getText().toString().trim());
		mMap.put("order_total_qty", String.valueOf(getTotalQty()));
		mMap.put("order_total_sell_price", String.valueOf(getTotalPrice()));
		// The whole cart array is sent as a single string parameter.
		mMap.put("cart_details", cartDetails.toString());
		new HttpAsyncRequester(this, mMap, Const.SERVICE_CODE.PLACE_ORDER, this);
	}

	@Override
	public void onTaskCompleted(JSONObject response, int serviceCode) {
		AppLog.log("response", response.toString());
		switch (serviceCode) {
			case Const.SERVICE_CODE.GET_MIN_ORDVAL:
				Utils.removeCustomeProgressDialog();
				if (ParsingController.getInstance(this).isSucess(response)) {
					try {
						// getString throws JSONException if the key is missing, and then neither
						// the toast nor the dialog appears.
						min_ord_val = response.getString("min_ord_val");
						// The order proceeds when no minimum comes back or the total is at least
						// the minimum. With min_ord_val "500", a total of 499.0 shows the toast
						// and stops, while 500.0 opens the terms dialog.
						if (!Utils.isEmpty(min_ord_val) && getTotalPrice() < Float.parseFloat(min_ord_val)) {
							Utils.showToast(this, "Minimum order value is " + getString(R.string.rupees) + " " + min_ord_val);
						} else {
							showTermsDialog();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case Const.SERVICE_CODE.PLACE_ORDER:
				Utils.removeCustomeProgressDialog();
				if (ParsingController.getInstance(this).isSucessWithShowMsg(response)) {
					// The local cart is cleared only after the server reports success, so a failed
					// order keeps its items.
					new DBAdapter(this).deleteCart();
					// Static flags on the two order fragments, set before this screen closes.
					OrderFragment.isrefreshfromCart = true;
					OrderHistoryFragment.isRefresh = true;
					finish();
				}
				break;
		}
	}
}

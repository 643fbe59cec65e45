/*
 * Turns JSON server responses into lists of bean objects and reads the shared success, message and
 * is_logout fields that every response carries. Each list parser takes a JSONObject and a list
 * supplied by the caller, appends one bean per array entry and returns that same list. On a
 * JSONException a parser prints the stack trace and returns whatever it appended before the
 * failure. The status helpers may show a toast using the Context kept by the single shared
 * instance. When a failed response has is_logout true, they notify the one callback registered
 * through registerLoggedOutCallback.
 */
package com.obvalix.parse;

import android.content.Context;
import android.text.TextUtils;

import com.obvalix.bean.BankBean;
import com.obvalix.bean.BonusBean;
import com.obvalix.bean.BoosterBean;
import com.obvalix.bean.CityBean;
import com.obvalix.bean.DrawerItem;
import com.obvalix.bean.DropDownBean;
import com.obvalix.bean.ItemBean;
import com.obvalix.bean.OrderDetailsBean;
import com.obvalix.bean.OrderListBean;
import com.obvalix.bean.PointBean;
import com.obvalix.bean.ProductSchemeBean;
import com.obvalix.bean.RedemptionBean;
import com.obvalix.bean.SegmentBean;
import com.obvalix.bean.SlabBean;
import com.obvalix.bean.SlabListBean;
import com.obvalix.bean.StateBean;
import com.obvalix.bean.SupportBean;
import com.obvalix.utils.AppLog;
import com.obvalix.utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParsingController {

	public static int temp;

	/**
	 * Created on the first getInstance call and reused after that, so the Context and the logout
	 * callback are shared by every caller.
	 */
	private static ParsingController pController;
	/**
	 * Used only to show toasts. It is the Context from the first getInstance call; Contexts passed
	 * in later calls are ignored.
	 */
	private Context context;
	/**
	 * Keys of the response envelope: a boolean "success" flag and a text "message" shown to the
	 * user.
	 */
	private final String SUCCESS = "success";
	private final String MESSAGE = "message";

	/**
	 * Holds at most one listener, and a new registration replaces the old one. While this is null,
	 * an is_logout flag in a response has no effect.
	 */
	private OnLoggedOutCallback onLoggedOutCallback;

	/**
	 * Called by checkForLogout when a failed response has is_logout set to true.
	 */
	public static interface OnLoggedOutCallback {
		public void onLoggedOut();
	}

	/**
	 * Replaces any callback registered earlier. Passing null turns off logout notifications for
	 * every caller of the shared instance.
	 */
	public void registerLoggedOutCallback(OnLoggedOutCallback callback) {
		onLoggedOutCallback = callback;
	}

	/**
	 * Clears the list and then refills it from parallel arrays, where entry i of each array makes
	 * up one DrawerItem. The other three arrays must be at least as long as title, or indexing
	 * throws. For example, three titles give three items that use icNormal[0..2], icSelected[0..2]
	 * and type[0..2].
	 */
	public ArrayList<DrawerItem> parseMenuIcons(String title[], int icNormal[],
			int icSelected[], String type[], ArrayList<DrawerItem> mDrawerArr) {
		mDrawerArr.clear();
		for (int i = 0; i < title.length; i++)
			mDrawerArr.add(new DrawerItem(title[i], icNormal[i], icSelected[i],
					type[i]));

		return mDrawerArr;
	}

	/**
	 * Appends entries to arState without clearing it, so passing the same list twice duplicates
	 * the states. If an entry lacks "state" or "state_id", the exception is caught, and the states
	 * before it stay in the list while the rest are skipped.
	 */
	public ArrayList<StateBean> parseAllState(JSONObject jObjTemp,
			ArrayList<StateBean> arState) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("state_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				StateBean stateBean = new StateBean();
				stateBean.setState(jObj.getString("state"));
				stateBean.setState_id(jObj.getString("state_id"));
				arState.add(stateBean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arState;
	}

	/**
	 * The JSON keys are area_name and area_id, but they fill the city and city_id fields of each
	 * bean. As with the other parsers, a missing key stops parsing at that entry.
	 */
	public ArrayList<CityBean> parseAllCity(JSONObject jObjTemp,
			ArrayList<CityBean> arCity) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("city_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				CityBean cityBean = new CityBean();
				cityBean.setCity(jObj.getString("area_name"));
				cityBean.setCity_id(jObj.getString("area_id"));
				arCity.add(cityBean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arCity;
	}

	/**
	 * Reads "segment_list" into SegmentBeans and appends them without clearing the list first.
	 */
	public ArrayList<SegmentBean> parseSegment(JSONObject jObjTemp,
			ArrayList<SegmentBean> arSegment) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("segment_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				SegmentBean segmentBean = new SegmentBean();
				segmentBean.setSegment(jObj.getString("segment"));
				segmentBean.setSegment_id(jObj.getString("segment_id"));
				arSegment.add(segmentBean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arSegment;
	}

	/**
	 * The bank id comes from "id", and the name comes from "bank_name".
	 */
	public ArrayList<BankBean> parseAllBank(JSONObject jObjTemp,
			ArrayList<BankBean> arBank) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("bank_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				BankBean bankBean = new BankBean();
				bankBean.setId(jObj.getString("id"));
				bankBean.setName(jObj.getString("bank_name"));
				arBank.add(bankBean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arBank;
	}

	/**
	 * Every one of the seven keys is read with getString, so an entry that lacks any of them ends
	 * the loop. The remaining points are then left out.
	 */
	public ArrayList<PointBean> parsePointDetail(JSONObject jObjTemp,
			ArrayList<PointBean> arPoint) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("points_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				PointBean pointBean = new PointBean();
				pointBean.setRd_id(jObj.getString("rd_id"));
				pointBean.setCoupon_code(jObj.getString("coupon_code"));
				pointBean.setRdm_points(jObj.getString("rdm_points"));
				pointBean.setRdm_err(jObj.getString("rdm_err"));
				pointBean.setRdm_date(jObj.getString("rdm_date"));
				pointBean.setRdm_time(jObj.getString("rdm_time"));
				pointBean.setIs_credited(jObj.getString("is_credited"));
				arPoint.add(pointBean);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arPoint;
	}

	// Singleton class
	private ParsingController(Context _context) {
		this.context = _context;
	}

	// /Singleton class
	public static ParsingController getInstance(Context _context) {
		if (pController == null) {
			pController = new ParsingController(_context);
		}
		return pController;
	}

	/**
	 * Returns true only when "success" reads as true. When it is false, the method shows a
	 * non-empty message as a toast and runs the logout check. If "success" is missing or not a
	 * boolean, the exception is caught, the progress dialog is removed and the method returns
	 * false with no toast.
	 */
	public boolean isSucess(JSONObject jobj_Response) {

		if (jobj_Response == null)
			return false;
		AppLog.log("Obvalix", "Response " + jobj_Response);
		try {
			if (jobj_Response.getBoolean(SUCCESS)) {
				return true;
			} else {

				String msg = jobj_Response.optString(MESSAGE);
				if (!TextUtils.isEmpty(msg)) {
					Utils.showToast(context, msg);
				}

				checkForLogout(jobj_Response.optBoolean("is_logout"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.removeCustomeProgressDialog();
		}
		return false;
	}

	/**
	 * Returns null for empty input, for a successful response, or when the text is not valid JSON
	 * (in that case the progress dialog is also removed). A failed response returns its message,
	 * or "" when the key is absent, because optString is used. It also runs the logout check.
	 */
	public String getErrorMessage(String response) {
		if (Utils.isEmpty(response)) {
			return null;
		}
		String msg = null;
		try {
			JSONObject obj = new JSONObject(response);
			if (obj.getBoolean(SUCCESS)) {
				return null;
			} else {
				msg = obj.optString(MESSAGE);
				checkForLogout(obj.optBoolean("is_logout"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.removeCustomeProgressDialog();
		}
		return msg;
	}

	/**
	 * Reads only the is_logout flag, whatever "success" says, and does not call the logout
	 * callback. Empty or unparseable input gives false.
	 */
	public boolean isLogout(String response) {
		if (Utils.isEmpty(response)) {
			return false;
		}
		boolean isLogout = false;
		try {
			JSONObject obj = new JSONObject(response);
			isLogout = obj.optBoolean("is_logout");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isLogout;
	}

	/**
	 * Works like isSucess but takes raw text and never shows a toast. A failure still runs the
	 * logout check, and a parse error removes the progress dialog.
	 */
	public boolean isSucessWithoutMessage(String response) {

		if (Utils.isEmpty(response)) {
			return false;
		}
		AppLog.log("Obvalix", "Response " + response);
		try {
			JSONObject jobj_Response = new JSONObject(response);
			if (jobj_Response.getBoolean(SUCCESS)) {
				return true;
			} else {
				checkForLogout(jobj_Response.optBoolean("is_logout"));
			} 
		} catch (JSONException e) {
			e.printStackTrace();
			Utils.removeCustomeProgressDialog();
		}
		return false;
	}

	/**
	 * Shows the message as a toast on success as well as on failure, whenever it is non-empty. The
	 * outer catch turns any other exception, for example one thrown while logging or showing the
	 * toast, into a false result.
	 */
	public boolean isSucessWithShowMsg(JSONObject jobj_Response) {

		if (jobj_Response == null)
			return false;
		try {
			AppLog.log("Obvalix", "Response " + jobj_Response.toString());
			try {
				if (jobj_Response.getBoolean(SUCCESS)) {
					String msg = jobj_Response.optString(MESSAGE);
					if (!TextUtils.isEmpty(msg)) {
						Utils.showToast(context, msg);
					}
					return true;
				} else {

					String msg = jobj_Response.optString(MESSAGE);
					if (!TextUtils.isEmpty(msg)) {
						Utils.showToast(context, msg);
					}

					checkForLogout(jobj_Response.optBoolean("is_logout"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.removeCustomeProgressDialog();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Every caller invokes this only on the failure branch, so a response with success true and
	 * is_logout true never triggers the callback.
	 */
	private void checkForLogout(boolean isLogout) {
		if (isLogout && onLoggedOutCallback != null) {
			onLoggedOutCallback.onLoggedOut();
		}
	}

	/**
	 * Returns the message whatever the value of "success" is. The text "Not responding!" is used
	 * for empty input, for unparseable JSON, and for a message that is absent or empty.
	 */
	public String getSucessMsg(String response) {
		if (Utils.isEmpty(response)) {
			return "Not responding!";
		}
		String msg = "Not responding!";
		AppLog.log("Obvalix", "Response " + response);
		try {
			JSONObject jobj_Response = new JSONObject(response);

			msg = jobj_Response.optString(MESSAGE);

			if (TextUtils.isEmpty(msg)) {
				msg = "Not responding!";
			}

		} catch (JSONException e) {
			e.printStackTrace();

		}
		return msg;
	}

	/**
	 * Each FAQ entry needs both "answer" and "question". Entries are appended in the order they
	 * appear in the array.
	 */
	public ArrayList<SupportBean> parseFaq(JSONObject jObjTemp,
			ArrayList<SupportBean> arSupport) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("faq_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				SupportBean supportBean = new SupportBean();
				supportBean.setAnswer(jObj.getString("answer"));
				supportBean.setQuestion(jObj.getString("question"));
				arSupport.add(supportBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arSupport;
	}

	/**
	 * All thirteen fields are required. If one entry lacks, say, paytm_order_id, that entry and
	 * every later one are dropped, while the entries already parsed stay.
	 */
	public ArrayList<RedemptionBean> parseRedemptionList(JSONObject jObjTemp,
			ArrayList<RedemptionBean> arRedemption) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("redemption_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				RedemptionBean bean = new RedemptionBean();
				bean.setWd_id(jObj.getString("wd_id"));
				bean.setWd_type(jObj.getString("wd_type"));
				bean.setWd_amt(jObj.getString("wd_amt"));
				bean.setWd_mobile(jObj.getString("wd_mobile"));
				bean.setWd_acc_no(jObj.getString("wd_acc_no"));
				bean.setWd_ifsc(jObj.getString("wd_ifsc"));
				bean.setWd_bname(jObj.getString("wd_bname"));
				bean.setWd_status(jObj.getString("wd_status"));
				bean.setWd_status_cd(jObj.getString("wd_status_cd"));
				bean.setWd_date(jObj.getString("wd_date"));
				bean.setWd_time(jObj.getString("wd_time"));
				bean.setPaytm_order_id(jObj.getString("paytm_order_id"));
				bean.setStatus_message(jObj.getString("status_message"));
				arRedemption.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arRedemption;
	}

	/**
	 * Reads the order header fields together with the invoice and shipping fields. All of them are
	 * required strings, so a single missing key ends the loop at that order.
	 */
	public ArrayList<OrderListBean> parseOrderList(JSONObject jObjTemp,
			ArrayList<OrderListBean> arOrder) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("order_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				OrderListBean orderBean = new OrderListBean();
				orderBean.setOrder_id(jObj.getString("order_id"));
				orderBean.setOrder_no(jObj.getString("order_no"));
				orderBean.setOrder_total_qty(jObj.getString("order_total_qty"));
				orderBean.setOrder_total_sell_price(jObj
						.getString("order_total_sell_price"));
				orderBean.setOrder_remarks(jObj.getString("order_remarks"));
				orderBean.setOrder_date(jObj.getString("order_date"));
				orderBean.setOrder_time(jObj.getString("order_time"));
				orderBean.setOrder_status(jObj.getString("order_status"));

				orderBean.setExcise_inv_no(jObj.getString("excise_inv_no"));
				orderBean.setExcise_inv_dt(jObj.getString("excise_inv_dt"));
				orderBean.setBasic_value(jObj.getString("basic_value"));
				orderBean.setTransporter(jObj.getString("transporter"));
				orderBean.setLr_no(jObj.getString("lr_no"));
				orderBean.setLr_date(jObj.getString("lr_date"));
				orderBean.setMin_ord_val(jObj.getString("min_ord_val"));

				arOrder.add(orderBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arOrder;
	}

	/**
	 * Each bonus's nested "slab_list" entries are added to the list returned by getSlablist. The
	 * bonus is appended only after all of its slabs have parsed, so a failing slab drops that
	 * bonus and all later ones.
	 */
	public ArrayList<BonusBean> parseBonusList(JSONObject jObjTemp,
			ArrayList<BonusBean> arBonuses) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("bonus_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				BonusBean bonusBean = new BonusBean();
				bonusBean.setSbs_id(jObj.getString("sbs_id"));
				bonusBean.setBscheme_name(jObj.getString("bscheme_name"));
				bonusBean.setFrom_date(jObj.getString("from_date"));
				bonusBean.setTo_date(jObj.getString("to_date"));
				bonusBean.setIs_running(jObj.getString("is_running"));
				bonusBean.setBonus_points(jObj.getString("bonus_points"));
				bonusBean.setBonus_sbsd_id(jObj.getString("bonus_sbsd_id"));

				JSONArray jArraySlab = jObj.getJSONArray("slab_list");
				for (int j = 0; j < jArraySlab.length(); j++) {
					JSONObject jObjArray = jArraySlab.getJSONObject(j);
					SlabBean slabBean = new SlabBean();
					slabBean.setSbsd_id(jObjArray.getString("sbsd_id"));
					slabBean.setMin_point(jObjArray.getString("min_point"));
					slabBean.setMax_point(jObjArray.getString("max_point"));
					slabBean.setSlab_percent(jObjArray
							.getString("slab_percent"));
					bonusBean.getSlablist().add(slabBean);
				}
				arBonuses.add(bonusBean);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arBonuses;
	}

	/**
	 * Reads all sixteen item fields as strings, including prices and percentages. Any conversion
	 * to numbers is left to the code that uses the beans.
	 */
	public ArrayList<ItemBean> getItemList(JSONObject jObjTemp,
			ArrayList<ItemBean> arItems) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("item_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				ItemBean itemBean = new ItemBean();
				itemBean.setItem_id(jObj.getString("item_id"));
				itemBean.setItem_code(jObj.getString("item_code"));
				itemBean.setItem_name(jObj.getString("item_name"));
				itemBean.setItem_application(jObj.getString("item_application"));
				itemBean.setSegment(jObj.getString("segment"));
				itemBean.setSegment_id(jObj.getString("segment_id"));
				itemBean.setCategory(jObj.getString("category"));
				itemBean.setCategory_id(jObj.getString("category_id"));
				itemBean.setItem_pack(jObj.getString("item_pack"));
				itemBean.setItem_gst(jObj.getString("item_gst"));
				itemBean.setItem_mrp(jObj.getString("item_mrp"));
				itemBean.setItem_basic(jObj.getString("item_basic"));
				itemBean.setItem_type(jObj.getString("item_type"));
				itemBean.setDiscount_percent(jObj.getString("discount_percent"));
				itemBean.setDiscount_amount(jObj.getString("discount_amount"));
				itemBean.setItem_sell_price(jObj.getString("item_sell_price"));
				arItems.add(itemBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arItems;
	}

	/**
	 * Works like getItemList, but also reads the order id, quantity and line totals, and it does
	 * not read item_basic or item_sell_price.
	 */
	public ArrayList<OrderDetailsBean> getOrderDetailsList(
			JSONObject jObjTemp, ArrayList<OrderDetailsBean> arItems) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("order_details_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				OrderDetailsBean bean = new OrderDetailsBean();
				bean.setItem_id(jObj.getString("item_id"));
				bean.setOrder_id(jObj.getString("order_id"));
				bean.setItem_code(jObj.getString("item_code"));
				bean.setItem_name(jObj.getString("item_name"));
				bean.setItem_application(jObj.getString("item_application"));
				bean.setSegment(jObj.getString("segment"));
				bean.setSegment_id(jObj.getString("segment_id"));
				bean.setCategory(jObj.getString("category"));
				bean.setCategory_id(jObj.getString("category_id"));
				bean.setItem_pack(jObj.getString("item_pack"));
				bean.setItem_gst(jObj.getString("item_gst"));
				bean.setItem_mrp(jObj.getString("item_mrp"));
				bean.setItem_type(jObj.getString("item_type"));
				bean.setItem_qty(jObj.getString("item_qty"));
				bean.setItem_sell_amt(jObj.getString("item_sell_amt"));
				bean.setItem_discount_percent(jObj
						.getString("item_discount_percent"));
				bean.setItem_discount_amt(jObj.getString("item_discount_amt"));
				bean.setItem_sell_total_amt(jObj
						.getString("item_sell_total_amt"));
				arItems.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arItems;
	}

	/**
	 * Fills three lists, one after the other, from three arrays. If item_type_list fails,
	 * category_list and segment_list are not read, while values added before the failure stay.
	 * Nothing is returned, because the caller's lists are filled in place.
	 */
	public void getFilterItemList(JSONObject jObjTemp,
			ArrayList<String> arItemtype,
			ArrayList<DropDownBean> arCategoryType,
			ArrayList<DropDownBean> arSegmentType) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("item_type_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				arItemtype.add(jObj.getString("item_type"));
			}

			JSONArray jArr1 = jObjTemp.getJSONArray("category_list");
			for (int i = 0; i < jArr1.length(); i++) {
				JSONObject jObj = jArr1.getJSONObject(i);
				arCategoryType
						.add(new DropDownBean(jObj.getString("category_id"),
								jObj.getString("category")));
			}

			JSONArray jArr2 = jObjTemp.getJSONArray("segment_list");
			for (int i = 0; i < jArr2.length(); i++) {
				JSONObject jObj = jArr2.getJSONObject(i);
				arSegmentType.add(new DropDownBean(
						jObj.getString("segment_id"), jObj.getString("segment")));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads "booster_scheme_list" into ProductSchemeBeans. Like the other list parsers, it appends
	 * to the given list without clearing it.
	 */
	public ArrayList<ProductSchemeBean> parseProductSchemeList(
			JSONObject jObjTemp, ArrayList<ProductSchemeBean> arProductScheme) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("booster_scheme_list");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				ProductSchemeBean bean = new ProductSchemeBean();
				bean.setBstr_slb_id(jObj.getString("bstr_slb_id"));
				bean.setBstr_slb_name(jObj.getString("bstr_slb_name"));
				bean.setFrom_date(jObj.getString("from_date"));
				bean.setTo_date(jObj.getString("to_date"));
				bean.setStatus(jObj.getString("status"));
				bean.setIs_running(jObj.getString("is_running"));
				bean.setBooster_points(jObj.getString("booster_points"));
				arProductScheme.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arProductScheme;
	}

	/**
	 * Builds a new slab list for each booster and attaches it with setArlst before the booster is
	 * appended. A failing slab therefore drops that booster and all later ones, and keeps the
	 * earlier ones.
	 */
	public ArrayList<BoosterBean> getProductSchemeDetailsList(
			JSONObject jObjTemp, ArrayList<BoosterBean> arBoosterBeans) {
		try {
			JSONArray jArr = jObjTemp.getJSONArray("booster_details");
			for (int i = 0; i < jArr.length(); i++) {
				JSONObject jObj = jArr.getJSONObject(i);
				BoosterBean boosterBean = new BoosterBean();
				boosterBean.setBooster_points(jObj.getString("booster_points"));
				boosterBean.setBstr_slb_dtl_id(jObj
						.getString("bstr_slb_dtl_id"));
				boosterBean.setItem_code(jObj.getString("item_code"));
				JSONArray jArraySlab = jObj.getJSONArray("slab_list");
				ArrayList<SlabListBean> slabListBeans = new ArrayList<SlabListBean>();
				for (int j = 0; j < jArraySlab.length(); j++) {
					JSONObject jObjArray = jArraySlab.getJSONObject(j);
					SlabListBean bean = new SlabListBean();
					bean.setBstr_slb_dtl_id(jObjArray.getString("bstr_slb_dtl_id"));
					bean.setIs_qty_slab(jObjArray.getString("is_qty_slab"));
					bean.setQty_min(jObjArray.getString("qty_min"));
					bean.setQty_max(jObjArray.getString("qty_max"));
					bean.setScheme_type(jObjArray.getString("scheme_type"));
					bean.setScheme_value(jObjArray.getString("scheme_value"));
					slabListBeans.add(bean);
				}
				boosterBean.setArlst(slabListBeans);
				arBoosterBeans.add(boosterBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arBoosterBeans;
	}
}

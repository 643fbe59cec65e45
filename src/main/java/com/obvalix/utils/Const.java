/*
 * Collects the app's shared constants: endpoint URLs derived from one configurable host, integer
 * codes for each server call, key strings grouped as PARAMS, local table column names, intent
 * actions and extras, fragment and notification identifiers, Android permission names, and two
 * builders for fixed option lists. Only HOST_URL and BASE_URL are computed, once, when Const is
 * initialized. SERVICE_URL copies BASE_URL into each endpoint when that nested class is first
 * initialized. So the host property must be in place before any SERVICE_URL entry or either list
 * method is first used; otherwise the default host stays fixed for the rest of the process.
 */
package com.obvalix.utils;

import android.Manifest;

import com.obvalix.bean.CityBean;
import com.obvalix.bean.SpinnerBean;

import java.util.ArrayList;

public class Const {
	public static final String TAG = "Obvalix";
	/**
	 * System.getProperty returns the host property's value, or the literal default when the
	 * property is unset. The value must end in a slash because BASE_URL appends its path with no
	 * separator: a host of X/ gives X/ followed by the services path, while X alone would fuse the
	 * host and the path into one segment.
	 */
	private static String HOST_URL = System.getProperty("obvalix.host", "https://203.0.113.10/");
	/**
	 * Must stay below HOST_URL. Static fields initialize in textual order, and reading HOST_URL by
	 * simple name above its declaration is a compile error. Neither field is final, but nothing in
	 * this class reassigns them after initialization.
	 */
	private static String BASE_URL = HOST_URL+"obvalix_app_json_services_live/";

	/**
	 * Intent filter actions match by exact string equality, so any sender and receiver pairing on
	 * this action must use this same value.
	 */
	public static final String SMS_INTENT_FILTER = "com.jaimlp.SMS";
	/**
	 * Each tag value is distinct, so any lookup keyed on these strings can tell the fragments
	 * apart; a duplicate value would make two fragments share one tag. The values follow no single
	 * pattern (FRAGMENT_POINT is fragmentPoints, FRAGMENT_POINT_SUMMERY is fragment_point), so
	 * reference the constant rather than retyping the text.
	 */
	public static final String FRAGMENT_NOTIFICATION="fragmentNotification",
			FRAGMENT_SUPPORT = "fragmentSupport",
			FRAGMENT_PROFILE = "fragmentProfile",
			FRAGMENT_BANK = "fragmentBank",
			FRAGMENT_REDEMPTION="fragmentRedemption",
			FRAGMENT_BONUS="fragmentbonus",
			FRAGMENT_REDEMPTION_HISTORY="fragmentredemptionHistory",
			FRAGMENT_SCAN = "fragmentScan",
			FRAGMENT_POINT = "fragmentPoints",
			FRAGMENT_POINT_SUMMERY = "fragment_point",
			FRAGMENT_ORDER = "fragmentorder",
			FRAGMENT_ORDER_HISTORY = "fragmentorderhistory",
			FRAGMENT_PRODUCT = "fragment_product";

	/**
	 * These values are distinct from each other and from the fragment tags above.
	 */
	public static  final String TAG_LOGOUT = "tag_logout";
	public static  final String TAG_TUTORIAL= "tag_tutorial";
	public static  final String TAG_HELP = "tag_help";

	/**
	 * Posting a notification under an ID already on screen replaces that notification. Because
	 * these two differ (100 and 101), one of each kind can be visible at the same time.
	 */
	public static final int NOTIFICATION_ID = 100;
	public static final int NOTIFICATION_ID_BIG_IMAGE = 101;
	public static final String PUSH_NOTIFICATION = "pushNotification";
	public static final String REGISTRATION_COMPLETE = "registrationComplete";
	/**
	 * This preference file name differs from the one FCMPreferenceHelper opens, so values written
	 * through one are not visible through the other.
	 */
	public static final String SHARED_PREF = "fcm_regid";
	public static final int RIGHT_ROSTER_PLAN = 5;
	/**
	 * Integer codes numbered 1 to 35 with no gaps or repeats. Nothing in this class links a code
	 * to a SERVICE_URL entry, and the nearest names differ in places: LOGOUT versus CUST_LOGOUT,
	 * VERIFY_COUPON versus COUPON_URL, GET_ALL_STATE versus GET_STATE. A repeated value would make
	 * two calls indistinguishable wherever codes are compared.
	 */
	public static final class SERVICE_CODE {
		public static final int GET_ALL_STATE = 1;
		public static final int GET_CITY = 2;
		public static final int GET_SEGMENT = 3;
		public static final int REGISTER = 4;
		public static final int VERIFY_OTP = 5;
		public static final int SEND_OTP = 6;
		public static final int LOGIN = 7;
		public static final int VERIFY_COUPON = 8;
		public static final int GET_PROFILE = 9;
		public static final int GET_BANK_ETAILS = 10;
		public static final int GET_BANK_LIST = 11;
		public static final int UPDATE_BANK_DETAIL = 12;
		public static final int POINTS_DETAILS = 13;
		public static final int FAQ_LIST = 14;
		public static final int LOGOUT = 15;
		public static final int ADD_LOGIN = 16;
		public static final int ADDRESS_TO_LOCATION = 17;
		public static final int HOME = 18;
		public static final int CHANGE_PASSWORD = 19;
		public static final int FORGOT_PASSWORD = 20;
		public static final int GET_AREA = 21;
		public static final int UPDATE_FCM = 22;
		public static final int POIMT_SUMMARY = 23;
		public static final int  SCHEME_WITHDRAWAL = 24;
		public static final int SCHEME_WITHDRAWAL_HISTORY = 25;
		public static final int BONUS_DETAILS = 26;
		public static final int GET_ITEMS = 27;
		public static final int ITEM_FILTER = 28;
		public static final int PLACE_ORDER = 29;
		public static final int ORDER_LIST = 30;
		public static final int ORDER_DETAILS = 31;
		public static final int GET_MIN_ORDVAL = 32;
		public static final int SCHEME_BOOSTER_LIST = 33;
		public static final int BOOSTER_DETAILS = 34;
		/**
		 * This is the highest code in use; a new call would take 36 to keep every value unique.
		 */
		public static final int TOTAL_POINT_SUMMARY = 35;
	}

	/**
	 * BASE_URL is not a compile-time constant, so these fields are not inlined into callers. They
	 * are computed when SERVICE_URL is first initialized, and reading BASE_URL at that point
	 * initializes Const if it has not been already. Each entry is then fixed, so changing the host
	 * later in the process does not affect these URLs.
	 */
	public static final class SERVICE_URL {
		/**
		 * Traced with the default host: the host (ending in a slash), then the services path
		 * (ending in a slash), then get_city.php, giving one URL with no doubled or missing
		 * separator.
		 */
		public static final String GET_CITY = BASE_URL + "get_city.php";
		public static final String VERIFY_OTP = BASE_URL + "verify_otp.php";
		public static final String GET_STATE = BASE_URL + "get_all_state.php";
		public static final String GET_SEGMENT = BASE_URL + "get_segment.php";
		public static final String REGISTER = BASE_URL + "retailer_registration.php";
		public static final String LOGIN = BASE_URL + "retailer_login.php";
		public static final String COUPON_URL = BASE_URL + "scheme_verify_coupon.php";
		public static final String GET_PROFILE = BASE_URL + "get_profile.php";
		public static final String GET_BANK_DETAILS = BASE_URL + "get_bank_details.php";
		public static final String GET_BANK_LIST = BASE_URL + "get_bank_list.php";
		public static final String UPDATE_BANK_DETAIL = BASE_URL + "update_bank_details.php";
		public static final String POINTS_DETAILS = BASE_URL + "points_details.php";
		public static final String FAQ_LIST = BASE_URL + "faq_list.php";
		/**
		 * The script named here is retailer_logout.php, while the matching code in SERVICE_CODE is
		 * called LOGOUT.
		 */
		public static final String CUST_LOGOUT = BASE_URL + "retailer_logout.php";
		public static final String ADD_LOGIN = BASE_URL + "add_new_login.php";
		public static final String ADDRESS_TO_LOCATION = BASE_URL + "get_addrs_lat_lng.php";
		/**
		 * CHECK_UPDATE and RESEND_OTP have no SERVICE_CODE of the same name; SERVICE_CODE has
		 * SEND_OTP instead.
		 */
		public static final String CHECK_UPDATE = BASE_URL + "check_for_update.php";
		public static final String RESEND_OTP = BASE_URL + "resend_otp.php";
		public static final String CHANGE_PASSWORD = BASE_URL + "retailer_change_pswd.php";
		public static final String FORGOT_PASSWORD = BASE_URL + "retailer_forgot_pswd.php";
		/**
		 * The script file name, get_area_state.php, differs from the constant's name.
		 */
		public static final String GET_AREA = BASE_URL + "get_area_state.php";
		public static final String UPDATE_FCM = BASE_URL + "retailer_update_fcm_id.php";
		public static final String POIMT_SUMMARY = BASE_URL + "points_summary.php";
		public static final String SCHEME_WITHDRAWAL = BASE_URL + "scheme_withdrawal.php";
		public static final String SCHEME_WITHDRAWAL_HISTORY = BASE_URL + "scheme_withdrawal_history.php";
		public static final String BONUS_DETAILS = BASE_URL + "scheme_bonus_details.php";
		public static final String GET_ITEMS = BASE_URL + "get_items.php";
		public static final String ITEM_FILTER = BASE_URL + "get_item_filters.php";
		public static final String PLACE_ORDER = BASE_URL + "place_order.php";
		public static final String ORDER_LIST = BASE_URL + "get_orders.php";
		public static final String ORDER_DETAILS = BASE_URL + "get_orders_details.php";
		public static final String GET_MIN_ORDVAL = BASE_URL + "get_min_ordval.php";
		public static final String SCHEME_BOOSTER_LIST = BASE_URL + "scheme_booster_list.php";
		public static final String BOOSTER_DETAILS = BASE_URL + "scheme_booster_details.php";
		public static final String TOTAL_POINT_SUMMARY = BASE_URL + "total_points_summary.php";
	}
	
	/**
	 * Key strings. Any peer matches on the value, not the constant name, and in several entries
	 * the two differ, so compare values when mapping a field. Some values repeat the text of DB or
	 * INETNT_EXTRA_TAG constants, but each class is its own namespace, and editing one does not
	 * change the other.
	 */
	public static final class PARAMS {
		public static final String URL = "url";
		public static final String STATE = "state";
		public static final String STATE_ID = "state_id";
		public static final String PRODUCT_POINTS = "product_points";
		public static final String DRAWINNG_REFNO = "drawing_refno";
		public static final String CUST_PHONE =  "cust_phone";
		public static final String CUST_FNAME = "cust_fname";
		public static final String CUST_LNAME = "cust_lname";
		public static final String CUST_SHOP_NAME = "cust_shop_name";
		public static final String CUST_SEGMENT_ID = "cust_segment_id";
		public static final String CUST_TYPE_ID = "cust_type_id";
		public static final String CUST_ADDRESS1 = "cust_address1";
		public static final String CUST_ADDRESS2 = "cust_address2";
		public static final String CUST_ADDRESS3 = "cust_address3";
		public static final String CUST_PINCODE = "cust_pincode";
		/**
		 * The value here is ifsc_code, which differs from the constant's name.
		 */
		public static final String IFAC_CODE = "ifsc_code";
		public static final String STATUS = "status";
		public static final String USERNAME = "username";
		public static final String AUTH_TOKEN = "auth_token";
		/**
		 * Unlike its neighbours, this entry is not a key name; only its name links it to the
		 * AUTH_TOKEN key above.
		 */
		public static final String AUTH_TOKEN_VALUE = "YOUR_AUTH_TOKEN";
		public static final String MESSAGE = "message";
		public static final String ID = "id";
 		public static final String STATUS_MESSAGE = "status_message";
		public static final String OTP = "otp";
		public static final String CUST_OTHER_MOBILE = "cust_other_mobile";
		public static final String CUST_CODE = "cust_code";
		public static final String CUST_MOBILE = "cust_mobile";
		public static final String PASSWORD = "password";
		public static final String CUST_PHOTO = "cust_photo";
		public static final String BANK_NAME = "bank_name";
		public static final String BANK_DETAILS = "bank_details";
		public static final String BANK_ID = "bank_id";
		public static final String ACC_HOLDER_NAME = "acc_holder_name";
		public static final String ACC_TYPE = "acc_type";
		public static final String ACC_NUM ="acc_num";
		public static final String BANK_LIST = "bank_list";
		public static final String CUST_DEVICE_MODEL = "cust_device_model";
		public static final String CUST_DEVICE_IMEI = "cust_device_imei";
		public static final String POINTS_LIST = "points_list";
		public static final String BASIC_VALUE = "basic_value";
		public static final String SEGMENT = "segment";
		public static final String FCM_ID = "fcm_id";
		public static final String APP_VERSION = "app_version";
		public static final String SEGMENT_ID = "segment_id";
		public static final String SEGMENT_LIST = "segment_list";
		public static final String CITY_LIST = "city_list";
		public static final String STATE_LIST = "state_list";
		public static final String TURN_OVER = "turn_over";
		public static final String EXCISE_INV_NO = "excise_inv_no";
		public static final String EXCISE_INV_DT = "excise_inv_dt";
		public static final String AREA_NAME = "area_name";
		public static final String AREA_ID= "area_id";
		public static final String PHOTO_BANK = "photo_bank";
		public static final String CUST_LAT = "cust_lat";
		public static final String CUST_LNG = "cust_lng";
		public static final String CUST_LOC_ADDR = "cust_loc_addr";
		public static final String QUESTION = "question";
		public static final String ANSWER = "answer";
		public static final String FAQ_LIST = "faq_list";
		public static final String LAT = "lat";
		public static final String LNG = "lng";
		public static final String OLD_PSWD = "old_pswd";
		public static final String NEW_PSWD = "new_pswd";
		public static final String CATEGORY_ID = "category_id";
		public static final String ITEM_NAME = "item_name";
		public static final String ITEM_GST = "item_gst";
		public static final String ITEM_PACK = "item_pack";
		public static final String ITEM_QTY = "item_qty";
		public static final String ITEM_SELL_PRICE = "item_sell_price";
		public static final String ITEM_SELL_AMT = "item_sell_amt";
		public static final String ITEM_SELL_TOTAL_AMT = "item_sell_total_amt";
		public static final String ITEM_CODE = "item_code";
		public static final String ITEM_BASIC = "item_basic";
		public static final String ITEM_MRP = "item_mrp";
		public static final String ITEM_TYPE = "item_type";
 		public static final String ITEM_APPLICATION = "item_application";
		public static final String IS_CREDITED ="is_credited";
		public static final String IS_LOGOUT = "is_logout";
		public static final String VARIANT = "variant";
		public static final String REDEEMED_POINTS = "redeemed_points";
		public static final String SCAN_POINTS = "scan_points";
		public static final String TOTAL_POINTS = "total_points";
		public static final String LOGIN_DETAILS = "login_details";
		public static final String PROFILE_DETAILS = "profile_details";
		public static final String WD_STATUS_CD = "wd_status_cd";
		public static final String WD_PENDING_STATUS = "wd_pending_status";
		public static final String BAL_POINTS = "bal_points";
		public static final String PENDING_POINTS = "pending_points";
		public static final String WD_DATE = "wd_date";
		public static final String WD_TIME = "wd_time";
		public static final String WD_AMT = "wd_amt";
		/**
		 * The value text, varify_status, differs from the constant name, and matching is done on
		 * the value.
		 */
		public static final String VERIFY_STATUS = "varify_status";
		public static final String IS_QTY_SLAB = "is_qty_slab";
		public static final  String SLAB_LIST = "slab_list";
		public static final String QTY_MAX = "qty_max";
		public static final String QTY_MIN =  "qty_min";
		public static final String  BONUS_POINTS = "bonus_points";
		public static final String BOOSTER_POINTS = "booster_points";
		public static final String ORDER_TOTAL_QTY = "order_total_qty";
		public static final String ORDER_TOTAL_SELL_PRICE = "order_total_sell_price";
		public static final String WD_IFSC ="wd_ifsc";
		public static final String WD_BNAME = "wd_bname";
		public static final String WD_ACC_NO = "wd_acc_no";
		public static final String WD_MOBILE = "wd_mobile";
		public static final String WD_STATUS = "wd_status";
		public static final String ITEM_DESCRIPTION = "item_description";
		public static final String SBS_ID = "sbs_id";
		public static final String SBSD_ID = "sbsd_id";
		public static final String MIN_POINT = "min_point";
		public static final String MAX_POINT = "max_point";
		/**
		 * The value is usable_bonus_points; its booster counterpart is USABLE_BOOSTER_POINTS
		 * further down.
		 */
		public static final String TOTAL_USABLE_POINTS = "usable_bonus_points";
		public static final String BONUS_LIST ="bonus_list" ;
		public static final String BSTR_SLB_ID = "bstr_slb_id";
		public static final String BSTR_SLB_NAME = "bstr_slb_name";
		public static final String SLAB_PERCENT = "slab_percent";
		public static final String BOOSTER_DETAILS = "booster_details";
		public static final String BSTR_SLB_DTL_ID = "bstr_slb_dtl_id";
		public static final String SKIP_DATA = "skip_data";
		public static final String GET_DATA = "get_data";
		public static final String MIN_ORD_VAL = "min_ord_val";
		public static final String TOTAL_BONUS_POINTS = "total_bonus_points";
		public static final String TOTAL_BOOSTER_POINTS = "total_booster_points";
		public static final String BONUS_SBSD_ID = "bonus_sbsd_id";
		/**
		 * This has the same text as INETNT_EXTRA_TAG.TOTAL_REDEMMABLE_POINTS, but the two are
		 * separate constants.
		 */
		public static final String TOTAL_REDEEMABLE_POINTS = "total_redeemable_points";
		public static final String CREDITED_POINTS = "credited_points";
		public static final String BOOSTER_SCHEME_LIST = "booster_scheme_list";
		public static final String BSCHEME_NAME = "bscheme_name";
		public static final String SCHEME_VALUE = "scheme_value";
		public static final String USABLE_BOOSTER_POINTS = "usable_booster_points";
		public static final String TOTAL_SELL_PRICE = "total_sell_price";
		public static final String SEARCH_TXT = "search_txt";
 		public static final String SCHEME_TYPE = "scheme_type";
		public static final String  ITEM_ID = "item_id";
 		public static final String ITEM_DETAILS = "item_details";
		public static final String ITEM_LIST = "item_list";
		public static final String ORDER_LIST = "order_list";
		public static final String ZONE = "zone";
		public static final String ITEM_DISCOUNT_AMT="item_discount_amt";
		public static final String ITEM_DISCOUNT_PERCENT="item_discount_percent";
		public static final String ORDER_REMARKS="order_remarks";

		public static final String COUPON_DETAILS = "coupon_details";
		public static final String COUPON_TYPE = "coupon_type";
		public static final String COUPON_CODE =  "coupon_code";
		public static final String MRP =  "mrp";
		public static final String SCAN_FROM = "scan_from";
		public static final String TOTAL_QTY ="total_qty";
 		public static final String IS_SUBSTITUTE = "is_substitute";
 		public static final String IS_RUNNING = "is_running";
		public static final String ORDER_DATE = "order_date";
		public static final String ORDER_TIME = "order_time";
		public static final String RD_ID = "rd_id";
		public static final String VERIFY_DATE = "verify_date";
		public static final String VERIFY_TIME = "verify_time";
		public static final String COUPON_POINTS = "coupon_points";
		public static final String OBVALIX_MOBILE = "obvalix_mobile";
		public static final String CUST_EMAIL = "cust_email";
		public static final String OBVALIX_EMP_NAME = "obvalix_emp_name";


		public static final String LEAF_DESC ="leaf_desc";
		public static final String TRANSPORTER ="transporter";
		public static final String LR_NO="lr_no";
		public static final String LR_DATE="lr_date";
		public static final String RDM_POINTS="rdm_points";
		public static final String RDM_DATE="rdm_date";
		public static final String RDM_TIME="rdm_time";
		public static final String RDM_LAT="rdm_lat";
		public static final String RDM_LNG="rdm_lng";
		public static final String RDM_ERR="rdm_err";
		public static final String OTHER_MOBILE= "other_mobile";

		public static final String CUST_DOB="cust_dob";
		/**
		 * CUST_ANV_DT and CUST_ANV_DATE are different keys (cust_anv_dt and cust_anv_date) and are
		 * not interchangeable.
		 */
		public static final String CUST_ANV_DT="cust_anv_dt";
		public static final String CUST_ANV_DATE="cust_anv_date";
		public static final String WD_ID="wd_id";
		public static final String WD_TYPE="wd_type";
		public static final String PAYTM_MOBILE="paytm_mobile";

		public static final String ADDRESS = "address";
		public static final String ADDRS1 = "addrs1";
		public static final String ADDRS2 = "addrs2";
		public static final String ADDRS3 = "addrs3";
		public static final String CART_DETAILS = "cart_details";
		public static final String CATEGORY = "category";
		public static final String CATEGORY_LIST = "category_list";
		public static final String CIM_ID = "cim_id";
		public static final String DISCOUNT_AMOUNT = "discount_amount";
		public static final String DISCOUNT_PERCENT = "discount_percent";
		public static final String FROM_DATE = "from_date";
		public static final String TO_DATE = "to_date";
		public static final String ITEM_TYPE_LIST = "item_type_list";
		public static final String ORDER_DETAILS_LIST = "order_details_list";
		public static final String ORDER_ID = "order_id";
		public static final String ORDER_NO = "order_no";
		public static final String ORDER_STATUS = "order_status";
		public static final String REDEMPTION_LIST = "redemption_list";
		public static final String TOTAL_DATA = "total_data";
		public static final String  PAYTM_ORDER_ID = "paytm_order_id";

	}

	/**
	 * Column names for a local table. Most share their text with the PARAMS entry of the same
	 * name, but ITEM_QTY does not: its column is qty, while PARAMS.ITEM_QTY is item_qty. Copying
	 * between the two therefore needs an explicit mapping for that field.
	 */
	public static final class DB {
		public static final String KEY_ROWID = "id";
		public static final String ITEM_ID="item_id";
		public static final String ITEM_CODE="item_code";
		public static final String ITEM_BASIC="item_basic";
		public static final String ITEM_MRP="item_mrp";
		public static final String ITEM_APPLICATION="item_application";
		public static final String ITEM_TYPE = "item_type";
		public static final String ITEM_NAME="item_name";
		public static final String ITEM_GST="item_gst";
		public static final String ITEM_PACK="item_pack";
		public static final String ITEM_SELL_PRICE="item_sell_price";
		public static final String ITEM_QTY="qty";
		public static final String DISCOUNT_PERCENT = "discount_percent";
		public static final String DISCOUNT_AMOUNT = "discount_amount";
		public static final String CATEGORY = "category";
		public static final String CATEGORY_ID = "category_id";
		public static final String SEGMENT = "segment";
		public static final String SEGMENT_ID = "segment_id";
	}

	/**
	 * Intent actions are matched by exact text.
	 */
	public static final class INTENT_ACTION {
		public static final String INTENT_GPS_ON_OFF = "intent_gps_on_off";
	}

	/**
	 * An extra put under one key is read back only under the same key text, so both sides must use
	 * these constants. Several values differ from their names: IFSC is ifac, PHOTO is bphoto, PR
	 * is product, NOTIFICATION is noti.
	 */
	public static final class INETNT_EXTRA_TAG {
		public static final String TOTAL_REDEMMABLE_POINTS = "total_redeemable_points";
		public static final String MOBILE = "mobile";
		public static final String SECONDS = "seconds";
		public static final String NOTIFICATION = "noti";
		public static final String PR = "product";
		public static final String REDEEM = "redeem";
		public static final String SEGMENT = "segment";
		public static final String SEGMENT_ID="segment_id";
		public static final String BANKID="bankid";
		public static final String PHONE="phone";
		public static final String CATEGORY_ID="category_id";
		public static final String CATEGORY="category";
		public static final String BANKNAME="bankname";
		public static final String HOLDERNAME="holdername";
		public static final String ACCNO="accno";
		public static final String IFSC="ifac";
		public static final String ITEM_TYPE="item_type";
		public static final String PHOTO="bphoto";
		public static final String ORDER="order";
		public static final String SCANRESULT="scanresult";

	}


	/**
	 * The permission result callback reports this same number, so it must differ from any other
	 * request code handled by the same screen.
	 */
	public static final class REQUEST_CODE_PERMISSION {
		public static final int REQUEST_REQUIRED_PERMISSIONS = 501;
	}

	/**
	 * Each listed permission is a dangerous one, so from Android 6.0 on it must be both declared
	 * in the manifest and granted by the user at run time.
	 */
	public static final class REQUIRED_PERMISSIONS {
		// Storage Permissions
		public static final String WRITE_EXTERNAL_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
		public static final String READ_EXTERNAL_STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
		public static final String ACCESS_CAMERA = Manifest.permission.CAMERA;
		public static final String READ_PHONE_STATE = Manifest.permission.READ_PHONE_STATE;
		public static final String CALL_PHONE = Manifest.permission.CALL_PHONE;
		public static final String ACCESS_COARSE_LOCATION = Manifest.permission.ACCESS_COARSE_LOCATION;
		public static final String ACCESS_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
		public static final String READ_SMS = Manifest.permission.READ_SMS;
		public static final String RECEIVE_SMS = Manifest.permission.RECEIVE_SMS;
	}

	/**
	 * Builds a new list on every call, so a caller can modify its copy without affecting others.
	 * CityBean is reused here as an id and label pair: the wallet option with id 1 comes first,
	 * then bank transfer with id 2, in insertion order.
	 */
	public static ArrayList<CityBean> getTransferType() {
		ArrayList<CityBean> colcatbean = new ArrayList<CityBean>();
		CityBean c1 = new CityBean();
		c1.setCity("Paytm Wallet");
		c1.setCity_id("1");
		colcatbean.add(c1);

		CityBean c2 = new CityBean();
		// The id is a string, not a number, so compare it as text.
		c2.setCity("Bank Transfer");c2.setCity_id("2");
		colcatbean.add(c2);

		return colcatbean;
	}

	/**
	 * Returns a fresh two-entry list built with SpinnerBean's two-string constructor, in the order
	 * 1 with Mechanic, then 2 with Retailer. Declaring a static method final only stops a subclass
	 * from hiding it.
	 */
	public static final ArrayList<SpinnerBean> getCustomerType() {
		ArrayList<SpinnerBean> beans = new ArrayList<SpinnerBean>();
		beans.add(new SpinnerBean("1", "Mechanic"));
		beans.add(new SpinnerBean("2", "Retailer"));

		return beans;
	}


	/**
	 * Although this is an inner class rather than a static nested one, PUSH_ID is a compile-time
	 * constant. It can be read as Const.PUSH_INTENT_EXTRA.PUSH_ID without any instance.
	 */
	public class PUSH_INTENT_EXTRA {
		public static final String PUSH_ID = "push_id";
	}


}

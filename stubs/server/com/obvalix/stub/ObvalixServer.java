/*
 * Stand-in for the Obvalix JSON web services (<host>/obvalix_app_json_services_live/<name>.php), which cannot be had here.
 * Test scope: the tests and the start launcher run it in-process (ObvalixServer.start(0)); by itself:
 *   java -cp <test-classes>:<android-all jar> com.obvalix.stub.ObvalixServer [port]   (default 8080)
 * Data lives in memory, seeded from obvalix-seed.json at every start(); the services' rules run on it.
 * Each request and what the real service would send by SMS (OTP, new password) are printed to System.out.
 */
package com.obvalix.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class ObvalixServer implements HttpHandler {
	private static final String BASE = "/obvalix_app_json_services_live/";
	private static final List<String> NO_SESSION = Arrays.asList("retailer_login", "retailer_registration", "verify_otp",
			"resend_otp", "retailer_forgot_pswd", "get_all_state", "get_city", "get_segment");
	private static final List<String> CUSTOMER_SERVICES = Arrays.asList("get_profile", "get_bank_details", "update_bank_details",
			"scheme_verify_coupon", "points_details", "points_summary", "total_points_summary", "scheme_withdrawal", "scheme_withdrawal_history",
			"scheme_booster_list", "scheme_booster_details", "scheme_bonus_details", "place_order", "get_orders", "get_orders_details",
			"add_new_login", "retailer_change_pswd", "retailer_update_fcm_id", "retailer_logout");
	private static final String[] POINT_KEYS = {"rd_id", "coupon_code", "rdm_points", "rdm_err", "rdm_date", "rdm_time", "is_credited"};
	private static final String[] WD_KEYS = {"wd_id", "wd_type", "wd_amt", "wd_mobile", "wd_acc_no", "wd_ifsc", "wd_bname", "wd_status",
			"wd_status_cd", "wd_date", "wd_time", "paytm_order_id", "status_message"};
	private static final String[] ITEM_KEYS = {"item_id", "item_code", "item_name", "item_application", "segment", "segment_id", "category",
			"category_id", "item_pack", "item_gst", "item_mrp", "item_basic", "item_type", "discount_percent", "discount_amount", "item_sell_price"};
	private static final String[] ORDER_KEYS = {"order_id", "order_no", "order_total_qty", "order_total_sell_price", "order_remarks", "order_date",
			"order_time", "order_status", "excise_inv_no", "excise_inv_dt", "basic_value", "transporter", "lr_no", "lr_date", "min_ord_val"};
	private static final String[] ORDER_LINE_KEYS = {"item_id", "order_id", "item_code", "item_name", "item_application", "segment", "segment_id",
			"category", "category_id", "item_pack", "item_gst", "item_mrp", "item_type", "item_qty", "item_sell_amt", "item_discount_percent",
			"item_discount_amt", "item_sell_total_amt"};
	private static final String[] PROFILE_KEYS = {"cust_shop_name", "cust_fname", "cust_lname", "addrs1", "addrs2", "addrs3", "cust_lat", "cust_lng",
			"cust_loc_addr", "cust_pincode", "cust_phone", "cust_mobile", "cust_other_mobile", "cust_email", "cust_dob", "cust_anv_date", "turn_over", "cust_photo"};
	private static final String[] BANK_KEYS = {"acc_type", "paytm_mobile", "bank_id", "bank_name", "acc_num", "acc_holder_name", "ifsc_code"};

	private HttpServer server;
	private JSONObject seed;
	private List<JSONObject> customers, coupons, scans, withdrawals, orders, items, states, cities, segments, categories, banks;
	private final Set<String> loggedOut = new HashSet<String>();
	private final Map<String, JSONObject> otps = new HashMap<String, JSONObject>();
	private final Map<String, String> smsSent = new HashMap<String, String>();
	private final Random random = new Random();
	private int scanSeq, wdSeq, orderSeq;

	public static ObvalixServer start(int port) {
		ObvalixServer s = new ObvalixServer();
		try {
			s.load();
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		} catch (Exception e) {
			throw new IllegalStateException("Obvalix stand-in cannot start: " + e, e);
		}
		s.server.createContext("/", s);
		s.server.start();
		return s;
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws InterruptedException {
		ObvalixServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Obvalix stand-in at http://127.0.0.1:" + s.getPort() + "/ (run the app with -Dobvalix.host=http://127.0.0.1:" + s.getPort() + "/)");
		Thread.currentThread().join();
	}

	// ---- seed ----

	private void load() throws IOException, JSONException {
		InputStream in = ObvalixServer.class.getResourceAsStream("/obvalix-seed.json");
		if (in == null) {
			in = new FileInputStream(new File("stubs/server/obvalix-seed.json"));
		}
		seed = new JSONObject(new String(readAll(in), "UTF-8"));
		customers = list(seed, "customers");
		coupons = list(seed, "coupons");
		states = list(seed, "states");
		cities = list(seed, "cities");
		segments = list(seed, "segments");
		categories = list(seed, "categories");
		banks = list(seed, "banks");
		items = list(seed, "items");
		for (JSONObject c : customers) {
			defaults(c);
		}
		for (JSONObject it : items) {
			double mrp = d(it, "item_mrp"), gst = d(it, "item_gst"), sell = Math.round(mrp * (100 - d(it, "discount_percent"))) / 100.0;
			it.put("item_sell_price", money(sell));
			it.put("discount_amount", money(mrp - sell));
			it.put("item_basic", money(mrp * 100 / (100 + gst)));
			it.put("category", s(find(categories, "category_id", s(it, "category_id")), "category"));
			it.put("segment", s(find(segments, "segment_id", s(it, "segment_id")), "segment"));
		}
		scans = new ArrayList<JSONObject>();
		for (JSONObject sc : list(seed, "scans")) {
			addScan(s(sc, "cust_code"), find(coupons, "coupon_code", s(sc, "coupon_code")), s(sc, "rdm_date"), s(sc, "rdm_time"));
		}
		withdrawals = list(seed, "withdrawals");
		for (JSONObject w : withdrawals) {
			w.put("wd_id", String.valueOf(++wdSeq));
			w.put("wd_amt", num(d(w, "wd_amt")));
		}
		orders = list(seed, "orders");
		for (JSONObject o : orders) {
			o.put("order_id", String.valueOf(++orderSeq));
			o.put("order_no", String.format(Locale.US, "OBX-ORD-%04d", orderSeq));
			o.put("min_ord_val", num(seed.optDouble("min_ord_val", 0)));
			priceOrder(o);
		}
	}

	private void defaults(JSONObject c) throws JSONException {
		for (String k : PROFILE_KEYS) {
			c.put(k, s(c, k));
		}
		if (c.optJSONObject("bank") == null) {
			c.put("bank", new JSONObject());
		}
		if (c.optJSONArray("segment_ids") == null) {
			c.put("segment_ids", new JSONArray());
		}
	}

	// ---- HTTP ----

	@Override
	public void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> p = new LinkedHashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), p);
		parseForm(new String(readAll(ex.getRequestBody()), "UTF-8"), p);
		System.out.println("[obvalix-stub] " + ex.getRequestMethod() + " " + path + " " + p);
		JSONObject r;
		int status = 200;
		try {
			if (path.startsWith(BASE) && path.endsWith(".php")) {
				r = call(path.substring(BASE.length(), path.length() - 4), p);
			} else {
				r = null;
			}
			if (r == null) {
				status = 404;
				r = fail("Unknown service " + path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			r = fail("Server error: " + e);
		}
		byte[] out = r.toString().getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private synchronized JSONObject call(String name, Map<String, String> p) throws JSONException {
		String code = v(p, "cust_code");
		if (!NO_SESSION.contains(name) && loggedOut.contains(code)) {
			JSONObject r = fail("Session expired");
			r.put("is_logout", true);
			return r;
		}
		if (name.equals("retailer_login")) return login(p);
		if (name.equals("retailer_registration")) return register(p);
		if (name.equals("verify_otp")) return verifyOtp(p);
		if (name.equals("resend_otp")) return resendOtp(p);
		if (name.equals("retailer_forgot_pswd")) return forgotPassword(p);
		if (name.equals("get_all_state")) return listReply("state_list", states, "state_id", "state");
		if (name.equals("get_city")) return cities(p);
		if (name.equals("get_segment")) return listReply("segment_list", segments, "segment_id", "segment");
		if (name.equals("get_bank_list")) return listReply("bank_list", banks, "id", "bank_name");
		if (name.equals("faq_list")) return listReply("faq_list", list(seed, "faq"), "question", "answer");
		if (name.equals("check_for_update")) return ok("").put("app_version", seed.getInt("app_version"));
		if (name.equals("get_min_ordval")) return ok("").put("min_ord_val", num(seed.optDouble("min_ord_val", 0)));
		if (name.equals("get_items")) return getItems(p);
		if (name.equals("get_item_filters")) return itemFilters(p);
		JSONObject c = find(customers, "cust_code", code);
		if (c == null) {
			return CUSTOMER_SERVICES.contains(name) ? fail("Customer not found") : null;
		}
		if (name.equals("get_profile")) return profile(c);
		if (name.equals("get_bank_details")) return ok("").put("bank_details", pick(c.getJSONObject("bank"), BANK_KEYS));
		if (name.equals("update_bank_details")) return updateBank(c, p);
		if (name.equals("scheme_verify_coupon")) return verifyCoupon(c, p);
		if (name.equals("points_details")) return pointsDetails(c, p);
		if (name.equals("points_summary")) return summary(c, false);
		if (name.equals("total_points_summary")) return summary(c, true);
		if (name.equals("scheme_withdrawal")) return withdraw(c, p);
		if (name.equals("scheme_withdrawal_history")) return page(ok(""), "redemption_list", sortDesc(dated(mine(withdrawals, c), "wd_date", p),
				"wd_date", "wd_time", "wd_id"), p, WD_KEYS);
		if (name.equals("scheme_booster_list")) return boosterList(c, p);
		if (name.equals("scheme_booster_details")) return boosterDetails(c, p);
		if (name.equals("scheme_bonus_details")) return bonusList(c, p);
		if (name.equals("place_order")) return placeOrder(c, p);
		if (name.equals("get_orders")) return page(ok(""), "order_list", sortDesc(dated(mine(orders, c), "order_date", p),
				"order_date", "order_time", "order_id"), p, ORDER_KEYS);
		if (name.equals("get_orders_details")) return orderDetails(c, p);
		if (name.equals("add_new_login")) return addLogin(c, p);
		if (name.equals("retailer_change_pswd")) return changePassword(c, p);
		if (name.equals("retailer_update_fcm_id")) {
			c.put("fcm_id", v(p, "fcm_id"));
			return ok("FCM token updated");
		}
		if (name.equals("retailer_logout")) {
			loggedOut.add(s(c, "cust_code"));
			return ok("Logout successfully");
		}
		return null;
	}

	// ---- accounts ----

	private JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject c = byMobile(first(p, "username", "cust_mobile"), true);
		if (c == null || !s(c, "password").equals(v(p, "password"))) {
			return fail("Invalid mobile number or password");
		}
		loggedOut.remove(s(c, "cust_code"));
		if (!v(p, "fcm_id").isEmpty()) {
			c.put("fcm_id", v(p, "fcm_id"));
		}
		return ok("Login successfully").put("login_details", pick(c, "cust_code", "cust_fname", "cust_lname", "cust_photo"));
	}

	private JSONObject register(Map<String, String> p) throws JSONException {
		String mobile = first(p, "cust_mobile", "username", "cust_phone");
		if (!mobile.matches("\\d{10}")) {
			return fail("Enter valid mobile no");
		}
		if (byMobile(mobile, true) != null) {
			return fail("Mobile number already registered");
		}
		JSONObject c = byMobile(mobile, false);
		if (c == null) {
			c = new JSONObject().put("cust_code", "OBX" + (1001 + customers.size()));
			customers.add(c);
		}
		c.put("cust_mobile", mobile).put("verified", false).put("password", v(p, "password"));
		String[][] fields = {{"cust_fname"}, {"cust_lname"}, {"cust_shop_name"}, {"cust_type_id"}, {"cust_pincode"}, {"cust_email"},
				{"cust_dob"}, {"addrs1", "cust_address1"}, {"addrs2", "cust_address2"}, {"addrs3", "cust_address3"}, {"state_id"},
				{"area_id", "city_id"}, {"cust_anv_date", "cust_anv_dt"}, {"turn_over"}};
		for (String[] f : fields) {
			c.put(f[0], first(p, f));
		}
		if (!v(p, "cust_mobile").isEmpty() && !v(p, "cust_phone").equals(mobile)) {
			c.put("cust_phone", v(p, "cust_phone"));
		}
		JSONArray segs = new JSONArray();
		for (String id : first(p, "cust_segment_id", "segment_id").split("[^0-9]+")) {
			if (!id.isEmpty()) segs.put(id);
		}
		c.put("segment_ids", segs);
		defaults(c);
		sendOtp(mobile, s(c, "cust_code"), "signup");
		return ok("OTP sent to " + mobile).put("cust_code", s(c, "cust_code")).put("cust_mobile", mobile);
	}

	private JSONObject verifyOtp(Map<String, String> p) throws JSONException {
		JSONObject o = pendingOtp(p);
		if (o == null) {
			return fail("No verification pending for this number");
		}
		if (!s(o, "otp").equals(v(p, "otp"))) {
			return fail("Invalid OTP");
		}
		otps.remove(s(o, "mobile"));
		JSONObject c = find(customers, "cust_code", s(o, "cust_code"));
		if (s(o, "kind").equals("signup")) {
			c.put("verified", true);
			if (s(c, "password").isEmpty()) {
				c.put("password", randomPassword());
				sms(s(c, "cust_mobile"), "Welcome to Obvalix. Your password is " + s(c, "password"));
			}
		} else {
			String others = s(c, "cust_other_mobile");
			c.put("cust_other_mobile", others.isEmpty() ? s(o, "mobile") : others + "," + s(o, "mobile"));
		}
		return ok("Mobile number verified successfully");
	}

	private JSONObject resendOtp(Map<String, String> p) throws JSONException {
		JSONObject o = pendingOtp(p);
		if (o == null) {
			return fail("No verification pending for this number");
		}
		sendOtp(s(o, "mobile"), s(o, "cust_code"), s(o, "kind"));
		return ok("OTP sent again");
	}

	private JSONObject addLogin(JSONObject c, Map<String, String> p) throws JSONException {
		String mobile = first(p, "other_mobile", "cust_other_mobile");
		if (!mobile.matches("\\d{10}")) {
			return fail("Enter valid mobile no");
		}
		if (byMobile(mobile, true) != null) {
			return fail("Mobile number already registered");
		}
		sendOtp(mobile, s(c, "cust_code"), "login");
		return ok("OTP sent to " + mobile);
	}

	private JSONObject forgotPassword(Map<String, String> p) throws JSONException {
		String mobile = first(p, "cust_mobile", "username");
		JSONObject c = byMobile(mobile, true);
		if (c == null) {
			return fail("Mobile number not registered");
		}
		c.put("password", randomPassword());
		sms(mobile, "Your new Obvalix password is " + s(c, "password"));
		return ok("New password sent to your registered mobile number");
	}

	private JSONObject changePassword(JSONObject c, Map<String, String> p) throws JSONException {
		if (!s(c, "password").equals(first(p, "old_pswd", "old_password"))) {
			return fail("Old password is incorrect");
		}
		String pw = first(p, "new_pswd", "new_password", "password");
		if (pw.isEmpty()) {
			return fail("Enter new password");
		}
		c.put("password", pw);
		return ok("Password changed successfully");
	}

	private JSONObject byMobile(String mobile, boolean verified) {
		if (mobile.isEmpty()) return null;
		for (JSONObject c : customers) {
			boolean match = s(c, "cust_mobile").equals(mobile) || Arrays.asList(s(c, "cust_other_mobile").split(",")).contains(mobile);
			if (match && c.optBoolean("verified") == verified) return c;
		}
		return null;
	}

	private JSONObject pendingOtp(Map<String, String> p) {
		JSONObject o = otps.get(v(p, "cust_mobile"));
		if (o == null) {
			for (JSONObject x : otps.values()) {
				if (!v(p, "cust_code").isEmpty() && s(x, "cust_code").equals(v(p, "cust_code"))) o = x;
			}
		}
		return o;
	}

	private void sendOtp(String mobile, String code, String kind) throws JSONException {
		String otp = String.valueOf(1000 + random.nextInt(9000));
		otps.put(mobile, new JSONObject().put("mobile", mobile).put("cust_code", code).put("kind", kind).put("otp", otp));
		sms(mobile, "Your Obvalix verification code is " + otp);
	}

	private void sms(String mobile, String text) {
		System.out.println("[obvalix-stub] SMS to " + mobile + ": " + text);
		smsSent.put(mobile, text);
	}

	/** For tests: the last SMS the real service would have sent to this mobile (OTP, new password). */
	public synchronized String lastSms(String mobile) {
		return smsSent.get(mobile);
	}

	/** For tests: the app_version that check_for_update answers. */
	public synchronized void setAppVersion(int version) throws JSONException {
		seed.put("app_version", version);
	}

	private String randomPassword() {
		String chars = "abcdefghjkmnpqrstuvwxyz23456789";
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 6; i++) b.append(chars.charAt(random.nextInt(chars.length())));
		return b.toString();
	}

	private JSONObject profile(JSONObject c) throws JSONException {
		JSONObject pr = pick(c, PROFILE_KEYS);
		JSONObject st = find(states, "state_id", s(c, "state_id"));
		pr.put("zone", s(st, "zone")).put("state", s(st, "state"));
		pr.put("area_name", s(find(cities, "area_id", s(c, "area_id")), "area_name"));
		JSONArray segs = new JSONArray(), ids = c.getJSONArray("segment_ids");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject sg = find(segments, "segment_id", ids.getString(i));
			if (sg != null) segs.put(pick(sg, "segment_id", "segment"));
		}
		pr.put("segment_list", segs);
		return ok("").put("profile_details", pr);
	}

	private JSONObject cities(Map<String, String> p) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject ci : cities) {
			if (v(p, "state_id").isEmpty() || s(ci, "state_id").equals(v(p, "state_id"))) l.add(ci);
		}
		return listReply("city_list", l, "area_id", "area_name");
	}

	private JSONObject updateBank(JSONObject c, Map<String, String> p) throws JSONException {
		JSONObject b = c.getJSONObject("bank");
		if (p.containsKey("paytm_mobile") && !v(p, "paytm_mobile").matches("\\d{10}")) {
			return fail("Enter valid mobile no");
		}
		if (p.containsKey("ifsc_code") && !v(p, "ifsc_code").toUpperCase().matches("[A-Z]{4}0[A-Z0-9]{6}")) {
			return fail("Enter valid ifsc code.");
		}
		if (p.containsKey("acc_num") && v(p, "acc_num").isEmpty()) {
			return fail("Enter account number.");
		}
		for (String k : new String[]{"acc_type", "paytm_mobile", "acc_num", "acc_holder_name", "ifsc_code", "bank_id", "bank_name"}) {
			if (p.containsKey(k)) b.put(k, k.equals("ifsc_code") ? v(p, k).toUpperCase() : v(p, k));
		}
		if (p.containsKey("bank_id") && !p.containsKey("bank_name")) {
			b.put("bank_name", s(find(banks, "id", v(p, "bank_id")), "bank_name"));
		}
		return ok("Bank details updated successfully");
	}

	// ---- points ----

	private JSONObject addScan(String code, JSONObject coupon, String date, String time) throws JSONException {
		JSONObject sc = new JSONObject().put("rd_id", String.valueOf(++scanSeq)).put("cust_code", code)
				.put("coupon_code", s(coupon, "coupon_code")).put("rdm_points", num(d(coupon, "coupon_points"))).put("rdm_err", "")
				.put("rdm_date", date).put("rdm_time", time).put("is_credited", coupon.optBoolean("hold") ? "0" : "1")
				.put("item_code", s(coupon, "item_code")).put("mrp", s(find(items, "item_code", s(coupon, "item_code")), "item_mrp"));
		scans.add(sc);
		return sc;
	}

	private JSONObject verifyCoupon(JSONObject c, Map<String, String> p) throws JSONException {
		String cc = v(p, "coupon_code").toUpperCase(Locale.US);
		if (cc.isEmpty()) {
			return fail("Please enter coupon code.");
		}
		JSONObject coupon = find(coupons, "coupon_code", cc);
		if (coupon == null) {
			return fail(cc + " is not a valid coupon code.");
		}
		JSONObject used = find(scans, "coupon_code", cc);
		if (used != null) {
			return fail(s(used, "cust_code").equals(s(c, "cust_code")) ? cc + " Coupon already scanned by you." : cc + " Coupon already used.");
		}
		JSONObject sc = addScan(s(c, "cust_code"), coupon, today(), new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()));
		sc.put("scan_from", v(p, "scan_from")).put("rdm_lat", v(p, "rdm_lat")).put("rdm_lng", v(p, "rdm_lng"));
		String msg = cc + ": " + s(sc, "rdm_points") + " points " + (s(sc, "is_credited").equals("1") ? "credited" : "pending");
		return ok(msg).put("coupon_details", new JSONObject().put("coupon_code", cc).put("coupon_type", s(coupon, "coupon_type"))
				.put("coupon_points", s(sc, "rdm_points")).put("cust_code", s(c, "cust_code")));
	}

	private JSONObject pointsDetails(JSONObject c, Map<String, String> p) throws JSONException {
		String credited = v(p, "is_credited");
		double cr = 0, pn = 0;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject sc : dated(mine(scans, c), "rdm_date", p)) {
			if (s(sc, "is_credited").equals("1")) cr += d(sc, "rdm_points");
			else pn += d(sc, "rdm_points");
			if (!credited.equals("0") && !credited.equals("1") || s(sc, "is_credited").equals(credited)) rows.add(sc);
		}
		JSONObject r = ok("").put("total_points", num(cr + pn)).put("credited_points", num(cr)).put("pending_points", num(pn));
		return page(r, "points_list", sortDesc(rows, "rdm_date", "rdm_time", "rd_id"), p, POINT_KEYS);
	}

	/** {scan, bonus, booster, usable bonus, usable booster, redeemed, pending withdrawals} */
	private double[] totals(JSONObject c) throws JSONException {
		double[] t = new double[7];
		for (JSONObject sc : mine(scans, c)) {
			if (s(sc, "is_credited").equals("1")) t[0] += d(sc, "rdm_points");
		}
		for (JSONObject b : list(seed, "bonus_schemes")) {
			double pts = d(bonusRow(b, c), "bonus_points");
			t[1] += pts;
			if (ended(b)) t[3] += pts;
		}
		for (JSONObject b : list(seed, "booster_schemes")) {
			double pts = boosterPoints(b, c, null);
			t[2] += pts;
			if (ended(b)) t[4] += pts;
		}
		for (JSONObject w : mine(withdrawals, c)) {
			if (!s(w, "wd_status").equals("3")) t[5] += d(w, "wd_amt");
			if (s(w, "wd_status").equals("2")) t[6]++;
		}
		return t;
	}

	private double redeemable(double[] t) {
		return Math.max(0, t[0] + t[3] + t[4] - t[5]);
	}

	private JSONObject summary(JSONObject c, boolean full) throws JSONException {
		double[] t = totals(c);
		double total = t[0] + t[1] + t[2];
		JSONObject r = ok("").put("total_points", num(total)).put("redeemed_points", num(t[5])).put("bal_points", num(total - t[5]))
				.put("total_redeemable_points", num(redeemable(t)));
		if (full) {
			return r.put("scan_points", num(t[0])).put("bonus_points", num(t[1])).put("product_points", num(t[2]));
		}
		return r.put("wd_pending_status", t[6] > 0 ? "1" : "0");
	}

	private JSONObject withdraw(JSONObject c, Map<String, String> p) throws JSONException {
		double[] t = totals(c);
		if (t[6] > 0) {
			return fail("You can't redeem until last redemption request pending");
		}
		String type = v(p, "wd_type");
		if (!type.equals("1") && !type.equals("2")) {
			return fail("Please select transfer type.");
		}
		double amt;
		try {
			amt = Double.parseDouble(v(p, "wd_amt"));
		} catch (NumberFormatException e) {
			amt = 0;
		}
		if (amt <= 0) {
			return fail("Enter valid amount");
		}
		if (amt > redeemable(t)) {
			return fail("Enter less than or equal to redeemable points (" + num(redeemable(t)) + ").");
		}
		if (type.equals("1") && !v(p, "wd_mobile").matches("\\d{10}")) {
			return fail("Enter valid mobile no");
		}
		if (type.equals("2") && (v(p, "wd_acc_no").isEmpty() || v(p, "wd_ifsc").isEmpty())) {
			return fail("Enter account number and ifsc code.");
		}
		JSONObject w = new JSONObject().put("wd_id", String.valueOf(++wdSeq)).put("cust_code", s(c, "cust_code")).put("wd_type", type)
				.put("wd_amt", num(amt)).put("wd_status", "2").put("wd_status_cd", "PENDING").put("wd_date", today())
				.put("wd_time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date())).put("paytm_order_id", "")
				.put("status_message", "Request received, pending approval");
		for (String k : new String[]{"wd_mobile", "wd_acc_no", "wd_ifsc", "wd_bname"}) {
			w.put(k, type.equals("1") == k.equals("wd_mobile") ? v(p, k) : "");
		}
		withdrawals.add(w);
		return ok("Redemption request submitted").put("wd_id", s(w, "wd_id"));
	}

	// ---- schemes ----

	private JSONObject bonusRow(JSONObject b, JSONObject c) throws JSONException {
		double pts = 0;
		for (JSONObject sc : mine(scans, c)) {
			if (s(sc, "is_credited").equals("1") && within(s(sc, "rdm_date"), s(b, "from_date"), s(b, "to_date"))) pts += d(sc, "rdm_points");
		}
		JSONObject slab = null;
		JSONArray slabs = new JSONArray();
		for (JSONObject sl : list(b, "slabs")) {
			if (pts > 0 && pts >= d(sl, "min_point") && pts <= d(sl, "max_point")) slab = sl;
			slabs.put(pick(sl, "sbsd_id", "min_point", "max_point", "slab_percent"));
		}
		return pick(b, "sbs_id", "bscheme_name", "from_date", "to_date").put("is_running", running(b) ? "1" : "0")
				.put("bonus_points", num(slab == null ? 0 : Math.round(pts * d(slab, "slab_percent") / 100)))
				.put("bonus_sbsd_id", s(slab, "sbsd_id")).put("slab_list", slabs);
	}

	private JSONObject bonusList(JSONObject c, Map<String, String> p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		double total = 0, usable = 0;
		for (JSONObject b : list(seed, "bonus_schemes")) {
			if (!overlaps(b, p)) continue;
			JSONObject row = bonusRow(b, c);
			rows.add(row);
			total += d(row, "bonus_points");
			if (ended(b)) usable += d(row, "bonus_points");
		}
		JSONObject r = ok("").put("total_bonus_points", num(total)).put("usable_bonus_points", num(usable));
		return page(r, "bonus_list", rows, p, "sbs_id", "bscheme_name", "from_date", "to_date", "is_running", "bonus_points", "bonus_sbsd_id", "slab_list");
	}

	/** Booster points of scheme b for customer c; fills details (one row per scheme item) when given. */
	private double boosterPoints(JSONObject b, JSONObject c, JSONArray details) throws JSONException {
		double sum = 0;
		for (JSONObject it : list(b, "items")) {
			int qty = 0;
			double mrp = 0;
			for (JSONObject sc : mine(scans, c)) {
				if (s(sc, "is_credited").equals("1") && s(sc, "item_code").equals(s(it, "item_code"))
						&& within(s(sc, "rdm_date"), s(b, "from_date"), s(b, "to_date"))) {
					qty++;
					mrp += d(sc, "mrp");
				}
			}
			JSONObject slab = null;
			JSONArray slabs = new JSONArray();
			for (JSONObject sl : list(it, "slabs")) {
				if (qty > 0 && (s(sl, "is_qty_slab").equals("0") || qty >= d(sl, "qty_min") && qty <= d(sl, "qty_max"))) slab = sl;
				slabs.put(pick(sl, "bstr_slb_dtl_id", "is_qty_slab", "qty_min", "qty_max", "scheme_type", "scheme_value"));
			}
			double pts = slab == null ? 0 : Math.round(s(slab, "scheme_type").equals("0") ? mrp * d(slab, "scheme_value") / 100 : qty * d(slab, "scheme_value"));
			sum += pts;
			if (details != null) {
				details.put(new JSONObject().put("item_code", s(it, "item_code")).put("booster_points", num(pts))
						.put("bstr_slb_dtl_id", s(slab, "bstr_slb_dtl_id")).put("slab_list", slabs));
			}
		}
		return sum;
	}

	private JSONObject boosterList(JSONObject c, Map<String, String> p) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		double total = 0, usable = 0;
		for (JSONObject b : list(seed, "booster_schemes")) {
			if (!overlaps(b, p)) continue;
			double pts = boosterPoints(b, c, null);
			rows.add(pick(b, "bstr_slb_id", "bstr_slb_name", "from_date", "to_date", "status").put("is_running", running(b) ? "1" : "0")
					.put("booster_points", num(pts)));
			total += pts;
			if (ended(b)) usable += pts;
		}
		JSONObject r = ok("").put("total_booster_points", num(total)).put("usable_booster_points", num(usable));
		return page(r, "booster_scheme_list", rows, p, "bstr_slb_id", "bstr_slb_name", "from_date", "to_date", "status", "is_running", "booster_points");
	}

	private JSONObject boosterDetails(JSONObject c, Map<String, String> p) throws JSONException {
		JSONObject b = find(list(seed, "booster_schemes"), "bstr_slb_id", v(p, "bstr_slb_id"));
		if (b == null) {
			return fail("Scheme not found");
		}
		JSONArray details = new JSONArray();
		boosterPoints(b, c, details);
		return ok("").put("booster_details", details);
	}

	private boolean running(JSONObject scheme) {
		return within(today(), s(scheme, "from_date"), s(scheme, "to_date"));
	}

	private boolean ended(JSONObject scheme) {
		return s(scheme, "to_date").compareTo(today()) < 0;
	}

	private boolean overlaps(JSONObject scheme, Map<String, String> p) {
		String from = date(v(p, "from_date")), to = date(v(p, "to_date"));
		return (to.isEmpty() || s(scheme, "from_date").compareTo(to) <= 0) && (from.isEmpty() || s(scheme, "to_date").compareTo(from) >= 0);
	}

	// ---- items and orders ----

	private JSONObject getItems(Map<String, String> p) throws JSONException {
		String search = v(p, "search_txt").toLowerCase(Locale.US);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject it : items) {
			String text = (s(it, "item_code") + " " + s(it, "item_name") + " " + s(it, "item_application")).toLowerCase(Locale.US);
			if (matches(it, p, "item_type") && matches(it, p, "category_id") && matches(it, p, "segment_id") && text.contains(search)) rows.add(it);
		}
		return page(ok(""), "item_list", rows, p, ITEM_KEYS);
	}

	private boolean matches(JSONObject it, Map<String, String> p, String key) {
		return v(p, key).isEmpty() || s(it, key).equalsIgnoreCase(v(p, key));
	}

	private JSONObject itemFilters(Map<String, String> p) throws JSONException {
		JSONArray types = new JSONArray(), cats = new JSONArray(), segs = new JSONArray();
		Set<String> seen = new HashSet<String>();
		for (JSONObject it : items) {
			boolean t = matches(it, p, "item_type"), c = matches(it, p, "category_id"), sg = matches(it, p, "segment_id");
			if (c && sg && seen.add("t" + s(it, "item_type"))) types.put(pick(it, "item_type"));
			if (t && sg && seen.add("c" + s(it, "category_id"))) cats.put(pick(it, "category_id", "category"));
			if (t && c && seen.add("s" + s(it, "segment_id"))) segs.put(pick(it, "segment_id", "segment"));
		}
		return ok("").put("item_type_list", types).put("category_list", cats).put("segment_list", segs);
	}

	/** Prices the order's lines from the items and sets its totals; returns an error message or null. */
	private String priceOrder(JSONObject o) throws JSONException {
		JSONArray lines = o.getJSONArray("lines");
		int qty = 0;
		double total = 0, basic = 0;
		for (int i = 0; i < lines.length(); i++) {
			JSONObject l = lines.getJSONObject(i);
			JSONObject it = find(items, "item_id", s(l, "item_id"));
			int q = (int) d(l, "item_qty");
			if (it == null) return "Item " + s(l, "item_id") + " not found";
			if (q <= 0) return "Enter valid quantity for " + s(it, "item_code");
			double sell = d(it, "item_sell_price");
			l.put("item_qty", String.valueOf(q)).put("item_sell_amt", s(it, "item_sell_price")).put("item_discount_percent", s(it, "discount_percent"))
					.put("item_discount_amt", s(it, "discount_amount")).put("item_sell_total_amt", money(sell * q));
			qty += q;
			total += sell * q;
			basic += sell * q * 100 / (100 + d(it, "item_gst"));
		}
		if (lines.length() == 0) return "Your cart is empty";
		o.put("order_total_qty", String.valueOf(qty)).put("order_total_sell_price", money(total)).put("basic_value", money(basic));
		for (String k : new String[]{"excise_inv_no", "excise_inv_dt", "transporter", "lr_no", "lr_date", "order_remarks"}) {
			o.put(k, s(o, k));
		}
		return null;
	}

	private JSONObject placeOrder(JSONObject c, Map<String, String> p) throws JSONException {
		JSONArray lines = new JSONArray();
		String cart = v(p, "cart_details");
		try {
			JSONArray in = cart.startsWith("{") ? new JSONObject(cart).getJSONArray("cart_details") : new JSONArray(cart);
			for (int i = 0; i < in.length(); i++) {
				JSONObject l = in.getJSONObject(i);
				lines.put(new JSONObject().put("item_id", first(l, "item_id", "id")).put("item_qty", first(l, "item_qty", "qty")));
			}
		} catch (JSONException e) {
			return fail("Your cart is empty");
		}
		JSONObject o = new JSONObject().put("cust_code", s(c, "cust_code")).put("order_remarks", v(p, "order_remarks")).put("order_date", today())
				.put("order_time", new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date())).put("order_status", "PN")
				.put("min_ord_val", num(seed.optDouble("min_ord_val", 0))).put("lines", lines);
		String err = priceOrder(o);
		if (err != null) {
			return fail(err);
		}
		if (d(o, "order_total_sell_price") < seed.optDouble("min_ord_val", 0)) {
			return fail("Minimum order value is " + num(seed.optDouble("min_ord_val", 0)));
		}
		o.put("order_id", String.valueOf(++orderSeq)).put("order_no", String.format(Locale.US, "OBX-ORD-%04d", orderSeq));
		orders.add(o);
		return ok("Order placed successfully").put("order_id", s(o, "order_id")).put("order_no", s(o, "order_no"));
	}

	private JSONObject orderDetails(JSONObject c, Map<String, String> p) throws JSONException {
		JSONObject o = find(mine(orders, c), "order_id", v(p, "order_id"));
		if (o == null) {
			return fail("Order not found");
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject l : list(o, "lines")) {
			JSONObject row = pick(find(items, "item_id", s(l, "item_id")), ITEM_KEYS);
			for (String k : new String[]{"item_qty", "item_sell_amt", "item_discount_percent", "item_discount_amt", "item_sell_total_amt"}) {
				row.put(k, s(l, k));
			}
			rows.add(row.put("order_id", s(o, "order_id")));
		}
		return page(ok(""), "order_details_list", rows, p, ORDER_LINE_KEYS);
	}

	// ---- helpers ----

	private static JSONObject ok(String msg) {
		return reply(true, msg);
	}

	private static JSONObject fail(String msg) {
		return reply(false, msg);
	}

	private static JSONObject reply(boolean success, String msg) {
		try {
			return new JSONObject().put("success", success).put("message", msg);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject listReply(String key, List<JSONObject> rows, String... keys) throws JSONException {
		JSONArray a = new JSONArray();
		for (JSONObject o : rows) a.put(pick(o, keys));
		return ok("").put(key, a);
	}

	/** Puts total_data and the rows skip_data .. skip_data+get_data (all when get_data is missing) under key. */
	private static JSONObject page(JSONObject r, String key, List<JSONObject> rows, Map<String, String> p, String... keys) throws JSONException {
		int skip = Math.max(0, toInt(v(p, "skip_data"))), get = toInt(v(p, "get_data"));
		int end = get <= 0 ? rows.size() : Math.min(rows.size(), skip + get);
		JSONArray a = new JSONArray();
		for (int i = skip; i < end; i++) a.put(pick(rows.get(i), keys));
		return r.put("total_data", rows.size()).put(key, a);
	}

	/** A copy holding only the given keys (as strings, "" when missing; arrays kept). */
	private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
		JSONObject o = new JSONObject();
		for (String k : keys) {
			Object val = src == null ? null : src.opt(k);
			o.put(k, val instanceof JSONArray ? val : s(src, k));
		}
		return o;
	}

	private static List<JSONObject> mine(List<JSONObject> rows, JSONObject c) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (s(o, "cust_code").equals(s(c, "cust_code"))) l.add(o);
		}
		return l;
	}

	private static List<JSONObject> dated(List<JSONObject> rows, String key, Map<String, String> p) {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject o : rows) {
			if (within(s(o, key), date(v(p, "from_date")), date(v(p, "to_date")))) l.add(o);
		}
		return l;
	}

	private static List<JSONObject> sortDesc(List<JSONObject> rows, final String dateKey, final String timeKey, final String idKey) {
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				int c = (s(b, dateKey) + s(b, timeKey)).compareTo(s(a, dateKey) + s(a, timeKey));
				return c != 0 ? c : toInt(s(b, idKey)) - toInt(s(a, idKey));
			}
		});
		return rows;
	}

	/** yyyy-MM-dd date inside [from, to]; an empty bound is open. */
	private static boolean within(String date, String from, String to) {
		return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
	}

	/** A request date (yyyy-MM-dd, dd-MM-yyyy or dd/MM/yyyy) as yyyy-MM-dd, "" when empty or unreadable. */
	private static String date(String in) {
		for (String f : new String[]{"yyyy-MM-dd", "dd-MM-yyyy", "dd/MM/yyyy", "yyyy/MM/dd"}) {
			SimpleDateFormat df = new SimpleDateFormat(f, Locale.US);
			df.setLenient(false);
			try {
				return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(df.parse(in));
			} catch (Exception ignored) {
			}
		}
		return "";
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	private static JSONObject find(List<JSONObject> rows, String key, String value) {
		for (JSONObject o : rows) {
			if (s(o, key).equalsIgnoreCase(value)) return o;
		}
		return null;
	}

	private static List<JSONObject> list(JSONObject o, String key) throws JSONException {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = o.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	private static String s(JSONObject o, String key) {
		return o == null || o.isNull(key) ? "" : o.optString(key, "");
	}

	private static double d(JSONObject o, String key) {
		try {
			return Double.parseDouble(s(o, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int toInt(String v) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : money(v);
	}

	private static String money(double v) {
		return String.format(Locale.US, "%.2f", v);
	}

	private static String v(Map<String, String> p, String key) {
		String val = p.get(key);
		return val == null ? "" : val.trim();
	}

	private static String first(Map<String, String> p, String... keys) {
		for (String k : keys) {
			if (!v(p, k).isEmpty()) return v(p, k);
		}
		return "";
	}

	private static String first(JSONObject o, String... keys) {
		for (String k : keys) {
			if (!s(o, k).isEmpty()) return s(o, k);
		}
		return "";
	}

	private static void parseForm(String body, Map<String, String> p) throws IOException {
		if (body == null || body.isEmpty()) return;
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			if (!k.isEmpty()) p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		in.close();
		return out.toByteArray();
	}
}

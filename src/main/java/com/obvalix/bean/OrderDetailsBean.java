/*
 * Line of a placed order: item identity, segment and category, pack, tax, MRP and type, plus the
 * ordered quantity, sell amount, discount percent and amount, and line total. Every field is a
 * String except isshow, so callers parse amounts before comparing or summing them; comparing "9"
 * and "10" as text puts "10" first. Unlike ItemBean it carries order_id, has no local id and no
 * basic price, and names the quantity item_qty. The fields are package-private and null until set.
 */
package com.obvalix.bean;

public class OrderDetailsBean {

	String item_id;
	String order_id;
	String item_code;
	String item_name;
	String item_application;
	String segment;
	String segment_id;
	String category;
	String category_id;
	String item_pack;
	String item_gst;
	String item_mrp;
	String item_type;
	String item_qty;
	String item_sell_amt;
	String item_discount_percent;
	String item_discount_amt;
	String item_sell_total_amt;
	/**
	 * Defaults to false until setIsshow is called.
	 */
	boolean isshow;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getItem_code() {
		return item_code;
	}

	public void setItem_code(String item_code) {
		this.item_code = item_code;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public String getItem_application() {
		return item_application;
	}

	public void setItem_application(String item_application) {
		this.item_application = item_application;
	}

	public String getSegment() {
		return segment;
	}

	public void setSegment(String segment) {
		this.segment = segment;
	}

	public String getSegment_id() {
		return segment_id;
	}

	public void setSegment_id(String segment_id) {
		this.segment_id = segment_id;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory_id() {
		return category_id;
	}

	public void setCategory_id(String category_id) {
		this.category_id = category_id;
	}

	public String getItem_pack() {
		return item_pack;
	}

	public void setItem_pack(String item_pack) {
		this.item_pack = item_pack;
	}

	public String getItem_gst() {
		return item_gst;
	}

	public void setItem_gst(String item_gst) {
		this.item_gst = item_gst;
	}

	public String getItem_mrp() {
		return item_mrp;
	}

	public void setItem_mrp(String item_mrp) {
		this.item_mrp = item_mrp;
	}

	public String getItem_type() {
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	public String getItem_qty() {
		return item_qty;
	}

	public void setItem_qty(String item_qty) {
		this.item_qty = item_qty;
	}

	public String getItem_sell_amt() {
		return item_sell_amt;
	}

	public void setItem_sell_amt(String item_sell_amt) {
		this.item_sell_amt = item_sell_amt;
	}

	public String getItem_discount_percent() {
		return item_discount_percent;
	}

	public void setItem_discount_percent(String item_discount_percent) {
		this.item_discount_percent = item_discount_percent;
	}

	public String getItem_discount_amt() {
		return item_discount_amt;
	}

	public void setItem_discount_amt(String item_discount_amt) {
		this.item_discount_amt = item_discount_amt;
	}

	public String getItem_sell_total_amt() {
		return item_sell_total_amt;
	}

	public void setItem_sell_total_amt(String item_sell_total_amt) {
		this.item_sell_total_amt = item_sell_total_amt;
	}

	public boolean isIsshow() {
		return isshow;
	}

	public void setIsshow(boolean isshow) {
		this.isshow = isshow;
	}
}

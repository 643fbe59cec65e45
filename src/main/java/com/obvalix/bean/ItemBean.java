/*
 * Product item as kept in the cart. Every field is a String except local_id and isshow, so prices,
 * tax, discount and quantity must be parsed before any arithmetic. DBAdapter.insertcart writes the
 * string fields to one cart row, and getCartItem reads them back along with the row id. The fields
 * are package-private and stay null until set.
 */
package com.obvalix.bean;

public class ItemBean {

	String item_id;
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
	String item_basic;
	String item_type;
	String discount_percent;
	String discount_amount;
	String item_sell_price;
	String qty;
	/**
	 * The -1 default marks an item that did not come from a cart row. getCartItem sets this field
	 * to the row id, and updateCartItem and removeCartItem take that value as their key. Two rows
	 * for the same item_id therefore still have different local ids, for example 3 and 4.
	 */
	int local_id = -1;
	/**
	 * Defaults to false and is not written by insertcart, so a value set here is lost after a
	 * round trip through the cart table.
	 */
	boolean isshow;

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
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

	public String getItem_basic() {
		return item_basic;
	}

	public void setItem_basic(String item_basic) {
		this.item_basic = item_basic;
	}

	public String getItem_type() {
		return item_type;
	}

	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

	public String getDiscount_percent() {
		return discount_percent;
	}

	public void setDiscount_percent(String discount_percent) {
		this.discount_percent = discount_percent;
	}

	public String getDiscount_amount() {
		return discount_amount;
	}

	public void setDiscount_amount(String discount_amount) {
		this.discount_amount = discount_amount;
	}

	public String getItem_sell_price() {
		return item_sell_price;
	}

	public void setItem_sell_price(String item_sell_price) {
		this.item_sell_price = item_sell_price;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public int getLocal_id() {
		return local_id;
	}

	public void setLocal_id(int local_id) {
		this.local_id = local_id;
	}

	public boolean isIsshow() {
		return isshow;
	}

	public void setIsshow(boolean isshow) {
		this.isshow = isshow;
	}
}

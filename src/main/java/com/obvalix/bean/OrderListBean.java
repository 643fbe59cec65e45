/*
 * Carries one order record of fifteen string fields and implements Parcelable so it can be written
 * to and read back from a Parcel. Values are kept exactly as set, with no parsing of numeric or
 * date text. The Parcel constructor and writeToParcel walk the fields in one fixed sequence, and
 * CREATOR rebuilds instances from that sequence.
 */
package com.obvalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderListBean implements Parcelable {
    /**
     * No field has an initial value, so every getter returns null until its setter runs or the
     * bean is read from a Parcel. writeString accepts null and readString gives it back as null,
     * so nulls survive the round trip.
     */
    String order_id;

    String order_no;
    String order_total_qty;
    String order_total_sell_price;
    String order_remarks;
    String order_date;
    String order_time;
    String order_status;
    String excise_inv_no;
    String excise_inv_dt;
    String basic_value;
    String transporter;
    String lr_no;
    String lr_date;
    String min_ord_val;

    /**
     * Stored as text like the quantity and price fields, so callers that compare or add these must
     * parse them and handle null or non-numeric text themselves.
     */
    public String getMin_ord_val() {
        return min_ord_val;
    }

    public void setMin_ord_val(String min_ord_val) {
        this.min_ord_val = min_ord_val;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getExcise_inv_no() {
        return excise_inv_no;
    }

    public void setExcise_inv_no(String excise_inv_no) {
        this.excise_inv_no = excise_inv_no;
    }

    public String getExcise_inv_dt() {
        return excise_inv_dt;
    }

    public void setExcise_inv_dt(String excise_inv_dt) {
        this.excise_inv_dt = excise_inv_dt;
    }

    public String getBasic_value() {
        return basic_value;
    }

    public void setBasic_value(String basic_value) {
        this.basic_value = basic_value;
    }

    public String getTransporter() {
        return transporter;
    }

    public void setTransporter(String transporter) {
        this.transporter = transporter;
    }

    public String getLr_no() {
        return lr_no;
    }

    public void setLr_no(String lr_no) {
        this.lr_no = lr_no;
    }

    public String getLr_date() {
        return lr_date;
    }

    public void setLr_date(String lr_date) {
        this.lr_date = lr_date;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_total_qty() {
        return order_total_qty;
    }

    public void setOrder_total_qty(String order_total_qty) {
        this.order_total_qty = order_total_qty;
    }

    public String getOrder_total_sell_price() {
        return order_total_sell_price;
    }

    public void setOrder_total_sell_price(String order_total_sell_price) {
        this.order_total_sell_price = order_total_sell_price;
    }

    public String getOrder_remarks() {
        return order_remarks;
    }

    public void setOrder_remarks(String order_remarks) {
        this.order_remarks = order_remarks;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    /**
     * Leaves every field null for the setters to fill.
     */
    public OrderListBean() {

    }

    /**
     * Reads the fifteen strings in the same order writeToParcel writes them, starting at order_id
     * and ending at min_ord_val. The Parcel carries no field names, so a mismatch puts values into
     * the wrong fields instead of failing.
     */
    protected OrderListBean(Parcel in) {
        order_id = in.readString();
        order_no = in.readString();
        order_total_qty = in.readString();
        order_total_sell_price = in.readString();
        order_remarks = in.readString();
        order_date = in.readString();
        order_time = in.readString();
        order_status = in.readString();
        excise_inv_no = in.readString();
        excise_inv_dt = in.readString();
        basic_value = in.readString();
        transporter = in.readString();
        lr_no = in.readString();
        lr_date = in.readString();
        min_ord_val = in.readString();
    }

    /**
     * This order is the contract with the Parcel constructor. min_ord_val is last in both, so a
     * new field appended to the end of both keeps them in step; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeString(order_no);
        dest.writeString(order_total_qty);
        dest.writeString(order_total_sell_price);
        dest.writeString(order_remarks);
        dest.writeString(order_date);
        dest.writeString(order_time);
        dest.writeString(order_status);
        dest.writeString(excise_inv_no);
        dest.writeString(excise_inv_dt);
        dest.writeString(basic_value);
        dest.writeString(transporter);
        dest.writeString(lr_no);
        dest.writeString(lr_date);
        dest.writeString(min_ord_val);
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    /**
     * The platform uses this to rebuild beans from a Parcel, for example through
     * Bundle.getParcelableArrayList; newArray returns an array of nulls.
     */
    public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
        @Override
        public OrderListBean createFromParcel(Parcel in) {
            return new OrderListBean(in);
        }

        @Override
        public OrderListBean[] newArray(int size) {
            return new OrderListBean[size];
        }
    };
}

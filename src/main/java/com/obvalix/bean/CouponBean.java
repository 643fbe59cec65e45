/*
 * Carries one coupon record as strings plus an int row id, and implements Parcelable so it can
 * travel in an Intent or Bundle. writeToParcel and the Parcel constructor must handle the fields
 * in the same order, and CREATOR is what the platform calls to rebuild instances.
 */
package com.obvalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponBean implements Parcelable {
    /**
     * Every field starts at 0 or the empty string, so a bean built with the no-arg constructor
     * returns no nulls from its getters until a setter is passed null.
     */
    int row_id=0;

    String coupon_code="";
    String cust_code="";
    String coupon_status="";
    String coupon_points="";
    String coupon_date="";
    String err_msg="";
    String coupon_type="";

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public int getRow_id() {
        return row_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getCust_code() {
        return cust_code;
    }

    public void setCust_code(String cust_code) {
        this.cust_code = cust_code;
    }

    public String getCoupon_status() {
        return coupon_status;
    }

    public void setCoupon_status(String coupon_status) {
        this.coupon_status = coupon_status;
    }

    public String getCoupon_points() {
        return coupon_points;
    }

    public void setCoupon_points(String coupon_points) {
        this.coupon_points = coupon_points;
    }

    public String getCoupon_date() {
        return coupon_date;
    }

    public void setCoupon_date(String coupon_date) {
        this.coupon_date = coupon_date;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public CouponBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: row_id first, then seven
     * strings ending with coupon_type. A new field must go at the same position in both places, or
     * every later value shifts into the wrong field.
     */
    protected CouponBean(Parcel in) {
        row_id = in.readInt();
        coupon_code = in.readString();
        cust_code = in.readString();
        coupon_status = in.readString();
        coupon_points = in.readString();
        coupon_date = in.readString();
        err_msg = in.readString();
        coupon_type = in.readString();
    }

    public static final Creator<CouponBean> CREATOR = new Creator<CouponBean>() {
        @Override
        public CouponBean createFromParcel(Parcel in) {
            return new CouponBean(in);
        }

        @Override
        public CouponBean[] newArray(int size) {
            // Elements of the returned array start as null.
            return new CouponBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(row_id);
        dest.writeString(coupon_code);
        dest.writeString(cust_code);
        dest.writeString(coupon_status);
        dest.writeString(coupon_points);
        dest.writeString(coupon_date);
        dest.writeString(err_msg);
        dest.writeString(coupon_type);
    }
}

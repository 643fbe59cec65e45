/*
 * Carries one record of thirteen string fields and implements Parcelable. Every field is written
 * and read as a string in one fixed order, from wd_id to paytm_order_id, and CREATOR rebuilds
 * instances from that order. Nothing is validated or parsed, so wd_amt, wd_date and wd_status_cd
 * stay as text.
 */
package com.obvalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RedemptionBean implements Parcelable {

    /**
     * No field is initialised, so getters return null on a bean from the no-arg constructor.
     * Parcel string writes and reads carry those nulls through unchanged.
     */
    String wd_id;
    String wd_type;
    String wd_amt;
    String wd_mobile;
    String wd_acc_no;
    String wd_ifsc;
    String wd_bname;
    /**
     * wd_status_cd and wd_status are separate fields, and setting one leaves the other unchanged.
     */
    String wd_status_cd;
    String wd_status;
    String wd_date;
    String wd_time;
    String status_message;
    String paytm_order_id;

    public String getWd_id() {
        return wd_id;
    }

    public void setWd_id(String wd_id) {
        this.wd_id = wd_id;
    }

    public String getWd_type() {
        return wd_type;
    }

    public void setWd_type(String wd_type) {
        this.wd_type = wd_type;
    }

    public String getWd_amt() {
        return wd_amt;
    }

    public void setWd_amt(String wd_amt) {
        this.wd_amt = wd_amt;
    }

    public String getWd_mobile() {
        return wd_mobile;
    }

    public void setWd_mobile(String wd_mobile) {
        this.wd_mobile = wd_mobile;
    }

    public String getWd_acc_no() {
        return wd_acc_no;
    }

    public void setWd_acc_no(String wd_acc_no) {
        this.wd_acc_no = wd_acc_no;
    }

    public String getWd_ifsc() {
        return wd_ifsc;
    }

    public void setWd_ifsc(String wd_ifsc) {
        this.wd_ifsc = wd_ifsc;
    }

    public String getWd_bname() {
        return wd_bname;
    }

    public void setWd_bname(String wd_bname) {
        this.wd_bname = wd_bname;
    }

    public String getWd_status_cd() {
        return wd_status_cd;
    }

    public void setWd_status_cd(String wd_status_cd) {
        this.wd_status_cd = wd_status_cd;
    }

    public String getWd_status() {
        return wd_status;
    }

    public void setWd_status(String wd_status) {
        this.wd_status = wd_status;
    }

    public String getWd_date() {
        return wd_date;
    }

    public void setWd_date(String wd_date) {
        this.wd_date = wd_date;
    }

    public String getWd_time() {
        return wd_time;
    }

    public void setWd_time(String wd_time) {
        this.wd_time = wd_time;
    }

    public String getStatus_message() {
        return status_message;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }

    public String getPaytm_order_id() {
        return paytm_order_id;
    }

    public void setPaytm_order_id(String paytm_order_id) {
        this.paytm_order_id = paytm_order_id;
    }

    public RedemptionBean() {

    }

    /**
     * Reads thirteen strings in writeToParcel's order. The Parcel stores only values, so adding or
     * dropping a field in one method but not the other shifts every later field. For example, if
     * the wd_acc_no read were dropped, wd_ifsc would receive the written wd_acc_no value.
     */
    protected RedemptionBean(Parcel in) {
        wd_id = in.readString();
        wd_type = in.readString();
        wd_amt = in.readString();
        wd_mobile = in.readString();
        wd_acc_no = in.readString();
        wd_ifsc = in.readString();
        wd_bname = in.readString();
        wd_status_cd = in.readString();
        wd_status = in.readString();
        wd_date = in.readString();
        wd_time = in.readString();
        status_message = in.readString();
        paytm_order_id = in.readString();
    }

    /**
     * flags is ignored. Each field is written as a string even when null, which keeps the count at
     * thirteen for the reader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(wd_id);
        dest.writeString(wd_type);
        dest.writeString(wd_amt);
        dest.writeString(wd_mobile);
        dest.writeString(wd_acc_no);
        dest.writeString(wd_ifsc);
        dest.writeString(wd_bname);
        dest.writeString(wd_status_cd);
        dest.writeString(wd_status);
        dest.writeString(wd_date);
        dest.writeString(wd_time);
        dest.writeString(status_message);
        dest.writeString(paytm_order_id);
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    /**
     * Must be a public static field named CREATOR for the platform to find it when rebuilding
     * beans; newArray gives an array whose slots are null.
     */
    public static final Creator<RedemptionBean> CREATOR = new Creator<RedemptionBean>() {
        @Override
        public RedemptionBean createFromParcel(Parcel in) {
            return new RedemptionBean(in);
        }

        @Override
        public RedemptionBean[] newArray(int size) {
            return new RedemptionBean[size];
        }
    };
}

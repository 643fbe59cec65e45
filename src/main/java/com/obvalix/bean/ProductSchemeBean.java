/*
 * Carries one scheme record of seven strings and implements Parcelable, writing and reading them
 * in the fixed order bstr_slb_id, bstr_slb_name, from_date, to_date, status, booster_points,
 * is_running. Accessors do no checks, and no field has a default, so a bean made with the no-arg
 * constructor returns null from every getter.
 */
package com.obvalix.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductSchemeBean implements Parcelable {
    String bstr_slb_id;
    String bstr_slb_name;
    String from_date;

    String to_date;

    String status;

    String booster_points;

    /**
     * Declared last and also written and read last in the Parcel. Where its accessors sit in the
     * class has no effect on the Parcel layout; only the order inside writeToParcel and the Parcel
     * constructor matters.
     */
    String is_running;

    public String getIs_running() {
        return is_running;
    }

    public void setIs_running(String is_running) {
        this.is_running = is_running;
    }

    public ProductSchemeBean() {

    }

    /**
     * Must read in the same sequence writeToParcel writes. Swapping two reads would swap, for
     * example, from_date and to_date with no error.
     */
    protected ProductSchemeBean(Parcel in) {
        bstr_slb_id = in.readString();
        bstr_slb_name = in.readString();
        from_date = in.readString();
        to_date = in.readString();
        status = in.readString();
        booster_points = in.readString();
        is_running = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bstr_slb_id);
        dest.writeString(bstr_slb_name);
        dest.writeString(from_date);
        dest.writeString(to_date);
        dest.writeString(status);
        dest.writeString(booster_points);
        dest.writeString(is_running);
    }

    @Override
    public int describeContents() {
        // Zero: the Parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<ProductSchemeBean> CREATOR = new Creator<ProductSchemeBean>() {
        @Override
        public ProductSchemeBean createFromParcel(Parcel in) {
            return new ProductSchemeBean(in);
        }

        @Override
        public ProductSchemeBean[] newArray(int size) {
            return new ProductSchemeBean[size];
        }
    };

    public String getBstr_slb_id() {
        return bstr_slb_id;
    }

    public void setBstr_slb_id(String bstr_slb_id) {
        this.bstr_slb_id = bstr_slb_id;
    }

    public String getBstr_slb_name() {
        return bstr_slb_name;
    }

    public void setBstr_slb_name(String bstr_slb_name) {
        this.bstr_slb_name = bstr_slb_name;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBooster_points() {
        return booster_points;
    }

    public void setBooster_points(String booster_points) {
        this.booster_points = booster_points;
    }
}

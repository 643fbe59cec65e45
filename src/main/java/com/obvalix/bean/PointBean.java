/*
 * Holds one points record of seven string fields with plain accessors; it is not Parcelable and
 * does no parsing.
 */
package com.obvalix.bean;

public class PointBean {

    /**
     * All fields start as the empty string, so getters on a fresh bean return an empty string
     * rather than null; only a setter passed null can make one return null.
     */
    String rd_id="";

    String coupon_code="";
    /**
     * rdm_points is text as well, so callers summing points must parse it and deal with an empty
     * string.
     */
    String rdm_points="";
    String rdm_err="";
    String rdm_date="";
    String rdm_time="";
    String is_credited="";

    public String getRd_id() {
        return rd_id;
    }

    public void setRd_id(String rd_id) {
        this.rd_id = rd_id;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public String getRdm_points() {
        return rdm_points;
    }

    public void setRdm_points(String rdm_points) {
        this.rdm_points = rdm_points;
    }

    public String getRdm_err() {
        return rdm_err;
    }

    public void setRdm_err(String rdm_err) {
        this.rdm_err = rdm_err;
    }

    public String getRdm_date() {
        return rdm_date;
    }

    public void setRdm_date(String rdm_date) {
        this.rdm_date = rdm_date;
    }

    public String getRdm_time() {
        return rdm_time;
    }

    public void setRdm_time(String rdm_time) {
        this.rdm_time = rdm_time;
    }

    public String getIs_credited() {
        return is_credited;
    }

    public void setIs_credited(String is_credited) {
        this.is_credited = is_credited;
    }
}

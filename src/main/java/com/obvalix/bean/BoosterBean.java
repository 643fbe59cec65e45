/*
 * Groups a booster record's strings with a list of SlabListBean slab rows, using plain accessors
 * and no Parcelable support.
 */
package com.obvalix.bean;

import java.util.ArrayList;

public class BoosterBean {

    String booster_points;
    String bstr_slb_dtl_id;
    String item_code;
    /**
     * Starts empty, so getArlst never returns null unless setArlst is given null. getArlst hands
     * out this same list, and setArlst stores the caller's list without copying it.
     */
    ArrayList<SlabListBean> arlst = new ArrayList<>();

    public String getBooster_points() {
        return booster_points;
    }

    public void setBooster_points(String booster_points) {
        this.booster_points = booster_points;
    }

    public String getBstr_slb_dtl_id() {
        return bstr_slb_dtl_id;
    }

    public void setBstr_slb_dtl_id(String bstr_slb_dtl_id) {
        this.bstr_slb_dtl_id = bstr_slb_dtl_id;
    }

    public String getItem_code() {
        return item_code;
    }

    public void setItem_code(String item_code) {
        this.item_code = item_code;
    }

    public ArrayList<SlabListBean> getArlst() {
        return arlst;
    }

    public void setArlst(ArrayList<SlabListBean> arlst) {
        this.arlst = arlst;
    }
}

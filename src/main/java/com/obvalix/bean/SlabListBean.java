/*
 * Holds one slab row of six strings with plain accessors and no Parcelable support. Nothing is
 * parsed, so qty_min and qty_max stay as text.
 */
package com.obvalix.bean;

public class SlabListBean {

    /**
     * No defaults: every getter returns null until set. Nothing enforces qty_min not exceeding
     * qty_max, so callers comparing the bounds must parse both and handle null.
     */
    String bstr_slb_dtl_id;
    String is_qty_slab;
    String qty_min;
    String qty_max;
    String scheme_type;
    String scheme_value;


    public String getBstr_slb_dtl_id() {
        return bstr_slb_dtl_id;
    }

    public void setBstr_slb_dtl_id(String bstr_slb_dtl_id) {
        this.bstr_slb_dtl_id = bstr_slb_dtl_id;
    }

    public String getIs_qty_slab() {
        return is_qty_slab;
    }

    public void setIs_qty_slab(String is_qty_slab) {
        this.is_qty_slab = is_qty_slab;
    }

    public String getQty_min() {
        return qty_min;
    }

    public void setQty_min(String qty_min) {
        this.qty_min = qty_min;
    }

    public String getQty_max() {
        return qty_max;
    }

    public void setQty_max(String qty_max) {
        this.qty_max = qty_max;
    }

    public String getScheme_type() {
        return scheme_type;
    }

    public void setScheme_type(String scheme_type) {
        this.scheme_type = scheme_type;
    }

    public String getScheme_value() {
        return scheme_value;
    }

    public void setScheme_value(String scheme_value) {
        this.scheme_value = scheme_value;
    }
}

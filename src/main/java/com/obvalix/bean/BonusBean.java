/*
 * Holds one scheme record as raw strings plus a nested list of SlabBean entries. Each field has a
 * getter and setter, and neither does any parsing or checks.
 */
package com.obvalix.bean;

import java.util.ArrayList;

public class BonusBean {

    /**
     * Fields have package access, so other classes in com.obvalix.bean can read and write them
     * directly without going through the setters.
     */
    String is_running;

    String sbs_id;

    String bscheme_name;
    String from_date;
    String to_date;

    String bonus_points;
    String bonus_sbsd_id;

    /**
     * Starts as an empty list, so getSlablist returns an empty list rather than null unless
     * setSlablist has been given null.
     */
    ArrayList<SlabBean> slablist = new ArrayList<>();


    public String getIs_running() {
        return is_running;
    }

    public void setIs_running(String is_running) {
        this.is_running = is_running;
    }

    public String getSbs_id() {
        return sbs_id;
    }

    public void setSbs_id(String sbs_id) {
        this.sbs_id = sbs_id;
    }

    public String getBscheme_name() {
        return bscheme_name;
    }

    public void setBscheme_name(String bscheme_name) {
        this.bscheme_name = bscheme_name;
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

    public String getBonus_points() {
        return bonus_points;
    }

    public void setBonus_points(String bonus_points) {
        this.bonus_points = bonus_points;
    }

    public String getBonus_sbsd_id() {
        return bonus_sbsd_id;
    }

    public void setBonus_sbsd_id(String bonus_sbsd_id) {
        this.bonus_sbsd_id = bonus_sbsd_id;
    }

    /**
     * Returns the live list, not a copy, so adding or removing entries through it changes this
     * bean.
     */
    public ArrayList<SlabBean> getSlablist() {
        return slablist;
    }

    public void setSlablist(ArrayList<SlabBean> slablist) {
        this.slablist = slablist;
    }
}

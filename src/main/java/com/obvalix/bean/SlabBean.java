/*
 * Holds one slab row: an id, a minimum and maximum point value and a percent, all as strings.
 * Callers must parse them before range checks, because comparing "9" with "10" as text would order
 * them wrongly.
 */
package com.obvalix.bean;

public class SlabBean {

	String sbsd_id;
	String min_point;
	String max_point;
	String slab_percent;

	public String getSbsd_id() {
		return sbsd_id;
	}

	public void setSbsd_id(String sbsd_id) {
		this.sbsd_id = sbsd_id;
	}

	public String getMin_point() {
		return min_point;
	}

	public void setMin_point(String min_point) {
		this.min_point = min_point;
	}

	public String getMax_point() {
		return max_point;
	}

	public void setMax_point(String max_point) {
		this.max_point = max_point;
	}

	public String getSlab_percent() {
		return slab_percent;
	}

	public void setSlab_percent(String slab_percent) {
		this.slab_percent = slab_percent;
	}
}

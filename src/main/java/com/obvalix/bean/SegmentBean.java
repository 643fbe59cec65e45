/*
 * Holds a segment name and its id as strings. The fields are package-private and null until set.
 */
package com.obvalix.bean;

public class SegmentBean {

	String segment;
	String segment_id;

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
}

/*
 * Pairs a stored value with its display label. The constructor sets both, and the setters can
 * change either later.
 */
package com.obvalix.bean;

public class SpinnerBean {

	String value;
	String label;

	public SpinnerBean(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}

/*
 * Holds a state name and its id as strings. The fields are package-private and null until set.
 */
package com.obvalix.bean;

public class StateBean {

	String state;
	String state_id;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getState_id() {
		return state_id;
	}

	public void setState_id(String state_id) {
		this.state_id = state_id;
	}
}

/*
 * Holds a city name and its id as strings. The fields are package-private, so classes in this
 * package can also set them directly.
 */
package com.obvalix.bean;

public class CityBean {

	String city;
	String city_id;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}
}

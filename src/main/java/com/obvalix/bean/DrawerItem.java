/*
 * Fixed entry for a drawer row: a name, two int image ids with the second for the selected state,
 * and a tag string. It has no setters, so the values stay as built.
 */
package com.obvalix.bean;

public class DrawerItem {

	String itemName;
	int itemImageId;
	int itemImageIdSelected;
	String tag;

	public DrawerItem(String itemName, int itemImageId, int itemImageIdSelected, String tag) {
		this.itemName = itemName;
		this.itemImageId = itemImageId;
		this.itemImageIdSelected = itemImageIdSelected;
		this.tag = tag;
	}

	public String getItemName() {
		return itemName;
	}

	public int getItemImageId() {
		return itemImageId;
	}

	public int getItemImageIdSelected() {
		return itemImageIdSelected;
	}

	public String getTag() {
		return tag;
	}
}

package com.nd.old.mms.ui;

/** One entry of a pop-up menu: the id the click handler switches on, and the text shown. */
public class MenuItemData {

	private final int menuId;
	private final String text;

	public MenuItemData(int menuId, String text) {
		this.menuId = menuId;
		this.text = text;
	}

	public int getMenuId() {
		return menuId;
	}

	public String getText() {
		return text;
	}
}

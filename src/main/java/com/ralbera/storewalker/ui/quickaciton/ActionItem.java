/*
 * Read by QuickAction.addActionItem: a null title or a null icon hides that part of the item's
 * view, and the id is the value passed to the click listener.
 */
package com.ralbera.storewalker.ui.quickaciton;

import android.graphics.drawable.Drawable;

/**
 * One entry of the quick-action pop-up: its id (handed back on a click), an optional title and an
 * optional icon.
 */
public class ActionItem {

	private int mActionId;

	private String mTitle;

	private Drawable mIcon;

	public ActionItem(int actionId, String title, Drawable icon) {
		mActionId = actionId;
		mTitle = title;
		mIcon = icon;
	}

	public int getActionId() {
		return mActionId;
	}

	public String getTitle() {
		return mTitle;
	}

	public Drawable getIcon() {
		return mIcon;
	}
}

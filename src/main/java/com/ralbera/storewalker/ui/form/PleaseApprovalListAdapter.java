/*
 * Reuses the parent's binding with the please_approval_item layout, which must hold name and value
 * TextViews.
 */
package com.ralbera.storewalker.ui.form;

import android.content.Context;

import com.ralbera.storewalker.R;

/**
 * The fields of the form waiting for approval: name and value.
 */
public class PleaseApprovalListAdapter extends PromotionFormItemAdapter {

	public PleaseApprovalListAdapter(Context context) {
		super(context, R.layout.please_approval_item);
	}
}

/*
 * Dialog with three text actions from the delaytipdialog layout. The first two run the listeners
 * passed to the themed constructor, and the third dismisses the dialog. The views are looked up
 * and wired in onCreate, so the listeners have to be supplied when the dialog is constructed.
 */
package com.ralbera.storewalker.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralbera.storewalker.R;

public class DelayTipDialog extends Dialog {
	Context context;
	View.OnClickListener uploadListener,delaysaveListener;
	public DelayTipDialog(Context context, int theme,View.OnClickListener l, View.OnClickListener l1) {
		super(context, theme);
		this.context = context;
		uploadListener = l;
		delaysaveListener = l1;
	}

	/**
	 * With this constructor both listeners stay null, so tapping the first two actions has no
	 * effect.
	 */
	public DelayTipDialog(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.delaytipdialog);
		TextView upload = (TextView) findViewById(R.id.upload);
		TextView delaysave = (TextView) findViewById(R.id.delaysave);
		TextView cancel = (TextView) findViewById(R.id.cancel);
		upload.setOnClickListener(uploadListener);
		delaysave.setOnClickListener(delaysaveListener);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DelayTipDialog.this.dismiss();
			}
		});

	}

}

/*
 * A dialog with two upload-mode rows, each of which reports a tap, along with the dialog itself,
 * to its own listener. Only the constructor that takes a theme stores the listeners. onCreate
 * connects the rows in dialog_setuploadmode to NormalListener.normal and
 * ShengliuliangListener.sheng. The dialog does not dismiss itself; the listener receives it and
 * decides.
 */
package com.ralbera.storewalker.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.ralbera.storewalker.R;

public class SetUploadModeDialog extends Dialog {

	public interface NormalListener {
		public void normal(Dialog dialog);
	}

	public interface ShengliuliangListener {
		public void sheng(Dialog dialog);
	}

	NormalListener normalListener;
	ShengliuliangListener shengliuliangListener;
	Context context;

	public SetUploadModeDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public SetUploadModeDialog(Context context, int theme,
			NormalListener normalListener,
			ShengliuliangListener shengliuliangListener) {
		super(context, theme);
		this.context = context;
		this.normalListener = normalListener;
		this.shengliuliangListener = shengliuliangListener;

	}

	public SetUploadModeDialog(Context context) {
		super(context);

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain both row ids, because the lookups below are used without a null
		// check.
		setContentView(R.layout.dialog_setuploadmode);
		LinearLayout normal = (LinearLayout) findViewById(R.id.setuploadmodedialog_normal_layout);
		LinearLayout shengliuliang = (LinearLayout) findViewById(R.id.setuploadmodedialog_shengliuliang_layout);
		normal.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes this dialog so the listener can dismiss it after handling the choice.
				normalListener.normal(SetUploadModeDialog.this);

			}
		});
		shengliuliang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shengliuliangListener.sheng(SetUploadModeDialog.this);

			}
		});
	}

}

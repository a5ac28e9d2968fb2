/*
 * Groups an AlertDialog with its progress bar, text view, button and image view in public fields,
 * so one object returns all of them.
 */
package com.ralbera.storewalker.util;

import android.app.AlertDialog;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LocationDialogReturn {
	public AlertDialog alertDialog;
	public ProgressBar mLocationBar;
	public TextView mLocationText;
	public Button mButton;
	public ImageView mBtnRefresh;
}

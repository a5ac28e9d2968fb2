/*
 * Shows a toast with a custom view: it inflates the module_toast layout, puts the text into
 * module_toast_content and shows the view for the given duration. The two overloads differ only in
 * taking a string resource id or a String. A null context, inflater, view or text view returns
 * without showing anything.
 */
package com.ralbera.storewalker.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbera.storewalker.R;

public class ToastUtil {
	
	public static void showToast(Context context, int duration, int massage) {
		if (context == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		if (inflater == null) {
			return;
		}
		View update_content_view = inflater.inflate(
				R.layout.module_toast, null);
		if (update_content_view == null) {
			return;
		}
		TextView tv = (TextView) update_content_view.findViewById(
				R.id.module_toast_content);
		if (tv == null) {
			return;
		}
		tv.setText(massage);
		Toast toast = new Toast(context);
		toast.setView(update_content_view);
		// duration goes straight to Toast.setDuration, so callers pass Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		toast.setDuration(duration);
		toast.show();
	}
	
	public static void showToast(Context context, int duration, String massage) {
		if (context == null) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		if (inflater == null) {
			return;
		}
		View update_content_view = inflater.inflate(
				R.layout.module_toast, null);
		if (update_content_view == null) {
			return;
		}
		TextView tv = (TextView) update_content_view.findViewById(
				R.id.module_toast_content);
		if (tv == null) {
			return;
		}
		tv.setText(massage);
		Toast toast = new Toast(context);
		toast.setView(update_content_view);
		toast.setDuration(duration);
		toast.show();
	}

}

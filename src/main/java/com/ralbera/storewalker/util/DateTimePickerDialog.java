/*
 * Each call to dateTimePickDialog inflates a new picker view, sets both pickers to the current
 * date and time, and shows an AlertDialog. The TextView given at construction is not changed here;
 * it is only handed back so that the callback can write into it. The same instance can be shown
 * again, and each showing starts from the time of that call.
 */
package com.ralbera.storewalker.util;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralbera.storewalker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * A dialog with a date and a time picker (layout module_datetime). OK hands the picked
 * "yyyy-MM-dd HH:mm" and the given TextView to the callback; cancel hands nothing.
 */
public class DateTimePickerDialog {

	public interface DateTimeSetCallBack {
		void dateHaveSet(TextView tv, String dateTime);
	}

	private Context mContext;
	private DateTimeSetCallBack mCallBack;
	private TextView mTextView;

	public DateTimePickerDialog(Context context, DateTimeSetCallBack callBack, TextView textView) {
		mContext = context;
		mCallBack = callBack;
		mTextView = textView;
	}

	public void dateTimePickDialog() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.module_datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.mydatepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.mytimepicker);

		Calendar calendar = Calendar.getInstance();
		// init takes Calendar's 0-based month unchanged, and no change listener, because nothing
		// is read until OK is pressed.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), null);
		// The 24-hour view matches the HH hours of the pattern used on OK.
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

		new AlertDialog.Builder(mContext)
				.setView(view)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@SuppressLint("SimpleDateFormat")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Calendar picked = Calendar.getInstance();
						// clear() drops seconds and milliseconds, so only the picked fields
						// remain; DatePicker's month is 0-based like Calendar's, so it is passed
						// unchanged.
						picked.clear();
						picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						// Example: hour 9 and minute 5 format as "09:05" after the date.
						String dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(picked.getTime());
						// With a null callback, OK only closes the dialog.
						if (mCallBack != null) {
							mCallBack.dateHaveSet(mTextView, dateTime);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}

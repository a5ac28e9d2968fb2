/*
 * Builds the day cells of one month, padded with days of the months around it to whole
 * Sunday-first weeks. The constructor fixes the first shown Sunday and the cell count, and getItem
 * derives each cell's date from that start. getView draws a fresh cell, finds its MonthDownModel
 * in the list, colors it by status and sends the record on tap.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.MonthDownModel;
import com.ralbera.storewalker.ui.callback.CalendarCallBack;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.Calendar;
import java.util.List;

/**
 * 日历月视图适配器: the day cells of one month, whole weeks from Sunday as the title row of
 * VisitCalendarModule shows them. A day of the month shows its done/undone visit counts; a tap
 * on it gives its day record (a bare one for a day without a route) to the callback.
 */
public class CalendarGridViewAdapter extends BaseAdapter {

	private Context mContext;
	private CalendarCallBack mCallBack;
	private List<MonthDownModel> mDayModelList;
	private int mMonth;
	private Calendar mStartDate;
	private int mCount;

	public CalendarGridViewAdapter(Context context, Calendar month, CalendarCallBack callBack, List<MonthDownModel> list) {
		mContext = context;
		mCallBack = callBack;
		mDayModelList = list;
		mStartDate = Calendar.getInstance();
		// clear drops the time of day, so every derived date is midnight of its day.
		mStartDate.clear();
		mStartDate.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1);
		mMonth = mStartDate.get(Calendar.MONTH);
		// DAY_OF_WEEK counts from SUNDAY = 1, so lead is the number of earlier-month days shown
		// before the 1st, from 0 to 6.
		int lead = mStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = mStartDate.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rounds up to whole weeks. Example: a 31-day month starting on Wednesday has lead 3, so
		// (3 + 31 + 6) / 7 * 7 = 35 cells; a 28-day month starting on Sunday gives 28.
		mCount = (lead + days + 6) / 7 * 7;
		// Moves the start back to the Sunday that opens the first row.
		mStartDate.add(Calendar.DAY_OF_MONTH, -lead);
	}

	@Override
	public int getCount() {
		return mCount;
	}

	@Override
	public Object getItem(int position) {
		// Cloned so mStartDate stays the grid's origin.
		Calendar date = (Calendar) mStartDate.clone();
		date.add(Calendar.DAY_OF_MONTH, position);
		return date;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Calendar date = (Calendar) getItem(position);
		// A new cell on every call; convertView is never reused.
		LinearLayout cell = new LinearLayout(mContext);
		cell.setId(position + 5000);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER);
		cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(mContext, 48)));

		TextView dayView = new TextView(mContext);
		dayView.setGravity(Gravity.CENTER);
		dayView.setTextSize(16);
		dayView.setText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)));
		cell.addView(dayView);

		if (date.get(Calendar.MONTH) != mMonth) {
			// A day of the month before or after: greyed, no counts, no tap.
			dayView.setTextColor(Color.GRAY);
			cell.setBackgroundColor(mContext.getResources().getColor(R.color.no_month_color));
			return cell;
		}
		dayView.setTextColor(mContext.getResources().getColor(R.color.color_black));
		final MonthDownModel model = getDayModel(date);
		// The counts line appears only when the done or undone count is above zero.
		if (model != null && (model.getDown_num() > 0 || model.getUndown_num() > 0)) {
			TextView numView = new TextView(mContext);
			numView.setGravity(Gravity.CENTER);
			numView.setTextSize(10);
			numView.setTextColor(mContext.getResources().getColor(R.color.color_black));
			numView.setText(mContext.getString(R.string.calendar_day_num, model.getDown_num(), model.getUndown_num()));
			cell.addView(numView);
		}
		int color = R.color.calendar_day_color;
		// Status 1 gives the undone color and 2 the done color; any other status, or no record,
		// keeps the plain day color.
		if (model != null && model.getStatus() == 1) {
			color = R.color.calendar_undone_color;
		} else if (model != null && model.getStatus() == 2) {
			color = R.color.calendar_done_color;
		}
		cell.setBackgroundColor(mContext.getResources().getColor(color));

		// Worked out once per cell, for the bare record that a tap on a day without a route sends.
		final long day = DateFormatUtil.dateToLong(DateFormatUtil.getDateTimeFromLongTime(date.getTimeInMillis()));
		cell.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MonthDownModel dayModel = model;
				if (dayModel == null) {
					dayModel = new MonthDownModel();
					dayModel.setDay(day);
				}
				if (mCallBack != null) {
					mCallBack.onItemClick(dayModel);
				}
			}
		});
		return cell;
	}

	/**
	 * The day record of this date, or null (the neighbouring months get no list).
	 */
	private MonthDownModel getDayModel(Calendar date) {
		// A linear search per cell that skips null entries; the first record whose day formats to
		// the same string as this date wins.
		if (mDayModelList == null) {
			return null;
		}
		String dateStr = DateFormatUtil.getDateTimeFromLongTime(date.getTimeInMillis());
		for (MonthDownModel model : mDayModelList) {
			if (model != null && dateStr.equals(DateFormatUtil.getDateTimeFromLongTime(model.getDay()))) {
				return model;
			}
		}
		return null;
	}
}

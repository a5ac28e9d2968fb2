/*
 * Shows a month calendar of the logged-in user's day visit plans and returns the day the user
 * picks. Local data fills the calendar at once, then a server request for the current month is
 * posted; when its broadcast arrives, handleBroadcaster reloads the grid from the database for the
 * last requested month. Every year or month navigation sends the same request for the new month,
 * and tapping a day posts that day's model as a sticky event and finishes with RESULT_OK.
 */
package com.ralbera.storewalker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IVisitPlanDayDBApi;
import com.ralbera.storewalker.db.model.MonthDownModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.eventbus.VisitDateEventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetDayVisitPlanApi;
import com.ralbera.storewalker.ui.VisitCalendarModule;
import com.ralbera.storewalker.ui.callback.CalendarCallBack;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitCalendarActivity extends BaseExActivity {
	
	@Inject
	IVisitPlanDayDBApi mVisitPlanDayDBApi;
	
	private List<MonthDownModel> mMonthDownList = null;
	private MonthDownModel mVisitPlanDayModel = null;
	private VisitCalendarModule mCalendarModule = null;
	private LinearLayout mVisitPlanLayout = null;
	private ListView mListView = null;
	private LinearLayout mCalendarLayout = null;
	private String mSelectDate = null;
	
	// 定义变量来存储年，月
    private int mYear = -1;
    /**
     * Both stay -1 until the first request, and always hold the month most recently requested; the
     * refresh in handleBroadcaster reads them.
     */
    private int mMonth = -1;
	
	@Override
	protected int getTitleViewResId() {
		return R.id.activity_visit_calendar_title;
	}
	
	@Override
	protected void initTitleLeftButton() {
		View.OnClickListener listower = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goBack();
			}
		};
		setTitleButton(true, true, R.string.back, listower);
	}
	
	@Override
	protected void initTitleRightButton() {
		setTitleButton(false, false, "", null);
	}

	@Override
	protected void afterEditBackTips() {
		
	}
	
	@Override
	protected int getTitleNameResId() {
		return R.string.visit_calendar;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_visit_calendar);
		init();
		// Posted to the handler so the request runs after onCreate returns, once the calendar view
		// is built.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				getVisitDayPlanList(DateFormatUtil.getCurrentSystemYear(), DateFormatUtil.getCurrentSystemMonth());
			}
		});
	}
	
	private void init() {
		initTitle();
		// Filled from the database scoped to the last login user id, so the grid shows cached
		// plans before the server answers.
		mMonthDownList = mVisitPlanDayDBApi.getMonthDownModelList(mUserPreferences.GetLastLoginUserId(),
				DateFormatUtil.getCurrentSystemYear(), DateFormatUtil.getCurrentSystemMonth());
		mCalendarLayout = (LinearLayout) this.findViewById(R.id.calendarLay);
		initVisitCalendarLayout();
	}
	
	private void updateVisitDayPlanGridView(int year, int month) {
		// Replaces the list and hands it to the calendar module, which redraws from it.
		mMonthDownList = mVisitPlanDayDBApi.getMonthDownModelList(mUserPreferences.GetLastLoginUserId(),
				year, month);
		mCalendarModule.updateDataList(mMonthDownList);
	}
	
	private void getVisitDayPlanList(int year, int month) {
		showProgressBar(R.string.loading_tips);
		mYear = year;
		mMonth = month;
		// The year and month are posted sticky before the request, so components that register
		// later still receive which month is being loaded.
		VisitDateEventResult eventResult = new VisitDateEventResult();
		eventResult.setYear(year);
		eventResult.setMonth(month);
		eventBus.postSticky(eventResult);
		GetDayVisitPlanApi.getInstance(mContext).getVisitPlan(year, month, HttpConstant.HTTP_BROADCAST_GET_DAY_VISITPLAN_LIST);
	}
	
	private void initVisitCalendarLayout() {
        // With no cached rows the calendar is built from an empty list, so the module never
        // receives null.
        if (mMonthDownList == null) {
            mMonthDownList = new ArrayList<MonthDownModel>();
        }
        mCalendarModule = new VisitCalendarModule(this, new CalendarCallBack() {
            @Override
            public void onItemClick(MonthDownModel mVisitPlanDayModel) {	
            	// The tapped day's model is posted sticky, so the screen that opened this one can
            	// read it after the finish.
            	eventBus.postSticky(mVisitPlanDayModel);
				VisitCalendarActivity.this.setResult(RESULT_OK);
				finish();
			}
            
			@Override
			public void onClickPrevYear(int year, int month) {
				getVisitDayPlanList(year, month);
			}

			@Override
			public void onClickPrevMonth(int year, int month) {
				getVisitDayPlanList(year, month);
			}

			@Override
			public void onClickNextYear(int year, int month) {
				getVisitDayPlanList(year, month);
			}

			@Override
			public void onClickNextMonth(int year, int month) {
				getVisitDayPlanList(year, month);
			}
            
            
		}, mMonthDownList);
        final View _calendar = mCalendarModule.create();
        mCalendarLayout.addView(_calendar);
    }
	
	protected void goBack() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void handleBroadcaster(EventResult eventResult) {
		// Other event messages are ignored; when several months are requested quickly, each
		// response refreshes the grid for the last requested month.
		if (eventResult != null && eventResult.getEventMsg() == HttpConstant.HTTP_BROADCAST_GET_DAY_VISITPLAN_LIST) {
			updateVisitDayPlanGridView(mYear, mMonth);
		}
	}
}

/*
 * Builds a month calendar for visit plans: a weekday header grid above a ViewFlipper holding three
 * month grids (current, next, previous), plus arrow buttons that step the shown month or year.
 * create() must run before anything else, since it inflates mView, builds the grids, loads the
 * slide animations, creates the gesture detector and binds the buttons. The 0-based month and year
 * fields and mCalStartDate are shared state: each navigation method updates them, reports the new
 * year and 1-based month to the CalendarCallBack, and starts a flip. When a slide animation ends,
 * CreateGirdView rebuilds all three grids from mCalStartDate. updateDataList swaps the visit data
 * inside the list the current-month adapter holds.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.MonthDownModel;
import com.ralbera.storewalker.ui.callback.CalendarCallBack;
import com.ralbera.storewalker.ui.list.adapter.CalendarGridViewAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 拜访计划日期日程类
 *
 */
public class VisitCalendarModule extends BaseModule implements OnTouchListener {

    /**
     * Horizontal distance in pixels a fling must cover, read in onFling.
     */
    private static final int SWIPE_MIN_DISTANCE = 10;
    /**
     * A fling whose vertical travel exceeds this many pixels is treated as non-horizontal and
     * rejected.
     */
    private static final int SWIPE_MAX_OFF_PATH = 250;
    /**
     * Minimum horizontal fling speed, in pixels per second as GestureDetector reports it.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 100;

    /**
     * Id given to the ViewFlipper and to each of the three month grids.
     */
    private static final int calLayoutID = 55;
    /**
     * Id of the weekday header grid; the flipper's BELOW rule points at it so the month grid sits
     * under the header.
     */
    private static final int caltitleLayoutID = 66;
    private static final int titleLayoutID = 77;
    private static final int mainLayoutID = 88;

    private Context mContext;
    private Animation mSlideLeftIn;
    private Animation mSlideLeftOut;
    private Animation mSlideRightIn;
    private Animation mSlideRightOut;
    private ViewFlipper mViewFlipper;
    private GridView mTitle_gView;
    private GridView mPreMonthView;
    private GridView mCurMonthView;
    private GridView mNextMonthView;
    private RelativeLayout mainLayout;
    private CalendarGridViewAdapter mPreMonthdapter;
    private CalendarGridViewAdapter mCurMonthAdapter;
    private CalendarGridViewAdapter mNextMonthAdapter;
    private TextView mCalendarMonthView = null;
    private TextView mCalendarYearView = null;
    protected CalendarCallBack mCallback = null; // 日程数据管理类
    protected List<MonthDownModel> mDayModelListCurrent = null;
    GestureDetector mGesture = null; // 日程滑动功能实现类
    String[] menu_toolbar_name_array;
    /**
     * Attached to all four slide animations in create(), so the three month grids are rebuilt from
     * the updated mCalStartDate once a flip animation finishes.
     */
    Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            CreateGirdView();
        }
    };
    boolean bIsSelection = false;

    /**
     * 0-based month (0 to 11) shown in the header; the callbacks receive it plus one.
     */
    private int mMonthViewCurrentMonth;
    private int mMonthViewCurrentYear;
    /**
     * Date the grids are built from; the navigation methods set it to day 1 of the shown month,
     * and CreateGirdView copies it rather than sharing it.
     */
    private Calendar mCalStartDate = Calendar.getInstance();
    /**
     * Starts at construction time, so getCalendarStartDate takes its non-zero branch unless this
     * is reset to the epoch.
     */
    private Calendar mCalSelected = Calendar.getInstance();
    private Calendar mCalToday = Calendar.getInstance();
    private int mFirstDayOfWeek = Calendar.MONDAY;

    /**
     * Seeds the month and year from the current clock; the list may be null, because
     * CreateGirdView replaces null with an empty list.
     */
    public VisitCalendarModule(Context mActivity, CalendarCallBack callBack, List<MonthDownModel> list) {
        super(mActivity);
        this.mMonthViewCurrentMonth = getInitMonth();
        this.mMonthViewCurrentYear = getInitYear();
        mDayModelListCurrent = list;
        mContext = mActivity;
        mCallback = callBack;
    }

    /**
     * 日程滑动事件
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch on a month grid goes to the gesture detector, and its result decides whether
        // the touch is consumed; mGesture is null until create() runs.
        return mGesture.onTouchEvent(event);
    }


    /**
     * Order matters: createView must inflate mView before initVisitCalendarLayout looks up its
     * children. The grids built in generateContentView get copies of the start date taken before
     * UpdateStartDateForMonth moves it back to a week start, so that shift only affects later
     * rebuilds and the month/year fields.
     */
    public View create() {
        createView();
        View view = generateContentView();
        UpdateStartDateForMonth();

        // 动画初始化
        mSlideLeftIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_in);
        mSlideLeftOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_left_out);
        mSlideRightIn = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_in);
        mSlideRightOut = AnimationUtils.loadAnimation(mContext, R.anim.slide_right_out);

        // The listener goes on both in and out animations of each direction, so a flip either way
        // leads to a rebuild.
        mSlideLeftIn.setAnimationListener(animationListener);
        mSlideLeftOut.setAnimationListener(animationListener);
        mSlideRightIn.setAnimationListener(animationListener);
        mSlideRightOut.setAnimationListener(animationListener);

        mGesture = new GestureDetector(mContext, new GestureListener());
        initVisitCalendarLayout(view);
        // Returns the inflated layout, not the generated content; the content is added into it by
        // initVisitCalendarLayout.
        return mView;

    }

    /**
     * 初始化日程View
     */
    private View generateContentView() {
        mViewFlipper = new ViewFlipper(mContext);
        mViewFlipper.setId(calLayoutID);

        mainLayout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams params_main = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        mainLayout.setLayoutParams(params_main);
        mainLayout.setId(mainLayoutID);
        mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        RelativeLayout.LayoutParams wcLayoutParams = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        //拜访日程类相关算法任务
        //获取开始日期
        mCalStartDate = getCalendarStartDate();
        setTitleGirdView();
        RelativeLayout.LayoutParams relativeParam_title = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        relativeParam_title.addRule(RelativeLayout.BELOW, titleLayoutID);
        // The header grid fills the width and takes its own height from the 26dp label cells.
        mainLayout.addView(mTitle_gView, relativeParam_title);
        //获得上一月Gridview和下一月Gridview
        CreateGirdView();
        RelativeLayout.LayoutParams relativeParam_cal = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Places the month grids directly under the weekday header (caltitleLayoutID).
        relativeParam_cal.addRule(RelativeLayout.BELOW, caltitleLayoutID);
        mainLayout.addView(mViewFlipper, relativeParam_cal);

        return mainLayout;
    }

    /**
     * 获取日程周栏Gridview
     */
    private void setTitleGirdView() {

        mTitle_gView = setGirdView();
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        mTitle_gView.setLayoutParams(params);
        mTitle_gView.setVerticalSpacing(0);
        mTitle_gView.setHorizontalSpacing(0);
        TitleGridAdapter titleAdapter = new TitleGridAdapter(mContext);
        mTitle_gView.setAdapter(titleAdapter);
        mTitle_gView.setId(caltitleLayoutID);
        mTitle_gView.setSelector(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * 获取Gridview日期数据
     */
    private void CreateGirdView() {

        // Three independent copies let each adapter shift its own month without moving
        // mCalStartDate or the other adapters' dates.
        Calendar tempSelected1 = Calendar.getInstance();
        Calendar tempSelected2 = Calendar.getInstance();
        Calendar tempSelected3 = Calendar.getInstance();
        tempSelected1.setTime(mCalStartDate.getTime());
        tempSelected2.setTime(mCalStartDate.getTime());
        tempSelected3.setTime(mCalStartDate.getTime());

        mPreMonthView = new CalendarGridViewModule(mContext);
        mPreMonthView.setBackgroundColor(mContext.getResources().getColor(R.color.no_month_color));
        mPreMonthView.setPadding(0, 1, -2, 0);
        // Example: if the start date is in March, this grid shows February and tempSelected3 shows
        // April.
        tempSelected1.add(Calendar.MONTH, -1);
        mPreMonthdapter = new CalendarGridViewAdapter(mContext, tempSelected1, mCallback, null);
        mPreMonthView.setAdapter(mPreMonthdapter);
        mPreMonthView.setId(calLayoutID);
        mPreMonthView.setHorizontalScrollBarEnabled(true);
        mPreMonthView.setVerticalScrollBarEnabled(true);

        if (mDayModelListCurrent == null) {
            mDayModelListCurrent = new ArrayList<MonthDownModel>();
        }
        mCurMonthView = new CalendarGridViewModule(mContext);
        mCurMonthView.setBackgroundColor(mContext.getResources().getColor(R.color.no_month_color));
        mCurMonthView.setPadding(0, 1, -2, 0);

        // Only the current-month adapter receives the visit list; the neighbouring months get
        // null.
        mCurMonthAdapter = new CalendarGridViewAdapter(mContext, tempSelected2, mCallback, mDayModelListCurrent);
        mCurMonthView.setAdapter(mCurMonthAdapter);

        mCurMonthView.setId(calLayoutID);
        mCurMonthView.setHorizontalScrollBarEnabled(true);
        mCurMonthView.setVerticalScrollBarEnabled(true);

        mNextMonthView = new CalendarGridViewModule(mContext);
        mNextMonthView.setBackgroundColor(mContext.getResources().getColor(R.color.no_month_color));
        mNextMonthView.setPadding(0, 1, -2, 0);
        tempSelected3.add(Calendar.MONTH, 1);
        mNextMonthAdapter = new CalendarGridViewAdapter(mContext, tempSelected3, mCallback, null);
        mNextMonthView.setAdapter(mNextMonthAdapter);

        mNextMonthView.setId(calLayoutID);
        mNextMonthView.setHorizontalScrollBarEnabled(true);
        mNextMonthView.setVerticalScrollBarEnabled(true);

        // All three grids route touches to onTouch so flings are detected whichever one is
        // showing.
        mCurMonthView.setOnTouchListener(this);
        mPreMonthView.setOnTouchListener(this);
        mNextMonthView.setOnTouchListener(this);
        //已经动过了或者被初始化了
        if (mViewFlipper.getChildCount() != 0)
            mViewFlipper.removeAllViews();

        // The current month is added first, making it child 0; next then previous follow, so
        // showNext moves to next month and showPrevious wraps around to the previous month.
        mViewFlipper.addView(mCurMonthView);
        mViewFlipper.addView(mNextMonthView);
        mViewFlipper.addView(mPreMonthView);

    }

    private GridView setGirdView() {
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        GridView gridView = new GridView(mContext);
        gridView.setLayoutParams(params);
        // Seven columns, one per weekday, for both the header and the month grids.
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setVerticalSpacing(0);
        gridView.setHorizontalSpacing(0);
        return gridView;
    }


    /**
     * 上一月日程
     */
    public void setPrevViewItem() {
        // Wraps January back to December of the prior year: month 0 becomes -1, which is reset to
        // 11 and the year decremented.
        mMonthViewCurrentMonth--;
        if (mMonthViewCurrentMonth == -1) {
            mMonthViewCurrentMonth = 11;
            mMonthViewCurrentYear--;
        }
        //前一月查询时日程控件响应
        if (mCallback != null)
            mCallback.onClickPrevMonth(mMonthViewCurrentYear, mMonthViewCurrentMonth + 1);
        mViewFlipper.setInAnimation(mSlideRightIn);
        mViewFlipper.setOutAnimation(mSlideRightOut);
        mViewFlipper.showPrevious();
        // Setting the day to 1 keeps a day like 31 from rolling into the following month when the
        // new month is shorter. The date is updated after the flip starts, but the animation-end
        // rebuild runs later, so it still reads this new value.
        mCalStartDate.set(Calendar.DAY_OF_MONTH, 1);
        mCalStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
        mCalStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);

    }

    /**
     * 去年日程
     */
    public void setPrevYearItem() {
        // Only the year changes; the month is kept, and the flip plays the backward animation like
        // a previous-month step.
        mMonthViewCurrentYear--;
        //去年查询时日程控件响应
        if (mCallback != null)
            mCallback.onClickPrevYear(mMonthViewCurrentYear, mMonthViewCurrentMonth + 1);
        mViewFlipper.setInAnimation(mSlideRightIn);
        mViewFlipper.setOutAnimation(mSlideRightOut);
        mViewFlipper.showPrevious();
        mCalStartDate.set(Calendar.DAY_OF_MONTH, 1);
        mCalStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
        mCalStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);

    }

    /**
     * 明年日程
     */
    public void setNextYearItem() {
        // Mirror of setPrevYearItem: bumps the year, keeps the month, and plays the forward
        // animation.
        mMonthViewCurrentYear++;
        //明年查询时日程控件响应
        if (mCallback != null)
            mCallback.onClickNextYear(mMonthViewCurrentYear, mMonthViewCurrentMonth + 1);
        mViewFlipper.setInAnimation(mSlideLeftIn);
        mViewFlipper.setOutAnimation(mSlideLeftOut);
        mViewFlipper.showNext();
        mCalStartDate.set(Calendar.DAY_OF_MONTH, 1);
        mCalStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
        mCalStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);

    }

    /**
     * 返回日程
     */
    public void setToDayViewItem() {
        // mCalToday holds the time recorded by the last getCalendarStartDate call; this resets the
        // selected and start dates but leaves the month/year fields and grids unchanged.
        mCalSelected.setTimeInMillis(mCalToday.getTimeInMillis());
        mCalSelected.setFirstDayOfWeek(mFirstDayOfWeek);

        mCalStartDate.setTimeInMillis(mCalToday.getTimeInMillis());
        mCalStartDate.setFirstDayOfWeek(mFirstDayOfWeek);
    }

    /**
     * 下一月日程
     */
    public void setNextViewItem() {
        // Wraps December into January of the next year: 11 becomes 12, which is reset to 0 and the
        // year incremented.
        mMonthViewCurrentMonth++;
        if (mMonthViewCurrentMonth == 12) {
            mMonthViewCurrentMonth = 0;
            mMonthViewCurrentYear++;
        }
        //下一月查询时日程控件响应
        if (mCallback != null)
            mCallback.onClickNextMonth(mMonthViewCurrentYear, mMonthViewCurrentMonth + 1);
        mViewFlipper.setInAnimation(mSlideLeftIn);
        mViewFlipper.setOutAnimation(mSlideLeftOut);
        mViewFlipper.showNext();

        mCalStartDate.set(Calendar.DAY_OF_MONTH, 1);
        mCalStartDate.set(Calendar.MONTH, mMonthViewCurrentMonth);
        mCalStartDate.set(Calendar.YEAR, mMonthViewCurrentYear);

    }

    /**
     * 更新当前月日期
     */
    private void UpdateStartDateForMonth() {

        // Moves to the first of the month and records its month and year before stepping back to a
        // week start.
        mCalStartDate.set(Calendar.DATE, 1);
        mMonthViewCurrentMonth = mCalStartDate.get(Calendar.MONTH);
        mMonthViewCurrentYear = mCalStartDate.get(Calendar.YEAR);
        int iDay = 0;
        int iFirstDayOfWeek = Calendar.MONDAY;
        int iStartDay = iFirstDayOfWeek;

        if (iStartDay == Calendar.MONDAY) {
            // DAY_OF_WEEK runs Sunday=1 to Saturday=7. If the 1st is a Wednesday (4), 4-2=2 and
            // the date moves back two days to Monday; if it is a Sunday (1), the result -1 becomes
            // 6, giving the Monday six days earlier.
            iDay = mCalStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            if (iDay < 0)
                iDay = 6;
        }
        if (iStartDay == Calendar.SUNDAY) {
            iDay = mCalStartDate.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
            if (iDay < 0)
                iDay = 6;
        }
        // Moves the start date back iDay days so the first grid cell is the week's start day.
        mCalStartDate.add(Calendar.DAY_OF_WEEK, -iDay);

    }

    /**
     * 获得开始日期
     */
    private Calendar getCalendarStartDate() {

        // Refreshes today's time on each call; setToDayViewItem reads it later.
        mCalToday.setTimeInMillis(System.currentTimeMillis());
        mCalToday.setFirstDayOfWeek(mFirstDayOfWeek);

        // An epoch value is treated as no selection, so the current time is used instead.
        if (mCalSelected.getTimeInMillis() == 0) {
            mCalStartDate.setTimeInMillis(System.currentTimeMillis());
            mCalStartDate.setFirstDayOfWeek(mFirstDayOfWeek);
        } else {
            mCalStartDate.setTimeInMillis(mCalSelected.getTimeInMillis());
            mCalStartDate.setFirstDayOfWeek(mFirstDayOfWeek);
        }
        return mCalStartDate;
    }

    @Override
    protected int getViewResId() {
        return R.layout.module_calendar;
    }

    /**
     * 获取当前月份
     */
    public int getMonthViewCurrentMonth() {
        // Returns a string resource id, not a number; any value outside 0 to 11 falls back to
        // January.
        int resId = R.string.month_Jan;
        switch (mMonthViewCurrentMonth) {
            case 0:
                resId = R.string.month_Jan;
                break;
            case 1:
                resId = R.string.month_Feb;
                break;
            case 2:
                resId = R.string.month_Mar;
                break;
            case 3:
                resId = R.string.month_Apr;
                break;
            case 4:
                resId = R.string.month_May;
                break;
            case 5:
                resId = R.string.month_June;
                break;
            case 6:
                resId = R.string.month_July;
                break;
            case 7:
                resId = R.string.month_Aug;
                break;
            case 8:
                resId = R.string.month_Sept;
                break;
            case 9:
                resId = R.string.month_Oct;
                break;
            case 10:
                resId = R.string.month_Nov;
                break;
            case 11:
                resId = R.string.month_Dec;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 获取当前年份
     */
    public String getMonthViewCurrentYear() {
        // The year is returned as a String because TextView.setText(int) would treat a bare int as
        // a resource id.
        return new StringBuilder().append(mMonthViewCurrentYear).toString();
    }

    /**
     * Lookups use the inflated mView; the view parameter is the generated calendar content that is
     * inserted into its module_calendar container.
     */
    private void initVisitCalendarLayout(View view) {

        LinearLayout calendarLayout = (LinearLayout) mView.findViewById(R.id.module_calendar);
        RelativeLayout calendarContainerLayout = (RelativeLayout) mView.findViewById(R.id.calendar_activity_date_container);
        mCalendarMonthView = (TextView) mView.findViewById(R.id.calendar_activity_month_textview);
        mCalendarYearView = (TextView) mView.findViewById(R.id.calendar_activity_year_textview);

        ImageView calendarMonthPre = (ImageView) mView.findViewById(R.id.calendar_activity_month_down);
        ImageView calendarMonthNext = (ImageView) mView.findViewById(R.id.calendar_activity_month_up);
        ImageView calendarYearPre = (ImageView) mView.findViewById(R.id.calendar_activity_year_down);
        ImageView calendarYearNext = (ImageView) mView.findViewById(R.id.calendar_activity_year_up);


        mCalendarMonthView.setText(getMonthViewCurrentMonth());
        mCalendarYearView.setText(getMonthViewCurrentYear());

        //动作1:加载正式得布局
        calendarLayout.addView(view);

        // Tapping the date header shows or hides the weekday row and month grids together.
        calendarContainerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCalendarVisible();
            }
        });

        calendarMonthPre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrevViewItem();
                // Both labels are refreshed after a month step because wrapping past December or
                // January also changes the year.
                mCalendarMonthView.setText(getMonthViewCurrentMonth());
                mCalendarYearView.setText(getMonthViewCurrentYear());
            }
        });
        calendarMonthNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextViewItem();
                mCalendarMonthView.setText(getMonthViewCurrentMonth());
                mCalendarYearView.setText(getMonthViewCurrentYear());
            }
        });
        calendarYearPre.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPrevYearItem();
                // Year steps leave the month unchanged, so only the year label is refreshed.
                mCalendarYearView.setText(getMonthViewCurrentYear());
            }
        });
        calendarYearNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setNextYearItem();
                mCalendarYearView.setText(getMonthViewCurrentYear());
            }
        });
    }

    @Override
    protected void createView() {
        // Inflates only when an inflater exists and the layout id is positive; the tag lets code
        // holding the view find this module.
        if (mInflater != null && getViewResId() > 0) {
            mView = mInflater.inflate(getViewResId(), null);
            mView.setTag(this);
        }
    }

    /**
     * 切换日程显示/隐藏
     */
    private void setCalendarVisible() {
        // Header and grids are toggled together so the weekday row never shows without the month
        // grid.
        if (mViewFlipper.getVisibility() == View.GONE) {
            mViewFlipper.setVisibility(View.VISIBLE);
            mTitle_gView.setVisibility(View.VISIBLE);
        } else {
            mViewFlipper.setVisibility(View.GONE);
            mTitle_gView.setVisibility(View.GONE);
        }
    }

    private int getInitYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    private int getInitMonth() {
        return Calendar.getInstance().get(Calendar.MONTH);
    }

    /**
     * Precondition: create() has run, since the list and mCurMonthAdapter are set in
     * CreateGirdView. The list is refilled in place because the adapter holds this same instance,
     * and the notify makes the current grid redraw.
     */
    public void updateDataList(List<MonthDownModel> list) {
        // 重新更新数据列表状态
        mDayModelListCurrent.clear();
        mDayModelListCurrent.addAll(list);
        mCurMonthAdapter.notifyDataSetChanged();
    }

    class GestureListener extends SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

            // 仅响应左右滑动
            try {
                // Rejects flings that travel more than 250 px vertically; otherwise returns true
                // for a horizontal move over 10 px either way at above 100 px/s. Example:
                // e1.x=200, e2.x=150, velocityX=-400 gives 50 > 10 and 400 > 100, so true.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
                    return false;
                } else
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    return true;
                    // left to right swipe
                } else
                if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    return true;
                }
            } catch (Exception e) {
            }

            return false;
        }
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // pointToPosition returns -1 when the tap misses every cell; this method returns
            // false, so the tap is not consumed.
            int pos = mCurMonthView.pointToPosition((int) e.getX(), (int) e.getY());
            LinearLayout view = (LinearLayout) mCurMonthView.findViewById(pos + 5000);
            return false;
        }
    }

    /**
     * Supplies the seven weekday labels for the header grid, starting from Sunday.
     */
    public class TitleGridAdapter extends BaseAdapter {
        private Context activity;
        int[] titles = {R.string.Sun, R.string.Mon, R.string.Tue, R.string.Wed, R.string.Thu, R.string.Fri,
                R.string.Sat};

        public TitleGridAdapter(Context activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Object getItem(int position) {
            // Items are string resource ids, boxed as Integer; getView casts them back to set the
            // text.
            return titles[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell is built on every call, with a centred 14sp black label 26dp tall,
            // converted to pixels with CommonUtil.dip2px.
            LinearLayout iv = new LinearLayout(activity);
            TextView txtDay = new TextView(activity);
            txtDay.setFocusable(false);
            txtDay.setBackgroundColor(Color.TRANSPARENT);
            iv.setOrientation(LinearLayout.VERTICAL);
            txtDay.setGravity(Gravity.CENTER);
            android.widget.LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    CommonUtil.dip2px(mContext, 26));
            txtDay.setTextColor(Color.BLACK);
            txtDay.setTextSize(14);
            txtDay.setText((Integer) getItem(position));
            iv.addView(txtDay, lp);
            return iv;
        }
    }
}

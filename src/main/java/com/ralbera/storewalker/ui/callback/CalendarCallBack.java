/*
 * Calendar navigation events by year or by month, each carrying a year and month, plus clicks on a
 * MonthDownModel item.
 */
package com.ralbera.storewalker.ui.callback;

import com.ralbera.storewalker.db.model.MonthDownModel;

public interface CalendarCallBack {

    void onClickNextYear(int year, int month);

    void onClickPrevYear(int year, int month);

    void onClickNextMonth(int year, int month);

    void onClickPrevMonth(int year, int month);
    
    void onItemClick(MonthDownModel model);

}

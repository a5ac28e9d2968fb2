/*
 * Holds one row of the month_down table as plain fields, which MonthDownModelDao reads from a
 * cursor and binds into insert and update statements. Each field maps to the column at the same
 * position in the DAO's Properties list. The only derived value is getDateLineName, which formats
 * the stored day and appends the line name when one is set.
 */
package com.ralbera.storewalker.db.model;

import com.ralbera.storewalker.util.DateFormatUtil;

/**
 * Entity mapped to table month_down.
 */
public class MonthDownModel {

    /**
     * Boxed so it can be null before the row is inserted; the DAO then leaves the key unbound and
     * writes the generated row id back here.
     */
    private Long id;
    private long day;
    private long user_id;
    private int year;
    private int month;
    private int down_num;
    private int undown_num;
    private long line_id;
    /**
     * The only column of this table besides the key that may hold NULL, so it is the only text
     * field that can come back null from the database.
     */
    private String line_name;
    private int status;

    public MonthDownModel() {
    }

    public MonthDownModel(Long id, long day, long user_id, int year, int month, int down_num, int undown_num, long line_id, String line_name, int status) {
        this.id = id;
        this.day = day;
        this.user_id = user_id;
        this.year = year;
        this.month = month;
        this.down_num = down_num;
        this.undown_num = undown_num;
        this.line_id = line_id;
        this.line_name = line_name;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getDay() {
        return day;
    }

    public void setDay(long day) {
        this.day = day;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDown_num() {
        return down_num;
    }

    public void setDown_num(int down_num) {
        this.down_num = down_num;
    }

    public int getUndown_num() {
        return undown_num;
    }

    public void setUndown_num(int undown_num) {
        this.undown_num = undown_num;
    }

    public long getLine_id() {
        return line_id;
    }

    public void setLine_id(long line_id) {
        this.line_id = line_id;
    }

    public String getLine_name() {
        return line_name;
    }

    public void setLine_name(String line_name) {
        this.line_name = line_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The day as a date, followed by the line name when there is one. */
    public String getDateLineName() {
        // Passes the raw long in day to DateFormatUtil unchanged; any unit or time zone handling
        // happens inside that helper.
        String date = DateFormatUtil.getDateTimeFromLongTime(day);
        // A null line_name gives the formatted date alone; any other value is joined after a
        // single space, so a name of "A" gives the date followed by " A".
        return line_name == null ? date : date + " " + line_name;
    }

}

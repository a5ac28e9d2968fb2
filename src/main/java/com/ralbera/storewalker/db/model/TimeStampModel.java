/*
 * Holds one row of the time_stamp table, pairing a table name and user id with a stored sync time;
 * TimeStampModelDao reads and writes it.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table time_stamp.
 */
public class TimeStampModel {

    /**
     * Null until the row is inserted; the DAO then sets the generated id.
     */
    private Long id;
    private String table_name;
    private long user_id;
    /**
     * Primitive and stored NOT NULL, so a row always carries a value, defaulting to 0 when never
     * set.
     */
    private long sync_time;

    public TimeStampModel() {
    }

    public TimeStampModel(Long id, String table_name, long user_id, long sync_time) {
        this.id = id;
        this.table_name = table_name;
        this.user_id = user_id;
        this.sync_time = sync_time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTable_name() {
        return table_name;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getSync_time() {
        return sync_time;
    }

    public void setSync_time(long sync_time) {
        this.sync_time = sync_time;
    }

}

/*
 * Plain data holder for one row of the delayinspect table, read and written by
 * DelayInspectModelDao through its all-fields constructor, getters and setters. Primitive fields
 * correspond to NOT NULL columns, and String fields correspond to nullable TEXT columns.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table delayinspect.
 */
public class DelayInspectModel {

    /**
     * The primary key. It is a primitive, so it is never null, and the DAO overwrites it with the
     * SQLite row id after an insert.
     */
    private long id;
    private String whattype;
    private long user_id;
    private long location_id;
    private String content;
    private String time;
    /**
     * Kept as a boolean here but stored as INTEGER 1 or 0 in the table.
     */
    private boolean isimage;
    private String website_name;
    private String province;
    private String city;
    private String address;
    /**
     * The coordinates are primitives, so an entity built with the no-arg constructor holds 0.0 for
     * both.
     */
    private double longitude;
    private double latitude;

    /**
     * Leaves every field at its Java default: ids 0, isimage false, coordinates 0.0 and strings
     * null.
     */
    public DelayInspectModel() {
    }

    /**
     * Parameters are in table column order, and DelayInspectModelDao.readEntity passes cursor
     * values by position. Reordering them would silently swap fields of the same type, such as
     * user_id and location_id or content and time.
     */
    public DelayInspectModel(long id, String whattype, long user_id, long location_id, String content, String time, boolean isimage, String website_name, String province, String city, String address, double longitude, double latitude) {
        this.id = id;
        this.whattype = whattype;
        this.user_id = user_id;
        this.location_id = location_id;
        this.content = content;
        this.time = time;
        this.isimage = isimage;
        this.website_name = website_name;
        this.province = province;
        this.city = city;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getWhattype() {
        return whattype;
    }

    public void setWhattype(String whattype) {
        this.whattype = whattype;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getLocation_id() {
        return location_id;
    }

    public void setLocation_id(long location_id) {
        this.location_id = location_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Named getIsimage, not isIsimage, and the DAO calls it by this name.
     */
    public boolean getIsimage() {
        return isimage;
    }

    public void setIsimage(boolean isimage) {
        this.isimage = isimage;
    }

    public String getWebsite_name() {
        return website_name;
    }

    public void setWebsite_name(String website_name) {
        this.website_name = website_name;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

}

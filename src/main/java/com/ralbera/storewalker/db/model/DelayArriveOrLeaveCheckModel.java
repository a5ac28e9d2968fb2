/*
 * Holds one row of a delayed arrival-or-leave check: ids linking it to a visit plan, a location
 * and a user, the boolean is_arrive, a site name, address parts, a time kept as text, and a
 * longitude and latitude. It has no logic or checks.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table delayarriveorleavecheck.
 */
public class DelayArriveOrLeaveCheckModel {

    private long id;
    private long visitplan_id;
    private long location_id;
    private long userid;
    private boolean is_arrive;
    private String websitename;
    private String province;
    private String city;
    private String address;
    /**
     * Stored as a string; the code applies no format to it.
     */
    private String time;
    private double longitude;
    private double latitude;

    /**
     * Leaves numbers at zero, strings null and is_arrive false, so that the fields can be filled
     * through the setters.
     */
    public DelayArriveOrLeaveCheckModel() {
    }

    /**
     * Arguments follow the field order, so longitude comes before latitude, the reverse of the
     * usual latitude-longitude order.
     */
    public DelayArriveOrLeaveCheckModel(long id, long visitplan_id, long location_id, long userid, boolean is_arrive, String websitename, String province, String city, String address, String time, double longitude, double latitude) {
        this.id = id;
        this.visitplan_id = visitplan_id;
        this.location_id = location_id;
        this.userid = userid;
        this.is_arrive = is_arrive;
        this.websitename = websitename;
        this.province = province;
        this.city = city;
        this.address = address;
        this.time = time;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVisitplan_id() {
        return visitplan_id;
    }

    public void setVisitplan_id(long visitplan_id) {
        this.visitplan_id = visitplan_id;
    }

    public long getLocation_id() {
        return location_id;
    }

    public void setLocation_id(long location_id) {
        this.location_id = location_id;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    /**
     * The boolean getter is named getIs_arrive rather than isIs_arrive; code that finds properties
     * by getter name sees is_arrive through it.
     */
    public boolean getIs_arrive() {
        return is_arrive;
    }

    public void setIs_arrive(boolean is_arrive) {
        this.is_arrive = is_arrive;
    }

    public String getWebsitename() {
        return websitename;
    }

    public void setWebsitename(String websitename) {
        this.websitename = websitename;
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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

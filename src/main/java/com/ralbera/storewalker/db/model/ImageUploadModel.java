/*
 * Data holder for one upload record, holding a user id, descriptive strings, province, city and
 * address, longitude and latitude, and an isimage flag, with date and time kept as separate
 * strings. ImageUploadModelDao copies every field into and out of the imageupload table in the
 * same order as the full constructor's arguments. Its two-argument readEntity builds instances
 * through that constructor, and its three-argument form refills existing ones through the setters.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table imageupload.
 */
public class ImageUploadModel {

    /**
     * Primary key; ImageUploadModelDao writes the inserted row id back here through
     * setImageupload_id after an insert.
     */
    private long imageupload_id;
    private long user_id;
    /**
     * Date and time are free strings; no format is parsed or checked anywhere in this class.
     */
    private String date;
    private String type;
    private String whattype;
    private String content;
    private String time;
    private String province;
    private String city;
    private String address;
    /**
     * Coordinates are primitive doubles, so an unset location reads as 0.0 rather than null and is
     * written as 0.0 into the NOT NULL REAL columns.
     */
    private double longitude;
    private double latitude;
    private boolean isimage;

    public ImageUploadModel() {
    }

    public ImageUploadModel(long imageupload_id, long user_id, String date, String type, String whattype, String content, String time, String province, String city, String address, double longitude, double latitude, boolean isimage) {
        this.imageupload_id = imageupload_id;
        this.user_id = user_id;
        this.date = date;
        this.type = type;
        this.whattype = whattype;
        this.content = content;
        this.time = time;
        this.province = province;
        this.city = city;
        this.address = address;
        this.longitude = longitude;
        this.latitude = latitude;
        this.isimage = isimage;
    }

    public long getImageupload_id() {
        return imageupload_id;
    }

    public void setImageupload_id(long imageupload_id) {
        this.imageupload_id = imageupload_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWhattype() {
        return whattype;
    }

    public void setWhattype(String whattype) {
        this.whattype = whattype;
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

    /**
     * Named getIsimage rather than isIsimage; ImageUploadModelDao calls it by this name and stores
     * true as 1 and false as 0.
     */
    public boolean getIsimage() {
        return isimage;
    }

    public void setIsimage(boolean isimage) {
        this.isimage = isimage;
    }

}

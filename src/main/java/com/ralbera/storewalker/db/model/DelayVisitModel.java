/*
 * Data holder with a primitive id and eight nullable fields: whattype, user, location and visit
 * plan ids, content, time, isimage, and website_name. It has no behaviour of its own. Values go in
 * through the constructors or setters and come out unchanged through the getters.
 */
package com.ralbera.storewalker.db.model;

public class DelayVisitModel {

    /**
     * Only the id is primitive, so it defaults to 0 while every other field defaults to null.
     */
    private long id;
    private String whattype;
    /**
     * These ids are boxed Long, so null can mean no value, unlike the primitive id. Callers
     * unboxing them must check for null first.
     */
    private Long user_id;
    private Long location_id;
    private Long visitplan_id;
    private String content;
    /**
     * Kept as plain text; nothing here checks or parses a format.
     */
    private String time;
    /**
     * Boxed Boolean with three states: true, false, or null if never set. getIsimage returns it
     * unchanged, so using it directly in a condition throws when it is null.
     */
    private Boolean isimage;
    private String website_name;

    public DelayVisitModel() {
    }

    public DelayVisitModel(long id) {
        this.id = id;
    }

    /**
     * Stores every argument as given, without checks, so nulls pass through unchanged.
     */
    public DelayVisitModel(long id, String whattype, Long user_id, Long location_id, Long visitplan_id, String content, String time, Boolean isimage, String website_name) {
        this.id = id;
        this.whattype = whattype;
        this.user_id = user_id;
        this.location_id = location_id;
        this.visitplan_id = visitplan_id;
        this.content = content;
        this.time = time;
        this.isimage = isimage;
        this.website_name = website_name;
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

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public Long getLocation_id() {
        return location_id;
    }

    public void setLocation_id(Long location_id) {
        this.location_id = location_id;
    }

    public Long getVisitplan_id() {
        return visitplan_id;
    }

    public void setVisitplan_id(Long visitplan_id) {
        this.visitplan_id = visitplan_id;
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

    public Boolean getIsimage() {
        return isimage;
    }

    public void setIsimage(Boolean isimage) {
        this.isimage = isimage;
    }

    public String getWebsite_name() {
        return website_name;
    }

    public void setWebsite_name(String website_name) {
        this.website_name = website_name;
    }

}

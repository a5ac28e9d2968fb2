/*
 * Data holder for one visit record that links a location and a user to an image URL and a
 * timestamp string, with visit_id and both other ids as primitive longs. Instances are built
 * either with all five values through the full constructor or empty and filled through setters.
 * Nothing is checked, so unset ids read as 0 and unset strings as null.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table tb_image_visit.
 */
public class ImageVisitingModel {

    private long visit_id;
    private long location_id;
    private long user_id;
    private String image_url;
    /**
     * Kept as a String; no format is parsed or enforced in this class.
     */
    private String timestamp;

    public ImageVisitingModel() {
    }

    public ImageVisitingModel(long visit_id, long location_id, long user_id, String image_url, String timestamp) {
        this.visit_id = visit_id;
        this.location_id = location_id;
        this.user_id = user_id;
        this.image_url = image_url;
        this.timestamp = timestamp;
    }

    public long getVisit_id() {
        return visit_id;
    }

    public void setVisit_id(long visit_id) {
        this.visit_id = visit_id;
    }

    public long getLocation_id() {
        return location_id;
    }

    public void setLocation_id(long location_id) {
        this.location_id = location_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}

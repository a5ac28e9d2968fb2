/*
 * Plain data holder for one image record with five fields, filled either all at once through the
 * full constructor or one by one through setters after the no-argument constructor. Nothing here
 * checks or derives values, so a field never set stays 0 or null.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table image.
 */
public class ImageModel {

    /**
     * The ids are primitive longs, so they can never be null; an unset id reads as 0.
     */
    private long image_id;
    private long user_id;
    private String type;
    private long type_id;
    private String image_url;

    public ImageModel() {
    }

    public ImageModel(long image_id, long user_id, String type, long type_id, String image_url) {
        this.image_id = image_id;
        this.user_id = user_id;
        this.type = type;
        this.type_id = type_id;
        this.image_url = image_url;
    }

    public long getImage_id() {
        return image_id;
    }

    public void setImage_id(long image_id) {
        this.image_id = image_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getType_id() {
        return type_id;
    }

    public void setType_id(long type_id) {
        this.type_id = type_id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

}

/*
 * Data holder for one imgtime record: a primitive key plus user_id, type, type_id and the imgtime
 * string, with no checks.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table imgtime.
 */
public class ImgTimeModel {

    private long imgtime_id;
    /**
     * user_id and type_id are boxed Long, unlike the primitive key, so they may be null. Code that
     * unboxes them into a long gets a NullPointerException when they are null.
     */
    private Long user_id;
    private String type;
    private Long type_id;
    private String imgtime;

    public ImgTimeModel() {
    }

    public ImgTimeModel(long imgtime_id, Long user_id, String type, Long type_id, String imgtime) {
        this.imgtime_id = imgtime_id;
        this.user_id = user_id;
        this.type = type;
        this.type_id = type_id;
        this.imgtime = imgtime;
    }

    public long getImgtime_id() {
        return imgtime_id;
    }

    public void setImgtime_id(long imgtime_id) {
        this.imgtime_id = imgtime_id;
    }

    public Long getUser_id() {
        return user_id;
    }

    public void setUser_id(Long user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getType_id() {
        return type_id;
    }

    public void setType_id(Long type_id) {
        this.type_id = type_id;
    }

    public String getImgtime() {
        return imgtime;
    }

    public void setImgtime(String imgtime) {
        this.imgtime = imgtime;
    }

}

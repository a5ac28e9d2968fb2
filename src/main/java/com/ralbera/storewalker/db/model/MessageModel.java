/*
 * Holds one message: title, content, a numeric date, a read flag, type, sender name, URL and
 * owning user id. MessageModelDao persists every field except mIsSelected, which exists only in
 * memory.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table message.
 */
public class MessageModel {

    /**
     * This field is a boxed Long, while the full constructor takes a primitive long. An instance
     * made with the no-argument constructor has a null id until setMessage_id is called, and
     * MessageModelDao.bindValues unboxes it, so it must be set before binding.
     */
    private Long message_id;
    private String title;
    private String content;
    /**
     * A long rather than a string, stored as INTEGER by MessageModelDao; this class fixes no unit
     * for it.
     */
    private long date;
    private boolean isread;
    private String type;
    private String send_name;
    private String url;
    private long user_id;

    /**
     * Not a column: MessageModelDao neither binds nor reads it, so every instance loaded from the
     * table starts at false, and the value is lost with the object.
     */
    public boolean mIsSelected = false;

    public MessageModel() {
    }

    public MessageModel(long message_id, String title, String content, long date, boolean isread, String type, String send_name, String url, long user_id) {
        this.message_id = message_id;
        this.title = title;
        this.content = content;
        this.date = date;
        this.isread = isread;
        this.type = type;
        this.send_name = send_name;
        this.url = url;
        this.user_id = user_id;
    }

    public Long getMessage_id() {
        return message_id;
    }

    public void setMessage_id(Long message_id) {
        this.message_id = message_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public boolean getIsread() {
        return isread;
    }

    public void setIsread(boolean isread) {
        this.isread = isread;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSend_name() {
        return send_name;
    }

    public void setSend_name(String send_name) {
        this.send_name = send_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

}

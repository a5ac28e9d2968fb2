/*
 * Plain data holder for one row of the delayorderproduct table. DelayOrderProductModelDao fills it
 * through the full constructor and reads it back through the getters. It has no behaviour of its
 * own, and its fields match the table's columns one to one.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table delayorderproduct.
 */
public class DelayOrderProductModel {

    private long id;
    private long type_id;
    private String type;
    /**
     * Boxed so it can hold null. The DAO turns a null here into a NULL PRODUCT_ID column, and a
     * NULL column back into null.
     */
    private Long product_id;
    /**
     * Quantity and price are kept as text and passed to and from the TEXT columns unchanged, with
     * no parsing into numbers.
     */
    private String quantity;
    private String price;
    private boolean isgift;

    public DelayOrderProductModel() {
    }

    public DelayOrderProductModel(long id, long type_id, String type, Long product_id, String quantity, String price, boolean isgift) {
        this.id = id;
        this.type_id = type_id;
        this.type = type;
        this.product_id = product_id;
        this.quantity = quantity;
        this.price = price;
        this.isgift = isgift;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getType_id() {
        return type_id;
    }

    public void setType_id(long type_id) {
        this.type_id = type_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean getIsgift() {
        return isgift;
    }

    public void setIsgift(boolean isgift) {
        this.isgift = isgift;
    }

}

/*
 * Plain holder for one warehouse item: its own id plus the warehouse, product, quantity and price
 * values, with no logic beyond get and set.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table warehouseitem.
 */
public class WarehouseItemModel {

    /**
     * The only primitive field, so it reads 0 until set.
     */
    private long warehouseitem_id;
    /**
     * This and the other three values are boxed, so each can be null to mean not given, which a
     * primitive could not express; unboxing a null one into long or double throws
     * NullPointerException.
     */
    private Long warehouseid;
    private Long productid;
    private Long num;
    private Double price;

    public WarehouseItemModel() {
    }

    public WarehouseItemModel(long warehouseitem_id, Long warehouseid, Long productid, Long num, Double price) {
        this.warehouseitem_id = warehouseitem_id;
        this.warehouseid = warehouseid;
        this.productid = productid;
        this.num = num;
        this.price = price;
    }

    public long getWarehouseitem_id() {
        return warehouseitem_id;
    }

    public void setWarehouseitem_id(long warehouseitem_id) {
        this.warehouseitem_id = warehouseitem_id;
    }

    public Long getWarehouseid() {
        return warehouseid;
    }

    public void setWarehouseid(Long warehouseid) {
        this.warehouseid = warehouseid;
    }

    public Long getProductid() {
        return productid;
    }

    public void setProductid(Long productid) {
        this.productid = productid;
    }

    public Long getNum() {
        return num;
    }

    public void setNum(Long num) {
        this.num = num;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

}

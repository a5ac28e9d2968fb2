/*
 * Plain holder for a warehouse's id, name and code; it can also carry a list of WarehouseItemModel
 * entries alongside them.
 */
package com.ralbera.storewalker.db.model;

import java.util.List;

/**
 * Entity mapped to table warehouse.
 */
public class WarehouseModel {

    private long warehouse_id;
    private String warehouse_name;
    private String warehouse_code;

    /**
     * Neither constructor sets this list, so it stays null until setWarehouseItemModels is called;
     * the setter keeps the caller's list object itself, so later changes to that list show through
     * here.
     */
    private List<WarehouseItemModel> warehouseItemModels;

    public WarehouseModel() {
    }

    /**
     * Builds a warehouse from its three stored values and leaves the item list unset.
     */
    public WarehouseModel(long warehouse_id, String warehouse_name, String warehouse_code) {
        this.warehouse_id = warehouse_id;
        this.warehouse_name = warehouse_name;
        this.warehouse_code = warehouse_code;
    }

    public long getWarehouse_id() {
        return warehouse_id;
    }

    public void setWarehouse_id(long warehouse_id) {
        this.warehouse_id = warehouse_id;
    }

    public String getWarehouse_name() {
        return warehouse_name;
    }

    public void setWarehouse_name(String warehouse_name) {
        this.warehouse_name = warehouse_name;
    }

    public String getWarehouse_code() {
        return warehouse_code;
    }

    public void setWarehouse_code(String warehouse_code) {
        this.warehouse_code = warehouse_code;
    }

    public List<WarehouseItemModel> getWarehouseItemModels() {
        return warehouseItemModels;
    }

    public void setWarehouseItemModels(List<WarehouseItemModel> warehouseItemModels) {
        this.warehouseItemModels = warehouseItemModels;
    }

}

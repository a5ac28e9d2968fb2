/*
 * Plain id and name pair with no logic; the id is kept as a string.
 */
package com.ralbera.storewalker.db.dao;

/**
 * 省市区 (one row of the cityaddress tables)
 */
public class MyAddModel {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

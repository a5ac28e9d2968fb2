/*
 * Plain holder for one row of the user table, which UserModelDao fills and reads through its
 * constructor, getters and setters; it has no logic of its own.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table user.
 */
public class UserModel {

    /**
     * Primary key; UserModelDao hands it out as the entity key and overwrites it with the SQLite
     * row id after an insert.
     */
    private long user_id;
    private String account;
    private String pwd;
    /**
     * Primitive like user_id, so it reads 0 until set, matching the NOT NULL column it is written
     * to.
     */
    private long company_id;
    private String company_name;
    private String name;
    private String role_name;

    public UserModel() {
    }

    /**
     * Arguments follow the column order that UserModelDao.readEntity passes them in; all but the
     * two ids may be null.
     */
    public UserModel(long user_id, String account, String pwd, long company_id, String company_name, String name, String role_name) {
        this.user_id = user_id;
        this.account = account;
        this.pwd = pwd;
        this.company_id = company_id;
        this.company_name = company_name;
        this.name = name;
        this.role_name = role_name;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public long getCompany_id() {
        return company_id;
    }

    public void setCompany_id(long company_id) {
        this.company_id = company_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

}

/*
 * Holds one store site: identity, location, bank, contact and owner values, plus an in-memory
 * delete flag. Apart from plain getters and setters, its only logic is getLocationAddress, which
 * joins the three address parts into one string.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table web_site.
 */
public class WebSiteModel {

    /**
     * Primitive id, so it reads 0 until set.
     */
    private long site_id;
    private String site_name;
    private String site_no;
    private String province;
    private String city;
    private String address;
    /**
     * Primitive doubles, so a site without coordinates reads 0.0 for both rather than null.
     */
    private double lat;
    private double lon;
    private String bank;
    private String bank_no;
    private String bank_name;
    private String principal;
    private String charger_name;
    private String contact;
    private String type;
    /**
     * Kept as an int; nothing in this class gives meaning to its values.
     */
    private int important;
    /**
     * The two owner ids are primitive longs and read 0 until set.
     */
    private long user_id;
    private long companyid;
    private String brand;

    /**
     * Public, mutable and left out of both constructors, so every new instance starts with false
     * and callers change it directly rather than through a setter.
     */
    public boolean mIsDelete = false;

    public WebSiteModel() {
    }

    /**
     * Takes all nineteen stored values in field order, but not mIsDelete; many neighbours share
     * the type String or double, so swapping two of them still compiles and only shows up as wrong
     * data.
     */
    public WebSiteModel(long site_id, String site_name, String site_no, String province, String city, String address, double lat, double lon, String bank, String bank_no, String bank_name, String principal, String charger_name, String contact, String type, int important, long user_id, long companyid, String brand) {
        this.site_id = site_id;
        this.site_name = site_name;
        this.site_no = site_no;
        this.province = province;
        this.city = city;
        this.address = address;
        this.lat = lat;
        this.lon = lon;
        this.bank = bank;
        this.bank_no = bank_no;
        this.bank_name = bank_name;
        this.principal = principal;
        this.charger_name = charger_name;
        this.contact = contact;
        this.type = type;
        this.important = important;
        this.user_id = user_id;
        this.companyid = companyid;
        this.brand = brand;
    }

    public long getSite_id() {
        return site_id;
    }

    public void setSite_id(long site_id) {
        this.site_id = site_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public void setSite_name(String site_name) {
        this.site_name = site_name;
    }

    public String getSite_no() {
        return site_no;
    }

    public void setSite_no(String site_no) {
        this.site_no = site_no;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getPrincipal() {
        return principal;
    }

    public void setPrincipal(String principal) {
        this.principal = principal;
    }

    public String getCharger_name() {
        return charger_name;
    }

    public void setCharger_name(String charger_name) {
        this.charger_name = charger_name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getImportant() {
        return important;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getCompanyid() {
        return companyid;
    }

    public void setCompanyid(long companyid) {
        this.companyid = companyid;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /** Province, city and address run together, leaving out the parts that are not set. */
    public String getLocationAddress() {
        // Parts are appended with no separator. Province "A", city null and address "C" give "AC",
        // and all three null give an empty string, never null. An empty part adds nothing, and no
        // check removes a city already repeated inside address.
        StringBuilder builder = new StringBuilder();
        for (String part : new String[]{province, city, address}) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }

}

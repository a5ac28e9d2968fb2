/*
 * Plain data holder for one row of the delayorder table, filled and read by DelayOrderModelDao
 * through the all-fields constructor and the getters and setters. Primitive fields correspond to
 * NOT NULL columns. location_id and warehouseid are boxed Long so they can be null, matching their
 * nullable INTEGER columns. Amounts such as total, frontmoney and finalPayment are kept as
 * Strings, and nothing here parses or computes them.
 */
package com.ralbera.storewalker.db.model;

/**
 * Entity mapped to table delayorder.
 */
public class DelayOrderModel {

    /**
     * Primary key. The DAO replaces it with the SQLite row id after an insert.
     */
    private long id;
    private long order_id;
    private long userid;
    /**
     * Stored as INTEGER 1 or 0 by the DAO, like isimage.
     */
    private boolean isedit;
    /**
     * Boxed so that a missing value is null rather than 0; the DAO leaves the column NULL when
     * this is null.
     */
    private Long location_id;
    /**
     * Kept as text: no numeric check or arithmetic happens in this class or its DAO.
     */
    private String total;
    private String paymentType;
    private String bank;
    private String bank_no;
    private String bank_name;
    private String frontmoney;
    private String finalPayment;
    private String remark;
    private String time;
    /**
     * Boxed and nullable like location_id, mapped to a nullable INTEGER column.
     */
    private Long warehouseid;
    private String warehousename;
    private String warehousecode;
    private String websitename;
    private boolean isimage;

    /**
     * Leaves ids 0, both booleans false, and the Long and String fields null.
     */
    public DelayOrderModel() {
    }

    /**
     * Parameter order equals table column order, and DelayOrderModelDao.readEntity passes cursor
     * values by position. Moving parameters would silently swap fields of the same type, such as
     * the many String columns.
     */
    public DelayOrderModel(long id, long order_id, long userid, boolean isedit, Long location_id, String total, String paymentType, String bank, String bank_no, String bank_name, String frontmoney, String finalPayment, String remark, String time, Long warehouseid, String warehousename, String warehousecode, String websitename, boolean isimage) {
        this.id = id;
        this.order_id = order_id;
        this.userid = userid;
        this.isedit = isedit;
        this.location_id = location_id;
        this.total = total;
        this.paymentType = paymentType;
        this.bank = bank;
        this.bank_no = bank_no;
        this.bank_name = bank_name;
        this.frontmoney = frontmoney;
        this.finalPayment = finalPayment;
        this.remark = remark;
        this.time = time;
        this.warehouseid = warehouseid;
        this.warehousename = warehousename;
        this.warehousecode = warehousecode;
        this.websitename = websitename;
        this.isimage = isimage;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    /**
     * Named getIsedit, not isIsedit; the DAO calls it by this name.
     */
    public boolean getIsedit() {
        return isedit;
    }

    public void setIsedit(boolean isedit) {
        this.isedit = isedit;
    }

    /**
     * May return null; callers that unbox it to long would throw on a null value.
     */
    public Long getLocation_id() {
        return location_id;
    }

    public void setLocation_id(Long location_id) {
        this.location_id = location_id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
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

    public String getFrontmoney() {
        return frontmoney;
    }

    public void setFrontmoney(String frontmoney) {
        this.frontmoney = frontmoney;
    }

    public String getFinalPayment() {
        return finalPayment;
    }

    public void setFinalPayment(String finalPayment) {
        this.finalPayment = finalPayment;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getWarehouseid() {
        return warehouseid;
    }

    public void setWarehouseid(Long warehouseid) {
        this.warehouseid = warehouseid;
    }

    public String getWarehousename() {
        return warehousename;
    }

    public void setWarehousename(String warehousename) {
        this.warehousename = warehousename;
    }

    public String getWarehousecode() {
        return warehousecode;
    }

    public void setWarehousecode(String warehousecode) {
        this.warehousecode = warehousecode;
    }

    public String getWebsitename() {
        return websitename;
    }

    public void setWebsitename(String websitename) {
        this.websitename = websitename;
    }

    /**
     * Named getIsimage, not isIsimage; the DAO calls it by this name.
     */
    public boolean getIsimage() {
        return isimage;
    }

    public void setIsimage(boolean isimage) {
        this.isimage = isimage;
    }

}

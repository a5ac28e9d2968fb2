/*
 * Holds one order row with its payment, bank and warehouse fields, plus two lazily loaded
 * relations: the WebSiteModel found through location_id and the order's OrderProductModel lines
 * found through order_id. Both relations need a DaoSession, which greenDAO attaches through
 * __setDaoSession; calling either getter on a detached entity throws DaoException. The to-one
 * relation is reloaded whenever location_id no longer matches the key it was loaded for, while the
 * product list stays cached until resetProducts or setProducts replaces it.
 */
package com.ralbera.storewalker.db.model;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table order_model.
 */
public class OrderModel {

    /**
     * A primitive long, so it is never null; getProducts uses it as the value to match in
     * OrderProductModelDao.
     */
    private long order_id;
    private long order_date;
    private String order_status;
    private double final_payment;
    private double front_money;
    private String order_no;
    private String payment_type;
    private double order_total;
    private String order_remark;
    private String bank;
    private String bank_no;
    private String bank_name;
    private long user_id;
    private String img_url;
    private Long warehouseid;
    private String warehousename;
    private String warehousecode;
    /**
     * Foreign key for the WebSiteModel relation; setWebSiteModel rewrites it to the site id of the
     * model given.
     */
    private Long location_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached target of the to-one relation; it is only valid while webSiteModel__resolvedKey
     * equals location_id.
     */
    private WebSiteModel webSiteModel;
    /**
     * The location_id value the cached webSiteModel was loaded for; null means nothing has been
     * resolved yet.
     */
    private Long webSiteModel__resolvedKey;

    /**
     * Null means not loaded yet; getProducts queries on the next call.
     */
    private List<OrderProductModel> products;

    public boolean mIsDelete = false;
    public List<String> mOldURList = null;

    public OrderModel() {
    }

    public OrderModel(long order_id, long order_date, String order_status, double final_payment, double front_money, String order_no, String payment_type, double order_total, String order_remark, String bank, String bank_no, String bank_name, long user_id, String img_url, Long warehouseid, String warehousename, String warehousecode, Long location_id) {
        this.order_id = order_id;
        this.order_date = order_date;
        this.order_status = order_status;
        this.final_payment = final_payment;
        this.front_money = front_money;
        this.order_no = order_no;
        this.payment_type = payment_type;
        this.order_total = order_total;
        this.order_remark = order_remark;
        this.bank = bank;
        this.bank_no = bank_no;
        this.bank_name = bank_name;
        this.user_id = user_id;
        this.img_url = img_url;
        this.warehouseid = warehouseid;
        this.warehousename = warehousename;
        this.warehousecode = warehousecode;
        this.location_id = location_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Required before either relation getter can load anything.
        this.daoSession = daoSession;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public long getOrder_date() {
        return order_date;
    }

    public void setOrder_date(long order_date) {
        this.order_date = order_date;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public double getFinal_payment() {
        return final_payment;
    }

    public void setFinal_payment(double final_payment) {
        this.final_payment = final_payment;
    }

    public double getFront_money() {
        return front_money;
    }

    public void setFront_money(double front_money) {
        this.front_money = front_money;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }

    public double getOrder_total() {
        return order_total;
    }

    public void setOrder_total(double order_total) {
        this.order_total = order_total;
    }

    public String getOrder_remark() {
        return order_remark;
    }

    public void setOrder_remark(String order_remark) {
        this.order_remark = order_remark;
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

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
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

    public Long getLocation_id() {
        return location_id;
    }

    public void setLocation_id(Long location_id) {
        this.location_id = location_id;
    }

    /** To-one relationship, resolved on first access. */
    public WebSiteModel getWebSiteModel() {
        // Compares the current key with the one last resolved, so changing location_id directly
        // makes the next call load again.
        Long __key = this.location_id;
        // For example, a model resolved for key 5 and then location_id set to 7: 5 does not equal
        // 7, so the site with key 7 is loaded. While nothing has been resolved, the resolved key
        // stays null and this branch runs on every call.
        if (webSiteModel__resolvedKey == null || !webSiteModel__resolvedKey.equals(__key)) {
            // Checked only when a load is needed, so a detached entity can still return a value
            // cached earlier.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WebSiteModelDao targetDao = daoSession.getWebSiteModelDao();
            // The load runs outside the lock; only storing the result and its key is synchronized,
            // so both are always updated together.
            WebSiteModel webSiteModelNew = targetDao.load(__key);
            synchronized (this) {
                webSiteModel = webSiteModelNew;
            	webSiteModel__resolvedKey = __key;
            }
        }
        return webSiteModel;
    }

    public void setWebSiteModel(WebSiteModel webSiteModel) {
        synchronized (this) {
            this.webSiteModel = webSiteModel;
            // Keeps the foreign key in step with the model given; a null model clears location_id
            // as well.
            location_id = webSiteModel == null ? null : webSiteModel.getSite_id();
            // Marking the new key as resolved stops the next getWebSiteModel call from reloading
            // from the database.
            webSiteModel__resolvedKey = location_id;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<OrderProductModel> getProducts() {
        // The list is loaded once and then returned as is; later changes in the database are not
        // seen until resetProducts is called.
        if (products == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            OrderProductModelDao targetDao = daoSession.getOrderProductModelDao();
            // Loads every order line whose order_id equals this order's order_id.
            List<OrderProductModel> productsNew = targetDao._queryOrderModel_Products(order_id);
            synchronized (this) {
                // Checked again under the lock so that if two threads load at once, the list
                // stored first is kept and both callers return it.
                if(products == null) {
                    products = productsNew;
                }
            }
        }
        return products;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetProducts() {
        products = null;
    }

    public synchronized void setProducts(List<OrderProductModel> products) {
        // Replaces only the cached list; setting null has the same effect as resetProducts.
        this.products = products;
    }

}

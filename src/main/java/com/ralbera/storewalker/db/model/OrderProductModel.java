/*
 * Holds one line of an order: price, quantity, a gift flag and the ids linking it to its order and
 * to a product. The product is a to-one relation loaded through product_id from the attached
 * DaoSession, and it is loaded again whenever product_id differs from the key it was last loaded
 * for. OrderModel finds these lines by matching order_id.
 */
package com.ralbera.storewalker.db.model;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table order_product.
 */
public class OrderProductModel {

    /**
     * A primitive long, so the entity has no null key state of its own.
     */
    private long order_product_id;
    /**
     * OrderModel.getProducts matches this value against the order's order_id.
     */
    private long order_id;
    private double real_price;
    private int quantity;
    private boolean isgift;
    /**
     * Boxed, so it can be null when the line points at no product; it is the foreign key for
     * productModel.
     */
    private Long product_id;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private ProductModel productModel;
    /**
     * The product_id value productModel was loaded for; null means nothing resolved yet.
     */
    private Long productModel__resolvedKey;

    public OrderProductModel() {
    }

    public OrderProductModel(long order_product_id, long order_id, double real_price, int quantity, boolean isgift, Long product_id) {
        this.order_product_id = order_product_id;
        this.order_id = order_id;
        this.real_price = real_price;
        this.quantity = quantity;
        this.isgift = isgift;
        this.product_id = product_id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Must be set before getProductModel can load, otherwise it throws DaoException.
        this.daoSession = daoSession;
    }

    public long getOrder_product_id() {
        return order_product_id;
    }

    public void setOrder_product_id(long order_product_id) {
        this.order_product_id = order_product_id;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public double getReal_price() {
        return real_price;
    }

    public void setReal_price(double real_price) {
        this.real_price = real_price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean getIsgift() {
        return isgift;
    }

    public void setIsgift(boolean isgift) {
        this.isgift = isgift;
    }

    public Long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(Long product_id) {
        this.product_id = product_id;
    }

    /** To-one relationship, resolved on first access. */
    public ProductModel getProductModel() {
        Long __key = this.product_id;
        // If product_id was 3 when loaded and is now 4, the keys differ and the product with key 4
        // is loaded; an unchanged key returns the cached object with no query.
        if (productModel__resolvedKey == null || !productModel__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductModelDao targetDao = daoSession.getProductModelDao();
            // The load happens outside the lock; only storing the object and its key is
            // synchronized so they never disagree.
            ProductModel productModelNew = targetDao.load(__key);
            synchronized (this) {
                productModel = productModelNew;
            	productModel__resolvedKey = __key;
            }
        }
        return productModel;
    }

    public void setProductModel(ProductModel productModel) {
        synchronized (this) {
            this.productModel = productModel;
            // Setting a product copies its id into product_id and marks it resolved, so the
            // following get returns this same object; null clears both.
            product_id = productModel == null ? null : productModel.getProduct_id();
            productModel__resolvedKey = product_id;
        }
    }

}

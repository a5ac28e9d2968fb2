/*
 * Stores orders with their product lines and reads them back by user. Each write runs in one MyDao
 * transaction: the order rows are written or deleted first, then, for an order carrying a
 * non-empty product list, every order_product row with its ORDER_ID is deleted by raw SQL before
 * its products are inserted or deleted. The three reads call mMyDao.clear() before querying.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IOrderDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.OrderModel;
import com.ralbera.storewalker.db.model.OrderModelDao;

import java.util.List;

public class OrderDBApi implements IOrderDBApi {

	@Inject private MyDao mMyDao;
	
	@Override
	public void addList(List<OrderModel> orderList) {
		try {
			mMyDao.beginTransaction();
			mMyDao.getOrderModelDao().insertOrReplaceInTx(orderList);
			for(OrderModel orderModel : orderList){
				// An order whose product list is null or empty keeps its stored product rows
				// untouched.
				if(orderModel.getProducts()!=null && orderModel.getProducts().size()>0 ){
					// Deleting by ORDER_ID before inserting replaces the order's whole product
					// set, so lines no longer in the list do not linger; insertOrReplace alone
					// would keep them.
					mMyDao.getOrderProductDao().getDatabase().execSQL("delete from order_product where ORDER_ID = ?",new Object[]{orderModel.getOrder_id()} );
					mMyDao.getOrderProductDao().insertOrReplaceInTx(orderModel.getProducts());
				}
			}
			mMyDao.setTransactionSuccessful();
			
		} catch (Exception e) {
		} finally{
			mMyDao.endTransaction();
		}
	}

	@Override
	public void deleteList(List<OrderModel> orderList) {
		try {
			mMyDao.beginTransaction();
			// Order rows are deleted first and product rows follow in the same transaction, so the
			// transaction is marked successful only if both steps finish.
			mMyDao.getOrderModelDao().deleteInTx(orderList);
			for(OrderModel orderModel : orderList){
				if(orderModel.getProducts()!=null && orderModel.getProducts().size()>0 ){
					mMyDao.getOrderProductDao().getDatabase().execSQL("delete from order_product where ORDER_ID = ?",new Object[]{orderModel.getOrder_id()} );
					mMyDao.getOrderProductDao().deleteInTx(orderModel.getProducts());
				}
			}
			mMyDao.setTransactionSuccessful();
			
		} catch (Exception e) {
		} finally{
			mMyDao.endTransaction();
		}
	}

	@Override
	public void add(OrderModel order) {
		try {
			mMyDao.beginTransaction();
			mMyDao.getOrderModelDao().insertOrReplaceInTx(order);
			if(order.getProducts()!=null && order.getProducts().size()>0 ){
				mMyDao.getOrderProductDao().getDatabase().execSQL("delete from order_product where ORDER_ID = ?",new Object[]{order.getOrder_id()} );
				mMyDao.getOrderProductDao().insertOrReplaceInTx(order.getProducts());
			}
			mMyDao.setTransactionSuccessful();
		} catch (Exception e) {
		} finally{
			mMyDao.endTransaction();
		}
	}

	@Override
	public void delete(OrderModel order) {
		try {
			mMyDao.beginTransaction();
			mMyDao.getOrderModelDao().deleteInTx(order);
			if(order.getProducts()!=null && order.getProducts().size()>0 ){
				mMyDao.getOrderProductDao().getDatabase().execSQL("delete from order_product where ORDER_ID = ?",new Object[]{order.getOrder_id()} );
				mMyDao.getOrderProductDao().deleteInTx(order.getProducts());
			}
			mMyDao.setTransactionSuccessful();
		} catch (Exception e) {
		} finally{
			mMyDao.endTransaction();
		}
	}

	@Override
	public List<OrderModel> getOrderList(long userID) {
		mMyDao.clear();
		return mMyDao.getOrderModelDao().queryBuilder().where(OrderModelDao.Properties.User_id.eq(userID)).list();
	}

    @Override
    public List<OrderModel> getOrderList(long userID,String status) {
        mMyDao.clear();
        // A null or empty status means no status filter; either way results come newest order date
        // first.
        if(status==null || status.length()<=0){
            return mMyDao.getOrderModelDao().queryBuilder().where(OrderModelDao.Properties.User_id.eq(userID)).orderDesc(OrderModelDao.Properties.Order_date).list();

        }else{
            return mMyDao.getOrderModelDao().queryBuilder().where(OrderModelDao.Properties.User_id.eq(userID),OrderModelDao.Properties.Order_status.eq(status)).orderDesc(OrderModelDao.Properties.Order_date).list();
        }
    }

	@Override
	public OrderModel getOrderModel(long userID, long orderID) {
		mMyDao.clear();
		// unique() returns the single match, or null when no order has this id for the user.
		return mMyDao.getOrderModelDao().queryBuilder().where(OrderModelDao.Properties.User_id.eq(userID),OrderModelDao.Properties.Order_id.eq(orderID)).unique();
	}

}

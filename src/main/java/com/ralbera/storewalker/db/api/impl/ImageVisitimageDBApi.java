/*
 * Stores and reads image-visiting rows per user through the injected MyDao: queryAll filters by
 * user id, and insert writes a whole list in one transaction.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IImageVisitingDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.ImageVisitingModel;
import com.ralbera.storewalker.db.model.ImageVisitingModelDao;

import java.util.List;

public class ImageVisitimageDBApi implements IImageVisitingDBApi {

	@Inject private MyDao myDao;
	@Override
	public List<ImageVisitingModel> queryAll(long userId) {
		List<ImageVisitingModel> list = myDao.getImageVisitingModelDao().queryBuilder().where(ImageVisitingModelDao.Properties.User_id.eq(userId)).list();
		return list;
	}

	@Override
	public void insert(List<ImageVisitingModel> list) {

		try {
			// setTransactionSuccessful is skipped if the insert throws, and endTransaction in
			// finally still closes the transaction.
			myDao.beginTransaction();
			myDao.getImageVisitingModelDao().insertOrReplaceInTx(list);
			myDao.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			myDao.endTransaction();
		}
	}

}

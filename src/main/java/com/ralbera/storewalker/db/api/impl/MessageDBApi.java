/*
 * Persists user messages and reads them back through MyDao. The four write methods each wrap a
 * single insert-or-replace or delete call in a transaction and drop any exception, while the two
 * reads filter by user id.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IMessageDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.MessageModel;
import com.ralbera.storewalker.db.model.MessageModelDao;

import java.util.List;

public class MessageDBApi implements IMessageDBApi {

	@Inject private MyDao mMyDao;
	
	@Override
	public void addList(List<MessageModel> messageList) {
		try {
			mMyDao.beginTransaction();
			mMyDao.getMessageModelDao().insertOrReplaceInTx(messageList);
			// Reached only when the insert did not throw; endTransaction in finally closes the
			// transaction either way.
			mMyDao.setTransactionSuccessful();
			
		} catch (Exception e) {
		} finally{
			mMyDao.endTransaction();
		}
	}

	@Override
	public void deleteList(List<MessageModel> messageList) {
		try {
			mMyDao.beginTransaction();
			mMyDao.getMessageModelDao().deleteInTx(messageList);
			mMyDao.setTransactionSuccessful();
			
		} catch (Exception e) {
		} finally{
			mMyDao.endTransaction();
		}
	}

	@Override
	public void add(MessageModel message) {
		try {
			mMyDao.beginTransaction();
			mMyDao.getMessageModelDao().insertOrReplaceInTx(message);
			mMyDao.setTransactionSuccessful();
		} catch (Exception e) {
		} finally{
			mMyDao.endTransaction();
		}
	}

	@Override
	public void delete(MessageModel message) {
		try {
			mMyDao.beginTransaction();
			mMyDao.getMessageModelDao().deleteInTx(message);
			mMyDao.setTransactionSuccessful();
		} catch (Exception e) {
		} finally{
			mMyDao.endTransaction();
		}
	}

	@Override
	public List<MessageModel> getMessageList(long userID) {
		// Unread messages come first, since false sorts before true in ascending order, and within
		// each group the newest date comes first.
		return mMyDao.getMessageModelDao().queryBuilder().where(MessageModelDao.Properties.User_id.eq(userID)).orderAsc(MessageModelDao.Properties.Isread).orderDesc(MessageModelDao.Properties.Date).list();
	}

	@Override
	public long getNewMessageCount(long userID) {
		// Counts the user's rows whose Isread is false, the same unread group getMessageList puts
		// first.
		return mMyDao.getMessageModelDao().queryBuilder().where(MessageModelDao.Properties.User_id.eq(userID),MessageModelDao.Properties.Isread.eq(false)).count();
	}

}

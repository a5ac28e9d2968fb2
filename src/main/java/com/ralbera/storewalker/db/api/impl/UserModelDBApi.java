/*
 * Stores user accounts and looks up a user by account and password through the greenDAO UserModel
 * DAO.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IUserModelDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.UserModel;
import com.ralbera.storewalker.db.model.UserModelDao;

import java.util.List;

public class UserModelDBApi implements IUserModelDBApi {

    @Inject
    private MyDao mMyDao;

    /**
     * Inserts the user, or overwrites the row with its key, inside a MyDao transaction. Exceptions
     * are caught and not reported, and endTransaction always runs.
     */
    @Override
    public void add(UserModel userModel) {
        try {
            mMyDao.beginTransaction();
            mMyDao.getUserModelDao().insertOrReplaceInTx(userModel);
            mMyDao.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            mMyDao.endTransaction();
        }
    }

    /**
     * Returns the first user whose Account and Pwd both equal the arguments exactly, or null when
     * none match; with several matches the first in query order is returned.
     */
    @Override
    public UserModel login(String userName, String pwd) {
        List<UserModel> userList = mMyDao.getUserModelDao().queryBuilder()
                .where(UserModelDao.Properties.Account.eq(userName), UserModelDao.Properties.Pwd.eq(pwd)).list();
        return userList != null && userList.size() > 0 ? userList.get(0) : null;
    }
}

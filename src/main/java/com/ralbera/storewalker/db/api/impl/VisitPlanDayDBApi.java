/*
 * Keeps MonthDownModel rows for days of a user's month, using MyDao's greenDAO MonthDownModelDao
 * and its transaction calls. Saving looks up a stored row with the same day value and reuses its
 * id, so insertOrReplace overwrites that row instead of adding another. Most writes run in begin,
 * mark-successful and end blocks whose catch discards exceptions. add runs with no transaction or
 * catch of its own. Reads select by user, by user plus year and month, or one row for a user and
 * day.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IVisitPlanDayDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.MonthDownModel;
import com.ralbera.storewalker.db.model.MonthDownModelDao;

import java.util.List;

import static com.ralbera.storewalker.db.model.MonthDownModelDao.Properties.*;

public class VisitPlanDayDBApi implements IVisitPlanDayDBApi {

    @Inject
    private MyDao mMyDao;


    @Override
    public void addList(List<MonthDownModel> monthDownList) {

        try {
            mMyDao.beginTransaction();

            for (MonthDownModel visitPlan : monthDownList) {

                // The match is on day alone; e.g. if day 15 is stored with id 9, the incoming
                // day-15 model gets id 9 and replaces that row.
                List<MonthDownModel> list = mMyDao.getMonthDownModelDao().queryBuilder()
                        .where(MonthDownModelDao.Properties.Day.eq(visitPlan.getDay()))
                        .list();

                if (list != null && list.size() > 0) {
                    visitPlan.setId(list.get(0).getId());
                }

                // Each replace joins the outer transaction, so the whole list is saved in one
                // begin/end block.
                mMyDao.getMonthDownModelDao().insertOrReplaceInTx(visitPlan);
            }

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public void deleteList(List<MonthDownModel> monthDownList) {

        try {
            mMyDao.beginTransaction();

            mMyDao.getMonthDownModelDao().deleteInTx(monthDownList);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public void add(MonthDownModel monthDownModel) {

        // Same day-match and id-reuse step as addList, but with no transaction or catch here, so
        // exceptions reach the caller.
        List<MonthDownModel> list = mMyDao.getMonthDownModelDao().queryBuilder()
                .where(MonthDownModelDao.Properties.Day.eq(monthDownModel.getDay()))
                .list();

        if (list != null && list.size() > 0) {
            monthDownModel.setId(list.get(0).getId());
        }

        mMyDao.getMonthDownModelDao().insertOrReplaceInTx(monthDownModel);
    }

    @Override
    public void delete(MonthDownModel monthDownModel) {
        try {
            mMyDao.beginTransaction();

            mMyDao.getMonthDownModelDao().deleteInTx(monthDownModel);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public List<MonthDownModel> getMonthDownModelList(long userID) {
        // Returns every row of the user regardless of year or month.
        return mMyDao.getMonthDownModelDao().queryBuilder().where(MonthDownModelDao.Properties.User_id.eq(userID)).list();
    }

    @Override
    public List<MonthDownModel> getMonthDownModelList(long userID, int year, int month) {

        return mMyDao.getMonthDownModelDao().queryBuilder()
                .where(User_id.eq(userID), Year.eq(year), MonthDownModelDao.Properties.Month.eq(month))
                .list();
    }

    @Override
    public MonthDownModel getMonthDownModel(long userID, long day) {
        // Returns the first row for that user and day, or null when there is none; if several
        // match, the query sets no order to decide which comes first.
        List<MonthDownModel> list = mMyDao.getMonthDownModelDao().queryBuilder()
                .where(User_id.eq(userID), Day.eq(day))
                .list();

        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        return null;
    }

    @Override
    public void deleteMonthDownList(long userId, int year, int month) {

        try {
            // Rows are selected before the transaction begins; the delete inside it then removes
            // all of the user's rows for that year and month.
            List<MonthDownModel> list = mMyDao.getMonthDownModelDao().queryBuilder().where(
                    User_id.eq(userId),
                    Year.eq(year),
                    Month.eq(month)
            ).list();

            mMyDao.beginTransaction();
            mMyDao.getMonthDownModelDao().deleteInTx(list);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }
}

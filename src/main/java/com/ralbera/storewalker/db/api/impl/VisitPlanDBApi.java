/*
 * Saves, deletes and reads visit plan rows through the injected MyDao, which supplies both the
 * greenDAO VisitPlanModelDao and the begin, mark-successful and end transaction calls. Each write
 * follows one pattern: begin, do the work, mark successful, and end in finally. The catch discards
 * any exception, so callers get no error back and the success mark is skipped. Saving matches an
 * incoming plan to a stored row by visit plan id plus location id and reuses that row's id, so
 * re-sending the same plan overwrites it instead of adding a second row. Reads filter by user, and
 * optionally by day and line.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IVisitPlanDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.VisitPlanModel;

import java.util.List;

import static com.ralbera.storewalker.db.model.VisitPlanModelDao.Properties.*;

public class VisitPlanDBApi implements IVisitPlanDBApi {

    /**
     * Guice injects this; it is the single source of the table DAO and of the transaction calls
     * used by every method below.
     */
    @Inject
    private MyDao mMyDao;

    @Override
    public void addList(List<VisitPlanModel> visitPlanList) {

        try {
            mMyDao.beginTransaction();

            for (VisitPlanModel visitPlan : visitPlanList) {

                // Looks up the stored row for the same visit plan and location; e.g. plan 7 at
                // location 3 already saved with id 42 makes the incoming model take id 42, so the
                // replace below overwrites row 42.
                List<VisitPlanModel> list = mMyDao.getVisitPlanModelDao().queryBuilder()
                        .where(Visitplan_id.eq(visitPlan.getVisitplan_id()), Location_id.eq(visitPlan.getLocation_id()))
                        .list();

                if (list != null && list.size() > 0) {
                    visitPlan.setId(list.get(0).getId());
                }

                // Runs once per item inside the one outer transaction, so the whole list is
                // written in a single begin/end block.
                mMyDao.getVisitPlanModelDao().insertOrReplaceInTx(visitPlan);
            }

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public void deleteList(List<VisitPlanModel> visitPlanList) {

        try {
            mMyDao.beginTransaction();

            mMyDao.getVisitPlanModelDao().deleteInTx(visitPlanList);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public void add(VisitPlanModel visitPlan) {

        try {
            mMyDao.beginTransaction();

            // Same match-and-reuse-id step as addList, applied to a single plan.
            List<VisitPlanModel> list = mMyDao.getVisitPlanModelDao().queryBuilder()
                    .where(Visitplan_id.eq(visitPlan.getVisitplan_id()), Location_id.eq(visitPlan.getLocation_id())).list();

            if (list != null && list.size() > 0) {
                visitPlan.setId(list.get(0).getId());
            }

            mMyDao.getVisitPlanModelDao().insertOrReplaceInTx(visitPlan);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public void delete(VisitPlanModel visitPlan) {
        try {
            mMyDao.beginTransaction();

            mMyDao.getVisitPlanModelDao().deleteInTx(visitPlan);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public List<VisitPlanModel> getVisitPlanModelList(long userID) {
        // Returns all of the user's plans across every day and line; the query sets no order.
        return mMyDao.getVisitPlanModelDao().queryBuilder().where(User_id.eq(userID)).list();
    }

    @Override
    public List<VisitPlanModel> getVisitPlanModelList(long userID, long day, long lineId) {

        // All three filters must match, selecting one user's plans for a given day and line.
        return mMyDao.getVisitPlanModelDao().queryBuilder()
                .where(User_id.eq(userID), Day.eq(day), Line_id.eq(lineId))
                .list();
    }

    @Override
    public void deleteVisitPlanListByDate(long userId, long day) {

        try {
            // The plans are selected before the transaction begins; only the delete runs inside
            // it, removing every plan the user has on that day.
            List<VisitPlanModel> list = mMyDao.getVisitPlanModelDao().queryBuilder().where(
                    User_id.eq(userId),
                    Day.eq(day)
            ).list();

            mMyDao.beginTransaction();
            mMyDao.getVisitPlanModelDao().deleteInTx(list);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public void setHasStocked(long visitplanid) {

        try {
            // Loads the row whose own id equals visitplanid; an id with no row makes get(0) throw,
            // the catch absorbs it and no flag is written.
            VisitPlanModel visitPlanModel = mMyDao.getVisitPlanModelDao().queryBuilder()
                    .where(Id.eq(visitplanid))
                    .list().get(0);

            visitPlanModel.setHas_stocked(true);

            mMyDao.beginTransaction();
            // Writing the loaded model back with has_stocked set to true replaces the same row,
            // since its id came from the store.
            mMyDao.getVisitPlanModelDao().insertOrReplaceInTx(visitPlanModel);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }
}

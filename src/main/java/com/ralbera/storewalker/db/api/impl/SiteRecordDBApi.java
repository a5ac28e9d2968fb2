/*
 * Reads and writes SiteRecordListModel rows through the greenDAO DAO from the injected MyDao.
 * Single-entity and list writes share one pattern: beginTransaction, the DAO batch call,
 * setTransactionSuccessful, then endTransaction in finally. Exceptions are printed rather than
 * rethrown. Queries return all rows, rows whose location fields contain a search string, or rows
 * filtered on HasRated.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.ISiteRecordListDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.SiteRecordListModel;
import com.ralbera.storewalker.db.model.SiteRecordListModelDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SiteRecordDBApi implements ISiteRecordListDBApi {

    @Inject
    private MyDao myDao;

    /**
     * Uses plain insertInTx, so unlike addList it does not replace a row that already has the same
     * key; any resulting exception is caught and printed.
     */
    @Override
    public void insert(SiteRecordListModel siteRecordModel) {
        try {
            myDao.beginTransaction();
            myDao.getSiteRecordListModelDao().insertInTx(siteRecordModel);
            myDao.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDao.endTransaction();
        }
    }

    @Override
    public void delete(SiteRecordListModel siteRecordModel) {
        try {
            myDao.beginTransaction();
            myDao.getSiteRecordListModelDao().deleteInTx(siteRecordModel);
            myDao.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDao.endTransaction();
        }
    }

    /**
     * updateInTx writes the entity's fields to the row holding its key.
     */
    @Override
    public void update(SiteRecordListModel siteRecordModel) {
        try {
            myDao.beginTransaction();
            myDao.getSiteRecordListModelDao().updateInTx(siteRecordModel);
            myDao.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDao.endTransaction();
        }
    }

    @Override
    public SiteRecordListModel queryById(long id) {

        return null;
    }

    /**
     * Returns every row, with no filter or sort.
     */
    @Override
    public List<SiteRecordListModel> queryAll() {
        SiteRecordListModelDao siteRecordModelDao = myDao.getSiteRecordListModelDao();
        return siteRecordModelDao.queryBuilder().list();
    }

    /**
     * A row matches when any of its location name, code, address, province or city contains name,
     * because the five LIKE terms are ORed. Example: "Lin" matches a row whose city contains "Lin"
     * even if its name does not.
     */
    @Override
    public List<SiteRecordListModel> queryAllByName(String name) {
        SiteRecordListModelDao siteRecordModelDao = myDao.getSiteRecordListModelDao();
        QueryBuilder query = siteRecordModelDao.queryBuilder();
        return query.where(query.or(
                SiteRecordListModelDao.Properties.LocationName.like("%"+name+"%"),
                SiteRecordListModelDao.Properties.LocationCode.like("%"+name+"%"),
                SiteRecordListModelDao.Properties.LocationAddress.like("%"+name+"%"),
                SiteRecordListModelDao.Properties.LocationProvince.like("%"+name+"%"),
                SiteRecordListModelDao.Properties.LocationCity.like("%"+name+"%")
                )).list();
    }



    /**
     * Returns rows whose HasRated equals state: true gives rated sites, false gives unrated ones.
     */
    @Override
    public List<SiteRecordListModel> queryAllByState(boolean state) {
        SiteRecordListModelDao siteRecordModelDao = myDao.getSiteRecordListModelDao();
        QueryBuilder query = siteRecordModelDao.queryBuilder();
        return  query.where(SiteRecordListModelDao.Properties.HasRated.eq(state)).list();
    }

    /**
     * Inserts rows, or overwrites rows with the same key, in one batch transaction.
     */
    @Override
    public void addList(List<SiteRecordListModel> webSiteList) {
        try {
            myDao.beginTransaction();
            myDao.getSiteRecordListModelDao().insertOrReplaceInTx(webSiteList);
            myDao.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDao.endTransaction();
        }
    }

    /**
     * Deletes each given record by its key in one batch transaction.
     */
    @Override
    public void deleteList(List<SiteRecordListModel> webSiteList) {
        try {
            myDao.beginTransaction();
            myDao.getSiteRecordListModelDao().deleteInTx(webSiteList);
            myDao.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            myDao.endTransaction();
        }
    }

    /**
     * Calls deleteAll directly, without the transaction wrapper or exception catch that the other
     * writes use.
     */
    @Override
    public void deleteAll() {
        myDao.getSiteRecordListModelDao().deleteAll();
    }


}

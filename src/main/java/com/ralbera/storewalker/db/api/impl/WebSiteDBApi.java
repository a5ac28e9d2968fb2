/*
 * Saves, deletes, lists and searches site rows through MyDao's WebSiteModelDao. Every write is
 * wrapped in begin, mark-successful and end in finally, with a catch that discards exceptions. A
 * failing write therefore returns normally and skips the success mark. Listing selects by company
 * and sorts by site number, while bulk deletion and search select by user.
 */
package com.ralbera.storewalker.db.api.impl;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IWebSiteDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.WebSiteModel;
import com.ralbera.storewalker.db.model.WebSiteModelDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class WebSiteDBApi implements IWebSiteDBApi {

    @Inject
    private MyDao mMyDao;

    @Override
    public void addList(List<WebSiteModel> webSiteList) {
        try {
            mMyDao.beginTransaction();

            // insertOrReplace keys on each model's primary key, so sites already stored are
            // overwritten rather than duplicated.
            mMyDao.getWebSiteModelDao().insertOrReplaceInTx(webSiteList);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public void deleteList(List<WebSiteModel> webSiteList) {
        try {
            mMyDao.beginTransaction();

            mMyDao.getWebSiteModelDao().deleteInTx(webSiteList);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public void add(WebSiteModel webSiteModel) {
        try {
            mMyDao.beginTransaction();

            mMyDao.getWebSiteModelDao().insertOrReplaceInTx(webSiteModel);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public void delete(WebSiteModel webSiteModel) {
        try {
            mMyDao.beginTransaction();

            mMyDao.getWebSiteModelDao().deleteInTx(webSiteModel);

            mMyDao.setTransactionSuccessful();
        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public List<WebSiteModel> getWebSiteModelList(long companyId) {
        // Filters on company, while deleteAll and the search below filter on user.
        return mMyDao.getWebSiteModelDao().queryBuilder().where(WebSiteModelDao.Properties.Companyid.eq(companyId))
                .orderAsc(WebSiteModelDao.Properties.Site_no)
                .list();
    }

    @Override
    public void deleteAll(long userID) {
        try {
            mMyDao.beginTransaction();

            // The selection runs inside the transaction, so finding and deleting the user's sites
            // happen in one begin/end block.
            List<WebSiteModel> webSiteModels = mMyDao.getWebSiteModelDao().queryBuilder().where(WebSiteModelDao.Properties.User_id.eq(userID)).list();

            mMyDao.getWebSiteModelDao().deleteInTx(webSiteModels);

            mMyDao.setTransactionSuccessful();

        } catch (Exception ex) {

        } finally {
            mMyDao.endTransaction();
        }
    }

    @Override
    public List<WebSiteModel> searchWebsiteList(long userId, String place) {

        WebSiteModelDao mWebSiteModelDao = mMyDao.getWebSiteModelDao();

        QueryBuilder<WebSiteModel> queryBuilder = mWebSiteModelDao.queryBuilder();
        List<WebSiteModel> webSiteModels;

        // A site matches when it belongs to the user and place appears as a substring of its name,
        // address, province, city or site number; e.g. place "12" finds a site numbered 1203 or an
        // address containing 12. Any % or _ in place acts as a LIKE wildcard.
        webSiteModels = queryBuilder.where(queryBuilder.and(
                WebSiteModelDao.Properties.User_id.eq(userId),
                queryBuilder.or(
                        WebSiteModelDao.Properties.Site_name.like("%"+place+"%"),
                        WebSiteModelDao.Properties.Address.like("%"+place+"%"),
                        WebSiteModelDao.Properties.Province.like("%"+place+"%"),
                        WebSiteModelDao.Properties.City.like("%"+place+"%"),
                        WebSiteModelDao.Properties.Site_no.like("%"+place+"%")
                )
        )).list();

        return webSiteModels;
    }
}

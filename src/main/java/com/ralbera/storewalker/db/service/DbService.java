/*
 * A bound Android service that turns server JSON responses into local database rows. Each response
 * arrives on the default EventBus as a DBEventResult with a method key. The matching handler
 * parses it with its parser singleton and writes through the injected DB APIs. The reply is an
 * EventResult with the request's message id, total count and a success flag. Handlers read user or
 * company ids from UserPreferences, which onEvent loads first. Visit-plan handlers consult a
 * sticky VisitDateEventResult to decide what to delete before reloading.
 */
package com.ralbera.storewalker.db.service;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.google.inject.Inject;
import com.ralbera.storewalker.db.api.IDepartmentDBApi;
import com.ralbera.storewalker.db.api.IInspectDBApi;
import com.ralbera.storewalker.db.api.IMessageDBApi;
import com.ralbera.storewalker.db.api.IOrderDBApi;
import com.ralbera.storewalker.db.api.IProductDBApi;
import com.ralbera.storewalker.db.api.ITimeStampDBApi;
import com.ralbera.storewalker.db.api.IVisitPlanDBApi;
import com.ralbera.storewalker.db.api.IVisitPlanDayDBApi;
import com.ralbera.storewalker.db.api.IWarehouseDBApi;
import com.ralbera.storewalker.db.api.IWarehouseItemDBApi;
import com.ralbera.storewalker.db.api.IWebSiteDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.DepartmentModel;
import com.ralbera.storewalker.db.model.InspectFieldModel;
import com.ralbera.storewalker.db.model.MessageModel;
import com.ralbera.storewalker.db.model.MonthDownModel;
import com.ralbera.storewalker.db.model.TimeStampModel;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.db.model.WarehouseModel;
import com.ralbera.storewalker.eventbus.DBEventResult;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.eventbus.VisitDateEventResult;
import com.ralbera.storewalker.parse.DepartmentParse;
import com.ralbera.storewalker.parse.InspectFieldParse;
import com.ralbera.storewalker.parse.MessageParse;
import com.ralbera.storewalker.parse.OrderParse;
import com.ralbera.storewalker.parse.ParseSyncTime;
import com.ralbera.storewalker.parse.ProductParse;
import com.ralbera.storewalker.parse.VisitDayPlanParse;
import com.ralbera.storewalker.parse.VisitPlanParse;
import com.ralbera.storewalker.parse.WarehouseListParse;
import com.ralbera.storewalker.parse.WebsiteParse;
import com.ralbera.storewalker.util.UserPreferences;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.service.RoboService;

public class DbService extends RoboService{
    /**
     * Created on the first bind and then reused, so every bound client gets the same binder
     * instance.
     */
    private MyBinder mBinder;
    
    /**
     * Used only by the warehouse handler, to wrap its deletes and inserts in one transaction.
     */
    @Inject private MyDao mMyDao;
    @Inject IVisitPlanDBApi mVisitPlanDBApi;
    @Inject IVisitPlanDayDBApi mVisitPlanDayDBApi;
    @Inject IDepartmentDBApi mDepartmentDBApi;
    @Inject IInspectDBApi mInspectDBApi;
    @Inject IMessageDBApi mMessageDBApi;
    @Inject IOrderDBApi mOrderDBApi;
    @Inject ITimeStampDBApi mTimeStampDBApi;
    @Inject IProductDBApi mProductDBApi;
    @Inject IWebSiteDBApi mWebSiteDBApi;
    @Inject IWarehouseDBApi mWarehouseDBApi;
    @Inject IWarehouseItemDBApi mwarehouseItemDBApi;

    /**
     * Null until the first bind, when it is set to the default bus and this service registers as a
     * subscriber.
     */
    protected EventBus eventBus;
    
    /**
     * Reloaded at the start of every event; handlers read the last-login user or company id from
     * it.
     */
    private UserPreferences mUserPreferences = null;
    
    @Override
    public IBinder onBind(Intent intent) {
        if(mBinder == null) {
            mBinder = new MyBinder();
        }
        if (eventBus == null) {
            eventBus = EventBus.getDefault();
            eventBus.register(this);
        }
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        eventBus.unregister(this);
        return false;
    }
    
    /**
     * Lets clients in the same process get this service object directly from the IBinder they
     * receive.
     */
    public class MyBinder extends Binder {
        public DbService getService() {
            return DbService.this;
        }
    }
    
    /**
     * EventBus 2 calls methods named onEvent with a matching parameter type, on the posting thread
     * unless configured otherwise, so the database work below runs on that thread.
     */
    public void onEvent(DBEventResult reseult) { 
        // Must precede the dispatch, because every handler except the website, message, order and
        // product paths reads ids from these preferences.
        mUserPreferences = UserPreferences.getInstance(this);
        if (reseult != null) {
            String responseStr = reseult.getResponseStr();
            // A null or empty response returns without posting any EventResult, so the requester
            // gets no reply at all.
            if (responseStr == null || responseStr.length() == 0) {
                return;
            }
           
            // Stays false for a method key that matches no branch, and a false result is still
            // broadcast. dbMethod must be non-null for the equals calls.
            Boolean resultOk = false;
            String dbMethod = reseult.getDbMethod();
            if (dbMethod.equals("db_service_broadcast_method_get_visitplan")) {
                resultOk = handleMethodSyncVisitPlan(responseStr);
            } else if (dbMethod.equals("db_service_broadcast_method_get_day_visitplan")){
                resultOk = handleMethodSyncVisitDayPlan(responseStr);
            } else if (dbMethod.equals("db_service_broadcast_method_get_department")) {
                resultOk = handleMethodSyncDepartment(responseStr);
            } else if (dbMethod.equals("db_service_broadcast_method_get_inspect_field")) {
                resultOk = handleMethodSyncInspectField(responseStr);
            } else if (dbMethod.equals("db_service_broadcast_method_get_website")){
                resultOk = handleMethodSyncWebsite(responseStr);
            } else if (dbMethod.equals("db_service_broadcast_method_get_message_list")){
                resultOk = handleMethodSyncMessage(responseStr);
            } else if (dbMethod.equals("db_service_broadcast_method_get_order_lists")){
                resultOk = handleMethodSyncOrderList(responseStr);
            } else if (dbMethod.equals("db_service_broadcast_method_get_product_lists")){
                resultOk = handleMethodSyncProductList(responseStr);
            } else if(dbMethod.equals("db_service_broadcast_method_get_warehouse_lists")) {
                resultOk = handleMethodSyncWarehouseList(responseStr);
            }
            // Reached for every non-empty response, whether the handler succeeded or not, unless a
            // handler throws past its own catch.
            broadcastToOriginal(reseult, resultOk);
        }
    }
    
    /**
     * The message id and total count are copied from the request so the original sender can tell
     * which call this reply answers.
     */
    private void broadcastToOriginal(DBEventResult reseult, Boolean resultOk) {
        int msgId = reseult.getEventMsg();
        EventResult result = new EventResult();
        result.setEventMsg(msgId);
        result.setResult(resultOk);
        result.setTotalNum(reseult.getTotalNum());
        eventBus.post(result);
    }

    private boolean handleMethodSyncVisitPlan(String responseStr) {
        boolean postResult = false;
        
        // A sticky event persists after posting, so the date set by whoever requested the plans is
        // still readable here.
        VisitDateEventResult deleteVisitPlanListResult = eventBus.getStickyEvent( VisitDateEventResult.class);
        // A date of 0 or less skips the delete, so new plans are added on top of any existing ones
        // for that date.
        if (deleteVisitPlanListResult != null && deleteVisitPlanListResult.getDate() > 0){
            // The delete runs before and outside the try, so a response that then fails to parse
            // leaves that date with no plans.
            mVisitPlanDBApi.deleteVisitPlanListByDate(mUserPreferences.GetLastLoginUserId(), deleteVisitPlanListResult.getDate());
        }         
        VisitPlanParse parse = VisitPlanParse.getInstance(this);
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            List<VisitPlanModel> visitPlanList= parse.parse(jsonObject).mAddList;
            // An empty add list returns false even when parsing succeeded, so "no plans" is
            // reported as a failure.
            if (visitPlanList != null && visitPlanList.size() > 0) {
              mVisitPlanDBApi.addList(visitPlanList);
              postResult = true;
            }
              
        } catch (Exception e) {
   
            e.printStackTrace();
        }
        return postResult;
    }
    
    private boolean handleMethodSyncVisitDayPlan(String rspJsonStr) {
        boolean postResult = false;
        VisitDateEventResult deleteMonthDownList = eventBus.getStickyEvent( VisitDateEventResult.class);
        // Both parts must be positive. For example, month 0 with any year skips the delete and
        // only adds.
        if (deleteMonthDownList != null && deleteMonthDownList.getMonth() > 0 && deleteMonthDownList.getYear() > 0){
            mVisitPlanDayDBApi.deleteMonthDownList(mUserPreferences.GetLastLoginUserId(),deleteMonthDownList.getYear(),deleteMonthDownList.getMonth());
        }
        VisitDayPlanParse parse = VisitDayPlanParse.getInstance(this);
        try {
            JSONObject jsonResponse = new JSONObject(rspJsonStr);
            List<MonthDownModel> monthDownList= parse.parse(jsonResponse);
            // There is no null check. A null list throws here, is caught below, and yields false.
            if (monthDownList.size() > 0) {
                mVisitPlanDayDBApi.addList(monthDownList);
                postResult = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return postResult;
    }
    
    private boolean handleMethodSyncWebsite(String rspJsonStr) {
        boolean postResult = false;
        WebsiteParse parse = WebsiteParse.getInstance(this);
        try {
            JSONObject jsonResponse = new JSONObject(rspJsonStr);
            // Unlike the order and product handlers, this reads the sync time with
            // parseCurrentTimeStamp.
            long current = ParseSyncTime.parseCurrentTimeStamp(jsonResponse);
            WebsiteParse.Result parseResult=parse.parse(jsonResponse);
            if (parseResult != null) {
                if (parseResult.mAddList != null && parseResult.mAddList.size() > 0) {
                    // Additions are applied before deletions, so an id present in both lists ends
                    // up deleted.
                    mWebSiteDBApi.addList(parseResult.mAddList);
                }
                if (parseResult .mDelList != null && parseResult .mDelList.size() > 0) {
                    mWebSiteDBApi.deleteList(parseResult .mDelList);
                }
                // Set whenever the parser returns a result, even with both lists empty, unlike the
                // visit-plan handlers which need rows.
                postResult = true;
            }       
            // The sync time is stored only when it is positive, and only once the entries are
            // stored. A parse or write that fails leaves it, so the next sync fetches them again.
            if (current > 0 && postResult) {
                // The sync-time row is keyed by table name and user id. An existing row is updated
                // in place; otherwise a new one is built. add is called for both.
                TimeStampModel timeStampEntryty = mTimeStampDBApi.queryWithTblNameAndUserID("web_site",mUserPreferences.GetLastLoginUserId()) ;
                if (timeStampEntryty == null) {
                    timeStampEntryty = new TimeStampModel();
                    timeStampEntryty.setSync_time(current);
                    timeStampEntryty.setTable_name("web_site");
                    timeStampEntryty.setUser_id(mUserPreferences.GetLastLoginUserId());
                } else {
                    timeStampEntryty.setSync_time(current);
                }
                mTimeStampDBApi.add(timeStampEntryty);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }        
        return postResult;
    }
    
    private boolean handleMethodSyncInspectField(String rspJsonStr) {
        boolean postResult = false;
        InspectFieldParse parse = InspectFieldParse.getInstance(this);
        // All fields for the company are removed before parsing, so an unparsable response leaves
        // the table empty and returns false.
        mInspectDBApi.deleteAllInspectField(mUserPreferences.GetLastLoginCompanyId());
        try {
            JSONObject jsonResponse = new JSONObject(rspJsonStr);
            List<InspectFieldModel> inspectFieldList = parse.parse(jsonResponse);
            // A null list throws here, is caught below, and yields false, with the table already
            // cleared.
            if (inspectFieldList.size() > 0 ) {
                mInspectDBApi.addList(inspectFieldList);
                postResult = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return postResult;
    }
    
    private boolean handleMethodSyncDepartment(String rspJsonStr) {
        boolean postResult = false;
        DepartmentParse parse = DepartmentParse.getInstance(this);
        // As with inspect fields, the clear happens outside the try, so a failed parse leaves no
        // departments for the company.
        mDepartmentDBApi.deleteAllDepartmentModelList(mUserPreferences.GetLastLoginCompanyId());
        try {
            JSONObject jsonResponse = new JSONObject(rspJsonStr);
            
            List<DepartmentModel> departList = parse.parse(jsonResponse);
            if (departList.size() > 0) {
                mDepartmentDBApi.addList(departList);
                postResult = true;
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }       
        return postResult;
    }
    
    private boolean handleMethodSyncMessage(String rspJsonStr) {
        boolean postResult = false;
        MessageParse parse = MessageParse.getInstance(this);
        try {
            JSONObject jsonResponse = new JSONObject(rspJsonStr);
            List<MessageModel> msgList = parse.parse(jsonResponse);
            // Messages are only appended; nothing is deleted. An empty or null list returns false.
            if (msgList != null && msgList.size() > 0) {
                mMessageDBApi.addList(msgList);
                postResult = true;
            } 
        } catch (Exception e) {
            e.printStackTrace();
        }        
        return postResult;
    }
    
    private boolean handleMethodSyncOrderList(String rspJsonStr) {
        boolean postResult = false;
        OrderParse parse = OrderParse.getInstance(this);
        try {
            JSONObject jsonResponse = new JSONObject(rspJsonStr);
            // Reads the time with parseTimeStamp, the same reader the product handler uses. The
            // timestamp is stored under "order_model" only after a non-null parse result.
            long current = ParseSyncTime.parseTimeStamp(jsonResponse);
            OrderParse.Result parseResult=parse.parse(jsonResponse);
            if (parseResult != null) {
                if (parseResult.mAddList != null && parseResult.mAddList.size() >0) {
                    mOrderDBApi.addList(parseResult.mAddList);
                }
                if (parseResult .mDelList != null && parseResult .mDelList.size() > 0) {
                    mOrderDBApi.deleteList(parseResult .mDelList);
                }
                // True on any non-null parse result, even if nothing was added or deleted.
                postResult = true; 
            }         
            if (current > 0 && postResult) {
                TimeStampModel timeStampEntryty = mTimeStampDBApi.queryWithTblNameAndUserID("order_model",mUserPreferences.GetLastLoginUserId()) ;
                if (timeStampEntryty == null) {
                    timeStampEntryty = new TimeStampModel();
                    timeStampEntryty.setSync_time(current);
                    timeStampEntryty.setTable_name("order_model");
                    timeStampEntryty.setUser_id(mUserPreferences.GetLastLoginUserId());
                } else {
                    timeStampEntryty.setSync_time(current);
                }
                mTimeStampDBApi.add(timeStampEntryty);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }        
        return postResult;
    }
    
    private boolean handleMethodSyncProductList(String rspJsonStr) {
        boolean postResult = false;
        ProductParse parse = ProductParse.getInstance(this);
        try {
            JSONObject jsonResponse = new JSONObject(rspJsonStr);
            long current = ParseSyncTime.parseTimeStamp(jsonResponse);
            ProductParse.Result parseResult=parse.parse(jsonResponse);
            // Products are only added; the parse result is not checked for deletions.
            if (parseResult != null) {
                if (parseResult.mAddList != null && parseResult.mAddList.size() >0) {
                    mProductDBApi.addList(parseResult.mAddList);
                }
                postResult = true; 
            }         
            // Same timestamp bookkeeping as the order handler, stored under "product" for the
            // current user.
            if (current > 0 && postResult) {
                TimeStampModel timeStampEntryty = mTimeStampDBApi.queryWithTblNameAndUserID("product",mUserPreferences.GetLastLoginUserId()) ;
                if (timeStampEntryty == null) {
                    timeStampEntryty = new TimeStampModel();
                    timeStampEntryty.setSync_time(current);
                    timeStampEntryty.setTable_name("product");
                    timeStampEntryty.setUser_id(mUserPreferences.GetLastLoginUserId());
                } else {
                    timeStampEntryty.setSync_time(current);
                }
                mTimeStampDBApi.add(timeStampEntryty);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }        
        return postResult;
    }
    
    private boolean handleMethodSyncWarehouseList(String responseStr) {
        WarehouseListParse parse = WarehouseListParse.getInstance(this);
        boolean resultOK = false;
        try {
            // Both tables are emptied and refilled inside one transaction. Items are deleted
            // before warehouses.
            mMyDao.beginTransaction();
            mwarehouseItemDBApi.deleteAll();
            mWarehouseDBApi.deleteAll();
            JSONObject jsonResponse = new JSONObject(responseStr);
            List<WarehouseModel> warehourseList = parse.parse(jsonResponse);
            
            // Returning here still runs the finally block, but the transaction is never marked
            // successful, and false is returned.
            if (warehourseList == null) {
                return resultOK;
            }
            
            for (WarehouseModel mWarehouseModel : warehourseList) {
                // The row id returned for each warehouse becomes the parent id of that warehouse's
                // items.
                long warehouseId = mWarehouseDBApi.add(mWarehouseModel);
                mwarehouseItemDBApi.addList(warehouseId, mWarehouseModel.getWarehouseItemModels());
            }
            
            // Reached only after every warehouse and its items were added. Any earlier exit leaves
            // the transaction unmarked.
            mMyDao.setTransactionSuccessful();
            resultOK = true;
            
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, including the early null return and uncaught exceptions, so
            // the transaction begun above is always ended.
            mMyDao.endTransaction();
        }
        
        return resultOK;
    }
}

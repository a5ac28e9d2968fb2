/*
 * Robolectric test that starts DbService, posts DBEventResult events on the default EventBus as if
 * sync replies had arrived, and collects the service's EventResult answers through onEvent. After
 * the syncs, it reads the data back through the DB API interfaces from the application injector,
 * checking stored values, relations and ordering. startService must run before any post, and
 * tearDown unregisters the test from the shared bus.
 */
package com.ralbera.storewalker.db.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.inject.Injector;
import com.ralbera.storewalker.db.api.IDepartmentDBApi;
import com.ralbera.storewalker.db.api.IInspectDBApi;
import com.ralbera.storewalker.db.api.IMessageDBApi;
import com.ralbera.storewalker.db.api.IOrderDBApi;
import com.ralbera.storewalker.db.api.ITimeStampDBApi;
import com.ralbera.storewalker.db.api.IVisitPlanDBApi;
import com.ralbera.storewalker.db.api.IVisitPlanDayDBApi;
import com.ralbera.storewalker.db.api.IWarehouseDBApi;
import com.ralbera.storewalker.db.api.IWarehouseItemDBApi;
import com.ralbera.storewalker.db.api.IWebSiteDBApi;
import com.ralbera.storewalker.db.dao.MyDao;
import com.ralbera.storewalker.db.model.DepartmentModel;
import com.ralbera.storewalker.db.model.EmployeeModel;
import com.ralbera.storewalker.db.model.InspectFieldEXModel;
import com.ralbera.storewalker.db.model.MessageModel;
import com.ralbera.storewalker.db.model.OrderModel;
import com.ralbera.storewalker.db.model.OrderProductModel;
import com.ralbera.storewalker.eventbus.DBEventResult;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.util.DateFormatUtil;
import com.ralbera.storewalker.util.UserPreferences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import roboguice.RoboGuice;

/** Sync replies go through DbService into the database and come back through the DB APIs the screens read. */
@RunWith(RobolectricTestRunner.class)
public class DbServiceSyncTest {

    /**
     * Stored as the logged-in account and reused as the user and company keys of every read-back
     * query.
     */
    private static final long USER = 7, COMPANY = 3;
    /**
     * Replies in arrival order; post only looks at the newest one.
     */
    private final List<EventResult> replies = new ArrayList<EventResult>();

    public void onEvent(EventResult result) {
        replies.add(result);
    }

    private void sync(int callback, String method, String json) {
        assertTrue(method, post(callback, method, json));
    }

    private boolean post(int callback, String method, String json) {
        DBEventResult event = new DBEventResult();
        event.setEventMsg(callback);
        // The method is prefixed, so "get_website" is sent as
        // "db_service_broadcast_method_get_website".
        event.setDbMethod("db_service_broadcast_method_" + method);
        // Single quotes become double quotes, which keeps the JSON literals readable but means the
        // test JSON cannot hold an apostrophe.
        event.setResponseStr(json.replace('\'', '"'));
        EventBus.getDefault().post(event);
        // Read right after post returns, so the service's reply must already have arrived; with no
        // reply at all the empty list makes get throw.
        EventResult reply = replies.get(replies.size() - 1);
        assertEquals(callback, reply.getEventMsg());
        // Returns the flag rather than asserting it, so the failure test can expect false.
        return reply.getResult();
    }

    private Injector startService() {
        Application app = RuntimeEnvironment.getApplication();
        // Stored before the service is built so the account is in place when it is created and
        // bound.
        UserPreferences.getInstance(app).setLastLoginAccountInfo(USER, "张三", COMPANY, "公司", "业务员");
        Robolectric.buildService(DbService.class).create().get().onBind(new Intent());
        EventBus.getDefault().register(this);
        // The DB APIs are taken from this injector to read what the service wrote.
        return RoboGuice.getBaseApplicationInjector(app);
    }

    @After
    public void tearDown() {
        // The default bus is process-wide, so an unregistered test instance would keep receiving
        // events from later tests.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void syncRepliesAreStoredAndReadBack() {
        Injector injector = startService();

        // Each sync uses its own callback number so the reply check matches its request.
        sync(4, "get_visitplan", "{'state':0,'object':{'day':'2024-05-06','visitId':101,'lineId':9,'lineName':'线路一',"
                + "'locations':[{'locationId':21,'locationName':'东门店','important':1,'accessories':['a.jpg']}]}}");
        sync(5, "get_day_visitplan", "{'state':0,'list':[{'day':'2024-05-06','doneNum':1,'undoneNum':2,'lineId':9,'lineName':'线路一'}]}");
        sync(6, "get_department", "{'state':0,'list':[{'departmentId':51,'departmentName':'销售部',"
                + "'employees':[{'userId':61,'trueName':'王五','mobile':'13800000000'}]}]}");
        sync(8, "get_website", "{'state':0,'currentTimestamp':2000,'totalNum':1,'list':[{'id':21,'name':'东门店','code':'S21',"
                + "'province':'浙江','city':'杭州','address':'文一路1号','latitude':30.1,'longitude':120.1,"
                + "'principal':{'trueName':'李四'},'importanceProperty':1,'deleted':false}]}");
        // Field 72 (odr 2) comes before 71 (odr 1); the read-back expects 卫生 first, so fields come
        // back sorted by odr.
        sync(7, "get_inspect_field", "{'state':0,'list':[{'id':72,'field':'陈列','odr':2,'type':'radio','prompt':'',"
                + "'options':[{'text':'好','value':'1'},{'text':'差','value':'0'}]},{'id':71,'field':'卫生','odr':1,'type':'text','prompt':''}]}");
        // Message 82 (createdDate 200, not viewed) must come first and be the only new one.
        sync(15, "get_message_list", "{'state':0,'list':[{'id':81,'title':'旧','createdDate':100,'viewed':true,"
                + "'createdBy':{'trueName':'管理员'}},{'id':82,'title':'新','createdDate':200,'viewed':false}]}");
        sync(18, "get_product_lists", "{'state':0,'timestamp':1000,'list':[{'id':11,'name':'矿泉水','code':'P11','price':2.5,"
                + "'totalNums':10,'deleted':false,'category':{'id':1,'category':'饮料'}}]}");
        // The order points at site 21 and product 11 from the earlier website and product syncs.
        sync(17, "get_order_lists", "{'state':0,'timestamp':3000,'list':[{'id':31,'orderNO':'NO31','createdDate':5,'orderStatus':'new',"
                + "'total':25,'location':{'id':21},'warehouseId':91,'deleted':false,"
                + "'items':[{'id':41,'price':2.5,'quantity':10,'isGift':false,'item':{'id':11}}]}]}");
        sync(42, "get_warehouse_lists", "{'state':0,'list':[{'warehouseId':91,'warehouseName':'总仓',"
                + "'items':[{'item':11,'quantity':100,'unitPrice':2.0}]}]}");

        // Read back with an empty entity cache, as the screens do after a restart.
        injector.getInstance(MyDao.class).clear();
        // The day string is converted the same way for the query as the visit plan date.
        long day = DateFormatUtil.dateToLong("2024-05-06");
        assertEquals("东门店", injector.getInstance(IVisitPlanDBApi.class).getVisitPlanModelList(USER, day, 9).get(0).getLocation_name());
        // The 2024-05 month query returns the day row whose undoneNum was 2.
        assertEquals(2, injector.getInstance(IVisitPlanDayDBApi.class).getMonthDownModelList(USER, 2024, 5).get(0).getUndown_num());

        DepartmentModel department = injector.getInstance(IDepartmentDBApi.class).getDepartmentModelList(COMPANY).get(0);
        EmployeeModel employee = department.getEmployees().get(0);
        assertEquals("王五", employee.getEmployee_name());
        assertEquals("销售部", employee.getDepartmentModel().getDepartment_name());

        // The address is province, city and address joined: 浙江 + 杭州 + 文一路1号; "东门" matches the name
        // 东门店.
        assertEquals("浙江杭州文一路1号", injector.getInstance(IWebSiteDBApi.class).searchWebsiteList(USER, "东门").get(0).getLocationAddress());
        // The reply's currentTimestamp 2000 becomes the sync time for table web_site.
        assertEquals(2000, injector.getInstance(ITimeStampDBApi.class).queryWithTblNameAndUserID("web_site", USER).getSync_time());

        List<InspectFieldEXModel> fields = injector.getInstance(IInspectDBApi.class).getInspectFieldModelList(COMPANY);
        assertEquals("卫生", fields.get(0).mInspectField.getField_name());
        // Index 1 is 陈列 (odr 2); its second option is 差, in the order the reply listed them.
        assertEquals("差", fields.get(1).mInspectField.getOptions().get(1).getText());

        IMessageDBApi messages = injector.getInstance(IMessageDBApi.class);
        List<MessageModel> messageList = messages.getMessageList(USER);
        assertEquals("新", messageList.get(0).getTitle());
        // The older message 81 comes second and carries its creator's name.
        assertEquals("管理员", messageList.get(1).getSend_name());
        assertEquals(1, messages.getNewMessageCount(USER));

        OrderModel order = injector.getInstance(IOrderDBApi.class).getOrderList(USER, "new").get(0);
        // The order's location id 21 resolves to the stored site.
        assertEquals("东门店", order.getWebSiteModel().getSite_name());
        OrderProductModel line = order.getProducts().get(0);
        assertEquals("矿泉水", line.getProductModel().getProduct_name());
        assertEquals(10, line.getQuantity());

        assertEquals("总仓", injector.getInstance(IWarehouseDBApi.class).getwarehouseModelList().get(0).getWarehouse_name());
        // Warehouse 91 lists product 11 for the company.
        assertEquals(11, injector.getInstance(IWarehouseItemDBApi.class).getWarehouseList(91, COMPANY).get(0).getProduct_id());
    }

    /** A reply with a sync time whose entries fail to parse stores no time, so the next sync asks for them again. */
    @Test
    public void aReplyThatFailsToParseKeepsTheSyncTime() {
        ITimeStampDBApi stamps = startService().getInstance(ITimeStampDBApi.class);
        // Each entry is the sync method, the JSON key holding its time, and the table the time
        // would be stored under.
        String[][] syncs = {{"get_website", "currentTimestamp", "web_site"}, {"get_order_lists", "timestamp", "order_model"},
                {"get_product_lists", "timestamp", "product"}};
        for (String[] sync : syncs) {
            // The list holds a plain string where an object is expected, so the reply must report
            // failure.
            assertFalse(sync[0], post(8, sync[0], "{'state':0,'" + sync[1] + "':2000,'list':['东门店']}"));
            // No stored row means the next sync of that table starts without a time.
            assertNull(sync[2], stamps.queryWithTblNameAndUserID(sync[2], USER));
        }
    }
}

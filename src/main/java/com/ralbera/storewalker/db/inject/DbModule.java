/*
 * Wires the app's database layer into a Guice injector by mapping each database API interface to
 * its implementation class and supplying one shared IMyDao. The Context given to the constructor
 * is held until Guice first needs an IMyDao, and it is then passed into the MyDao it builds. Every
 * binding here is in Singleton scope, so one injector hands out a single instance of each
 * implementation and a single MyDao. Any class that asks for IMyDao receives that same instance.
 */
package com.ralbera.storewalker.db.inject;

import android.content.Context;

import com.google.inject.Binder;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.ralbera.storewalker.db.api.IDelayArriveLeaveDBApi;
import com.ralbera.storewalker.db.api.IDelayFieldDBApi;
import com.ralbera.storewalker.db.api.IDelayInspectDBApi;
import com.ralbera.storewalker.db.api.IDelayOrderDBApi;
import com.ralbera.storewalker.db.api.IDelayProductDBApi;
import com.ralbera.storewalker.db.api.IDelayVisitDBApi;
import com.ralbera.storewalker.db.api.IDepartmentDBApi;
import com.ralbera.storewalker.db.api.IImageDBApi;
import com.ralbera.storewalker.db.api.IImageUploadDBApi;
import com.ralbera.storewalker.db.api.IImageVisitingDBApi;
import com.ralbera.storewalker.db.api.IImgTimeDBApi;
import com.ralbera.storewalker.db.api.IInspectDBApi;
import com.ralbera.storewalker.db.api.IMessageDBApi;
import com.ralbera.storewalker.db.api.IOrderDBApi;
import com.ralbera.storewalker.db.api.IProductDBApi;
import com.ralbera.storewalker.db.api.IProductWareHouseDBApi;
import com.ralbera.storewalker.db.api.ISiteRecordListDBApi;
import com.ralbera.storewalker.db.api.ITimeStampDBApi;
import com.ralbera.storewalker.db.api.IUserModelDBApi;
import com.ralbera.storewalker.db.api.IVisitPlanDBApi;
import com.ralbera.storewalker.db.api.IVisitPlanDayDBApi;
import com.ralbera.storewalker.db.api.IWarehouseDBApi;
import com.ralbera.storewalker.db.api.IWarehouseItemDBApi;
import com.ralbera.storewalker.db.api.IWebSiteDBApi;
import com.ralbera.storewalker.db.api.impl.DelayArriveLeaveDBApi;
import com.ralbera.storewalker.db.api.impl.DelayFieldDBApi;
import com.ralbera.storewalker.db.api.impl.DelayInspectDBApi;
import com.ralbera.storewalker.db.api.impl.DelayOrderDBApi;
import com.ralbera.storewalker.db.api.impl.DelayProductDBApi;
import com.ralbera.storewalker.db.api.impl.DelayVisitDBApi;
import com.ralbera.storewalker.db.api.impl.DepartmentDBApi;
import com.ralbera.storewalker.db.api.impl.ImageDBApi;
import com.ralbera.storewalker.db.api.impl.ImageUploadDBApi;
import com.ralbera.storewalker.db.api.impl.ImageVisitimageDBApi;
import com.ralbera.storewalker.db.api.impl.ImgTimeDBApi;
import com.ralbera.storewalker.db.api.impl.InspectDBApi;
import com.ralbera.storewalker.db.api.impl.MessageDBApi;
import com.ralbera.storewalker.db.api.impl.OrderDBApi;
import com.ralbera.storewalker.db.api.impl.ProductDBApi;
import com.ralbera.storewalker.db.api.impl.ProducteWareHouseDBApi;
import com.ralbera.storewalker.db.api.impl.SiteRecordDBApi;
import com.ralbera.storewalker.db.api.impl.TimeStampDBApi;
import com.ralbera.storewalker.db.api.impl.UserModelDBApi;
import com.ralbera.storewalker.db.api.impl.VisitPlanDBApi;
import com.ralbera.storewalker.db.api.impl.VisitPlanDayDBApi;
import com.ralbera.storewalker.db.api.impl.WarehouseDBApi;
import com.ralbera.storewalker.db.api.impl.WarehouseItemDBApi;
import com.ralbera.storewalker.db.api.impl.WebSiteDBApi;
import com.ralbera.storewalker.db.dao.IMyDao;
import com.ralbera.storewalker.db.dao.MyDao;

public class DbModule implements com.google.inject.Module {

    /**
     * Read only by provideMyDao, which runs after construction, so the context stored here is the
     * one MyDao receives.
     */
    private Context mContext;

    /**
     * The module must be built with its Context before the injector is created, because configure
     * does not take one and the provider method has no other source for it.
     */
    public DbModule(Context context) {
        mContext = context;
    }

    /**
     * Each line maps the interface on the left to the concrete class on the right.
     * in(Singleton.class) makes Guice build that class once per injector and reuse it for every
     * injection point. Binding the same interface twice would make injector creation fail, so a
     * new API needs its own interface.
     */
    @Override
    public void configure(Binder binder) {
        binder.bind(IUserModelDBApi.class).to(UserModelDBApi.class).in(Singleton.class);
        binder.bind(IVisitPlanDBApi.class).to(VisitPlanDBApi.class).in(Singleton.class);
        binder.bind(IVisitPlanDayDBApi.class).to(VisitPlanDayDBApi.class).in(Singleton.class);
        binder.bind(IWebSiteDBApi.class).to(WebSiteDBApi.class).in(Singleton.class);
        binder.bind(IDepartmentDBApi.class).to(DepartmentDBApi.class).in(Singleton.class);
        binder.bind(IInspectDBApi.class).to(InspectDBApi.class).in(Singleton.class);
        binder.bind(IMessageDBApi.class).to(MessageDBApi.class).in(Singleton.class);
        binder.bind(IOrderDBApi.class).to(OrderDBApi.class).in(Singleton.class);
        binder.bind(ITimeStampDBApi.class).to(TimeStampDBApi.class).in(Singleton.class);
        binder.bind(IProductDBApi.class).to(ProductDBApi.class).in(Singleton.class);
        binder.bind(IImageDBApi.class).to(ImageDBApi.class).in(Singleton.class);
        binder.bind(IImgTimeDBApi.class).to(ImgTimeDBApi.class).in(Singleton.class);
        binder.bind(IImageUploadDBApi.class).to(ImageUploadDBApi.class).in(Singleton.class);

        // The second group covers the delay and warehouse APIs. It follows the same
        // one-instance-per-injector rule as the first group.
        binder.bind(IDelayFieldDBApi.class).to(DelayFieldDBApi.class).in(Singleton.class);
        binder.bind(IDelayVisitDBApi.class).to(DelayVisitDBApi.class).in(Singleton.class);
        binder.bind(IDelayInspectDBApi.class).to(DelayInspectDBApi.class).in(Singleton.class);
        binder.bind(IDelayArriveLeaveDBApi.class).to(DelayArriveLeaveDBApi.class).in(Singleton.class);
        binder.bind(IDelayProductDBApi.class).to(DelayProductDBApi.class).in(Singleton.class);
        binder.bind(IDelayOrderDBApi.class).to(DelayOrderDBApi.class).in(Singleton.class);
        // The interface and implementation names do not match one to one here or on the next
        // lines, so trace a dependency by its interface type rather than by the class name.
        binder.bind(ISiteRecordListDBApi.class).to(SiteRecordDBApi.class).in(Singleton.class);
        binder.bind(IImageVisitingDBApi.class).to(ImageVisitimageDBApi.class).in(Singleton.class);
        binder.bind(IWarehouseDBApi.class).to(WarehouseDBApi.class).in(Singleton.class);
        binder.bind(IWarehouseItemDBApi.class).to(WarehouseItemDBApi.class).in(Singleton.class);
        binder.bind(IProductWareHouseDBApi.class).to(ProducteWareHouseDBApi.class).in(Singleton.class);

    }

    @Provides
    @Singleton
    public IMyDao provideMyDao() {
        return new MyDao(mContext);
    }

}

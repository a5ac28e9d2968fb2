/*
 * Holds one database together with twenty-seven DAOs, one per entity table, each built from its
 * own copy of a per-table configuration. The constructor runs in three fixed passes: clone each
 * configuration and give it an identity scope of the requested type, build each DAO from its copy
 * and this session, then register each DAO under its entity class. Once built, the session hands
 * out the prepared DAOs through getters and can empty every identity scope at once with clear.
 * Every DAO is constructed with a reference back to this one session, so they all share it.
 */
package com.ralbera.storewalker.db.model;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/** 
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configurations taken from the constructor's map, one for each
     * table. Each copy carries the identity scope set up for this session. The copies are kept as
     * fields so clear can reach those scopes later, long after the DAOs have been built from them.
     */
    private final DaoConfig userModelDaoConfig;
    private final DaoConfig messageModelDaoConfig;
    private final DaoConfig timeStampModelDaoConfig;
    private final DaoConfig departmentModelDaoConfig;
    private final DaoConfig employeeModelDaoConfig;
    private final DaoConfig inspectFieldModelDaoConfig;
    private final DaoConfig optionModelDaoConfig;
    private final DaoConfig monthDownModelDaoConfig;
    private final DaoConfig visitPlanModelDaoConfig;
    private final DaoConfig webSiteModelDaoConfig;
    private final DaoConfig orderModelDaoConfig;
    private final DaoConfig orderProductModelDaoConfig;
    private final DaoConfig productModelDaoConfig;
    private final DaoConfig imageModelDaoConfig;
    private final DaoConfig imgTimeModelDaoConfig;
    private final DaoConfig imageUploadModelDaoConfig;
    private final DaoConfig delayVisitFieldValueModelDaoConfig;
    private final DaoConfig delayVisitModelDaoConfig;
    private final DaoConfig delayInspectModelDaoConfig;
    private final DaoConfig delayArriveOrLeaveCheckModelDaoConfig;
    private final DaoConfig delayOrderProductModelDaoConfig;
    private final DaoConfig delayOrderModelDaoConfig;
    private final DaoConfig siteRecordListModelDaoConfig;
    private final DaoConfig imageVisitingModelDaoConfig;
    private final DaoConfig warehouseModelDaoConfig;
    private final DaoConfig warehouseItemModelDaoConfig;
    private final DaoConfig productWareHouseModelDaoConfig;

    /**
     * One DAO per entity table, each created once in the constructor from the matching
     * configuration above. Since the fields are final, none is ever replaced, and the getters
     * below return these exact instances.
     */
    private final UserModelDao userModelDao;
    private final MessageModelDao messageModelDao;
    private final TimeStampModelDao timeStampModelDao;
    private final DepartmentModelDao departmentModelDao;
    private final EmployeeModelDao employeeModelDao;
    private final InspectFieldModelDao inspectFieldModelDao;
    private final OptionModelDao optionModelDao;
    private final MonthDownModelDao monthDownModelDao;
    private final VisitPlanModelDao visitPlanModelDao;
    private final WebSiteModelDao webSiteModelDao;
    private final OrderModelDao orderModelDao;
    private final OrderProductModelDao orderProductModelDao;
    private final ProductModelDao productModelDao;
    private final ImageModelDao imageModelDao;
    private final ImgTimeModelDao imgTimeModelDao;
    private final ImageUploadModelDao imageUploadModelDao;
    private final DelayVisitFieldValueModelDao delayVisitFieldValueModelDao;
    private final DelayVisitModelDao delayVisitModelDao;
    private final DelayInspectModelDao delayInspectModelDao;
    private final DelayArriveOrLeaveCheckModelDao delayArriveOrLeaveCheckModelDao;
    private final DelayOrderProductModelDao delayOrderProductModelDao;
    private final DelayOrderModelDao delayOrderModelDao;
    private final SiteRecordListModelDao siteRecordListModelDao;
    private final ImageVisitingModelDao imageVisitingModelDao;
    private final WarehouseModelDao warehouseModelDao;
    private final WarehouseItemModelDao warehouseItemModelDao;
    private final ProductWareHouseModelDao productWareHouseModelDao;

    /**
     * Builds the whole session from an open database, the identity scope type to use for every
     * table, and a map from DAO class to that table's configuration. The map must hold an entry
     * for each of the twenty-seven DAO classes used below. A missing entry makes get return null,
     * the clone call on it throws a NullPointerException, and no session is created.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database, so the session itself can reach it, for example to
        // run work across several DAOs inside one transaction.
        super(db);

        // The map's configuration is cloned before its scope is set. That way the identity scope
        // created here lives on this session's copy only, and the object stored in the map is left
        // unchanged for anyone else using the same map. The same two steps repeat for every table
        // below, always clone first, then initIdentityScope with the same type.
        userModelDaoConfig = daoConfigMap.get(UserModelDao.class).clone();
        // initIdentityScope installs an entity cache of the given type on the copy. With a
        // session-wide scope, loading the same row key twice through this DAO gives back the same
        // object while the cache still holds it.
        userModelDaoConfig.initIdentityScope(type);

        messageModelDaoConfig = daoConfigMap.get(MessageModelDao.class).clone();
        messageModelDaoConfig.initIdentityScope(type);

        timeStampModelDaoConfig = daoConfigMap.get(TimeStampModelDao.class).clone();
        timeStampModelDaoConfig.initIdentityScope(type);

        departmentModelDaoConfig = daoConfigMap.get(DepartmentModelDao.class).clone();
        departmentModelDaoConfig.initIdentityScope(type);

        employeeModelDaoConfig = daoConfigMap.get(EmployeeModelDao.class).clone();
        employeeModelDaoConfig.initIdentityScope(type);

        inspectFieldModelDaoConfig = daoConfigMap.get(InspectFieldModelDao.class).clone();
        inspectFieldModelDaoConfig.initIdentityScope(type);

        optionModelDaoConfig = daoConfigMap.get(OptionModelDao.class).clone();
        optionModelDaoConfig.initIdentityScope(type);

        monthDownModelDaoConfig = daoConfigMap.get(MonthDownModelDao.class).clone();
        monthDownModelDaoConfig.initIdentityScope(type);

        visitPlanModelDaoConfig = daoConfigMap.get(VisitPlanModelDao.class).clone();
        visitPlanModelDaoConfig.initIdentityScope(type);

        webSiteModelDaoConfig = daoConfigMap.get(WebSiteModelDao.class).clone();
        webSiteModelDaoConfig.initIdentityScope(type);

        orderModelDaoConfig = daoConfigMap.get(OrderModelDao.class).clone();
        orderModelDaoConfig.initIdentityScope(type);

        orderProductModelDaoConfig = daoConfigMap.get(OrderProductModelDao.class).clone();
        orderProductModelDaoConfig.initIdentityScope(type);

        productModelDaoConfig = daoConfigMap.get(ProductModelDao.class).clone();
        productModelDaoConfig.initIdentityScope(type);

        imageModelDaoConfig = daoConfigMap.get(ImageModelDao.class).clone();
        imageModelDaoConfig.initIdentityScope(type);

        imgTimeModelDaoConfig = daoConfigMap.get(ImgTimeModelDao.class).clone();
        imgTimeModelDaoConfig.initIdentityScope(type);

        imageUploadModelDaoConfig = daoConfigMap.get(ImageUploadModelDao.class).clone();
        imageUploadModelDaoConfig.initIdentityScope(type);

        delayVisitFieldValueModelDaoConfig = daoConfigMap.get(DelayVisitFieldValueModelDao.class).clone();
        delayVisitFieldValueModelDaoConfig.initIdentityScope(type);

        delayVisitModelDaoConfig = daoConfigMap.get(DelayVisitModelDao.class).clone();
        delayVisitModelDaoConfig.initIdentityScope(type);

        delayInspectModelDaoConfig = daoConfigMap.get(DelayInspectModelDao.class).clone();
        delayInspectModelDaoConfig.initIdentityScope(type);

        delayArriveOrLeaveCheckModelDaoConfig = daoConfigMap.get(DelayArriveOrLeaveCheckModelDao.class).clone();
        delayArriveOrLeaveCheckModelDaoConfig.initIdentityScope(type);

        delayOrderProductModelDaoConfig = daoConfigMap.get(DelayOrderProductModelDao.class).clone();
        delayOrderProductModelDaoConfig.initIdentityScope(type);

        delayOrderModelDaoConfig = daoConfigMap.get(DelayOrderModelDao.class).clone();
        delayOrderModelDaoConfig.initIdentityScope(type);

        siteRecordListModelDaoConfig = daoConfigMap.get(SiteRecordListModelDao.class).clone();
        siteRecordListModelDaoConfig.initIdentityScope(type);

        imageVisitingModelDaoConfig = daoConfigMap.get(ImageVisitingModelDao.class).clone();
        imageVisitingModelDaoConfig.initIdentityScope(type);

        warehouseModelDaoConfig = daoConfigMap.get(WarehouseModelDao.class).clone();
        warehouseModelDaoConfig.initIdentityScope(type);

        warehouseItemModelDaoConfig = daoConfigMap.get(WarehouseItemModelDao.class).clone();
        warehouseItemModelDaoConfig.initIdentityScope(type);

        productWareHouseModelDaoConfig = daoConfigMap.get(ProductWareHouseModelDao.class).clone();
        productWareHouseModelDaoConfig.initIdentityScope(type);

        // DAOs are built only after every configuration has been cloned and scoped, so each one
        // starts from a fully prepared configuration that already has the session's scope. Passing
        // this ties every DAO to this single session.
        userModelDao = new UserModelDao(userModelDaoConfig, this);
        messageModelDao = new MessageModelDao(messageModelDaoConfig, this);
        timeStampModelDao = new TimeStampModelDao(timeStampModelDaoConfig, this);
        departmentModelDao = new DepartmentModelDao(departmentModelDaoConfig, this);
        employeeModelDao = new EmployeeModelDao(employeeModelDaoConfig, this);
        inspectFieldModelDao = new InspectFieldModelDao(inspectFieldModelDaoConfig, this);
        optionModelDao = new OptionModelDao(optionModelDaoConfig, this);
        monthDownModelDao = new MonthDownModelDao(monthDownModelDaoConfig, this);
        visitPlanModelDao = new VisitPlanModelDao(visitPlanModelDaoConfig, this);
        webSiteModelDao = new WebSiteModelDao(webSiteModelDaoConfig, this);
        orderModelDao = new OrderModelDao(orderModelDaoConfig, this);
        orderProductModelDao = new OrderProductModelDao(orderProductModelDaoConfig, this);
        productModelDao = new ProductModelDao(productModelDaoConfig, this);
        imageModelDao = new ImageModelDao(imageModelDaoConfig, this);
        imgTimeModelDao = new ImgTimeModelDao(imgTimeModelDaoConfig, this);
        imageUploadModelDao = new ImageUploadModelDao(imageUploadModelDaoConfig, this);
        delayVisitFieldValueModelDao = new DelayVisitFieldValueModelDao(delayVisitFieldValueModelDaoConfig, this);
        delayVisitModelDao = new DelayVisitModelDao(delayVisitModelDaoConfig, this);
        delayInspectModelDao = new DelayInspectModelDao(delayInspectModelDaoConfig, this);
        delayArriveOrLeaveCheckModelDao = new DelayArriveOrLeaveCheckModelDao(delayArriveOrLeaveCheckModelDaoConfig, this);
        delayOrderProductModelDao = new DelayOrderProductModelDao(delayOrderProductModelDaoConfig, this);
        delayOrderModelDao = new DelayOrderModelDao(delayOrderModelDaoConfig, this);
        siteRecordListModelDao = new SiteRecordListModelDao(siteRecordListModelDaoConfig, this);
        imageVisitingModelDao = new ImageVisitingModelDao(imageVisitingModelDaoConfig, this);
        warehouseModelDao = new WarehouseModelDao(warehouseModelDaoConfig, this);
        warehouseItemModelDao = new WarehouseItemModelDao(warehouseItemModelDaoConfig, this);
        productWareHouseModelDao = new ProductWareHouseModelDao(productWareHouseModelDaoConfig, this);

        // Registration maps each entity class to its DAO. The base session's generic methods, such
        // as insert or load given an entity or its class, use this mapping to pick the right DAO.
        // An entity class not registered here cannot be handled through those generic methods.
        registerDao(UserModel.class, userModelDao);
        registerDao(MessageModel.class, messageModelDao);
        registerDao(TimeStampModel.class, timeStampModelDao);
        registerDao(DepartmentModel.class, departmentModelDao);
        registerDao(EmployeeModel.class, employeeModelDao);
        registerDao(InspectFieldModel.class, inspectFieldModelDao);
        registerDao(OptionModel.class, optionModelDao);
        registerDao(MonthDownModel.class, monthDownModelDao);
        registerDao(VisitPlanModel.class, visitPlanModelDao);
        registerDao(WebSiteModel.class, webSiteModelDao);
        registerDao(OrderModel.class, orderModelDao);
        registerDao(OrderProductModel.class, orderProductModelDao);
        registerDao(ProductModel.class, productModelDao);
        registerDao(ImageModel.class, imageModelDao);
        registerDao(ImgTimeModel.class, imgTimeModelDao);
        registerDao(ImageUploadModel.class, imageUploadModelDao);
        registerDao(DelayVisitFieldValueModel.class, delayVisitFieldValueModelDao);
        registerDao(DelayVisitModel.class, delayVisitModelDao);
        registerDao(DelayInspectModel.class, delayInspectModelDao);
        registerDao(DelayArriveOrLeaveCheckModel.class, delayArriveOrLeaveCheckModelDao);
        registerDao(DelayOrderProductModel.class, delayOrderProductModelDao);
        registerDao(DelayOrderModel.class, delayOrderModelDao);
        registerDao(SiteRecordListModel.class, siteRecordListModelDao);
        registerDao(ImageVisitingModel.class, imageVisitingModelDao);
        registerDao(WarehouseModel.class, warehouseModelDao);
        registerDao(WarehouseItemModel.class, warehouseItemModelDao);
        // This is the last of twenty-seven registrations. Each table appears once in every pass:
        // config field, clone and scope, DAO construction, registration, clear, and getter.
        // Leaving a table out of any pass breaks that table alone, for example leaving it
        // unregistered or keeping its cache through clear.
        registerDao(ProductWareHouseModel.class, productWareHouseModelDao);
    }
    
    /**
     * Empties the identity scope of every table's configuration, in the same order as
     * construction. After this, later loads build fresh objects from the database instead of
     * returning cached instances. Objects that callers already hold are left as they are but are
     * no longer the ones future loads return, and no database rows are touched.
     */
    public void clear() {
        userModelDaoConfig.getIdentityScope().clear();
        messageModelDaoConfig.getIdentityScope().clear();
        timeStampModelDaoConfig.getIdentityScope().clear();
        departmentModelDaoConfig.getIdentityScope().clear();
        employeeModelDaoConfig.getIdentityScope().clear();
        inspectFieldModelDaoConfig.getIdentityScope().clear();
        optionModelDaoConfig.getIdentityScope().clear();
        monthDownModelDaoConfig.getIdentityScope().clear();
        visitPlanModelDaoConfig.getIdentityScope().clear();
        webSiteModelDaoConfig.getIdentityScope().clear();
        orderModelDaoConfig.getIdentityScope().clear();
        orderProductModelDaoConfig.getIdentityScope().clear();
        productModelDaoConfig.getIdentityScope().clear();
        imageModelDaoConfig.getIdentityScope().clear();
        imgTimeModelDaoConfig.getIdentityScope().clear();
        imageUploadModelDaoConfig.getIdentityScope().clear();
        delayVisitFieldValueModelDaoConfig.getIdentityScope().clear();
        delayVisitModelDaoConfig.getIdentityScope().clear();
        delayInspectModelDaoConfig.getIdentityScope().clear();
        delayArriveOrLeaveCheckModelDaoConfig.getIdentityScope().clear();
        delayOrderProductModelDaoConfig.getIdentityScope().clear();
        delayOrderModelDaoConfig.getIdentityScope().clear();
        siteRecordListModelDaoConfig.getIdentityScope().clear();
        imageVisitingModelDaoConfig.getIdentityScope().clear();
        warehouseModelDaoConfig.getIdentityScope().clear();
        warehouseItemModelDaoConfig.getIdentityScope().clear();
        productWareHouseModelDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so repeated calls and different
     * callers all share one instance and its identity scope. A getter never creates anything.
     * Because construction either assigns every field or throws, no getter can return null on a
     * finished session.
     */
    public UserModelDao getUserModelDao() {
        return userModelDao;
    }

    public MessageModelDao getMessageModelDao() {
        return messageModelDao;
    }

    public TimeStampModelDao getTimeStampModelDao() {
        return timeStampModelDao;
    }

    public DepartmentModelDao getDepartmentModelDao() {
        return departmentModelDao;
    }

    public EmployeeModelDao getEmployeeModelDao() {
        return employeeModelDao;
    }

    public InspectFieldModelDao getInspectFieldModelDao() {
        return inspectFieldModelDao;
    }

    public OptionModelDao getOptionModelDao() {
        return optionModelDao;
    }

    public MonthDownModelDao getMonthDownModelDao() {
        return monthDownModelDao;
    }

    public VisitPlanModelDao getVisitPlanModelDao() {
        return visitPlanModelDao;
    }

    public WebSiteModelDao getWebSiteModelDao() {
        return webSiteModelDao;
    }

    public OrderModelDao getOrderModelDao() {
        return orderModelDao;
    }

    public OrderProductModelDao getOrderProductModelDao() {
        return orderProductModelDao;
    }

    public ProductModelDao getProductModelDao() {
        return productModelDao;
    }

    public ImageModelDao getImageModelDao() {
        return imageModelDao;
    }

    public ImgTimeModelDao getImgTimeModelDao() {
        return imgTimeModelDao;
    }

    public ImageUploadModelDao getImageUploadModelDao() {
        return imageUploadModelDao;
    }

    /**
     * The DAO returned here works on the delayvisitfieldvalue table, whose rows hold a visit field
     * id, that field's text value, a visit id and a type name.
     */
    public DelayVisitFieldValueModelDao getDelayVisitFieldValueModelDao() {
        return delayVisitFieldValueModelDao;
    }

    public DelayVisitModelDao getDelayVisitModelDao() {
        return delayVisitModelDao;
    }

    public DelayInspectModelDao getDelayInspectModelDao() {
        return delayInspectModelDao;
    }

    public DelayArriveOrLeaveCheckModelDao getDelayArriveOrLeaveCheckModelDao() {
        return delayArriveOrLeaveCheckModelDao;
    }

    public DelayOrderProductModelDao getDelayOrderProductModelDao() {
        return delayOrderProductModelDao;
    }

    public DelayOrderModelDao getDelayOrderModelDao() {
        return delayOrderModelDao;
    }

    public SiteRecordListModelDao getSiteRecordListModelDao() {
        return siteRecordListModelDao;
    }

    public ImageVisitingModelDao getImageVisitingModelDao() {
        return imageVisitingModelDao;
    }

    public WarehouseModelDao getWarehouseModelDao() {
        return warehouseModelDao;
    }

    public WarehouseItemModelDao getWarehouseItemModelDao() {
        return warehouseItemModelDao;
    }

    /**
     * Like the other getters, this returns the same instance that was registered under
     * ProductWareHouseModel. Code holding this DAO and code calling the session's generic methods
     * with that entity class therefore work through one object and one cache.
     */
    public ProductWareHouseModelDao getProductWareHouseModelDao() {
        return productWareHouseModelDao;
    }

}

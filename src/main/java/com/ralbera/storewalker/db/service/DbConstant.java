/*
 * Holds string constants whose names mark them as broadcast method identifiers for a database
 * service; the class has no methods and no state. Because the values are plain strings, a sender
 * and a receiver agree only when both use the same constant.
 */
package com.ralbera.storewalker.db.service;

public class DbConstant {

    public static final String DB_SERVICE_BROADCAST_METHOD_GET_PRODUCT_LIST            = "db_service_broadcast_method_get_product_lists";

    public static final String DB_SERVICE_BROADCAST_METHOD_GET_ORDER_LIST              = "db_service_broadcast_method_get_order_lists";

    public static final String DB_SERVICE_BROADCAST_METHOD_GET_WAREHOUSE_LIST       = "db_service_broadcast_method_get_warehouse_lists";

    public static final String DB_SERVICE_BROADCAST_METHOD_GET_MESSAGE_LIST            = "db_service_broadcast_method_get_message_list";

    public static final String DB_SERVICE_BROADCAST_METHOD_GET_DAY_VISITPLAN            = "db_service_broadcast_method_get_day_visitplan";

    public static final String DB_SERVICE_BROADCAST_METHOD_GET_VISITPLAN            = "db_service_broadcast_method_get_visitplan";

    /**
     * Each value in this class is a different string, so no two constants can be mistaken for each
     * other when one is used as a selector.
     */
    public static final String DB_SERVICE_BROADCAST_METHOD_GET_WEBSITE            = "db_service_broadcast_method_get_website";
    public static final String DB_SERVICE_BROADCAST_METHOD_GET_DEPARTMENT = "db_service_broadcast_method_get_department";
    public static final String DB_SERVICE_BROADCAST_METHOD_GET_INSPECT_FIELD = "db_service_broadcast_method_get_inspect_field";

}

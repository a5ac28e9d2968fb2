/*
 * String constants for order status values; some values differ from their names, e.g. DELIVER
 * holds "delivering" and FINAL_PAYING holds "finalPaying".
 */
package com.ralbera.storewalker.util;

public class OrderStatus {
	public final static String KHH_ORDER_STATUS_TYPE_PAYING  = "paying";
	public final static String KHH_ORDER_STATUS_TYPE_FINAL_PAYING = "finalPaying";
	public final static String KHH_ORDER_STATUS_TYPE_AUDITING = "auditing";
	public final static String KHH_ORDER_STATUS_TYPE_DELIVER = "delivering";
	public final static String KHH_ORDER_STATUS_TYPE_DEALED = "dealed";
	public final static String KHH_ORDER_STATUS_TYPE_FAIL = "fail";
	public final static String KHH_ORDER_STATUS_TYPE_FINISHED = "finished";
}

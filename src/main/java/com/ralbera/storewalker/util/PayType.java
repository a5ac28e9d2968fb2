/*
 * String constants for the payment methods cash, transfer, check, debt and card.
 */
package com.ralbera.storewalker.util;

public class PayType {
	public static final String KHH_PAY_TYPE_CASH = "cash";
	public static final String KHH_PAY_TYPE_TRANSFER = "transfer";
	public static final String KHH_ZHIPIAO = "check";
	public static final String KHH_QIANZHANG = "debt";
	public static final String KHH_SHUAKA = "card";
}

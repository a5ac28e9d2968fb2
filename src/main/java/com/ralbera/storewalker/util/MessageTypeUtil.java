/*
 * String constants for message types; the values differ in case, with "Android" and "All"
 * capitalized and the others lowercase.
 */
package com.ralbera.storewalker.util;

public class MessageTypeUtil {
	public static final String KHH_MESSAGE_TYPE_COMPANY = "company";
	public static final String KHH_MESSAGE_TYPE_SYSTEM = "Android";
	public static final String KHH_MESSAGE_TYPE_PERSONAL = "personal";
	public static final String KHH_MESSAGE_TYPE_CLIENT = "client";
	public static final String KHH_MESSAGE_TYPE_SUGGESTION = "suggestion";
	public static final String KHH_MESSAGE_TYPE_ALL = "All";
}

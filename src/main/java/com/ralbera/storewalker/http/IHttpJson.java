/*
 * Declares a string-in, string-out HTTP post and get contract.
 */
package com.ralbera.storewalker.http;

public interface IHttpJson {
	public String post(String url, String data);
	public String get(String url);
}

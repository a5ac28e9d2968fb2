/*
 * Contract for a string-keyed string cache: add, look up, delete.
 */
package com.ralbera.middleware.http;

public interface InterfaceCache {

	abstract boolean add(String key, String data);
	abstract String get(String key);
	abstract void del(String key);
}

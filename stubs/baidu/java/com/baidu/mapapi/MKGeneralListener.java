/*
 * Stand-in for Baidu's map SDK interface com.baidu.mapapi.MKGeneralListener (the SDK can't be had).
 * BMapManager.init answers the key check through onGetPermissionState (0 = accepted).
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetPermissionState(int error);

	void onGetNetworkState(int error);
}

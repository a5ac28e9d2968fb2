/*
 * Stand-in for Baidu's location SDK interface com.baidu.location.BDLocationListener (the SDK can't
 * be had): LocationClient hands each fix to onReceiveLocation on the main looper.
 */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);

	void onReceivePoi(BDLocation location);
}

/*
 * Stand-in for Baidu's location SDK class com.baidu.location.LocationClientOption (the SDK can't be
 * had). Only the address type changes what LocationClient answers; the others are kept as given.
 */
package com.baidu.location;

public class LocationClientOption {
	boolean mOpenGps = false;
	String mCoorType = "gcj02";
	String mAddrType = null;
	int mPriority = 0;

	public void setOpenGps(boolean open) {
		mOpenGps = open;
	}

	public void setCoorType(String coorType) {
		mCoorType = coorType;
	}

	/** "all" makes each fix carry the address. */
	public void setAddrType(String addrType) {
		mAddrType = addrType;
	}

	public void setPriority(int priority) {
		mPriority = priority;
	}
}

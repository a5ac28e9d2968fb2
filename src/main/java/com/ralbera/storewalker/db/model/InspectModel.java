/*
 * Serializable plain data holder with public fields: a location id and coordinates that start at
 * -1, address parts, a remark, URL strings and InspectFieldEXModel entries.
 */
package com.ralbera.storewalker.db.model;

import java.io.Serializable;
import java.util.List;

public class InspectModel implements Serializable{
	private static final long serialVersionUID = -2938108465900143398L;
	public long     mLocationID = -1;
	public String   mProvince = null;
	public String   mCity = null;
	public String   mAddress = null;
	public double   mLat = 	-1;
	public double   mLon = -1;
    public String   mRemark = null;
    public List<String> mUrlList = null;
    public List<InspectFieldEXModel> mInspectFieldList = null;
 }

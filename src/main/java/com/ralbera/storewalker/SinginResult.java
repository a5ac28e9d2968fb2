/*
 * Bundles five public SinginRecordModel lists, set and read directly with no accessors; each
 * starts null.
 */
package com.ralbera.storewalker;

import java.util.List;

public class SinginResult {
	public List<SinginRecordModel> allSinginRecords;
	public List<SinginRecordModel> qiandaoSinginRecords;
	public List<SinginRecordModel> checkinSinginRecords;
	public List<SinginRecordModel> checkoutSinginRecords;
	public List<SinginRecordModel> singinRecordModels;
}

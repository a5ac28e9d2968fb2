/*
 * Holds one record as read back from the server: its kind, its photo paths, the place as text plus
 * province and city, latitude and longitude, a remark, a deleted flag and a last-modified time as
 * a long. It has no logic. The setter stores the list reference it is given, so changes made
 * through getImgPaths show in the record.
 */
package com.ralbera.storewalker;

import java.util.List;

/**
 * One sign-in record from the server; type is "上班", "下班" or "签到".
 */
public class SinginRecordModel {

	private String id;

	private String type;

	/**
	 * Null until set; no empty list is made by default.
	 */
	private List<String> imgPaths;

	private String location;

	private String city;

	private String province;

	private String remark;

	private double latitude;

	private double longitude;

	private boolean deleted;

	private long lastModifiedDate;

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<String> getImgPaths() {
		return imgPaths;
	}

	public void setImgPaths(List<String> imgPaths) {
		this.imgPaths = imgPaths;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public long getLastModifiedDate() {
		return lastModifiedDate;
	}

	public void setLastModifiedDate(long lastModifiedDate) {
		this.lastModifiedDate = lastModifiedDate;
	}
}

/*
 * Serializable bean that describes one visit plan entry. It holds identifiers, a planned location
 * given by name, province, city and address, and a checked position with its own province, city,
 * address and coordinates. It also holds several status flags, an image URL and a remark. Every
 * field except isEdit is read and written only through getters and setters. getLocationAddress and
 * getCheckAddress are the only members that derive anything, each joining three text fields into
 * one string.
 */
package com.ralbera.storewalker.db.model;

import java.io.Serializable;

public class VisitPlanModel implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed so it can be null; the no-argument constructor leaves it null, unlike the primitive
	 * ids below, which default to 0.
	 */
	private Long id;
	private long visitplan_id;
	private long user_id;
	private long line_id;
	private String line_name;
	private long day;
	private boolean has_checked;
	private boolean has_img;
	private boolean important;
	private long location_id;
	private String location_name;
	private String location_province;
	private String location_city;
	private String location_address;
	private String check_province;
	private String check_city;
	private String check_address;
	private double check_lat;
	private double check_lon;
	private long check_date;
	private String img_url;
	private String remark;
	private boolean arrive_checked;
	private boolean leave_checked;
	private boolean has_stocked;
	private boolean can_delete;
	/**
	 * Also boxed and may be null, whereas the other ids are primitives that cannot be.
	 */
	private Long visitFinishedCheckOnId;

	// 是否继续编辑该model
	public boolean isEdit = false;

	public VisitPlanModel() {
	}

	/**
	 * Sets only id; every other field keeps its default: 0 or 0.0 for numbers, false for flags,
	 * and null for strings and visitFinishedCheckOnId.
	 */
	public VisitPlanModel(Long id) {
		this.id = id;
	}

	/**
	 * Parameters follow the field declaration order and are stored as given, with no null checks
	 * or validation; isEdit is not among them.
	 */
	public VisitPlanModel(Long id, long visitplan_id, long user_id,
			long line_id, String line_name, long day, boolean has_checked,
			boolean has_img, boolean important, long location_id,
			String location_name, String location_province,
			String location_city, String location_address,
			String check_province, String check_city, String check_address,
			double check_lat, double check_lon, long check_date,
			String img_url, String remark, boolean arrive_checked,
			boolean leave_checked, boolean has_stocked, boolean can_delete,
			Long visitFinishedCheckOnId) {
		this.id = id;
		this.visitplan_id = visitplan_id;
		this.user_id = user_id;
		this.line_id = line_id;
		this.line_name = line_name;
		this.day = day;
		this.has_checked = has_checked;
		this.has_img = has_img;
		this.important = important;
		this.location_id = location_id;
		this.location_name = location_name;
		this.location_province = location_province;
		this.location_city = location_city;
		this.location_address = location_address;
		this.check_province = check_province;
		this.check_city = check_city;
		this.check_address = check_address;
		this.check_lat = check_lat;
		this.check_lon = check_lon;
		this.check_date = check_date;
		this.img_url = img_url;
		this.remark = remark;
		this.arrive_checked = arrive_checked;
		this.leave_checked = leave_checked;
		this.has_stocked = has_stocked;
		this.can_delete = can_delete;
		this.visitFinishedCheckOnId = visitFinishedCheckOnId;
	}

	/**
	 * May return null, as id is a boxed Long.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getVisitplan_id() {
		return visitplan_id;
	}

	public void setVisitplan_id(long visitplan_id) {
		this.visitplan_id = visitplan_id;
	}

	public long getUser_id() {
		return user_id;
	}

	public void setUser_id(long user_id) {
		this.user_id = user_id;
	}

	public long getLine_id() {
		return line_id;
	}

	public void setLine_id(long line_id) {
		this.line_id = line_id;
	}

	public String getLine_name() {
		return line_name;
	}

	public void setLine_name(String line_name) {
		this.line_name = line_name;
	}

	public long getDay() {
		return day;
	}

	public void setDay(long day) {
		this.day = day;
	}

	/**
	 * Boolean fields use get-prefixed getters rather than is-prefixed ones.
	 */
	public boolean getHas_checked() {
		return has_checked;
	}

	public void setHas_checked(boolean has_checked) {
		this.has_checked = has_checked;
	}

	public boolean getHas_img() {
		return has_img;
	}

	public void setHas_img(boolean has_img) {
		this.has_img = has_img;
	}

	public boolean getImportant() {
		return important;
	}

	public void setImportant(boolean important) {
		this.important = important;
	}

	public long getLocation_id() {
		return location_id;
	}

	public void setLocation_id(long location_id) {
		this.location_id = location_id;
	}

	public String getLocation_name() {
		return location_name;
	}

	public void setLocation_name(String location_name) {
		this.location_name = location_name;
	}

	public String getLocation_province() {
		return location_province;
	}

	public void setLocation_province(String location_province) {
		this.location_province = location_province;
	}

	public String getLocation_city() {
		return location_city;
	}

	public void setLocation_city(String location_city) {
		this.location_city = location_city;
	}

	public String getLocation_address() {
		return location_address;
	}

	public void setLocation_address(String location_address) {
		this.location_address = location_address;
	}

	public String getCheck_province() {
		return check_province;
	}

	public void setCheck_province(String check_province) {
		this.check_province = check_province;
	}

	public String getCheck_city() {
		return check_city;
	}

	public void setCheck_city(String check_city) {
		this.check_city = check_city;
	}

	public String getCheck_address() {
		return check_address;
	}

	public void setCheck_address(String check_address) {
		this.check_address = check_address;
	}

	/**
	 * An unset coordinate reads as 0.0, which cannot be told apart from a real zero.
	 */
	public double getCheck_lat() {
		return check_lat;
	}

	public void setCheck_lat(double check_lat) {
		this.check_lat = check_lat;
	}

	public double getCheck_lon() {
		return check_lon;
	}

	public void setCheck_lon(double check_lon) {
		this.check_lon = check_lon;
	}

	public long getCheck_date() {
		return check_date;
	}

	public void setCheck_date(long check_date) {
		this.check_date = check_date;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean getArrive_checked() {
		return arrive_checked;
	}

	public void setArrive_checked(boolean arrive_checked) {
		this.arrive_checked = arrive_checked;
	}

	public boolean getLeave_checked() {
		return leave_checked;
	}

	public void setLeave_checked(boolean leave_checked) {
		this.leave_checked = leave_checked;
	}

	public boolean getHas_stocked() {
		return has_stocked;
	}

	public void setHas_stocked(boolean has_stocked) {
		this.has_stocked = has_stocked;
	}

	public boolean getCan_delete() {
		return can_delete;
	}

	public void setCan_delete(boolean can_delete) {
		this.can_delete = can_delete;
	}

	/**
	 * May return null; unboxing the result into a long would then throw a NullPointerException.
	 */
	public Long getVisitFinishedCheckOnId() {
		return visitFinishedCheckOnId;
	}

	public void setVisitFinishedCheckOnId(Long visitFinishedCheckOnId) {
		this.visitFinishedCheckOnId = visitFinishedCheckOnId;
	}
	
	/**
	 * Joins province, city and address in that order with no separator, skipping any that are
	 * null. For example, province "P", city null and address "A" give "PA", and all three null
	 * give an empty string, never null. Unlike getLocation_address, which returns only the address
	 * field.
	 */
	public String getLocationAddress() {
		StringBuilder locationAddress = new StringBuilder();
		if (getLocation_province() != null) {
			locationAddress.append(getLocation_province());
		}
		if (getLocation_city() != null) {
			locationAddress.append(getLocation_city());
		}
		if (getLocation_address() != null) {
			locationAddress.append(getLocation_address());
		}
		return locationAddress.toString();
	}
	
	/**
	 * Applies the same joining rule as getLocationAddress to the check province, city and address
	 * fields.
	 */
	public String getCheckAddress() {
		StringBuilder checkAddress = new StringBuilder();
		if (getCheck_province() != null) {
			checkAddress.append(getCheck_province());
		}
		if (getCheck_city() != null) {
			checkAddress.append(getCheck_city());
		}
		if (getCheck_address() != null) {
			checkAddress.append(getCheck_address());
		}
		return checkAddress.toString();
	}
}

/*
 * Holds one racking's details as a mutable bean, with a plain getter and setter for every field
 * and no validation or derived values.
 */
package com.ralbera.storewalker;

import java.util.ArrayList;
import java.util.List;

public class RackingDetailModel {
	private	long	RackingId;

	private	String	RackingName;

	/*货架编号*/
	private	String	RackingNumber;

	private	String	remark;
	
	/**
	 * Starts as an empty list, so getLoadingUrl returns non-null until setLoadingUrl is passed
	 * null.
	 */
	private List<String> loadingUrl = new ArrayList<String>();
	
	/**
	 * Kept apart from loadingUrl, and nothing here keeps the two lists' sizes or order aligned.
	 */
	private List<String> nativePath = new ArrayList<String>();
	
	private long terminalId;
	
	private long locationId;

	public long getRackingId() {
		return RackingId;
	}

	public void setRackingId(long rackingId) {
		RackingId = rackingId;
	}

	public String getRackingName() {
		return RackingName;
	}

	public void setRackingName(String rackingName) {
		RackingName = rackingName;
	}

	public String getRackingNumber() {
		return RackingNumber;
	}

	public void setRackingNumber(String rackingNumber) {
		RackingNumber = rackingNumber;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Returns the live list, not a copy, so adding to it changes the model.
	 */
	public List<String> getLoadingUrl() {
		return loadingUrl;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes show up here.
	 */
	public void setLoadingUrl(List<String> loadingUrl) {
		this.loadingUrl = loadingUrl;
	}

	public List<String> getNativePath() {
		return nativePath;
	}

	public void setNativePath(List<String> nativePath) {
		this.nativePath = nativePath;
	}

	public long getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(long terminalId) {
		this.terminalId = terminalId;
	}

	public long getLocationId() {
		return locationId;
	}

	public void setLocationId(long locationId) {
		this.locationId = locationId;
	}
}

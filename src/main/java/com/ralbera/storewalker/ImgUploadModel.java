/*
 * Plain holder for one statistics row. Both values stay as the strings received, with no parsing
 * or checks.
 */
package com.ralbera.storewalker;

/**
 * One row of the monthly photo-upload statistics: time is the day ("k"), temp the count ("v").
 */
public class ImgUploadModel {

	private String time;

	private String temp;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTemp() {
		return temp;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}
}

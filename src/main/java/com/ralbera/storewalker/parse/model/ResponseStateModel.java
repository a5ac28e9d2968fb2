/*
 * Holds only num; being an int, it reads 0 until set, which is the value that blocks new orders.
 */
package com.ralbera.storewalker.parse.model;

/**
 * Reply of the warehouse-count request, read by fastjson: num is the number of warehouses the
 * user may order from (0 blocks new orders; -1 hides the warehouse choice).
 */
public class ResponseStateModel {

	private int num;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}

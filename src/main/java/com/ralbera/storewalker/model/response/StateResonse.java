/*
 * state is a String, so success is a text comparison with "0".
 */
package com.ralbera.storewalker.model.response;

/**
 * 只带状态的服务器回复，"0" 表示成功。
 */
public class StateResonse extends BaseModel {

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}

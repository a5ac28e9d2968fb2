/*
 * Mutable holder for the outcome of one database operation: a total count, an operation code, the
 * operation name and a response string, each set and read through plain accessors.
 */
package com.ralbera.storewalker.eventbus;

public class DBEventResult {
	
	private int totalNum = 0;//信息总条数
	private int eventMsg;//当前操作码
	private String dbMethod;//当前操作的字符串
	private String responseStr ;//当前返回的字符串
	
	public DBEventResult()
	{
		// -1 marks that no operation code is set yet; totalNum already starts at 0 from its
		// initializer.
		eventMsg = -1;
		dbMethod = null;
		responseStr = null;
	}

	public int getTotalNum() {
		return totalNum;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	public int getEventMsg() {
		return eventMsg;
	}

	public void setEventMsg(int eventMsg) {
		this.eventMsg = eventMsg;
	}

	public String getResponseStr() {
		return responseStr;
	}

	public void setResponseStr(String responseStr) {
		this.responseStr = responseStr;
	}

	public String getDbMethod() {
		return dbMethod;
	}

	public void setDbMethod(String dbMethod) {
		this.dbMethod = dbMethod;
	}
}

/*
 * Mutable holder for the outcome of a request: message code, error code, success flag, result
 * state, response text, saved id and total count. It has no logic; callers fill it through setters
 * and read it through getters.
 */
package com.ralbera.storewalker.eventbus;

public class EventResult {
	
	private int totalNum;//总消息的条数
	private int eventMsg;//消息号码，与页面一致
	private int errorCode;//错误消息
	private boolean result;//执行错误的消息，成功或是失败
	private int resultState;//返回的结果的状态信息，比如更新，更新失败，添加成功等
	private String responseStr;//返回的字符串
	private long saveId;//保存到数据库的值
	
	public EventResult()
	{
		// Defaults mean nothing has happened yet: eventMsg and resultState are -1, result is
		// false, errorCode and saveId are 0 and responseStr is null, so success has to be set
		// explicitly.
		totalNum = 0;
		eventMsg = -1;
		errorCode = 0;
		result = false;
		resultState = -1;
		responseStr = null;
		saveId = 0;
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

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public int getResultState() {
		return resultState;
	}

	public void setResultState(int resultState) {
		this.resultState = resultState;
	}

	public String getResponseStr() {
		return responseStr;
	}

	public void setResponseStr(String responseStr) {
		this.responseStr = responseStr;
	}

	public long getSaveId() {
		return saveId;
	}

	public void setSaveId(long saveId) {
		this.saveId = saveId;
	}
	
}

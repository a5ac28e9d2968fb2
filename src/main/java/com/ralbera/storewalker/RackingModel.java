/*
 * Plain bean with no logic that holds one shelf: its id, its name, the id of its terminal and the
 * checked flag, whose getter is isIsup.
 */
package com.ralbera.storewalker;

/**
 * One shelf of a store's shelf check; isup tells whether it has been checked.
 */
public class RackingModel {

	private long id;

	private boolean isup;

	private String name;

	private long terminalId;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public boolean isIsup() {
		return isup;
	}

	public void setIsup(boolean isup) {
		this.isup = isup;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(long terminalId) {
		this.terminalId = terminalId;
	}
}

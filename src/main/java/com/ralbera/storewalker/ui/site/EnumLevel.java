/*
 * Each constant carries an integer level equal to its number, from two to four.
 */
package com.ralbera.storewalker.ui.site;

/**
 * 终端规范 及评分项目 权限等级
 */
public enum EnumLevel {

	ROLE_DEPTMENT_TWO(2), ROLE_DEPTMENT_THREE(3), ROLE_DEPTMENT_FOUR(4);

	int level;

	public int getLevel() {
		return level;
	}

	/**
	 * A change made through setLevel alters the single shared constant for the whole process.
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	private EnumLevel(int level) {

		this.level = level;
	}
}

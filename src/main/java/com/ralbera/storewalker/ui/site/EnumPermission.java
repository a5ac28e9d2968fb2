/*
 * Each constant carries its role text, equal to the constant's own name, and getPermissionName
 * returns it.
 */
package com.ralbera.storewalker.ui.site;

/**
 * 登录用户的角色，与登录返回的 roleName 比较
 */
public enum EnumPermission {
	/**
	 * 部门经理
	 */
	ROLE_DEPARTMENT_MANAGER("ROLE_DEPARTMENT_MANAGER");

	private String permissionName;

	public String getPermissionName() {
		return permissionName;
	}

	private EnumPermission(String permissionName) {
		this.permissionName = permissionName;
	}
}

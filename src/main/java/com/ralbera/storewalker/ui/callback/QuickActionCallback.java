/*
 * Menu item selection, reported as an index plus an item of any type.
 */
package com.ralbera.storewalker.ui.callback;

/**
 * 底部菜单回调
 */
public interface QuickActionCallback {
    public <T> void onItemClick(int index, T t);
}

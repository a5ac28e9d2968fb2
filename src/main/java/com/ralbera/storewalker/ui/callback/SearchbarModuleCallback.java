/*
 * Search bar events: each change of text, and the button click.
 */
package com.ralbera.storewalker.ui.callback;

import android.view.View;

/**
 * 设置回调函数
 */
public interface SearchbarModuleCallback {
    public void onTextChanged(String content);
    public void onButtonSingleClick(View v);
}

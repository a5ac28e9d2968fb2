/*
 * Item events for lists with buttons: clicks carrying item and button views, plain clicks, and
 * long presses with selection state.
 */
package com.ralbera.storewalker.ui.callback;

import android.view.View;

import java.util.List;

public interface ButtonListCallback {

    public <T> void onItemClick(T t, View itemView, View btnView);

    public <T> void onItemClick(T t);

    public <T> void onItemLongClick(T t);

    public <T> void onItemLongClick(T t, int pos, List<Integer> selPos, boolean select);
}

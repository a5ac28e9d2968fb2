/*
 * Item click and long-press events; one long-press variant also carries the position and the
 * selected positions.
 */
package com.ralbera.storewalker.ui.callback;

import java.util.List;

public interface ListCallback {

    public <T> void onItemClick(T t);

    public <T> void onItemLongClick(T t);

    public <T> void onItemLongClick(T t, int pos, List<Integer> selPos, boolean select);
}

/*
 * A single no-argument hook asking a contact list's owner to refresh.
 */
package com.ralbera.storewalker.ui.callback;

public interface ContactListRefreshCallBack {
    public void onRefresh();
}

/*
 * Contact list row events: long press, single click and checkbox changes, each carrying the
 * affected employee model.
 */
package com.ralbera.storewalker.ui.callback;

import android.view.View;

import com.ralbera.storewalker.db.model.EmployeeModel;

public interface ContactListModuleCallBack {
    public void onListLongPress(View v, EmployeeModel model);
    public void onListSingleClick(View v, EmployeeModel model);
    public void onCheckedChanged(boolean isChecked, EmployeeModel model);
}

/*
 * Holds helpers that the visit-tab tests share; plan reads the store names straight from the items
 * of the plan ListView's adapter.
 */
package com.ralbera.storewalker.activity;

import android.app.ActivityGroup;
import android.widget.ListView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.host.AppHost;

import java.util.ArrayList;
import java.util.List;

/** Steps the visit-tab tests share: the plan's stores. */
final class VisitSteps {

	private VisitSteps() {
	}

	/** The stores of the day's plan the list holds (it shows only the rows that fit the screen). */
	static List<String> plan(AppHost host) {
		// current() is MainActivity, an ActivityGroup, so the list is looked up in its current
		// tab's activity and not in the group's own window.
		ListView list = (ListView) ((ActivityGroup) host.current()).getCurrentActivity().findViewById(R.id.activity_visitplan_list_listView);
		List<String> stores = new ArrayList<>();
		// getCount counts every adapter item, so stores whose rows are not laid out are included.
		for (int i = 0; i < list.getCount(); i++) {
			// Every item of this list is a VisitPlanModel; a different item type would throw
			// ClassCastException here.
			stores.add(((VisitPlanModel) list.getItemAtPosition(i)).getLocation_name());
		}
		return stores;
	}
}

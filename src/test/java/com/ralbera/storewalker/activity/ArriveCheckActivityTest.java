/*
 * Drives the app through AppHost. A sample user logs in, opens a planned store, checks in with a
 * photo and checks out with another, and the test then verifies that both check buttons on that
 * store's row are disabled. ReceiverContext is installed as a shadow for the whole class.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.host.ReceiverContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Arrive and leave checks at a planned store, each with this machine's location and a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContext.class)
public class ArriveCheckActivityTest {

	@Test
	public void arriveThenLeave() throws Exception {
		// AppHost is closed by try-with-resources, so the app is torn down even when an assertion
		// fails.
		try (AppHost host = AppHost.login("13800000001")) {
			host.clickText("金桥生活广场(重点客户)").clickText("到店签到");
			assertTrue(host.texts().contains("杭州西湖区文三路90号"));
			// A photo is attached through the check's picture slot before the check is completed.
			AppHost.takePhoto(host, R.id.arrive_check_picture_add_relativeLayout);
			host.clickText("完成");
			assertEquals("成功", host.toast());
			// the day-plan sync shows where and when the store was checked in
			assertTrue(host.texts().contains("浙江杭州西湖区文三路90号"));

			// The same row is opened again, this time for the leave check.
			host.clickText("金桥生活广场(重点客户)").clickText("离店签到");
			AppHost.takePhoto(host, R.id.arrive_check_picture_add_relativeLayout);
			host.clickText("完成");
			assertEquals("成功", host.toast());
			host.clickText("金桥生活广场(重点客户)");
			View row = row(host, "金桥生活广场(重点客户)");
			assertFalse(row.findViewById(R.id.btn_arrive_check).isEnabled());
			assertFalse(row.findViewById(R.id.btn_leave_check).isEnabled());
		}
	}

	/** The plan list's row of this store. */
	private static View row(AppHost host, String store) {
		// The plan list lives inside an ActivityGroup, so it is looked up in the group's current
		// child activity rather than in the host's activity.
		ListView list = (ListView) ((ActivityGroup) host.current()).getCurrentActivity().findViewById(R.id.activity_visitplan_list_listView);
		// Only the attached child views are searched, so the store's row must be laid out on
		// screen.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.module_visit_item_txt_cutomer);
			if (store.equals(name.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(store + " is not in the plan");
	}
}

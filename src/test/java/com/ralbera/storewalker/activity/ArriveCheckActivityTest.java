package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ActivityGroup;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.host.ReceiverContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Arrive and leave checks at a planned store, each with this machine's location and a photo. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContext.class)
public class ArriveCheckActivityTest {

	/** Each screen its own Context, as on a device: ReceiverContext hands it to the location receiver. */
	@Before
	public void screenContexts() {
		System.setProperty("robolectric.createActivityContexts", "true");
	}

	@After
	public void sharedContexts() {
		System.clearProperty("robolectric.createActivityContexts");
	}

	@Test
	public void arriveThenLeave() throws Exception {
		try (AppHost host = VisitSteps.login("13800000001")) {
			host.clickText("金桥生活广场(重点客户)").clickText("到店签到");
			assertTrue(host.texts().contains("杭州西湖区文三路90号"));
			host.click(R.id.arrive_check_picture_add_relativeLayout);
			VisitSteps.takePhoto(host, Color.BLUE);
			host.clickText("完成");
			assertEquals("成功", host.toast());
			// the day-plan sync shows where and when the store was checked in
			assertTrue(host.texts().contains("浙江杭州西湖区文三路90号"));

			host.clickText("金桥生活广场(重点客户)").clickText("离店签到");
			host.click(R.id.arrive_check_picture_add_relativeLayout);
			VisitSteps.takePhoto(host, Color.GREEN);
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
		ListView list = (ListView) ((ActivityGroup) host.current()).getCurrentActivity().findViewById(R.id.activity_visitplan_list_listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.module_visit_item_txt_cutomer);
			if (store.equals(name.getText().toString())) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError(store + " is not in the plan");
	}
}

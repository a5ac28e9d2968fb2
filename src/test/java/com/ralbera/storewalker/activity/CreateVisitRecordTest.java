package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AutoCompleteTextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A visit record for a store outside the day's route: the name from the autocomplete, a remark. */
@RunWith(RobolectricTestRunner.class)
public class CreateVisitRecordTest {

	@Test
	public void recordAVisitToAnUnplannedStore() throws Exception {
		try (AppHost host = AppHost.start()) {
			host.type(R.id.edit_login_user, "13800000001").type(R.id.edit_login_pwd, "123456")
					.click(R.id.login_activity_login_button);
			host.clickText("新建");
			System.out.println(host.describe());
			host.type(R.id.visit_name, "徐汇");
			AutoCompleteTextView name = (AutoCompleteTextView) host.current().findViewById(R.id.visit_name);
			name.showDropDown();
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			android.widget.ListPopupWindow popup = org.robolectric.util.ReflectionHelpers.getField(name, "mPopup");
			android.widget.ListView list = popup.getListView();
			list.performItemClick(list.getChildAt(0), 0, 0);
			System.out.println(host.describe());
			host.type(R.id.createvisit_record_companion_edit_edittext, "店长要求补货").clickText("完成");
			System.out.println(host.describe() + host.toast());
		}
	}
}

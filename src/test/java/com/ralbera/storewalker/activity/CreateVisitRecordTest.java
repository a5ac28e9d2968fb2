/*
 * Logs in and confirms the store is absent from the day's plan. It then creates a visit record,
 * taking the store name from the field's suggestion list, and checks the success toast and that
 * the store has joined the plan.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** A visit record for a store outside the day's route: its name picked from the autocomplete, a remark. */
@RunWith(RobolectricTestRunner.class)
public class CreateVisitRecordTest {

	@Test
	public void recordAVisitToAnUnplannedStore() throws Exception {
		try (AppHost host = AppHost.login("13800000001")) {
			assertFalse(VisitSteps.plan(host).contains("徐汇日用专卖店"));
			host.clickText("新建").type(R.id.visit_name, "徐汇");
			// the suggestions the field offers for what was typed (Robolectric's window has no focus,
			// so the list is opened as the field opens it), and a tap on the first
			AutoCompleteTextView name = (AutoCompleteTextView) host.current().findViewById(R.id.visit_name);
			// The popup is opened directly, and idling the main looper lets the filter results for
			// the typed text reach the list before it is read.
			name.showDropDown();
			shadowOf(Looper.getMainLooper()).idle();
			// The popup is the field's private mPopup field, read by reflection. Exactly one store
			// matches the typed text, and clicking row 0 writes that store's full name into the
			// field.
			ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(name, "mPopup")).getListView();
			assertEquals(1, suggestions.getCount());
			suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
			assertEquals("徐汇日用专卖店", name.getText().toString());

			host.type(R.id.createvisit_record_companion_edit_edittext, "店长要求补货").clickText("完成");
			assertEquals("成功", host.toast());
			// the store joins the day's plan
			assertTrue(VisitSteps.plan(host).contains("徐汇日用专卖店"));
		}
	}
}

/*
 * Covers four flows on the company tab, each starting from a fresh login through companyTab. The
 * first searches and opens stores, then uses the store list as a picker. The second creates a
 * store and checks its validation toasts. The third filters the address book by department,
 * romanized name and number. The fourth checks an employee's detail page, where the call, message
 * and mail actions are read from the intents sent outside the app and the save to contacts goes to
 * a test content provider. The helpers pick spinner entries by text, wait for a toast posted from
 * a background thread, and count the rows the provider receives.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.Spinner;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.dao.MyAddModel;
import com.ralbera.storewalker.host.AppHost;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The company tab's jobs: stores (list, detail, create), the address book and an employee's detail. */
@RunWith(RobolectricTestRunner.class)
public class CompanyTabTest {

	@Test
	public void storeListSearchDetailAndPicker() {
		try (AppHost app = companyTab("13800000001")) {
			app.clickText(s(R.string.website_manager));
			// The list is pulled first, and the searches below filter what it then shows.
			app.pull(R.id.activity_website_listView);
			// A street fragment finds the store through its address, and the row shows the name
			// with the code in brackets.
			app.type(R.id.search_bar_module_editText_search, "张杨路");
			assertTrue(app.texts().toString(), app.texts().contains("惠民超市浦东店(SH0001)"));
			assertTrue(app.texts().contains("上海市上海市浦东新区张杨路500号"));

			app.type(R.id.search_bar_module_editText_search, "世纪大道");
			assertTrue(app.texts().contains("便利多世纪大道店(SH0002)"));
			// A new search replaces the previous one rather than narrowing it, so the earlier
			// store drops out.
			assertFalse(app.texts().contains("惠民超市浦东店(SH0001)"));

			app.clickText("便利多世纪大道店(SH0002)");
			assertEquals(WebSiteDetailActivity.class, app.current().getClass());
			assertTrue(app.texts().containsAll(List.of("便利多世纪大道店", "SH0002", "便利店", "周店长", "13700000002", "张伟")));
			// The location button hands the detailed street address to the map activity as the
			// "detail_addr" extra, which is read from the intent of the activity now in front.
			app.click(R.id.activity_website_detail_location);
			Intent map = app.current().getIntent();
			assertEquals(BMapMapActivity.class.getName(), map.getComponent().getClassName());
			assertEquals("浦东新区世纪大道100号", map.getStringExtra("detail_addr"));

			// as the picker of a new visit record, the list hands back the tapped store
			app.back().back().back().tab(0).clickText(s(R.string.create)).click(R.id.createvisit_record_shop_list_button);
			app.type(R.id.search_bar_module_editText_search, "金桥").clickText("金桥生活广场(SH0003)");
			// In picker mode a tap returns to the record form instead of opening the detail, and
			// the form shows the name without the code.
			assertEquals(CreateVisitRecord.class, app.current().getClass());
			assertTrue(app.texts().contains("金桥生活广场"));
		}
	}

	@Test
	public void createStore() {
		try (AppHost app = companyTab("13800000002")) {
			app.clickText(s(R.string.website_manager)).click(R.id.module_activity_title_button_right);
			assertEquals(CreateWebsiteActivity.class, app.current().getClass());
			Spinner province = (Spinner) app.current().findViewById(R.id.create_website_spinner_province);
			// itemText reads the shown text, so region entries held as MyAddModel are compared by
			// name.
			assertEquals("请选择", itemText(province, province.getSelectedItemPosition())); // no region chosen yet
			// Saving with no name is refused with a toast.
			app.click(R.id.module_activity_title_button_right);
			assertEquals(s(R.string.please_input_websitename), app.toast());

			// A name that already exists in the sample stores is refused.
			app.type(R.id.create_website_shop_autocomplete, "惠民超市浦东店").click(R.id.module_activity_title_button_right);
			assertEquals(s(R.string.website_has_exist), app.toast());

			app.type(R.id.create_website_shop_autocomplete, "长宁新开便利店");
			// Each select settles the host after changing the selection, so a spinner filled from
			// an earlier choice, such as the districts after the province, has its entries before
			// the next select looks for them.
			select(app, R.id.create_website_spinner_websitesort, "便利店");
			select(app, R.id.brand, "远航");
			select(app, R.id.create_website_spinner_province, "上海");
			select(app, R.id.create_website_spinner_address, "徐汇区");
			app.type(R.id.create_website_streetaddress, "长宁路1号").type(R.id.create_website_contact_way_checkbox, "13700000099");
			app.click(R.id.module_activity_title_button_right);
			assertEquals(WebSiteListActivity.class, app.current().getClass());
			// On success the app returns to the store list, where the new store's province, city,
			// district and street appear run together.
			assertTrue(app.texts().toString(), app.texts().contains("上海上海徐汇区长宁路1号"));
		}
	}

	@Test
	public void addressBook() {
		try (AppHost app = companyTab("13800000001")) {
			app.clickText(s(R.string.company_contact));
			app.pull(R.id.module_contact_list_listView);
			// Departments and staff appear together in the pulled list.
			assertTrue(app.texts().toString(), app.texts().containsAll(List.of("销售一部", "销售二部", "总经办", "张伟", "李娜")));

			// Tapping a department narrows the list to its members.
			app.clickText("销售二部");
			assertTrue(app.texts().containsAll(List.of("赵敏", "刘洋")));
			assertFalse(app.texts().contains("张伟"));

			// Each search replaces the previous one: first a romanized name, then a phone number,
			// and each must match only its own person.
			app.type(R.id.search_bar_module_editText_search, "zhaomin");
			assertTrue(app.texts().contains("赵敏"));
			assertFalse(app.texts().contains("刘洋"));
			app.type(R.id.search_bar_module_editText_search, "13800000005");
			assertTrue(app.texts().contains("刘洋"));
			assertFalse(app.texts().contains("赵敏"));
		}
	}

	@Test
	public void employeeDetailCallsAndSavesToContacts() {
		// The provider is registered under the contacts authority before login, so the app's
		// contact writes and lookups reach it.
		Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		try (AppHost app = companyTab("13800000001")) {
			app.clickText(s(R.string.company_contact));
			app.pull(R.id.module_contact_list_listView);
			app.clickText("张伟");
			assertEquals(EmployeeDetailActivity.class, app.current().getClass());
			assertTrue(app.texts().containsAll(List.of("销售经理", "销售一部", "021-50000001", "zhangwei@example.com")));

			// Each action sends an intent that app.outside() collects instead of leaving the app.
			app.click(R.id.activity_employee_detail_logo).click(R.id.activity_employee_detail_myImageView_call)
					.click(R.id.activity_employee_detail_myImageView_message).click(R.id.activity_employee_detail_myImageView_email);
			List<String> sent = new ArrayList<>();
			for (Intent intent : app.outside()) {
				sent.add(intent.getAction() + " " + intent.getData());
			}
			// The comparison depends on order: the intents must have been sent as call, message,
			// then mail.
			assertEquals(List.of(Intent.ACTION_CALL + " tel:13800000001", Intent.ACTION_SENDTO + " smsto:13800000001",
					Intent.ACTION_SENDTO + " mailto:zhangwei@example.com"), sent);

			app.click(R.id.activity_employee_detail_button_add_to_contact).clickText(s(R.string.add_item));
			waitForToast(app, s(R.string.rec_card_comfirm_add_to_contacts_message_success));
			// One raw-contact insert means one contact was created; its name, number and mail
			// arrive as data rows carrying DATA1.
			assertEquals(1, contacts.count(ContactsContract.RawContacts.CONTENT_URI));
			assertTrue(contacts.has("张伟") && contacts.has("13800000001") && contacts.has("zhangwei@example.com"));

			// the number is in the phone book now: the second save adds nothing
			app.click(R.id.activity_employee_detail_button_add_to_contact).clickText(s(R.string.add_item));
			waitForToast(app, s(R.string.rec_card_comfirm_add_to_contacts_message_success));
			// The count stays at one because the lookup through query finds the saved number.
			assertEquals(1, contacts.count(ContactsContract.RawContacts.CONTENT_URI));
		}
	}

	/** A new user of the sample data logs in and opens the company tab (the tab bar's second). */
	private static AppHost companyTab(String user) {
		return AppHost.login(user).tab(1);
	}

	private static String s(int res) {
		// Strings are read from the running application, so the assertions follow the app's own
		// resources.
		return RuntimeEnvironment.getApplication().getString(res);
	}

	/** Picks the entry with this text in a spinner. */
	private static void select(AppHost app, int spinnerId, String text) {
		Spinner spinner = (Spinner) app.current().findViewById(spinnerId);
		// Scans by position and stops at the first entry whose text matches.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (text.equals(itemText(spinner, i))) {
				spinner.setSelection(i);
				// Selection listeners run on the main looper, so the host is settled before
				// returning and the screen has reacted to the choice.
				app.settle();
				return;
			}
		}
		throw new AssertionError(text + " is not in the spinner");
	}

	private static String itemText(Spinner spinner, int i) {
		Object item = spinner.getAdapter().getItem(i);
		// Region spinners hold MyAddModel entries and the others plain strings; an item of any
		// other type fails the cast.
		return item instanceof MyAddModel ? ((MyAddModel) item).getName() : (String) item;
	}

	/** The contacts are saved on a thread of their own; its toast comes when it is done. */
	private static void waitForToast(AppHost app, String text) {
		// Polls for up to ten seconds, settling the host each round so that the background save
		// can post its toast; if time runs out, the final assertion reports the last toast seen.
		for (long end = System.currentTimeMillis() + 10_000; !text.equals(app.toast()) && System.currentTimeMillis() < end; ) {
			app.settle();
		}
		assertEquals(text, app.toast());
	}

	/** The phone's contacts (Robolectric has none): the rows written, a phone number looked up. */
	public static class Contacts extends AppHost.Provider {
		/**
		 * rows and tables are parallel lists: index i of each belongs to the same insert.
		 */
		private final List<ContentValues> rows = new ArrayList<>();
		private final List<Uri> tables = new ArrayList<>();

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			rows.add(values);
			tables.add(uri);
			// The id is the 1-based insert count, so every insert gets a distinct URI.
			return ContentUris.withAppendedId(uri, rows.size());
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] {ContactsContract.Data.DATA1});
			for (ContentValues row : rows) {
				// Only args[0] is compared with DATA1 and the selection text is ignored. Once a
				// number has been saved, a lookup for it returns one row, and a lookup for an
				// unsaved value returns an empty cursor.
				if (args != null && args[0].equals(row.getAsString(ContactsContract.Data.DATA1))) {
					cursor.addRow(new Object[] {args[0]});
				}
			}
			return cursor;
		}

		int count(Uri table) {
			int n = 0;
			for (Uri uri : tables) {
				// Counts only inserts whose URI equals the given table exactly, so inserts into
				// different contact tables are counted apart.
				n += uri.equals(table) ? 1 : 0;
			}
			return n;
		}

		boolean has(String value) {
			for (ContentValues row : rows) {
				// Rows without a DATA1 value are skipped.
				if (row.containsKey(ContactsContract.Data.DATA1) && value.equals(row.getAsString(ContactsContract.Data.DATA1))) {
					return true;
				}
			}
			return false;
		}
	}
}

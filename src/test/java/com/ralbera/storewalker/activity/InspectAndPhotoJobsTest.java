/*
 * Drives the company-manager tab through whole user flows and checks what reached the server by
 * reading its tables through rows and last. Each test starts at login through openCompanyTab,
 * which clears the update prompt first. The inspection test fills the form through input, which
 * finds a field by its visible label, then compares the stored values and saves a second
 * inspection offline. The offline test queues seven records straight through the delay-save
 * classes and uploads them from the offline list. The photo tests cover preview, a timed-out
 * photo, a save with no network, and the monthly and daily statistics.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static com.ralbera.storewalker.host.AppHost.call;
import static com.ralbera.storewalker.host.AppHost.takePhoto;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.inject.Injector;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IVisitPlanDBApi;
import com.ralbera.storewalker.db.api.IWebSiteDBApi;
import com.ralbera.storewalker.db.model.InspectModel;
import com.ralbera.storewalker.db.model.OrderModel;
import com.ralbera.storewalker.db.model.OrderProductModel;
import com.ralbera.storewalker.db.model.VisitPlanEXModel;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.delaysave.DelayArriveLeaveCheckSave;
import com.ralbera.storewalker.delaysave.DelayInspectSave;
import com.ralbera.storewalker.delaysave.DelayOrderSave;
import com.ralbera.storewalker.delaysave.DelayVisitSave;
import com.ralbera.storewalker.delaysave.ImageUploadDelaySave;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.host.ReceiverContext;
import com.ralbera.storewalker.util.UserPreferences;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import roboguice.RoboGuice;

/** Store inspection, the offline records, and the photo edition's upload and statistics, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ReceiverContext.class)
public class InspectAndPhotoJobsTest {

	@Test
	public void inspectAStoreThenSaveOneForLaterWhenTheUploadFails() throws IOException {
		try (AppHost host = openCompanyTab("13800000001")) {
			host.click(R.id.activity_company_manager_inspection);
			assertTrue(host.current() instanceof InspectActivity);
			// The store comes from the shop list. The form below is filled by label: a tap on the
			// display field, a typed remark, a count, competitor text, then a choice from the
			// position dialog.
			host.click(R.id.inspect_shop_list_button).clickText("惠民超市浦东店(SH0001)");
			((TextView) input(host, "陈列整洁")).performClick();
			host.type(R.id.inspect_companion_edit_edittext, "端架缺货");
			((TextView) input(host, "排面数")).setText("12");
			((TextView) input(host, "竞品信息")).setText("远航");
			input(host, "陈列位置").performClick();
			// settle lets the choice dialog open before its option is tapped by text.
			host.settle().clickText("堆头");
			takePhoto(host, R.id.inspect_picture_add_relativeLayout);
			// The title's right button uploads; on success the screen closes back to the tab
			// activity.
			host.click(R.id.module_activity_title_button_right);
			assertEquals("上传成功", host.toast());
			assertTrue(host.current() instanceof TabActivity);

			JSONObject stored = last("inspections");
			// The chosen store is location 1, and the single photo taken is the record's only
			// accessory. The values map is keyed by field id strings, each holding what was
			// entered for that field.
			assertEquals(1, stored.getLongValue("locationId"));
			assertEquals("端架缺货", stored.getString("memo"));
			assertEquals(1, stored.getJSONArray("accessories").size());
			JSONObject values = stored.getJSONObject("values");
			assertEquals("1", values.getString("1"));
			assertEquals("12", values.getString("6"));
			assertEquals("堆头", values.getString("8"));
			assertEquals("远航", values.getString("9"));

			// The next one, its store typed and taken from the suggestions: the server can't be
			// reached, and the user keeps it for later.
			host.click(R.id.activity_company_manager_inspection).type(R.id.inspect_shop_autocomplete, "便利多").settle();
			// Unlike CreateVisitRecordTest, the clicked row view is built from the adapter, since
			// the popup list may have no laid-out children here.
			AutoCompleteTextView shop = (AutoCompleteTextView) host.current().findViewById(R.id.inspect_shop_autocomplete);
			shop.showDropDown();
			ListView suggestions = ((ListPopupWindow) ReflectionHelpers.getField(shop, "mPopup")).getListView();
			suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
			// withoutServer makes the upload fail, which brings up the save-for-later button
			// tapped next.
			host.withoutServer(() -> host.click(R.id.module_activity_title_button_right));
			host.click(R.id.delaysave);
			assertEquals("已保存到离线记录，稍后上传", host.toast());
			host.click(R.id.activity_company_manager_save);
			assertTrue(host.texts().contains("便利多世纪大道店"));
		}
	}

	@Test
	public void offlineRecordsAreUploadedAndDeleted() throws IOException {
		try (AppHost host = openCompanyTab("13800000001")) {
			Application app = RuntimeEnvironment.getApplication();
			// Records are queued under the logged-in user's id, the same id the offline list loads
			// by.
			long user = UserPreferences.getInstance(app).GetLastLoginUserId();
			Injector injector = RoboGuice.getBaseApplicationInjector(app);
			VisitPlanModel plan = injector.getInstance(IVisitPlanDBApi.class).getVisitPlanModelList(user).get(0);
			// jpeg writes a real image to a temp file, so the queued uploads have a file to send.
			List<String> photo = Collections.singletonList(AppHost.jpeg(File.createTempFile("photo", ".jpg")).getPath());
			List<String> time = Collections.singletonList("2024-05-06 09:00:00");

			// Seven records are queued in all: three photo uploads (one naming a path that does
			// not exist), a visit, an inspection, an arrive check and an order.
			new ImageUploadDelaySave(app, user).normalDelaySave("3", photo, "到店签到", time, "上海市", "上海市", "张杨路500号", 121.52, 31.23);
			new ImageUploadDelaySave(app, user).delaySave("3", photo, "", time);
			// A photo upload whose photo is gone cannot be sent: it stays, and the rest still finish.
			new ImageUploadDelaySave(app, user).delaySave("3", Collections.singletonList("/gone/photo.jpg"), "", time);
			VisitPlanEXModel visit = new VisitPlanEXModel();
			visit.mVisitPlanModel = plan;
			new DelayVisitSave(app, user).delaySave(visit);
			InspectModel inspect = new InspectModel();
			inspect.mLocationID = plan.getLocation_id();
			inspect.mRemark = "补拍";
			new DelayInspectSave(app, user).delaySave(inspect, plan.getLocation_name());
			new DelayArriveLeaveCheckSave(app, user).delaySave(plan.getLocation_name(), plan.getVisitplan_id(), plan.getLocation_id(),
					"arrive", "上海市", "上海市", "张杨路500号", 121.52, 31.23, photo);
			OrderModel order = new OrderModel();
			// The order is for the first website model of list 1, with one line: product 1,
			// quantity 2 at 29.9, not a gift.
			order.setWebSiteModel(injector.getInstance(IWebSiteDBApi.class).getWebSiteModelList(1).get(0));
			OrderProductModel line = new OrderProductModel();
			line.setProduct_id(1L);
			line.setQuantity(2);
			line.setReal_price(29.9);
			line.setIsgift(false);
			order.setProducts(Arrays.asList(line));
			new DelayOrderSave(app, user).delayNewSave(order);
			// The inspection count is taken before the upload, so the later check counts only the
			// one inspection sent here.
			int inspections = rows("inspections").size();

			host.click(R.id.activity_company_manager_save);
			ListView list = (ListView) host.current().findViewById(R.id.activity_phonesave_listview);
			// Seven rows, one per record queued above.
			assertEquals(7, list.getCount());
			assertTrue(host.texts().containsAll(Arrays.asList("签到", "图片上传", "拜访检查", "巡店检查")));
			// Started offline after a logout, the app has no session: nothing is sent, the upload stops.
			UserPreferences prefs = UserPreferences.getInstance(app);
			// The session is saved so it can be restored after the no-session attempt. With no
			// session, the button text returns to 上传 and all seven rows stay.
			String session = prefs.getSessionID();
			prefs.setSessionID(null);
			host.click(R.id.activity_phonesave_upload_button);
			assertEquals("上传", ((TextView) host.current().findViewById(R.id.activity_phonesave_upload_button)).getText().toString());
			assertEquals(7, list.getCount());
			prefs.setSessionID(session);
			host.click(R.id.activity_phonesave_upload_button);
			assertEquals("全部上传完成", host.toast());
			assertEquals("上传", ((TextView) host.current().findViewById(R.id.activity_phonesave_upload_button)).getText().toString());
			// Six records are sent and removed, and the upload whose photo is missing stays: 7 − 6
			// = 1.
			assertEquals(1, list.getCount());
			assertEquals(inspections + 1, rows("inspections").size());
			assertEquals("补拍", last("inspections").getString("memo"));
		}
	}

	@Test
	public void uploadAPhotoRefuseAnOldOneSaveOneOffline() throws IOException {
		try (AppHost host = openCompanyTab("13800000004")) {
			host.click(R.id.activity_image_target_imageupload);
			// Check-in rows are counted first, so the later assertions are relative to whatever
			// the server already holds.
			int uploads = rows("checkIns").size();
			takePhoto(host, R.id.activity_imageupload_add_relativeLayout);
			View thumbnail = ((ViewGroup) host.current().findViewById(R.id.activity_imageupload_picture_view)).getChildAt(0);
			// Tapping the first thumbnail opens the preview, which must run full screen; settle
			// lets the activity start.
			thumbnail.performClick();
			host.settle();
			assertTrue(host.current() instanceof PreviewImgAcitivty);
			assertTrue((host.current().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
			host.back();
			host.click(R.id.activity_imageupload_btn_check_in);
			assertTrue(host.texts().contains("上传成功"));
			assertEquals(uploads + 1, rows("checkIns").size());
			// The upload is stored as a check-in of type 3 carrying the one photo.
			assertEquals(3, last("checkIns").getIntValue("type"));
			assertEquals(1, last("checkIns").getJSONArray("accessories").size());

			takePhoto(host, R.id.activity_imageupload_add_relativeLayout);
			// The app reads the real clock: the photo is made four minutes old instead of waiting.
			ReflectionHelpers.setField(host.current(), "intotime", System.currentTimeMillis() - 4 * 60_000L);
			// With intotime four minutes back, the upload refuses the photo and clears the picture
			// view.
			host.click(R.id.activity_imageupload_btn_check_in);
			assertEquals("已超时，请重新拍照和定位", host.toast());
			assertEquals(0, ((ViewGroup) host.current().findViewById(R.id.activity_imageupload_picture_view)).getChildCount());

			takePhoto(host, R.id.activity_imageupload_add_relativeLayout);
			ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
			// A null active network makes the app keep the photo locally, so the server's check-in
			// count stays at uploads + 1.
			shadowOf(network).setActiveNetworkInfo(null);
			host.click(R.id.activity_imageupload_btn_check_in);
			assertEquals("图片已保存，稍后上传", host.toast());
			assertEquals(uploads + 1, rows("checkIns").size());
			host.back().click(R.id.activity_image_target_company_save);
			assertTrue(host.texts().contains("图片上传"));
		}
	}

	@Test
	public void uploadStatisticsOfTheMonthAndOfADay() throws IOException {
		try (AppHost host = openCompanyTab("13800000004")) {
			Calendar first = Calendar.getInstance();
			first.set(Calendar.DAY_OF_MONTH, 1);
			// The first day of the current month, formatted in the default time zone like the
			// app's own day strings.
			String day = new SimpleDateFormat("yyyy-MM-dd").format(first.getTime());
			long nine = time(day + " 09:00");
			// This gives three check-ins: 09:00 and 10:30 on the 1st, and one three days earlier,
			// which falls in the previous month.
			for (long time : new long[] {nine, nine + 90 * 60_000L, nine - 3 * 86400_000L}) { // the last one last month's
				assertTrue(call("POST", "checkIn", "type=3&tmpStoreTime=" + time).contains("\"state\":0"));
			}
			// The expected count is computed from the server rows for that day, type 3 and user
			// 104, so check-ins already seeded for that day are counted too.
			int count = 0;
			for (JSONObject c : rows("checkIns")) {
				String d = new SimpleDateFormat("yyyy-MM-dd").format(c.getLongValue("time"));
				count += d.equals(day) && c.getIntValue("type") == 3 && c.getLongValue("userId") == 104 ? 1 : 0;
			}

			host.click(R.id.activity_image_target_imageupload).click(R.id.module_activity_title_button_right);
			// The month list shows the 1st and its count, but not the previous month's day.
			assertTrue(host.texts().contains(day));
			assertTrue(host.texts().contains(String.valueOf(count)));
			assertFalse(host.texts().contains(new SimpleDateFormat("yyyy-MM-dd").format(nine - 3 * 86400_000L)));
			host.clickText(day);
			assertTrue(host.current() instanceof ImgDayUpload);
			// The daily screen's header joins the day and the count, and the 09:00 and 10:30
			// entries are both listed.
			assertTrue(host.texts().contains(day + "(共" + count + "条)"));
			assertTrue(host.texts().stream().anyMatch(t -> t.contains("09:00")));
			assertTrue(host.texts().stream().anyMatch(t -> t.contains("10:30")));
		}
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** Starts the app, logs in and opens the second tab (企业管家, or 管理 in the photo edition). */
	private static AppHost openCompanyTab(String user) {
		AppHost host = AppHost.login(user);
		// Each answer is tapped only if it is shown, so a start without the prompt passes straight
		// through.
		for (String answer : new String[] {"下次再说", "OK"}) { // the update check's answer at start
			if (host.texts().contains(answer)) {
				host.clickText(answer);
			}
		}
		return host.tab(1);
	}

	/** The value view of the inspection field with this name. */
	private static View input(AppHost host, String name) {
		// Rows are matched on their label text exactly. The value is the first child of the row's
		// value layout, unwrapped one level when that child is itself a group. An unknown label
		// fails with every text on screen.
		ViewGroup form = (ViewGroup) host.current().findViewById(R.id.activity_inspect_edit_listlinear);
		for (int i = 0; i < form.getChildCount(); i++) {
			View row = form.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.visit_field_list_item_name_textview)).getText().toString())) {
				View value = ((ViewGroup) row.findViewById(R.id.visit_field_list_item_layout)).getChildAt(0);
				return value instanceof ViewGroup ? ((ViewGroup) value).getChildAt(0) : value;
			}
		}
		throw new AssertionError("no field " + name + ": " + host.texts());
	}

	/** What the stand-in server keeps in a table. */
	@SuppressWarnings("unchecked")
	private static List<JSONObject> rows(String table) {
		// Calls the server object's t method by reflection with the table name; the result is the
		// list as it stands at the call.
		return (List<JSONObject>) ReflectionHelpers.callInstanceMethod(AppHost.server(), "t", ClassParameter.from(String.class, table));
	}

	private static JSONObject last(String table) {
		// Assumes the table is not empty; on an empty one r.size() − 1 is −1 and get throws.
		List<JSONObject> r = rows(table);
		return r.get(r.size() - 1);
	}

	private static long time(String minute) {
		try {
			// Parses in the default time zone, matching the formatting used for day strings. A
			// parse failure becomes an AssertionError, so callers need no checked exception.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(minute).getTime();
		} catch (java.text.ParseException e) {
			throw new AssertionError(e);
		}
	}
}

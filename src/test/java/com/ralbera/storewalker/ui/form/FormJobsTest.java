/*
 * Runs the forms tab's user flows end to end through AppHost. Each test logs in as a given user,
 * opens tab 2, and drives the daily-report and promotion-form screens by clicks, typing and
 * photos. It then checks both the screen and the data the server holds, read back through
 * AppHost.call. Lists load on the HTTP client's threads, so the until helper settles the app
 * repeatedly before it asserts. Two tests point Settings at the server's base URL for a single
 * request to get a 404, then restore the REST base URL.
 */
package com.ralbera.storewalker.ui.form;

import static com.ralbera.storewalker.host.AppHost.call;
import static com.ralbera.storewalker.host.AppHost.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.request.Settings;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.http.BaseHttpRestAPI;
import com.ralbera.storewalker.model.response.ApprovalFieldResponse;
import com.ralbera.storewalker.model.response.MyRovalListModel;
import com.ralbera.storewalker.ui.site.ConstantDef;
import com.ralbera.storewalker.ui.site.PreviewActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The jobs of the forms tab, each from the app's start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {

	@Test
	public void dailyReportsListRefreshAndLoadMore() {
		try (AppHost host = openForms("13800000005")) {
			// 41 notes make pages of 20, 20 and 1. Each note's tmpStoreTime is 60000 ms, one
			// minute, after the one before.
			for (int i = 1; i <= 41; i++) {
				call("POST", "dailyNote", "detail=" + "巡店记录" + i + "&tmpStoreTime=" + (1700000000000L + i * 60000L));
			}
			host.click(R.id.daily_layout);
			until(host, () -> host.texts().contains("巡店记录41"));
			// At least one row shows its time as two-digit month and day, two spaces, then hours,
			// minutes and seconds.
			assertTrue(host.texts().stream().anyMatch(t -> t.matches("\\d{2}-\\d{2}  \\d{2}:\\d{2}:\\d{2}")));
			ListView list = list(host);
			// Only the first page is loaded on opening.
			assertEquals(20, rows(list));
			list.setSelection(list.getCount() - 1); // scrolled to the end: the next page
			until(host, () -> rows(list) == 40);
			list.setSelection(list.getCount() - 1); // and the third, by the server's total
			until(host, () -> rows(list) == 41);
			Settings.setHost(AppHost.server().baseUrl()); // a pull the server answers with 404 ends too
			pullDown(host);
			Settings.setHost(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL);
			// Waits until the failed pull has stopped its refresh indicator.
			until(host, () -> !((PullToRefreshListView) host.current().findViewById(R.id.list)).isRefreshing());
			call("POST", "dailyNote", "detail=" + "新的巡店记录");
			pullDown(host);
			// With 42 notes on the server, a pull reloads only the first page, so the count drops
			// from 41 back to 20.
			until(host, () -> rows(list) == 20);
			assertTrue(host.texts().contains("新的巡店记录"));
			host.click(R.id.create).type(R.id.work_condition, "今天的日报").click(R.id.complete); // reloads from the first page
			until(host, () -> host.texts().contains("今天的日报"));
		}
	}

	@Test
	public void createDailyReportWithPhoto() throws IOException {
		try (AppHost host = openForms("13800000004")) {
			// Completing with nothing typed is refused with a validation toast.
			host.click(R.id.daily_layout).click(R.id.create).click(R.id.complete);
			assertEquals("请输入工作当天工作情况", host.toast());
			host.type(R.id.work_condition, "完成三家门店陈列检查").type(R.id.work_plan, "拜访新客户")
					.type(R.id.work_summary, "陈列达标");
			takePhoto(host, R.id.add_picture_layout);
			host.click(R.id.complete);
			assertEquals("日报保存成功", host.toast());
			until(host, () -> host.texts().contains("完成三家门店陈列检查"));
			// The first entry of the server's sync list is taken as the note just saved; its plan
			// text and its single photo attachment are checked.
			JSONObject note = JSON.parseObject(call("GET", "dailyNote/sync", null)).getJSONArray("list").getJSONObject(0);
			assertEquals("拜访新客户", note.getString("plan"));
			assertEquals(1, note.getJSONArray("attachments").size());
		}
	}

	@Test
	public void previewDailyReportPhotoAfterDeletingOne() throws IOException {
		try (AppHost host = openForms("13800000004")) {
			host.click(R.id.daily_layout).click(R.id.create);
			takePhoto(host, R.id.add_picture_layout);
			// The second photo's file is kept because it should become the first one after the
			// deletion below.
			File second = takePhoto(host, R.id.edit_picture);
			takePhoto(host, R.id.edit_picture);
			// the first photo deleted, the first one left opens on itself
			ViewGroup photos = (ViewGroup) host.current().findViewById(R.id.picture_view);
			// A long click on the first photo asks to delete it, and "OK" confirms; the former
			// second photo then becomes child 0.
			photos.getChildAt(0).performLongClick();
			host.settle().clickText("OK");
			photos.getChildAt(0).performClick();
			host.settle();
			assertTrue(host.current() instanceof PreviewActivity);
			ViewPager pager = (ViewPager) host.current().findViewById(R.id.viewPager);
			// The preview shows the entry of its intent's image list at the pager's current page.
			String shown = host.current().getIntent().getStringArrayListExtra(ConstantDef.INTNET_EXTRA_IMAGEULRS).get(pager.getCurrentItem());
			// Only the stems are compared, since the file the app shows may carry a different
			// extension than the one the camera wrote.
			assertEquals(stem(second.getPath()), stem(shown));
		}
	}

	@Test
	public void readDailyReportAndPreviewPhoto() {
		try (AppHost host = openForms("13800000001")) {
			host.click(R.id.daily_layout);
			until(host, () -> host.texts().contains("拜访浦西线两家门店，完成补货。"));
			host.clickText("拜访浦西线两家门店，完成补货。");
			assertTrue(host.texts().containsAll(Arrays.asList("明日拜访浦东线。", "批发部需求旺盛。")));
			ViewGroup photos = (ViewGroup) host.current().findViewById(R.id.picture_view);
			// This report was stored with exactly one photo.
			assertEquals(1, photos.getChildCount());
			photos.getChildAt(0).performClick();
			host.settle();
			assertTrue(host.current() instanceof PreviewActivity);
		}
	}

	@Test
	public void promotionCategoriesAndLists() {
		try (AppHost host = openForms("13800000002")) {
			host.click(R.id.promotion_layout);
			until(host, () -> host.texts().containsAll(Arrays.asList("促销申请", "费用申请")));
			host.clickText("促销申请");
			assertTrue(host.texts().contains("促销申请"));
			assertEquals(0, rows(list(host))); // 李娜 approves no form of this class
			host.click(R.id.my_promotion);
			// The user's own forms load asynchronously; two are expected.
			until(host, () -> rows(list(host)) == 2);
			assertTrue(host.texts().contains("审批中"));
			assertTrue(host.texts().contains("长宁店堆头陈列"));
			assertTrue(host.texts().contains("特价")); // the ninth field of the other form: a row shows all its fields
		}
	}

	@Test
	public void createPromotionFormFromTemplate() throws IOException {
		try (AppHost host = openForms("13800000003")) {
			host.click(R.id.promotion_layout);
			until(host, () -> host.texts().contains("促销申请"));
			host.clickText("促销申请").click(R.id.create);
			// The template's nine fields are built into rows only after its request returns.
			until(host, () -> ((ViewGroup) host.current().findViewById(R.id.promotion_layout)).getChildCount() == 9);
			// Clicking this field sets it, and it is later read back as value 1.
			input(host, "需赠品").performClick();
			((TextView) input(host, "*活动名称")).setText("徐汇店新品试吃");
			((TextView) input(host, "门店数")).setText("3");
			((TextView) input(host, "折扣")).setText("90");
			((TextView) input(host, "预计销量")).setText("12.5");
			((TextView) input(host, "*费用")).setText("450.00");
			// Each picker is confirmed with its preset value, so the stored dates are matched only
			// by pattern.
			input(host, "开始日期").performClick();
			confirmDialog(host);
			// This field takes a time as well as a date, stored as date plus hours and minutes.
			input(host, "结束时间").performClick();
			confirmDialog(host);
			input(host, "活动形式").performClick();
			// The form's option list opens as a dialog, and one entry is picked by its text.
			host.settle().clickText("买赠");
			takePhoto(host, R.id.add_picture_layout);
			host.click(R.id.complete);
			assertEquals("创建成功", host.toast());
			host.click(R.id.my_promotion);
			until(host, () -> rows(list(host)) == 1);
			// Position 1 skips the header row that the rows helper also leaves out.
			MyRovalListModel form = (MyRovalListModel) list(host).getItemAtPosition(1);
			assertEquals("auditing", form.getStatus());
			assertTrue(host.texts().contains("审批中"));
			StringBuilder values = new StringBuilder();
			for (ApprovalFieldResponse f : form.getFields()) {
				values.append(f.getName()).append('=').append(f.getValue()).append(';');
			}
			// Fields come back in template order, and names are stored without the leading
			// asterisk shown on required fields.
			assertTrue(values.toString(), values.toString().matches("需赠品=1;活动名称=徐汇店新品试吃;门店数=3;折扣=90;预计销量=12.5;费用=450.00;"
					+ "开始日期=\\d{4}-\\d{2}-\\d{2};结束时间=\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2};活动形式=买赠;"));
			// The stored form is fetched by the id the list reported, to count its attachments.
			JSONObject stored = JSON.parseObject(call("GET", "applicationForm/" + form.getId(), null)).getJSONObject("object");
			assertEquals(1, stored.getJSONArray("attachments").size());
		}
	}

	@Test
	public void completePromotionFormWhoseTemplateFailed() {
		try (AppHost host = openForms("13800000003")) {
			host.click(R.id.promotion_layout);
			until(host, () -> host.texts().contains("促销申请"));
			host.clickText("促销申请");
			Settings.setHost(AppHost.server().baseUrl()); // the template request is answered with 404
			// Only the template request goes to the URL that answers 404; the base URL is restored
			// right after.
			host.click(R.id.create);
			Settings.setHost(BaseHttpRestAPI.KHH_HTTP_REST_BASE_URL);
			host.click(R.id.complete);
			// With no template loaded, completing does not leave the create screen.
			assertTrue(host.current() instanceof CreatePromotionFormActivity);
		}
	}

	@Test
	public void approveWaitingFormWithMessage() {
		try (AppHost host = openForms("13800000001")) {
			host.click(R.id.promotion_layout);
			until(host, () -> host.texts().contains("促销申请"));
			host.clickText("促销申请");
			until(host, () -> rows(list(host)) > 0);
			tapForm(host, "长宁店堆头陈列");
			assertTrue(host.current() instanceof PleaseApprovalActivity);
			until(host, () -> host.texts().contains("长宁店堆头陈列"));
			host.click(R.id.aggree).type(R.id.agree_promotion, "同意，注意陈列位置").click(R.id.yes);
			// The server's status is awaited first, then the toast, since both arrive only after
			// the request finishes.
			until(host, () -> call("GET", "applicationForm/2", null).contains("approved"));
			until(host, () -> "审批成功".equals(host.toast()));
			JSONObject form = JSON.parseObject(call("GET", "applicationForm/2", null)).getJSONObject("object");
			assertEquals("approved", form.getString("status"));
			assertEquals("同意，注意陈列位置", form.getJSONArray("approvals").getJSONObject(0).getString("message"));
			// Back to the list, then to the user's own forms and then to the approval list, which
			// reloads and shows the new status.
			host.back().click(R.id.my_promotion).click(R.id.my_approval);
			until(host, () -> host.texts().contains("已通过"));
			// The form is found by its field value, not by its position.
			assertEquals("approved", formWith(list(host), "长宁店堆头陈列").getStatus());
			assertTrue(host.texts().contains("已通过"));
		}
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** Starts the app, logs in and opens the forms tab. */
	private static AppHost openForms(String user) {
		// Tab index 2 is the forms tab.
		return AppHost.login(user).tab(2);
	}

	/** The input view PromotionFormLayout put in the row of this field name. */
	private static View input(AppHost host, String name) {
		// Each child row holds an item_name label and a promotion_item_layout whose first child is
		// the field's input. A missing name throws an AssertionError.
		ViewGroup form = (ViewGroup) host.current().findViewById(R.id.promotion_layout);
		for (int i = 0; i < form.getChildCount(); i++) {
			View row = form.getChildAt(i);
			if (name.equals(((TextView) row.findViewById(R.id.item_name)).getText().toString())) {
				return ((ViewGroup) row.findViewById(R.id.promotion_item_layout)).getChildAt(0);
			}
		}
		throw new AssertionError("no field " + name);
	}

	private static void confirmDialog(AppHost host) {
		// The first settle lets the picker dialog appear, and the second lets the app handle the
		// click.
		host.settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
	}

	/** Scrolls the list to its top and pulls it down with a finger, then lets go. */
	private static void pullDown(AppHost host) {
		// A pull only refreshes from the top of the list, so the list is scrolled there first.
		list(host).setSelection(0);
		host.settle().pull(R.id.list);
	}

	private static ListView list(AppHost host) {
		// The ListView inside the pull-to-refresh wrapper, which holds the rows, header and
		// footer.
		return ((PullToRefreshListView) host.current().findViewById(R.id.list)).getRefreshableView();
	}

	/** Lets the app run until the condition holds (lists load on the HTTP client's threads); asserts it. */
	private static void until(AppHost host, BooleanSupplier condition) {
		// Checks before each settle and stops after at most 20 settles. The final assertion prints
		// the screen description when it fails.
		for (int i = 0; i < 20 && !condition.getAsBoolean(); i++) {
			host.settle();
		}
		assertTrue(host.describe(), condition.getAsBoolean());
	}

	/** The photo's file without its extension (the app keeps a JPEG copy of what the camera wrote). */
	private static String stem(String path) {
		// The path must contain a dot. For example, "/x/a.jpg" gives "/x/a".
		return path.substring(0, path.lastIndexOf('.'));
	}

	/** Rows of data (the pull-to-refresh header and the footer left out). */
	private static int rows(ListView list) {
		// For example, 22 entries with one header and one footer give 20.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static MyRovalListModel formWith(ListView list, String value) {
		for (int p = 0; p < list.getCount(); p++) {
			Object item = list.getItemAtPosition(p);
			// Items of other types, such as header or footer entries, are skipped; the first form
			// with a matching field value wins.
			if (item instanceof MyRovalListModel) {
				for (ApprovalFieldResponse f : ((MyRovalListModel) item).getFields()) {
					if (value.equals(f.getValue())) {
						return (MyRovalListModel) item;
					}
				}
			}
		}
		throw new AssertionError(value + " is not listed");
	}

	/** Taps the listed form that has this value. */
	private static void tapForm(AppHost host, String value) {
		ListView list = list(host);
		MyRovalListModel form = formWith(list, value);
		for (int p = 0; p < list.getCount(); p++) {
			// Compares by identity, so only the position that holds the form found above is
			// clicked.
			if (list.getItemAtPosition(p) == form) {
				// No row view is passed; the click goes by position and id.
				list.performItemClick(null, p, list.getItemIdAtPosition(p));
			}
		}
		host.settle();
	}
}

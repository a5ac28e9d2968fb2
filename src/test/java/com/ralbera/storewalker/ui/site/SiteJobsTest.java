/*
 * Drives the app through AppHost to check a store's site visit end to end. A field user fills the
 * photo items, saves, submits and deletes the visit, and previews one item's photos. A manager
 * filters the site records and scores them. After the UI steps, the results are checked against
 * the server through AppHost.call, whose JSON answers are read with fastjson. The helpers find
 * rows of the current activity's listview by the text of their site_name or description views.
 */
package com.ralbera.storewalker.ui.site;

import static com.ralbera.storewalker.host.AppHost.call;
import static com.ralbera.storewalker.host.AppHost.login;
import static com.ralbera.storewalker.host.AppHost.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.activity.MainActivity;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.host.AppHost;
import com.ralbera.storewalker.util.DateFormatUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Site visits of the 中策 edition (photo items, submit, delete), their photo preview, and the manager's scoring. */
@RunWith(RobolectricTestRunner.class)
public class SiteJobsTest {

	@Test
	public void siteVisitAtAPlannedStore() throws IOException {
		try (AppHost host = login("13800000002")) {
			// the items from the server, two photos of the first one uploaded, the visit submitted with its place
			host.clickText("惠民超市浦东店(重点客户)").clickText("巡店检查");
			// The visit page shows the store's address and its items grouped under their category
			// labels.
			assertTrue(host.texts().containsAll(List.of("浙江杭州西湖区文三路90号", "[形象]", "门头照片", "店内全景", "[陈列]", "主推产品陈列", "价格牌")));
			// Both photos go to the first item, the second through its add_image button, which is
			// why two thumbnails are counted below.
			takePhoto(host, R.id.site_image);
			takePhoto(host, R.id.add_image);
			host.clickText("暂存");
			assertEquals("上传成功", host.toast());
			tapPhotoOf(host, "门头照片");
			assertEquals(2, ((ViewGroup) host.current().findViewById(R.id.picture_view)).getChildCount());
			host.back();
			host.type(R.id.remark, "门头已换新").clickText("完成");
			assertEquals("保存成功", host.toast());

			// The plan the app posted as a sticky event supplies the ids and the day for the
			// server queries below.
			VisitPlanModel plan = EventBus.getDefault().getStickyEvent(VisitPlanModel.class);
			JSONObject visit = JSON.parseObject(call("GET", "visitFinishedCheckOn/" + plan.getVisitplan_id() + "/" + plan.getLocation_id(), null)).getJSONObject("object");
			assertEquals("门头已换新", visit.getString("memo"));
			// The item's value joins its uploaded photos with commas, so two photos split into two
			// parts.
			assertEquals(2, visit.getJSONArray("fieldAndValues").getJSONObject(0).getString("value").split(",").length);
			// The day in the path is the yyyy-MM-dd string of the plan's day. The stored check
			// address lacks the 浙江杭州 that the visit page showed.
			JSONObject row = JSON.parseObject(call("GET", "visit/location/day/" + DateFormatUtil.getDateTimeFromLongTime(plan.getDay()), null)).getJSONObject("object").getJSONArray("locations").getJSONObject(0);
			assertTrue(row.getBooleanValue("hasChecked"));
			assertEquals("西湖区文三路90号", row.getString("checkAddress"));

			// reopened, it is read-only; a visit of today can be deleted
			host.clickText("惠民超市浦东店(重点客户)").clickText("查看详情");
			assertTrue(host.texts().containsAll(List.of("查看详情", "门头已换新", "删除")));
			assertFalse(host.current().findViewById(R.id.remark).isEnabled());
			host.clickText("删除");
			assertEquals("删除成功", host.toast());
			host.clickText("惠民超市浦东店(重点客户)");
			assertTrue(host.texts().contains("巡店检查"));
		}
	}

	@Test
	public void previewThePhotosOfAnItem() throws IOException {
		try (AppHost host = login("13800000002")) {
			host.clickText("便利多世纪大道店").clickText("巡店检查");
			tapPhotoOf(host, "价格牌");
			takePhoto(host);
			File second = takePhoto(host, R.id.add_image);
			// The item ends with three photos; the second and third are kept to compare with the
			// preview.
			File third = takePhoto(host, R.id.add_image);
			// the first photo deleted, the first one left opens, and the next page is the last one
			ViewGroup thumbnails = (ViewGroup) host.current().findViewById(R.id.picture_view);
			// The long click asks to delete the first photo and OK confirms it, so the first
			// thumbnail is now the second photo.
			thumbnails.getChildAt(0).performLongClick();
			host.settle().clickText("OK");
			thumbnails.getChildAt(0).performClick();
			host.settle();
			assertTrue(host.current() instanceof PreviewActivity);
			ViewPager pager = (ViewPager) host.current().findViewById(R.id.viewPager);
			// The photo shown is looked up by the pager's index in the paths the preview was
			// started with.
			List<String> photos = host.current().getIntent().getStringArrayListExtra(ConstantDef.INTNET_EXTRA_IMAGEULRS);
			assertEquals(2, photos.size());
			assertEquals(stem(second.getPath()), stem(photos.get(pager.getCurrentItem())));
			pager.setCurrentItem(1);
			assertEquals(stem(third.getPath()), stem(photos.get(pager.getCurrentItem())));
		}
	}

	@Test
	public void scoreASiteRecord() throws IOException {
		// A different account opens the company tab's inspection list of site records.
		try (AppHost host = login("13800000006")) {
			host.tab(1).click(R.id.activity_company_manager_inspection);
			assertTrue(host.current() instanceof SiteRecordActivity);
			assertEquals(List.of("惠民超市浦东店(SH0001)", "便利多世纪大道店(SH0002)"), names(host));
			// filtered by name, by reviewed and by not reviewed
			host.type(R.id.search, "便利");
			assertEquals(List.of("便利多世纪大道店(SH0002)"), names(host));
			// The search is cleared before the review filters, so each filter works on the full
			// list.
			host.type(R.id.search, "");
			// The title opens the review filter menu.
			host.click(R.id.module_activity_title_text_layout).clickText("已审核");
			assertEquals(List.of("便利多世纪大道店(SH0002)"), names(host));
			host.click(R.id.module_activity_title_text_layout).clickText("未审核");
			assertEquals(List.of("惠民超市浦东店(SH0001)"), names(host));

			// "+" at the maximum says so, "−" gives 0; "+" from 0 gives the maximum without a word
			host.clickText("惠民超市浦东店(SH0001)").clickText("门头照片");
			assertEquals(2, ((GridView) host.current().findViewById(R.id.gridView)).getCount());
			// The first item starts at 5, the maximum, so "+" gives a toast at once.
			assertTrue(host.texts().contains("5"));
			host.click(R.id.add);
			assertEquals("已经最大的评分值了", host.toast());
			host.click(R.id.reduce).clickText("确定");
			host.clickText("店内全景").click(R.id.reduce);
			int toasts = ShadowToast.shownToastCount();
			host.click(R.id.add);
			assertEquals(toasts, ShadowToast.shownToastCount());
			host.clickText("确定");
			// The assertion message lists the texts on screen, so a failure shows what was there.
			assertTrue(host.texts().toString(), host.texts().containsAll(List.of("0分", "5分", "5 分")));
			host.clickText("完成");
			assertEquals("惠民超市浦东店评分成功", host.toast());

			// the record shows as reviewed, with the scores kept
			assertTrue(host.current() instanceof SiteRecordActivity);
			host.click(R.id.module_activity_title_text_layout).clickText("已审核");
			// Now that SH0001 has been scored, both records pass the reviewed filter.
			assertEquals(2, names(host).size());
			// The server keeps the rates in item order: 0 for the first item, 5 for the second.
			JSONArray items = JSON.parseObject(call("GET", "visitCheckOn/rate/1", null)).getJSONObject("object").getJSONArray("fieldAndValues");
			assertEquals(0, items.getJSONObject(0).getIntValue("rate"));
			assertEquals(5, items.getJSONObject(1).getIntValue("rate"));
			host.back(); // the one list, brought forward after the score: Back leaves it for the tabs
			assertTrue(host.current() instanceof MainActivity);
		}
	}

	// ---- helpers ----------------------------------------------------------------------------

	/** The stores of the site records shown. */
	private static List<String> names(AppHost host) {
		// Rows without a site_name view are skipped. Only child views are read, so rows out of
		// view would be missed.
		List<String> names = new ArrayList<>();
		ViewGroup list = (ViewGroup) host.current().findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.site_name);
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		return names;
	}

	/** Taps the photo of the site visit's item with this name. */
	private static void tapPhotoOf(AppHost host, String item) {
		ViewGroup list = (ViewGroup) host.current().findViewById(R.id.listview);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView name = (TextView) row.findViewById(R.id.description);
			if (name != null && item.equals(name.getText().toString())) {
				row.findViewById(R.id.site_image).performClick();
				host.settle();
				return;
			}
		}
		// A missing item fails the test and lists every text on screen.
		throw new AssertionError("no item " + item + ": " + host.texts());
	}

	/** The photo's file without its extension (the app keeps a JPEG copy of what the camera wrote). */
	private static String stem(String path) {
		// The path must hold a dot; otherwise lastIndexOf gives -1 and substring throws. A dot
		// found only in a folder name would cut the path there.
		return path.substring(0, path.lastIndexOf('.'));
	}
}

/*
 * Walks the order flows reached from the forms tab's order row, checking both screen text and the
 * server's order records through call. Helpers build the flows: openOrders logs in and opens the
 * list, and newOrder fills store, warehouse and one product through to the second step. showStatus
 * filters the list by status, and check ticks a library row found through row. latestOrder and
 * orderCount read order/sync, so tests compare against a count taken before they act.
 */
package com.ralbera.storewalker.activity;

import static java.util.Arrays.asList;
import static com.ralbera.storewalker.host.AppHost.call;
import static com.ralbera.storewalker.host.AppHost.takePhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The order jobs (forms tab, order row) against the stand-in server, as 13800000001 (张伟). */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

	@Test
	public void orderListFiltersByStatusAndRefreshes() throws IOException {
		try (AppHost host = openOrders()) {
			// Unfiltered, both seeded orders are listed; the completed filter keeps only the
			// second.
			assertTrue(host.texts().containsAll(asList("D00000001", "D00000002")));
			showStatus(host, "已完成");
			assertTrue(host.texts().contains("D00000002"));
			assertFalse(host.texts().contains("D00000001"));

			// An order the user took on another device shows after a pull.
			call("POST", "order", "location.id=2&orderNO=PAD-0001&total=19.6&paymentType=cash&frontmoney=0&finalPayment=19.6"
					+ "&items[0].item.id=3&items[0].quantity=2&items[0].price=9.8");
			// The order was posted to the server directly. It appears only after the pull refresh,
			// listed with its store's name.
			showStatus(host, "全部订单");
			host.pull(R.id.activity_order_list_listView);
			assertTrue(host.texts().containsAll(asList("PAD-0001", "便利多世纪大道店", "D00000001")));
		}
	}

	@Test
	public void orderDetailShowsLinesPaymentAndPhotos() {
		try (AppHost host = openOrders()) {
			showStatus(host, "已完成");
			host.clickText("D00000002");
			assertTrue(host.current() instanceof OrderDetailActivity);
			// Both sections are expanded so that product, payment and bank details become visible
			// text.
			host.click(R.id.order_view_product_edit_relativeLayout).click(R.id.order_view_customer_pay_info_relativeLayout);
			assertTrue(host.describe(), host.texts().containsAll(asList(
					"静安日化批发部", "洗衣液", "420.0", "银行转账", "工商银行", "6222000000000005", "孙老板")));
			ViewGroup photos = (ViewGroup) host.current().findViewById(R.id.order_view_picture_view);
			assertEquals(1, photos.getChildCount());
			photos.getChildAt(0).performClick();
			host.settle();
			assertTrue(host.current() instanceof PreviewImgAcitivty);
		}
	}

	@Test
	public void newOrderIsStoredAndListed() throws IOException {
		try (AppHost host = openOrders()) {
			// Uploading an empty order stops at the first missing piece, the store and then the
			// products. Each prompt is dismissed with back.
			host.click(R.id.module_activity_title_button_right).click(R.id.order_edit_button_upload_data);
			assertTrue(host.texts().contains("请选择客户"));
			host.back();
			pickStoreAndWarehouse(host, "上海总仓");
			host.click(R.id.order_edit_button_upload_data);
			assertTrue(host.texts().contains("请添加产品"));
			host.back();
			host.click(R.id.order_add_product_edit_relativeLayout);
			check(host, "清爽洗发水");
			// The main product gets quantity 3.
			host.click(R.id.module_activity_title_button_right).type(R.id.count, "3");
			host.click(R.id.order_add_gift_edit_relativeLayout);
			check(host, "薄荷牙膏");
			// The gift's quantity of 2 is set directly on the count field of the gift list.
			host.click(R.id.module_activity_title_button_right);
			((TextView) host.current().findViewById(R.id.order_gift_list).findViewById(R.id.count)).setText("2");
			takePhoto(host, R.id.order_picture_add_relativeLayout);
			host.type(R.id.order_companion_edit_edittext, "下周一送货").click(R.id.order_edit_button_upload_data);

			// 3 × 28.0 = 84.0 is the total, and 28.0 the unit price shown.
			assertTrue(host.texts().containsAll(asList("84.0", "28.0")));
			host.type(R.id.order_detail_front_money_value_edittext, "20");
			host.click(R.id.order_detail_paytype_dropdown_btn).clickText("银行转账");
			// A deposit of 20 against 84.0 leaves 64.0 to pay.
			assertTrue(host.texts().contains("64.0"));
			host.click(R.id.order_detail_edit_button_upload_data);

			assertTrue(host.current() instanceof OrderListActivity);
			assertEquals("上传成功", host.toast());
			assertTrue(host.texts().contains("下周一送货"));
			JSONObject order = latestOrder();
			assertEquals("下周一送货", order.getString("memo"));
			assertEquals("transfer", order.getString("paymentType"));
			assertEquals("6222000000000001", order.getString("bankNo"));
			assertEquals(20.0, order.getDoubleValue("frontmoney"), 0);
			// Warehouse 1 is the one picked, and photo holds the one picture taken.
			assertEquals(1, order.getLongValue("warehouseId"));
			assertEquals(1, order.getJSONArray("photo").size());
			JSONArray items = order.getJSONArray("items");
			assertEquals(2, items.size());
			// Items keep the order they were added in: the product first, the gift second.
			assertEquals(3, items.getJSONObject(0).getIntValue("quantity"));
			assertTrue(items.getJSONObject(1).getBooleanValue("isGift"));
			assertTrue(host.texts().contains(order.getString("orderNO")));
		}
	}

	@Test
	public void editAuditingOrderThenCloseIt() throws IOException {
		try (AppHost host = openOrders()) {
			call("POST", "order", "location.id=1&orderNO=PAD-0002&total=45&paymentType=cash&frontmoney=0&finalPayment=45"
					+ "&warehouse.id=1&items[0].item.id=5&items[0].quantity=1&items[0].price=45");
			host.pull(R.id.activity_order_list_listView).clickText("PAD-0002");
			assertTrue(host.current() instanceof OrderProductEditActivity);
			assertTrue(host.texts().containsAll(asList("修改订单", "惠民超市浦东店", "上海总仓", "洗衣液")));
			// The field must accept an intermediate lone point before the new price is typed.
			host.type(R.id.price, ".").type(R.id.price, "45"); // a lone point on the way to a new price
			host.type(R.id.count, "4").click(R.id.order_edit_button_upload_data);
			// 45 × 4 = 180.0 on step 2.
			assertTrue(host.texts().contains("180.0"));
			host.click(R.id.order_detail_edit_button_upload_data);
			assertEquals("修改成功", host.toast());
			assertEquals(4, latestOrder().getJSONArray("items").getJSONObject(0).getIntValue("quantity"));

			// Reopened and taken to step 2, the order is closed with the close button, and it
			// leaves the list.
			host.clickText("PAD-0002").click(R.id.order_edit_button_upload_data).click(R.id.order_detail_edit_button_close);
			assertTrue(host.current() instanceof OrderListActivity);
			assertFalse(host.texts().contains("PAD-0002"));
			assertTrue(host.texts().contains("D00000001"));
		}
	}

	@Test
	public void productLibraryTabsSearchAndDetail() {
		try (AppHost host = openOrders()) {
			host.click(R.id.module_activity_title_button_right);
			pickStoreAndWarehouse(host, "临汾分仓");
			host.click(R.id.order_add_product_edit_relativeLayout);
			assertTrue(host.texts().containsAll(asList("清爽洗发水", "薄荷牙膏", "洗衣液")));
			check(host, "清爽洗发水");
			host.click(R.id.module_activity_title_button_right);
			assertTrue(host.texts().contains("清爽洗发水"));
			// Choosing this warehouse prefills the product's price as 28.0.
			assertEquals("28.0", ((TextView) host.current().findViewById(R.id.price)).getText().toString()); // the last price there

			host.click(R.id.order_add_product_edit_relativeLayout).type(R.id.searchbar, "牙膏");
			assertTrue(host.texts().contains("薄荷牙膏"));
			assertFalse(host.texts().contains("清爽洗发水"));
			host.type(R.id.searchbar, "").clickText("清爽洗发水");
			assertTrue(host.current() instanceof ProductDetailActivity);
			assertTrue(host.texts().containsAll(asList("清爽洗发水", "29.9", "/瓶", "400ml")));
			assertEquals(2, ((ViewPager) host.current().findViewById(R.id.mviewpager)).getAdapter().getCount());
			host.back().click(R.id.product_library_tab_all);
			assertTrue(host.texts().contains("柔顺护发素")); // in this warehouse, not on sale at the store
			assertFalse(host.texts().contains("软毛牙刷")); // in no warehouse
			// After switching tabs back, the search narrows the on-sale list again.
			host.click(R.id.product_library_tab_nowsale).type(R.id.searchbar, "牙膏"); // on sale still, after the switch
			assertTrue(host.texts().contains("薄荷牙膏"));
			// Back closes the library; opened again it still lists the chosen warehouse's stock.
			host.back().click(R.id.order_add_product_edit_relativeLayout).click(R.id.product_library_tab_all);
			assertTrue(host.texts().contains("柔顺护发素"));
			assertFalse(host.texts().contains("软毛牙刷"));
		}
	}

	@Test
	public void warehousePickerSearches() {
		try (AppHost host = openOrders()) {
			host.click(R.id.module_activity_title_button_right).click(R.id.order_warehouse_list_button);
			assertTrue(host.texts().containsAll(asList("上海总仓", "临汾分仓")));
			host.type(R.id.search_bar_module_editText_search, "临汾");
			assertFalse(host.texts().contains("上海总仓"));
			host.clickText("临汾分仓");
			assertTrue(host.current() instanceof OrderProductEditActivity);
			assertTrue(host.texts().contains("临汾分仓"));
		}
	}

	@Test
	public void failedUploadRetriesAsNewOrSavesForLater() throws IOException {
		try (AppHost host = openOrders()) {
			int before = orderCount();
			newOrder(host, "洗衣液", "1");
			uploadWithoutNetwork(host);
			// Retrying posts the order once, so the count rises by exactly one.
			host.click(R.id.upload); // the network is back: try again, as the new order it is
			assertEquals(before + 1, orderCount());
			assertTrue(host.current() instanceof OrderListActivity);

			newOrder(host, "洗衣液", "2");
			uploadWithoutNetwork(host);
			host.click(R.id.delaysave);
			assertEquals("已保存到离线记录，稍后上传", host.toast());
			// The local save sends nothing, so the server count is unchanged.
			assertEquals(before + 1, orderCount());
			host.back().tab(1).click(R.id.activity_company_manager_save);
			// The offline list shows the saved order: 2 × 43.0 = 86.0.
			assertTrue(host.texts().containsAll(asList("订单上传", "惠民超市浦东店", "86.0")));
		}
	}

	@Test
	public void failedCloseRetriesTheClose() throws IOException {
		try (AppHost host = openOrders()) {
			call("POST", "order", "location.id=1&orderNO=PAD-0003&total=45&paymentType=cash&frontmoney=0&finalPayment=45"
					+ "&warehouse.id=1&items[0].item.id=5&items[0].quantity=1&items[0].price=45");
			host.pull(R.id.activity_order_list_listView).clickText("PAD-0003").click(R.id.order_edit_button_upload_data);
			host.withoutServer(() -> host.click(R.id.order_detail_edit_button_close));
			// The retry button repeats the failed close, and the order leaves the list.
			host.click(R.id.upload); // the network is back: try the close again
			assertTrue(host.current() instanceof OrderListActivity);
			assertFalse(host.texts().contains("PAD-0003"));
		}
	}

	@Test
	public void depositOfADotCountsAsNone() throws IOException {
		try (AppHost host = openOrders()) {
			int before = orderCount();
			newOrder(host, "洗衣液", "1");
			// The lone point counts as no deposit, so the full 1 × 43.0 stays to pay and the
			// upload still succeeds.
			host.type(R.id.order_detail_front_money_value_edittext, "."); // the first key of ".5"
			assertTrue(host.texts().contains("43.0"));
			host.click(R.id.order_detail_edit_button_upload_data);
			assertEquals(before + 1, orderCount());
		}
	}

	private static AppHost openOrders() {
		// The order list is reached through tab(2) and the order row.
		return AppHost.login("13800000001").tab(2).click(R.id.order_layout);
	}

	/** Picks the status from the title's list (scrolled to it, as a finger would). */
	private static void showStatus(AppHost host, String status) {
		host.click(R.id.module_activity_title_text_layout);
		// The status list is the newest dialog's list. setSelection scrolls the matching row into
		// view so clickText can find it on screen.
		ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < list.getCount(); i++) {
			if (status.equals(list.getItemAtPosition(i))) {
				list.setSelection(i);
			}
		}
		host.settle().clickText(status);
	}

	/** On the new order: the store 惠民超市浦东店 from the store list, then the warehouse. */
	private static void pickStoreAndWarehouse(AppHost host, String warehouse) {
		host.click(R.id.order_shop_list_button).clickText("惠民超市浦东店(SH0001)");
		host.click(R.id.order_warehouse_list_button).clickText(warehouse);
	}

	/** A new order at 惠民超市浦东店 from 上海总仓 of one product, through to step 2. */
	private static void newOrder(AppHost host, String product, String count) {
		host.click(R.id.module_activity_title_button_right);
		pickStoreAndWarehouse(host, "上海总仓");
		host.click(R.id.order_add_product_edit_relativeLayout);
		check(host, product);
		// After the count is typed, the upload button moves the order on to step 2.
		host.click(R.id.module_activity_title_button_right).type(R.id.count, count).click(R.id.order_edit_button_upload_data);
	}

	/** Taps upload while the server can't be reached. */
	private static void uploadWithoutNetwork(AppHost host) {
		host.withoutServer(() -> host.click(R.id.order_detail_edit_button_upload_data));
	}

	/** Ticks the check box of the library row that shows this product. */
	private static void check(AppHost host, String name) {
		View row = row(host.current().getWindow().getDecorView(), name);
		row.findViewById(R.id.checkBox).performClick();
	}

	private static View row(View v, String text) {
		// A depth-first search finds a TextView whose text matches exactly, then climbs to the
		// view whose parent is an AdapterView, which is the row. It returns null when no text
		// matches.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			while (!(v.getParent() instanceof AdapterView)) {
				v = (View) v.getParent();
			}
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View row = row(((ViewGroup) v).getChildAt(i), text);
			if (row != null) {
				return row;
			}
		}
		return null;
	}

	private static JSONObject latestOrder() throws IOException {
		// Takes the first entry of the synced list as the newest order.
		return JSON.parseObject(call("GET", "order/sync", null)).getJSONArray("list").getJSONObject(0);
	}

	private static int orderCount() throws IOException {
		return JSON.parseObject(call("GET", "order/sync", null)).getJSONArray("list").size();
	}
}

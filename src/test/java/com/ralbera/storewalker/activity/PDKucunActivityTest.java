/*
 * Drives the stock-count screen of a planned store through AppHost. Each test logs in, opens a
 * store, types a number into product rows, and submits with 完成. The helpers count and number find
 * a row's number field by its index in the list view, so rows are addressed in the order the list
 * shows them. The second test posts a count straight to the server between typing and submitting,
 * so the app's own upload meets a store already counted that day.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stock count of a planned store: a number per product, uploaded, then shown read-only. */
@RunWith(RobolectricTestRunner.class)
public class PDKucunActivityTest {

	@Test
	public void countTheStock() throws Exception {
		try (AppHost host = AppHost.login("13800000001")) {
			host.clickText("惠民超市浦东店(重点客户)").clickText("盘点库存");
			assertTrue(host.texts().containsAll(List.of("清爽洗发水", "薄荷牙膏", "洗衣液")));
			count(host, 0, "12");
			count(host, 1, "."); // a lone point counts nothing
			count(host, 2, "3");
			host.clickText("完成");
			assertEquals("成功", host.toast());

			host.clickText("查看库存"); // the store's row stays open
			assertTrue(host.texts().containsAll(List.of("查看库存", "12.0", "3.0")));
			assertFalse(number(host, 0).isEnabled());
		}
	}

	/** A second count of the store the same day (another phone counted first) is refused. */
	@Test
	public void aSecondCountTheSameDayIsRefused() throws Exception {
		try (AppHost host = AppHost.login("13800000001")) {
			host.clickText("便利多世纪大道店").clickText("盘点库存");
			count(host, 0, "5");
			// This post runs while the screen is still open, so the server already holds a count
			// for this store today before the app sends its own; the assertion requires the answer
			// to carry state 0.
			assertTrue(AppHost.call("POST", "locationItemStock/2", "ids=1&stocks=4.0").contains("\"state\":0"));
			host.clickText("完成");
			assertEquals("该门店今天已上报库存", host.toast());
		}
	}

	private static void count(AppHost host, int row, String number) {
		number(host, row).setText(number);
	}

	private static EditText number(AppHost host, int row) {
		// The list is looked up in whichever activity AppHost shows at call time. getChildAt
		// returns null for an index with no child view, so row must name a row already laid out,
		// or the next call throws a NullPointerException.
		ViewGroup list = (ViewGroup) host.current().findViewById(R.id.pandian_kucun_list);
		return (EditText) list.getChildAt(row).findViewById(R.id.module_pandian_kucun_num);
	}
}

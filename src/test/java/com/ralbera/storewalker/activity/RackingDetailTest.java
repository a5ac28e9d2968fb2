/*
 * Walks the shelf check for one store. It opens the shelf list and fills one shelf's number and
 * memo, then attaches a photo and submits. It then reopens the same shelf to see that the number,
 * memo and photo come back. The checked box asserted on list child 1 must be the row of the shelf
 * just submitted, so that index depends on the order in which the list shows the shelves.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Shelf check (临汾定制版): the store's shelves; one shelf's number, memo and photo, shown again when reopened. */
@RunWith(RobolectricTestRunner.class)
public class RackingDetailTest {

	@Test
	public void checkAShelf() throws Exception {
		try (AppHost host = AppHost.login("13800000005")) {
			host.clickText("临汾鼓楼超市(重点客户)").clickText("货架盘点");
			assertTrue(host.texts().containsAll(List.of("收银台端架", "主通道堆头")));
			host.clickText("主通道堆头");
			host.type(R.id.update_number_value_textview, "6").type(R.id.remark_edit_edittext, "堆头已补满");
			AppHost.takePhoto(host, R.id.racking_detail_add_relativeLayout);
			host.clickText("完成");
			assertEquals("上传成功", host.toast());
			ListView shelves = (ListView) host.current().findViewById(R.id.listview);
			assertTrue(((CheckBox) shelves.getChildAt(1).findViewById(R.id.checkbox)).isChecked());

			host.clickText("主通道堆头");
			assertTrue(host.texts().containsAll(List.of("6", "堆头已补满")));
			// One child in the picture view means the photo taken before submitting came back
			// exactly once on reopening.
			assertEquals(1, ((ViewGroup) host.current().findViewById(R.id.racking_detail_picture_view)).getChildCount());
		}
	}
}

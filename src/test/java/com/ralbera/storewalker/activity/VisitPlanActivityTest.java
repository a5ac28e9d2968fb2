/*
 * Drives a planned store's visit check from start to finish through AppHost. One test fills the
 * form the server defines, adds a camera photo and a remark, and submits. It then reopens the
 * record read-only and checks the values, the disabled remark field and the photo thumbnail. The
 * other test submits while the server can't be reached, chooses to keep the visit offline, and
 * checks that DelayVisitSave holds it. Both tests reach a field's control by its row number, so
 * they depend on the order in which the form lists its fields.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.VisitPlanModel;
import com.ralbera.storewalker.delaysave.DelayVisitSave;
import com.ralbera.storewalker.host.AppHost;

import java.util.List;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The visit check of a planned store: the server's field form, a photo, a remark; reopened read-only. */
@RunWith(RobolectricTestRunner.class)
public class VisitPlanActivityTest {

	@Test
	public void checkAPlannedStore() throws Exception {
		// Every step below acts on the screen that the previous settle left on top, so the taps
		// must follow the app's real screen order.
		try (AppHost host = AppHost.login("13800000001")) {
			host.clickText("金桥生活广场(重点客户)").clickText("巡店检查");
			// the form of every field type, from the server
			assertTrue(host.texts().containsAll(List.of("价格标签", "本月销售额", "下次补货", "到店时间", "平均折扣",
					"库存箱数", "动销率", "门店态度", "联系人", "拜访小结")));
			host.back(); // the unsaved form asks before it closes
			assertTrue(host.texts().contains("内容尚未保存，确定要返回吗？"));
			// Cancelling the dialog keeps the unsaved form open, so the steps below still act on
			// the same form.
			host.clickText("Cancel");
			// Row 0's value control is a CheckBox (it is cast as one at the read-back), so
			// performClick ticks it; the isChecked assertion later relies on this row staying
			// first.
			value(host, 0).performClick();
			host.clickText("请选择").clickText("配合");
			((EditText) value(host, 5)).setText("12");
			// The tap on the add-photo area must send an ACTION_IMAGE_CAPTURE intent out of the
			// app; takePhoto writes the JPEG to the named file and returns RESULT_OK to this
			// screen.
			AppHost.takePhoto(host, R.id.visit_picture_add_relativeLayout);
			host.type(R.id.visit_companion_edit_edittext, "陈列良好").clickText("完成");
			// The toast is read only after the submit tap has settled, so the upload and its reply
			// are over by then.
			assertEquals("上传成功", host.toast());

			// the next day-plan sync shows it checked; it opens read-only, with its values and photo
			host.clickText("金桥生活广场(重点客户)").clickText("查看详情");
			assertTrue(host.texts().containsAll(List.of("查看巡店详情", "价格标签", "配合", "库存箱数", "12", "陈列良好")));
			assertTrue(((CheckBox) value(host, 0)).isChecked());
			// The remark field is disabled on the detail screen, which is how read-only is checked
			// here.
			assertFalse(host.current().findViewById(R.id.visit_companion_edit_edittext).isEnabled());
			ViewGroup photos = (ViewGroup) host.current().findViewById(R.id.visit_picture_view);
			assertEquals(1, photos.getChildCount());
			assertTrue(photos.getChildAt(0).getTag() instanceof Bitmap); // the server's thumbnail came
		}
	}

	/** With the upload failing, the visit is kept in the offline records. */
	@Test
	public void aFailedUploadIsSavedForLater() throws Exception {
		try (AppHost host = AppHost.login("13800000001")) {
			host.clickText("便利多世纪大道店").clickText("巡店检查");
			host.type(R.id.visit_companion_edit_edittext, "稍后上传");
			// Only the submit tap runs against the unreachable address, so the upload fails; the
			// dialog that follows is answered after the real address is back.
			host.withoutServer(() -> host.clickText("完成"));
			host.clickText("暂存");
			assertEquals("已保存到离线记录，稍后上传", host.toast());
			// The sticky VisitPlanModel on the default EventBus is the plan this visit belongs to,
			// as the store-name check shows; its user, visit plan and location ids are the key of
			// the offline record.
			VisitPlanModel plan = EventBus.getDefault().getStickyEvent(VisitPlanModel.class);
			assertEquals("便利多世纪大道店", plan.getLocation_name());
			assertTrue(new DelayVisitSave(host.current(), plan.getUser_id()).getIsHaveThisVisit(plan.getVisitplan_id(), plan.getLocation_id()));
		}
	}

	/** The value control of the form's field at this row. */
	private static View value(AppHost host, int row) {
		// The form's rows are the children of this layout, in the order the form lists its fields.
		ViewGroup form = (ViewGroup) host.current().findViewById(R.id.activity_visit_plan_edit_listlinear);
		// Each row's field-item layout holds the value control as its first child, whatever the
		// field's type.
		return ((ViewGroup) form.getChildAt(row).findViewById(R.id.visit_field_list_item_layout)).getChildAt(0);
	}
}

/*
 * Exercises the message screens reached from the more tab, checking row order, read state and
 * unread badges against the server. titles reads one text per laid-out row of whichever list is on
 * top. viewedOnServer fetches the server's message list to read one message's viewed flag. The
 * assertions rest on the accounts' seeded messages, three of them unread at the start.
 */
package com.ralbera.storewalker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.host.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Messages, from the "more" tab: the list, a message, the edit list. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

	@Test
	public void listRefreshOpenPreviewAndDelete() throws Exception {
		try (AppHost host = MoreSteps.openMoreTab("13800000002")) {
			// The more page's badge counts the three unread messages.
			assertEquals("3", ((TextView) MoreSteps.shown(host).findViewById(R.id.more_page_message)).getText().toString());
			host.click(R.id.more_activity_part0_relativeLayout_message);
			assertEquals(Arrays.asList("月度例会", "拜访规范更新", "本周促销通知"), titles(host, R.id.message_list_item_module_second_line_textView));

			// Read on another device: a pull down shows it read, after the unread ones.
			AppHost.call("GET", "message/views/3", null);
			// Message 3 was marked viewed on the server directly, without the app. The pull
			// refresh then moves it after the two unread ones.
			host.pull(R.id.activity_message_list_listView);
			assertEquals(Arrays.asList("拜访规范更新", "本周促销通知", "月度例会"), titles(host, R.id.message_list_item_module_second_line_textView));

			host.clickText("本周促销通知");
			assertTrue(host.texts().contains("本周六起洗护类产品买二送一，请各门店提前备货。"));
			// Opening message 1 marks it viewed on the server.
			assertTrue(viewedOnServer(1));
			((ViewGroup) host.current().findViewById(R.id.message_photo_list)).getChildAt(0).performClick();
			host.settle();
			assertTrue(host.current() instanceof PreviewImgAcitivty);
			assertEquals(View.GONE, host.current().findViewById(R.id.preview_progressbar).getVisibility()); // the picture came

			// Deleting from the message screen asks first; OK removes it and returns to the list
			// with two left.
			host.back().clickText("删除").clickText("OK");
			assertEquals(Arrays.asList("拜访规范更新", "月度例会"), titles(host, R.id.message_list_item_module_second_line_textView));
			host.back(); // the more page, and the "more" tab's badge with it, counts the one left unread
			// One unread is left: of the two rows, one was viewed on the server earlier.
			assertEquals("1", ((TextView) MoreSteps.shown(host).findViewById(R.id.more_page_message)).getText().toString());
			assertEquals("1", ((TextView) host.current().findViewById(R.drawable.message)).getText().toString());
		}
	}

	@Test
	public void editListDeletesSelectedThenAll() throws Exception {
		try (AppHost host = MoreSteps.openMoreTab("13800000004")) {
			host.click(R.id.more_activity_part0_relativeLayout_message).click(R.id.activity_messagelist_myImageView_edit);
			// In the edit list a tap selects a row, and delete with OK removes only that one.
			host.clickText("拜访规范更新").click(R.id.message_edit_activity_button_delete).clickText("OK");
			assertEquals(Arrays.asList("本周促销通知"), titles(host, R.id.message_edit_list_item_module_textView_message_first_line_type));

			host.clickText("全部删除").clickText("OK");
			assertEquals(0, titles(host, R.id.message_edit_list_item_module_textView_message_first_line_type).size());
			assertTrue(viewedOnServer(1) && viewedOnServer(2)); // deleting tells the server they were read

			host.click(R.id.message_edit_activity_button_cancle);
			assertTrue(host.current() instanceof MessageListActivity);
			assertEquals(0, titles(host, R.id.message_list_item_module_second_line_textView).size());
		}
	}

	@Test
	public void backOnDeleteAllSelectsNone() throws Exception {
		try (AppHost host = MoreSteps.openMoreTab("13800000004")) {
			host.click(R.id.more_activity_part0_relativeLayout_message).click(R.id.activity_messagelist_myImageView_edit);
			// Back answers the delete-all question without deleting anything.
			host.clickText("全部删除").back(); // Back on the question: nothing deleted, nothing left selected
			host.clickText("拜访规范更新").click(R.id.message_edit_activity_button_delete).clickText("OK");
			// Only the message tapped afterwards is deleted, which shows the all-selection was
			// cleared by Back.
			assertEquals(Arrays.asList("本周促销通知"), titles(host, R.id.message_edit_list_item_module_textView_message_first_line_type));
		}
	}

	/** The texts of this view in the list's rows, top first. */
	private static List<String> titles(AppHost host, int id) {
		// The message list is read while MessageListActivity is on top, otherwise the edit list.
		ListView list = (ListView) host.current().findViewById(
				host.current() instanceof MessageListActivity ? R.id.activity_message_list_listView : R.id.message_edit_activity_list);
		List<String> out = new ArrayList<String>();
		// getChildCount covers only laid-out rows, not the whole adapter. Rows without the view
		// are skipped.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(id);
			if (t != null) {
				out.add(t.getText().toString());
			}
		}
		return out;
	}

	private static boolean viewedOnServer(long id) throws Exception {
		// Fails if the server's list has no message with this id.
		for (Object m : JSON.parseObject(AppHost.call("GET", "message", null)).getJSONArray("list")) {
			if (((JSONObject) m).getLongValue("id") == id) {
				return ((JSONObject) m).getBooleanValue("viewed");
			}
		}
		throw new AssertionError("no message " + id + " on the server");
	}
}

/*
 * Lists the stored messages of the last logged-in user in a pull-to-refresh list and opens the
 * detail or edit screen for a result. Pulling asks the server for messages; when the matching
 * event arrives, handleBroadcaster reloads from the local database, ends the refresh animation and
 * updates the new-message count on a MainActivity parent. setMessageListData is the single reload
 * path, used at start, on return from either child screen and on resume when MainActivity's static
 * flag asks for it. The detail screen gets the tapped message as a sticky event posted just before
 * it starts.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IMessageDBApi;
import com.ralbera.storewalker.db.model.MessageModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetMessageApi;
import com.ralbera.storewalker.ui.MyListView;
import com.ralbera.storewalker.ui.callback.ListCallback;
import com.ralbera.storewalker.ui.list.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MessageListActivity extends BaseExActivity {
	@Inject
	IMessageDBApi mMessageDBApi;

	@InjectView(R.id.activity_message_list_listView)
	MyListView mMessageListView;

	@InjectView(R.id.activity_messagelist_myImageView_edit)
	ImageView mMessageEditView;

	/**
	 * The two request codes only tell the screens apart when started; onActivityResult reloads the
	 * same way for both.
	 */
	private final int KHH_MESSAGE_DETAIL_REQUESTCODE = 100;
	private final int KHH_MESSAGE_EDIT_REQUESTCODE = 101;

	private List<MessageModel> mChildList = null;
	private MessageListAdapter mAdapter = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		this.mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_message_list);

		this.initElment();

	}

	/********************************************** 初始化 *****************************************************/
	private void initElment() {
		this.initTitle();
		this.initListView();
		// initListView must run first, because setMessageListData uses the list and adapter it
		// creates.
		this.setMessageListData();

		this.mMessageEditView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				MessageListActivity.this.jumpToEditMessageListActivity();
			}
		});
	}

	private void initListView() {
		if (this.mMessageListView != null) {
			this.initAdapter();

			this.mMessageListView.setonRefreshListener(new MyListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					// The server result is not returned here; it arrives later as an event handled
					// in handleBroadcaster.
					GetMessageApi.getInstance(MessageListActivity.this.mContext)
							.getMessage(HttpConstant.HTTP_BROADCAST_MESSAGE_GET_MESSAGE_LIST);
				}
			});
		}
	}

	private void initAdapter() {
		if (this.mMessageListView != null) {
			if (this.mChildList == null) {
				this.mChildList = new ArrayList<MessageModel>();
			}

			this.mAdapter = new MessageListAdapter(this, this.mChildList, new ListCallback() {

				@Override
				public <T> void onItemLongClick(final T model, final int position,
						final List<Integer> rectList, final boolean isBottom) {
				}

				@Override
				public <T> void onItemLongClick(final T model) {

				}

				@Override
				public <T> void onItemClick(final T model) {
					if (model != null) {
						final MessageModel messageModel = (MessageModel) model;
						final Intent intent = new Intent(MessageListActivity.this,
								MessageDetailActivity.class);
						// Posted before the activity starts so the detail screen's onCreate can
						// fetch it with getStickyEvent.
						MessageListActivity.this.eventBus.postSticky(messageModel);
						MessageListActivity.this.startActivityForResult(intent,
								MessageListActivity.this.KHH_MESSAGE_DETAIL_REQUESTCODE);
					}
				}
			});

			if (this.mAdapter != null) {
				this.mMessageListView.setAdapter(this.mAdapter);
			}
		}
	}

	protected void jumpToEditMessageListActivity() {
		final Intent intent = new Intent(this, MessageEditListActivity.class);
		if (intent != null) {
			this.startActivityForResult(intent,
					MessageListActivity.this.KHH_MESSAGE_EDIT_REQUESTCODE);
		}
	}

	@Override
	protected int getTitleViewResId() {

		return R.id.activity_message_list_title;
	}

	@Override
	protected void initTitleLeftButton() {
		this.setTitleDefaultLeftButton();
	}

	@Override
	protected void initTitleRightButton() {
		this.setTitleButton(false, false, -1, null);
	}

	// 设置数据到adapter.
	private void setMessageListData() {
		// Cleared and refilled in place because the adapter holds this same list reference.
		this.mChildList.clear();
		final List<MessageModel> list = this.mMessageDBApi.getMessageList(this.mUserPreferences
				.GetLastLoginUserId());
		if ((list != null) && (list.size() > 0)) {
			this.mChildList.addAll(list);
		}
		this.mAdapter.notifyDataSetChanged();

		// The edit icon is shown only when there is at least one message to edit.
		if ((this.mChildList != null) && (this.mChildList.size() > 0)) {
			this.mMessageEditView.setVisibility(View.VISIBLE);
		} else {
			this.mMessageEditView.setVisibility(View.GONE);
		}
	}

	@Override
	protected int getTitleNameResId() {

		return R.string.message;
	}

	@Override
	protected void handleBroadcaster(final EventResult eventResult) {

		if (eventResult != null) {
			final int eventMSG = eventResult.getEventMsg();
			if (eventMSG == HttpConstant.HTTP_BROADCAST_MESSAGE_GET_MESSAGE_LIST) {
				MessageListActivity.this.setMessageListData();

				// onRefreshComplete is called only in these two refresh states of MyListView, so a
				// reload not caused by a pull leaves the list as it is.
				if ((this.mMessageListView.getRefreshState() == 2)
						|| (this.mMessageListView.getRefreshState() == 4)) {

					this.mMessageListView.onRefreshComplete();
				}
				// When this screen is hosted inside MainActivity, its new-message count is
				// refreshed after the reload.
				if ((getParent() != null) && (MainActivity.class.isInstance(getParent()))) {
					((MainActivity) getParent()).showLocalNewMessageCount();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Static flag shared with MainActivity; it is reset after reloading, so one request causes
		// one reload.
		if (MainActivity.mIsNeedRefreshMessage) {
			this.setMessageListData();
			MainActivity.mIsNeedRefreshMessage = false;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// The parent's count is updated first, then the list is reloaded whatever the request or
		// result code.
		if ((getParent() != null) && (MainActivity.class.isInstance(getParent()))) {
			((MainActivity) getParent()).showLocalNewMessageCount();
		}
		super.onActivityResult(requestCode, resultCode, data);
		MessageListActivity.this.setMessageListData();
	}

	@Override
	protected void afterEditBackTips() {
	}
}

/*
 * Lets the user pick messages of the last logged-in user and delete them, both from the local
 * database and through a server call. mChildList holds every loaded message and mSelectedList
 * those whose mIsSelected flag is set; a tap goes through checkSelectedModel, and sellectAll and
 * unsellectAll change both at once. Deleting runs prepareDeleteMessage, then a confirm dialog,
 * then deleteMessage, which updates the database, both lists and the adapter; cancelling the
 * dialog clears every selection. Both delete buttons need a network connection. goBack reports
 * through the result code whether anything was deleted.
 */
package com.ralbera.storewalker.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.ralbera.middleware.util.NetworkUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IMessageDBApi;
import com.ralbera.storewalker.db.model.MessageModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.MessageIsReadApi;
import com.ralbera.storewalker.ui.callback.ListCallback;
import com.ralbera.storewalker.ui.list.adapter.MessageEditListAdapter;
import com.ralbera.storewalker.util.AlertDialogUtil;
import com.ralbera.storewalker.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.InjectView;

public class MessageEditListActivity extends BaseExActivity {
	@Inject
	IMessageDBApi mMessageDBApi;

	@InjectView(R.id.message_edit_activity_list)
	ListView mMessageList;

	private List<MessageModel> mChildList = null;
	private List<MessageModel> mSelectedList = null;
	private Button mDeleteButton = null;

	private MessageEditListAdapter mAdapter = null;

	/**
	 * Set on the first successful deletion and never reset; goBack picks the result code from it.
	 */
	private boolean isModify = false;

	@Override
	protected int getTitleViewResId() {
		return R.id.activity_messgae_edit_title;
	}

	@Override
	protected void initTitleLeftButton() {

		final View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				if (NetworkUtil.IsNetworkAvailable(MessageEditListActivity.this)) {
					// Delete all works by first marking every message selected, so deleteMessage
					// removes the whole list; cancelling the dialog undoes this through
					// unsellectAll.
					MessageEditListActivity.this.sellectAll();
					MessageEditListActivity.this
							.prepareDeleteMessage(R.string.message_edit_delete_all);
				} else {
					ToastUtil.showToast(MessageEditListActivity.this,
							Toast.LENGTH_SHORT,
							R.string.messgae_network_error_can_not_delete);
				}
			}
		};
		this.setTitleButton(true, true, R.string.delete_all, listener);
	}

	@Override
	protected void initTitleRightButton() {
		// This screen has no right title button.
		this.setTitleButton(false, false, -1, null);
	}

	@Override
	protected int getTitleNameResId() {

		return R.string.message;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		this.mIsNeedRegistCast = true;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_message_edit_list);
		this.init();
	}

	private void init() {
		this.initTitle();
		this.initMessageList();
		this.initListView();
		this.initButtomDeleteButton();
		this.initButtomCancleButton();

		// The delete-all button is hidden when the user has no stored messages.
		if ((this.mTitleLeftButton != null)
				&& ((this.mChildList == null) || (this.mChildList.size() <= 0))) {
			this.mTitleLeftButton.setVisibility(View.GONE);
		}
	}

	protected void sellectAll() {
		if ((this.mChildList != null) && (this.mChildList.size() > 0)) {
			for (final MessageModel model : this.mChildList) {
				if (model != null) {
					model.mIsSelected = true;
				}
			}

			if (this.mSelectedList == null) {
				// A new list holding the same models, so mSelectedList can be cleared later
				// without emptying mChildList.
				this.mSelectedList = new ArrayList<MessageModel>(this.mChildList);
			} else {
				this.mSelectedList.clear();
				this.mSelectedList.addAll(this.mChildList);
			}
		}
	}

	protected void unsellectAll() {
		if ((this.mChildList != null) && (this.mChildList.size() > 0)) {
			for (final MessageModel model : this.mChildList) {
				if (model != null) {
					model.mIsSelected = false;
				}
			}
			if (this.mSelectedList != null) {
				this.mSelectedList.clear();
			}

			// Selection is now empty, so delete stays disabled until another item is tapped.
			this.mDeleteButton.setEnabled(false);
		}
	}

	private void initButtomDeleteButton() {
		this.mDeleteButton = (Button) this
				.findViewById(R.id.message_edit_activity_button_delete);
		if (this.mDeleteButton != null) {
			// Disabled until at least one item is selected; checkSelectedModel turns it on and
			// off.
			this.mDeleteButton.setEnabled(false);
			this.mDeleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					if (NetworkUtil.IsNetworkAvailable(MessageEditListActivity.this)) {
						MessageEditListActivity.this
								.prepareDeleteMessage(R.string.message_edit_delete_mul);
					} else {
						ToastUtil.showToast(MessageEditListActivity.this,
								Toast.LENGTH_SHORT,
								R.string.messgae_network_error_can_not_delete);
					}
				}
			});
		}
	}

	private void initButtomCancleButton() {
		final Button btn = (Button) this.findViewById(R.id.message_edit_activity_button_cancle);
		if (btn != null) {
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					MessageEditListActivity.this.goBack();
				}
			});
		}
	}

	private void initListView() {
		if (this.mMessageList != null) {
			this.mMessageList.setFastScrollEnabled(true);
			// A cache color hint of 0 makes the list background transparent while scrolling.
			this.mMessageList.setCacheColorHint(0);
			this.initAdapter();
		}
	}

	private void initAdapter() {
		if (this.mMessageList != null) {
			// initMessageList runs first and may leave this null; an empty list is used instead so
			// the adapter always gets a list.
			if (this.mChildList == null) {
				this.mChildList = new ArrayList<MessageModel>();
			}
			this.mAdapter = new MessageEditListAdapter(this, this.mChildList, new ListCallback() {

				@Override
				public <T> void onItemLongClick(final T model, final int position,
						final List<Integer> rectList, final boolean isBottom) {

				}

				@Override
				public <T> void onItemLongClick(final T model) {

				}

				@Override
				public <T> void onItemClick(final T model) {
					final MessageModel messageModel = (MessageModel) model;
					if (messageModel != null) {
						// The flag is flipped first, and checkSelectedModel then adds or removes
						// the model according to its new value.
						messageModel.mIsSelected = !messageModel.mIsSelected;
						MessageEditListActivity.this.checkSelectedModel(messageModel);
					}
				}
			});

			if (this.mAdapter != null) {
				this.mMessageList.setAdapter(this.mAdapter);
			}
		}
	}

	@Override
	protected void handleBroadcaster(final EventResult eventResult) {

	}

	protected void checkSelectedModel(final MessageModel model) {
		if (model != null) {
			if (this.mSelectedList == null) {
				this.mSelectedList = new ArrayList<MessageModel>();
				if (this.mSelectedList == null) {
					return;
				}
			}

			if (model.mIsSelected) {
				this.mSelectedList.add(model);
			} else {
				if (this.mSelectedList.contains(model)) {
					this.mSelectedList.remove(model);
				}
			}

			// The delete button is enabled exactly when at least one message is selected, e.g. one
			// tap enables it and a second tap on the same row disables it.
			if (this.mSelectedList.size() > 0) {
				this.mDeleteButton.setEnabled(true);
			} else {
				this.mDeleteButton.setEnabled(false);
			}
			this.refreshList();
		}
	}

	private void refreshList() {
		if ((this.mMessageList != null) && (this.mMessageList != null)) {
			// The adapter is given the same list reference after each change so it redraws the
			// checkmarks and removed rows.
			this.mAdapter.updateCardList(this.mChildList);

			if ((this.mTitleLeftButton != null)
					&& ((this.mChildList == null) || (this.mChildList.size() <= 0))) {
				this.mTitleLeftButton.setVisibility(View.GONE);
			}
		}
	}

	protected void prepareDeleteMessage(int message) {

		// A non-positive resource id falls back to the multi-delete message.
		if (message <= 0) {
			message = R.string.message_edit_delete_mul;
		}

		final AlertDialogUtil.AlertDialogParams params = new AlertDialogUtil.AlertDialogParams();
		if (params != null) {
			params.mIconResId = android.R.drawable.stat_notify_error;

			params.mTitleResId = R.string.message_edit_delete_dialog_title;

			params.mMessageResId = message;

			params.mPositiveButtonResId = android.R.string.ok;
			params.mPositiveButtonClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					MessageEditListActivity.this.deleteMessage();
					// Deletion leaves the selection empty, so the button goes back to disabled.
					MessageEditListActivity.this.mDeleteButton.setEnabled(false);
				}
			};

			params.mNegativeButtonResId = android.R.string.cancel;
			params.mNegativeButtonClickListener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(final DialogInterface dialog, final int which) {
					if (null != dialog) {
						dialog.dismiss();
					}

					// Cancelling clears every selection, including messages picked one by one
					// before the dialog opened.
					MessageEditListActivity.this.unsellectAll();
					MessageEditListActivity.this.refreshList();
				}
			};

			params.mOnCancelListener = new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(final DialogInterface dialog) {
					if (null != dialog) {
						dialog.dismiss();
					}

					MessageEditListActivity.this.unsellectAll();
					MessageEditListActivity.this.refreshList();
				}
			};

			AlertDialogUtil.textAlert(this, params);
		}
	}

	protected void deleteMessage() {
		if ((this.mSelectedList != null) && (this.mSelectedList.size() > 0)) {
			// Recorded so goBack reports RESULT_OK.
			this.isModify = true;
			// deleteMessgaes reads mSelectedList, so it must run before the list is cleared;
			// removeAll then drops the same models from what the adapter shows.
			this.deleteMessgaes();
			this.mChildList.removeAll(this.mSelectedList);
			this.mSelectedList.clear();
			this.refreshList();
		}
	}

	protected void goBack() {
		if (!this.isModify) {
			// RESULT_CANCELED means nothing was deleted and RESULT_OK means something was;
			// MessageListActivity reloads whatever the result.
			this.setResult(RESULT_CANCELED);
		} else {
			this.setResult(RESULT_OK);
		}

		this.unsellectAll();
		this.finish();

	}

	private void initMessageList() {
		// Loads the last logged-in user's messages from the local database.
		this.mChildList = this.mMessageDBApi.getMessageList(this.mUserPreferences.GetLastLoginUserId());
	}

	private void deleteMessgaes() {
		if ((this.mSelectedList != null) && (this.mSelectedList.size() > 0)) {
			// The selected messages are sent to the read-status API under the same broadcast
			// constant the detail screen uses, then removed locally.
			MessageIsReadApi.getInstance(this.mContext).getMessage(this.mSelectedList,
					HttpConstant.HTTP_BROADCAST_MESSAGE_READ_MESSAGE);
			this.mMessageDBApi.deleteList(this.mSelectedList);
		}

	}

	@Override
	protected void afterEditBackTips() {

	}
}

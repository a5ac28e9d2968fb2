/*
 * Shows messages in an editable list, each row with a title, a formatted time, the content and a
 * selection check box. getView inflates a row the first time and rebinds recycled rows; both paths
 * go through initView, which fills the text views and sets the check box from the message's
 * mIsSelected flag. Taps on the row and on the check box both go to the same callback with the
 * message. updateCardList swaps in a new list and asks the list view to redraw.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.MessageModel;
import com.ralbera.storewalker.ui.callback.ListCallback;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.List;

public class MessageEditListAdapter extends BaseAdapter {

	protected LayoutInflater mInflater = null;
	
	/**
	 * Item id returned when neither list is available.
	 */
	private final long BAD_ITEM_ID								= -1L;
	
	protected List<MessageModel> mMessageList					= null;
	protected ListCallback mCallback							= null;
	
	protected Context mContext									= null;
	
	/**
	 * When set, mChildList takes priority over mMessageList in getCount, getItem and getItemId.
	 */
	private List<MessageModel> mChildList						= null;
	
	public MessageEditListAdapter(Context context, List<MessageModel> messageList, ListCallback callback) {
		
		mContext = context;
		mMessageList = messageList;
		mCallback = callback;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
    public int getCount() {
		
		int count = 0;
		
		// mChildList, when present, supplies the count. Otherwise the message list does, and a
		// null list counts as zero.
		if (null == mChildList) {
			if (null == mMessageList) {
				count = 0;
			} else {
				count = mMessageList.size();
			}
		} else {
			count = mChildList.size();
		}
		
		return count;
    }

    @Override
    public Object getItem(int position) {
    	
    	Object object = null;
    	
		// A position outside mChildList falls through to mMessageList.
		if (null != mChildList && position >= 0 && position < mChildList.size()) {
			object = mChildList.get(position);
		} else if (null != mMessageList) {
			object = mMessageList.get(position);
		}
		
		return object;
    }

    @Override
    public long getItemId(int position) {

    	long itemId = BAD_ITEM_ID;
    	
		// Either source yields the position itself as the id; with both lists null the id stays
		// -1.
		if (null != mChildList && position >= 0 && position < mChildList.size()) {
			itemId = position;
		} else if (null != mMessageList) {
			itemId = position;
		}
		
		return itemId;
    }

	@Override
    public View getView(int position, View contactCardView, ViewGroup parent) {

		View retView = null;
		
		// Rows are inflated only when the list offers no view to recycle; otherwise the given view
		// is rebound in place.
		if (null == contactCardView) {
			retView = initItemView(position);
		} else {
			retView = updateItemView(contactCardView, position);
		}
		
        return retView;
    }
	
	private View initItemView(int position) {

		View retView = null;
		
		// Views are always bound from mMessageList by position, and a null or empty list makes
		// this return null.
		if (null == mInflater || null == mContext 
				|| null == mMessageList || mMessageList.size() <= 0) {
			return retView;
		}
		
		retView = mInflater.inflate(getViewResId(), null);
		
		if (null == retView) {
			return retView;
		}
		
		initView(retView, mMessageList.get(position));
		
		return retView;
	}
	
	private View updateItemView(View contactCardView, int position) {
		
		View retView = contactCardView;
		
		if (null == contactCardView || null == mMessageList || mMessageList.size() <= 0) {
			retView = null;
			return retView;
		}
		
		initView(retView, mMessageList.get(position));
		
		return retView;
	}
	
	/******************************************************
	 * UI Definition
	 ******************************************************/
	
	protected int getViewResId() {
		return R.layout.module_message_edit_list_item;
	}
	
	protected int getMsgTypeTextViewResId() {
		return R.id.message_edit_list_item_module_textView_message_first_line_type;
	}
	
	protected int getMsgTimeTextViewResId() {
		return R.id.message_edit_list_item_module_textView_message_first_line_time;
	}
	
	protected int getMsgContentViewResId() {
		return R.id.message_edit_list_item_module_second_line_textView;
	}
	
	/**
     * 初始化界面
     */
    protected void initView(View view, final MessageModel messageModel) {
    	
    	if (null == view || null == messageModel) {
    		return;
    	}
    	
    	initItemOnClickListener(view, messageModel);
    	
    	// view - MsgType
    	initMsgTypeTextView(view, messageModel);
		
    	// view - MsgTime
    	initMsgTimeTextView(view, messageModel);
    	
    	// view - MsgContent
    	initMsgContentTextView(view, messageModel);
    	
    	initMsgSelelctedFlag(view, messageModel);
    }
    
    protected void initItemOnClickListener(final View view, final MessageModel messageModel) {
    	if (null == view) {
    		return;
    	}
   	 
    	view.setOnClickListener(new android.view.View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			if(null != mCallback) {
    				mCallback.onItemClick(messageModel);
    			}
    		}
    	});
	}
    
    protected void initMsgTypeTextView(View view, final MessageModel messageModel) {
    	
    	if (null == view || null == messageModel) {
    		return;
    	}
    	
    	TextView msgTypeTextView = (TextView) view.findViewById(getMsgTypeTextViewResId());
		
    	if (null == msgTypeTextView) {
    		return;
    	}
    	
    	if (null != messageModel.getTitle() && messageModel.getTitle().trim().length() > 0) {
    		msgTypeTextView.setText(messageModel.getTitle());
    	} else {
    		// Without a non-blank title, the placeholder text is set only for messages with a
    		// positive id; otherwise the view keeps whatever text it already had.
    		if (null != messageModel.getMessage_id() && messageModel.getMessage_id() > 0) {
    			msgTypeTextView.setText(mContext.getString(R.string.no_title));
    		}
    	}
    }

    protected void initMsgTimeTextView(View view, final MessageModel messageModel) {

    	if (null == view || null == messageModel) {
    		return;
    	}
    	
    	TextView msgTimeTextView = (TextView) view.findViewById(getMsgTimeTextViewResId());
		
    	if (null == msgTimeTextView) {
    		return;
    	}
    	
    	msgTimeTextView.setText(DateFormatUtil.getDateFromLongTimeWithTime(messageModel.getDate()));
    }
    
    protected void initMsgContentTextView(View view, final MessageModel messageModel) {

    	if (null == view || null == messageModel) {
    		return;
    	}
    	
    	TextView msgContentTextView = (TextView) view.findViewById(getMsgContentViewResId());
    	
    	if (null == msgContentTextView) {
    		return;
    	}
    	
    	msgContentTextView.setText(messageModel.getContent());
    }
    
    private void initMsgSelelctedFlag(View view, final MessageModel messageModel) {
    	
    	if (null == view || null == messageModel) {
    		return;
    	}
    	
    	CheckBox msgSelectedCheckBox = (CheckBox) view.findViewById(R.id.message_edit_list_item_module_checkBox_edit);
    	
    	if (null == msgSelectedCheckBox) {
    		return;
    	}
    	
    	// The check box forwards its click to the same callback as the row, so both report the
    	// message the same way.
    	msgSelectedCheckBox.setOnClickListener(new android.view.View.OnClickListener() {

    		@Override
    		public void onClick(View v) {
    			if(null != mCallback) {
    				mCallback.onItemClick(messageModel);
    			}
    		}
    	});
    	
    	// setChecked does not fire click listeners, so binding the row does not call back; the box
    	// shows mIsSelected as of this bind.
    	msgSelectedCheckBox.setChecked(messageModel.mIsSelected);
    }
    
    public void updateCardList(List<MessageModel> messageList) {
    	// The new list replaces the old reference, and notifyDataSetChanged makes the list view
    	// call getView again for the visible rows.
    	mMessageList = messageList;
    	notifyDataSetChanged();
    }
}

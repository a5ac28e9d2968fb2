/*
 * Binds a list of MessageModel entries to message rows in an AdapterView, one row per message.
 * getView either inflates a new row or reuses the recycled one. initView then fills in the sender
 * label, time, title, unread marker and more marker, and attaches a click listener that hands the
 * row's message to the ListCallback. The row count comes from mChildList when that is set and from
 * mMessageList otherwise. updateCardList swaps in a new list reference and asks the view to
 * redraw.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.MessageModel;
import com.ralbera.storewalker.ui.callback.ListCallback;
import com.ralbera.storewalker.util.DateFormatUtil;

import java.util.List;

public class MessageListAdapter extends BaseAdapter{
	
    protected List<MessageModel> mMessageList = null;
    protected LayoutInflater mInflater = null;
    protected ListCallback mCallback = null;
	protected Context mContext = null;
	/**
	 * Blank placeholder view returned whenever a real row cannot be built, such as when the
	 * message list is null or empty, so getView does not return null.
	 */
	protected View mView = null;
	private List<MessageModel> mChildList = null;
	/**
	 * Id that getItemId reports when neither list can supply the position.
	 */
	private final long BAD_ITEM_ID = -1;
	
	protected int getViewResId(){
		return R.layout.module_message_list_item;
	}
	
	/**
	 * Text view id hooks read by the binder methods below; a subclass can override them to bind
	 * into views with other ids.
	 */
	protected int getMsgTypeTextViewResId(){
		return R.id.message_list_item_module_textView_message_first_line_type;
	}
	
	protected int getMsgTimeTextViewResId(){
		return R.id.message_list_item_module_textView_message_first_line_time;
	}
	
	protected int getMsgContentViewResId(){
		return R.id.message_list_item_module_second_line_textView;
	}
	
	public MessageListAdapter(Context context, List<MessageModel> list, ListCallback callback){
		mContext = context;
		mMessageList = list;
		mCallback = callback;
		mInflater = LayoutInflater.from(mContext);
		mView = new View(context);
	}
	
	/**
	 * The child list takes precedence; with both lists null the count is zero, so no rows are
	 * shown.
	 */
	public int getCount() {
		return mChildList == null ? (mMessageList == null ? 0 : mMessageList.size()) :
			mChildList.size();
	}

	/**
	 * A position inside the child list reads from it; any other position falls through to
	 * mMessageList, which must then hold that index or List.get throws.
	 */
	public Object getItem(int position) {
		Object obj = null;
		
		if(mChildList != null && (position >= 0 && position < mChildList.size())){
			obj = mChildList.get(position);
		}
		else{
			if(mMessageList != null){
				obj = mMessageList.get(position);
			}
		}
		
		return obj;
	}

	/**
	 * Ids are simply positions; -1 comes back only when the child list misses the position and
	 * mMessageList is null.
	 */
	public long getItemId(int position) {
		long id = BAD_ITEM_ID;
		
		if(mChildList != null && (position >= 0 && position < mChildList.size())){
			id = position;
		}
		else{
			if(mMessageList != null){
				id = position;
			}
		}
		
		return id;
	}

	/**
	 * A null convertView means there is no recycled row, so a new one is inflated; otherwise the
	 * recycled row is rebound in place for this position.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		
		if(convertView == null){
			view = initItemView(position);
		}
		else{
			view = updateItemView(convertView, position);
		}
		
		return view;
	}

	/**
	 * initialize item view
	 */
	private View initItemView(int position){
		View view = null;
		
		// The row is inflated with a null parent; a null inflater or context, or a missing or
		// empty list, yields the placeholder view instead.
		if(mInflater != null && mContext != null && mMessageList != null && mMessageList.size() > 0){
			view = mInflater.inflate(R.layout.module_message_list_item, null);
			if(view == null){
				view = mView;
			}
			else{
				initView(view, mMessageList.get(position));							
			}
		}
		else{
			view = mView;
		}
		
		return view;
	}
	
	/**
	 * update item view
	 */
	private View updateItemView(View convertView, int position){
		View view = null;
		
		if(convertView != null && mMessageList != null && mMessageList.size() > 0){
			view = convertView;
			// The recycled view is rebound through initView with the message at this position,
			// replacing what the helpers set for its previous message.
			initView(view, mMessageList.get(position));
		}
		else{
			view = mView;
		}
		
		return view;
	}

	/**
	 * Each helper finds its own child view by id and does nothing when that view is missing, so a
	 * layout may omit any of them.
	 */
	protected void initView(View view, MessageModel messageModel){
		if(view != null && messageModel != null){
			initItemOnClickListener(view, messageModel);
			
			initMsgTypeTextView(view, messageModel);
			
			initMsgTimeTextView(view, messageModel);

			initMsgContentTextView(view, messageModel);
			
            initMsgReadFlag(view, messageModel);
            
            initMsgMoreFlag(view, messageModel);
		}
	}
	
	protected void initItemOnClickListener(View view, final MessageModel messageModel){
		if(view != null){
			// The listener captures this row's message, which is why a recycled row gets a new
			// listener on every rebind; a null callback makes clicks do nothing.
			view.setOnClickListener(new View.OnClickListener(){
				
				public void onClick(View v) {
					if(mCallback != null){
						mCallback.onItemClick(messageModel);
					}
				}
			});
		}
	}
	
	protected void  initMsgTypeTextView(View view, MessageModel messageModel){
		if(view != null && messageModel != null){
			TextView textView = (TextView)view.findViewById(getMsgTypeTextViewResId());
			if(textView != null){
				// A null or empty sender name falls back to the fixed system label.
				if(messageModel.getSend_name()!= null &&
						messageModel.getSend_name().length() > 0){
					textView.setText(messageModel.getSend_name());
				}
				else{
					textView.setText("系统消息");
				}
			}
		}
	}
	
	protected void initMsgTimeTextView(View view, MessageModel messageModel){
		if(view != null && messageModel != null){
			TextView textView = (TextView)view.findViewById(getMsgTimeTextViewResId());
			if(textView != null){
				// The time text is the message's date value, formatted by DateFormatUtil including
				// the time of day.
				textView.setText(DateFormatUtil.getDateFromLongTimeWithTime(messageModel.getDate()));
			}
		}
	}
	
	protected void initMsgContentTextView(View view, MessageModel messageModel){
		if(view != null && messageModel != null){
			TextView textView = (TextView)view.findViewById(getMsgContentViewResId());
			if(textView != null){
				// Titles that are blank after trimming are not shown; a message with a positive id
				// then gets the no-title string, while one without a positive id sets no text
				// here.
				if (messageModel.getTitle() != null
						&& messageModel.getTitle().trim().length() > 0) {
					textView.setText(messageModel.getTitle());
				} else if (messageModel.getMessage_id() > 0) {
					textView.setText(mContext.getString(R.string.no_title));
				}
			}
		}
	}
	
    private void initMsgReadFlag(View view, MessageModel messageModel){
        if(view != null && messageModel != null){
            ImageView image = (ImageView)view.findViewById(R.id.message_list_item_module_unread);
            if(image != null){
                // INVISIBLE rather than GONE keeps the unread marker's space, so read and unread
                // rows line up.
                if(messageModel.getIsread()){
                    image.setVisibility(View.INVISIBLE);
                }
                else{
                    image.setVisibility(View.VISIBLE);
                }
            }
        }
    }
	
    private void initMsgMoreFlag(View view, MessageModel messageModel){
        if(view != null && messageModel != null){
            ImageView image = (ImageView)view.findViewById(R.id.message_list_item_module_more);
            if(image != null){
                // The more marker shows only for messages with a positive id; for example, an id
                // of 0 or -1 hides it.
                if(messageModel.getMessage_id() <= 0){
                    image.setVisibility(View.INVISIBLE);
                }
                else{
                    image.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
	public void updateCardList(List<MessageModel> list){
		// The adapter keeps the passed list itself rather than a copy, then notifies the view so
		// every row is redrawn.
		mMessageList = list;
		this.notifyDataSetChanged();
	}
}

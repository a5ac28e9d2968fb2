/*
 * Base for card list adapters. getView builds a new row through getChildView or refills a recycled
 * one through updateChildView, then binds the row's check box to mSelectList when boxes are on.
 * The quick-action bar is built lazily by the subclass and reports the chosen id with the card
 * through mParams.mQuickActionCallback.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.ui.MyListView;
import com.ralbera.storewalker.ui.callback.ContactListModuleCallBack;
import com.ralbera.storewalker.ui.callback.QuickActionCallback;
import com.ralbera.storewalker.ui.quickaciton.QuickAction;
import com.ralbera.storewalker.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the card lists: shows mParams.mCardList, one row per card built by the subclass, keeps
 * the cards checked in the rows' check boxes, and opens the quick-action bar for a card.
 */
public abstract class BaseCardListAdapter<T> extends BaseAdapter {

	protected Context mContext = null;

	/**
	 * Empty row given back when a card has no row of its own.
	 */
	protected View mView = null;

	/**
	 * Read on every call, so later field changes such as isShowCheckBox apply at the next bind. It
	 * must not be null for getView, updateCardList or getCurrentChildList.
	 */
	protected BaseCardListAdapterParams<T> mParams = null;

	protected QuickAction mQuickAction = null;

	protected UserPreferences mUserPreferences = null;

	protected MyListView mListView = null;

	/**
	 * Checked cards in the order they were checked; cleared by updateCardList. getSelectChildList
	 * hands out this same list.
	 */
	private List<T> mSelectList = new ArrayList<T>();

	/**
	 * 列表的所有参数
	 */
	public static class BaseCardListAdapterParams<T> {
		// 显示的数据
		public List<T> mCardList = null;

		// 列表的回调
		public ContactListModuleCallBack mCallback = null;

		// 快捷菜单的回调
		public QuickActionCallback mQuickActionCallback = null;

		// 是否显示选择框
		public boolean isShowCheckBox = false;

		// 是否显示快捷菜单
		public boolean isShowQuickAction = true;

		// 快捷菜单左边距(dip)
		public int mQuickActionMarginLeft = 72;
	}

	public BaseCardListAdapter(Context context, BaseCardListAdapterParams<T> params) {
		mContext = context;
		mParams = params;
		mUserPreferences = UserPreferences.getInstance(context);
		mView = new View(context);
	}

	protected abstract View getChildView(T model);

	protected abstract View updateChildView(View view, T model);

	protected abstract void initQuickAction();

	protected abstract void prepareShowItems(T model);

	@Override
	public int getCount() {
		return (mParams == null || mParams.mCardList == null) ? 0 : mParams.mCardList.size();
	}

	@Override
	public T getItem(int position) {
		return mParams.mCardList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		T model = getItem(position);
		// A recycled placeholder mView has no child views to refill, so a new row is built for the
		// card instead.
		View view = (convertView == null || convertView == mView) ? getChildView(model) : updateChildView(convertView, model);
		if (mParams.isShowCheckBox) {
			initCheckBox(view, model);
		}
		return view;
	}

	private void initCheckBox(View view, final T model) {
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.module_card_list_item_checkBox);
		if (checkBox == null) {
			return;
		}
		checkBox.setVisibility(View.VISIBLE);
		// A recycled box still holds the listener of its previous card; removing it first keeps
		// setChecked from adding or removing that card.
		checkBox.setOnCheckedChangeListener(null);
		// contains uses equals, so equal cards share one check state.
		checkBox.setChecked(mSelectList.contains(model));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					mSelectList.add(model);
				} else {
					mSelectList.remove(model);
				}
			}
		});
	}

	/**
	 * Opens the quick-action bar under the row; the chosen item goes to the quick-action callback
	 * with this card.
	 */
	protected void showQuickAction(View anchor, final T model) {
		if (mQuickAction == null) {
			// initQuickAction must assign mQuickAction; if it stays null, nothing is shown.
			initQuickAction();
		}
		if (mQuickAction == null) {
			return;
		}
		prepareShowItems(model);
		// Replaced on every show so the click reports this card, not one shown earlier.
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int actionId) {
				if (mParams != null && mParams.mQuickActionCallback != null) {
					mParams.mQuickActionCallback.onItemClick(actionId, model);
				}
			}
		});
		mQuickAction.show(anchor);
	}

	public void setListView(MyListView listView) {
		mListView = listView;
	}

	public void updateCardList(List<T> list) {
		mParams.mCardList = list;
		mSelectList.clear();
		notifyDataSetChanged();
	}

	public List<T> getCurrentChildList() {
		return mParams.mCardList;
	}

	public List<T> getSelectChildList() {
		return mSelectList;
	}

	public int getSelectChildListCount() {
		return mSelectList.size();
	}
}

/*
 * Shows departments as buttons and tracks one selection in mSelectedGroup, with its button in
 * mSelectedView. getView redraws each button's highlight from the department id and rebinds its
 * handlers for that row. A click moves the highlight and reports the change to ButtonListCallback,
 * and a long click reports which positions are on screen.
 */
package com.ralbera.storewalker.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.DepartmentModel;
import com.ralbera.storewalker.ui.callback.ButtonListCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门按钮列表适配器: one button per department, the selected one highlighted. A click selects
 * the department and reports it with the old and the new selected button; a long click reports
 * the department, its position and the positions now on screen.
 */
public class ButtonListAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;

	private List<DepartmentModel> mGroupList = null;

	private ButtonListCallback mCallback = null;

	/**
	 * Compared by department id in getView, so a new list with the same ids keeps the selection.
	 */
	private DepartmentModel mSelectedGroup = null;

	/**
	 * Button last drawn as selected, so a click can clear its highlight without a redraw.
	 */
	private View mSelectedView = null;

	private ListView mListView = null;

	public ButtonListAdapter(Context context, String selectItem, List<DepartmentModel> groupList, ButtonListCallback callback) {
		mInflater = LayoutInflater.from(context);
		mGroupList = groupList;
		mCallback = callback;
		// The department named selectItem starts selected.
		if (groupList != null && selectItem != null) {
			for (DepartmentModel model : groupList) {
				if (selectItem.equals(model.getDepartment_name())) {
					mSelectedGroup = model;
					break;
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mGroupList == null ? 0 : mGroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return mGroupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.module_button_list_item, null);
		}
		final DepartmentModel model = mGroupList.get(position);
		final Button button = (Button) convertView.findViewById(R.id.module_button_list_btn);
		button.setText(model.getDepartment_name());

		boolean isSelected = mSelectedGroup != null && mSelectedGroup.getDepartment_id() == model.getDepartment_id();
		setButtonState(button, isSelected);
		if (isSelected) {
			mSelectedView = button;
		}

		// Set on every bind so the handlers capture this row's department and position, replacing
		// those of a recycled view.
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View oldView = mSelectedView;
				if (oldView != null) {
					setButtonState(oldView, false);
				}
				mSelectedGroup = model;
				mSelectedView = button;
				setButtonState(button, true);
				if (mCallback != null) {
					mCallback.onItemClick(model, oldView, button);
				}
			}
		});
		button.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mCallback != null) {
					List<Integer> shownPositions = new ArrayList<Integer>();
					int first = 0;
					// Without setListView, every position counts as on screen.
					int last = getCount() - 1;
					if (mListView != null) {
						first = mListView.getFirstVisiblePosition();
						last = mListView.getLastVisiblePosition();
					}
					// Example: with positions 3 to 8 on screen, 6 are shown and half is 3.
					// Pressing 5 gives 5 - 3 = 2 < 3, so isTop is true; pressing 6 gives 3, so it
					// is false.
					for (int i = first; i <= last; i++) {
						shownPositions.add(i);
					}
					// isTop: the pressed department sits in the upper half of those on screen.
					mCallback.onItemLongClick(model, position, shownPositions, position - first < (last - first + 1) / 2);
				}
				// Returning true consumes the long press, so the click handler does not also run.
				return true;
			}
		});
		return convertView;
	}

	private void setButtonState(View button, boolean isSelected) {
		button.setSelected(isSelected);
		button.setBackgroundResource(isSelected ? R.color.group_select_color : R.color.transparent);
	}

	public void setListView(ListView listView) {
		mListView = listView;
	}

	public void updateGroupList(List<DepartmentModel> groupList) {
		mGroupList = groupList;
		notifyDataSetChanged();
	}

	public DepartmentModel getCurrentGroupModel() {
		return mSelectedGroup;
	}

	public void setSelectedGroup(DepartmentModel model) {
		mSelectedGroup = model;
		notifyDataSetChanged();
	}

	/**
	 * Only redraws the buttons from the current list.
	 */
	public void updateNewCardCount() {
		notifyDataSetChanged();
	}
}

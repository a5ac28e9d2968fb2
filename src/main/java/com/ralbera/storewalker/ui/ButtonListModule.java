/*
 * Builds a ListView of department groups in code rather than from a layout, backed by a
 * ButtonListAdapter. The list is kept so that later calls can swap in new groups, read or set the
 * selected group and refresh new-card counts. Each of these later calls does nothing, or returns
 * null, until create has run with a non-null Context.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.model.DepartmentModel;
import com.ralbera.storewalker.ui.callback.ButtonListCallback;
import com.ralbera.storewalker.ui.list.adapter.ButtonListAdapter;

import java.util.List;

/**
 * 记录联系人（或客户）小组 ui
 * 
 *
 */
public class ButtonListModule extends BaseModule {

	private ListView mListView = null;

	public ButtonListModule(Context context) {
		super(context);
	}
	
	/**
	 * Returns null when the module has no Context. Otherwise it returns the new list, which also
	 * replaces any list stored in mListView by an earlier call.
	 */
	public ListView create(final boolean isShowNewCardCount, final List<DepartmentModel> groupList, final String selectItem, ButtonListCallback buttonListCallback) {
		ListView view = null;

		if (null != mContext) {
			mListView = new ListView(mContext);

			if (null != mListView) {
				mListView.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mListView.setDividerHeight(0);
				final ButtonListAdapter adapter = createAdapter(mContext,
						selectItem, groupList, buttonListCallback);

				if (null == adapter) {
					view = mListView;
				} else {
					mListView.setAdapter(adapter);
                    mListView.setBackgroundResource(R.drawable.client_bottom_bg);
			        mListView.setPadding(0, 0, 0, 0);
					mListView.setFastScrollEnabled(true);
					mListView.setFadingEdgeLength(0);
					mListView.setCacheColorHint(0);
					// The adapter gets a reference to the list view only when new-card counts are
					// to be shown.
					if(isShowNewCardCount){
						adapter.setListView(mListView);
					}
					view = mListView;
				}
			}
		}

		return view;
	}
	
	public void updateGroupList(final List<DepartmentModel> groupList){
		if(mListView != null){
			ButtonListAdapter adapter = (ButtonListAdapter) mListView.getAdapter();
			if(adapter != null){
				adapter.updateGroupList(groupList);
				// Setting the same adapter again makes the list rebuild its rows from the updated
				// groups.
				mListView.setAdapter(adapter);
			}
		}
	}
	private ButtonListAdapter createAdapter(final Context context,
			final String selectItem, final List<DepartmentModel> groupList, ButtonListCallback buttonListCallback) {

		final ButtonListAdapter adapter = new ButtonListAdapter(context,
				selectItem, groupList, buttonListCallback);

		return adapter;
	}

	@Override
	protected int getViewResId() {
		// Zero makes createView inflate nothing; create builds the view instead.
		return 0;
	}

	public ListView getListView(){
		return mListView;
	}
	
	public DepartmentModel getCurrentGroupModel(){
	    return mListView == null || mListView.getAdapter() == null ? null : ((ButtonListAdapter)mListView.getAdapter()).getCurrentGroupModel();
	}
	
	public void setSelectedGroupModel(DepartmentModel model){
		if(mListView != null && mListView.getAdapter() != null && model != null){
			((ButtonListAdapter)mListView.getAdapter()).setSelectedGroup(model);
			// Asks for a redraw so the new selection shows.
			mListView.invalidate();
		}
	}
	
	public void updateNewCardCount(){
		if(mListView != null){
			ButtonListAdapter adapter = (ButtonListAdapter) mListView.getAdapter();
			if(adapter != null) {
			    adapter.updateNewCardCount();
			}
		}
	}
}

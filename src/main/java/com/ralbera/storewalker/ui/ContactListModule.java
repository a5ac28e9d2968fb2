/*
 * Builds a searchable card list screen from the module_contact_list layout: a search bar, an
 * optional button on it, and a pull-to-refresh MyListView bound to an adapter the caller supplies.
 * create stores the parameter object first, then inflates the view, sets up the search bar and
 * then the list. Each of these steps is skipped when the stored parameters or the view are
 * missing. Later data reads and updates go through to the same adapter and return null or zero
 * when none was given.
 */
package com.ralbera.storewalker.ui;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.ui.callback.ContactListRefreshCallBack;
import com.ralbera.storewalker.ui.callback.SearchbarModuleCallback;
import com.ralbera.storewalker.ui.callback.SingleTapCallBack;
import com.ralbera.storewalker.ui.list.adapter.BaseCardListAdapter;

import java.util.List;

/**
 * 显示联系人列表 ui
 * 
 *
 */
public class ContactListModule extends BaseModule {

    private RelativeLayout mEmptyMenberNoticeLayout = null;

	/**
	 * Null until initContactList finds it in the inflated layout; it is public, so outside code
	 * can read it directly.
	 */
	public MyListView mListView = null;
	
	 // 保存所有参数
    private ContactListModuleParams mContactListModuleParams = null;

	public ContactListModule(Context context) {
		super(context);
	}

	@Override
	protected int getViewResId() {
		return R.layout.module_contact_list;
	}
	
    private int getSearchBarMainResId() {
        return R.id.module_contact_list_searchbar_relativelayout_main;
    }

    private int getSearchBarContainerResId() {
        return R.id.module_contact_list_searchbar_linearlayout_container;
    }

    private int getSearchBarButtonResId() {
        return R.id.module_contact_list_searchbar_button_refresh;
    }

    private int getListResId() {
        return R.id.module_contact_list_listView;
    }

	/**
	 * Non-static inner class, so instances are made from a module instance, for example module.new
	 * ContactListModuleParams<T>(). With its defaults the search bar and its button are shown, the
	 * button keeps its text from the layout, and no list adapter is bound.
	 */
	public class ContactListModuleParams<T> {
        // SearchBar上按钮文字的资源id
        public int mSearchBarButtonTextResId = 0;

        // 是否不显示SearchBar
        public boolean isHideSearchBar = false;

        // 是否不显示SearchBar上的按钮
        public boolean isHideButton = false;

        // 绑定的adapter
        public BaseCardListAdapter<T> mAdapter = null;

        // 点击SearchBar上按钮的回调函数
        public SearchbarModuleCallback mSearchbarModuleCallback = null;

        // 点击添加会员布局的回调函数
        public SingleTapCallBack mAddMemberLayoutCallBack = null;

        // 下拉刷新回调
        public ContactListRefreshCallBack mContactListRefreshCallBack = null;
        
        // 是否显示添加会员的view
        public boolean isShowAddMenberLayout = false;
    }
	
    /**
     * 创建View
     * 
     * @param params ContactListModuleParams对象，表示ui需要的所有参数的集合
     * @return View表示创建完成ui
     */
    public View create(ContactListModuleParams params) {
        // The parameters are stored first because every init step reads them. Passing null gives
        // the inflated view with the search bar left as the layout defines it and no adapter
        // bound.
        mContactListModuleParams = params;
        // createView sets mView; if nothing is inflated, the init steps do nothing and create
        // returns null.
        createView();
        initSearchBar();
        initContactList();
        return mView;
    }
    
    /**
     * Hiding removes the whole search bar area. Otherwise a SearchBarModule view is added to the
     * container, and the button is set up only if that addition succeeded.
     */
    private void initSearchBar() {
        if (null != mContext && null != mView && null != mContactListModuleParams) {
            if (mContactListModuleParams.isHideSearchBar) {
                RelativeLayout mainContainer = (RelativeLayout) mView
                        .findViewById(getSearchBarMainResId());
                if (null != mainContainer) {
                    mainContainer.setVisibility(View.GONE);
                }
            } else {
                if (addSearchBar()) {
                    initButton();
                }
            }
        }
    }
    
    /**
     * isHideButton hides the button; otherwise it is made visible and its clicks are sent to the
     * search bar callback.
     */
    private void initButton() {
        if (null != mView && null != mContactListModuleParams) {
            final Button button = (Button) mView
                    .findViewById(getSearchBarButtonResId());
            if (null != button) {
                if (mContactListModuleParams.isHideButton) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                    // A zero id keeps whatever text the layout gives the button.
                    if (0 < mContactListModuleParams.mSearchBarButtonTextResId) {
                        button.setText(mContactListModuleParams.mSearchBarButtonTextResId);
                    }
                    button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // The callback is looked up at click time, so replacing
                            // mSearchbarModuleCallback on the stored parameters after create still
                            // takes effect.
                            if (null != mContactListModuleParams
                                    && null != mContactListModuleParams.mSearchbarModuleCallback) {
                                mContactListModuleParams.mSearchbarModuleCallback
                                        .onButtonSingleClick(view);
                            }
                        }
                    });
                }
            }
        }
    }
    
    /**
     * Returns true only when the search bar view was created and added. It returns false when the
     * container is missing from the layout or the search bar module gives back no view.
     */
    private boolean addSearchBar() {
        boolean result = false;
        if (null != mContext && null != mView) {
            final LinearLayout container = (LinearLayout) mView
                    .findViewById(getSearchBarContainerResId());
            if (null != container) {
                // The same callback object is passed to the search bar module, so it serves both
                // the search bar and the button.
                final SearchBarModule searchBarModule = new SearchBarModule(
                        mContext);
                if (null != searchBarModule) {
                    final View view = searchBarModule.create(
                            mContactListModuleParams.mSearchbarModuleCallback,
                            R.string.search_hint);
                    if (null != view) {
                        container.addView(view);
                        result = true;
                    }
                }
            }
        }

        return result;
    }
    
    private void initContactList() {
        if (null != mContext && null != mView && null != mContactListModuleParams
                && null != mContactListModuleParams.mAdapter) {
            // the list view 
            mListView = (MyListView) mView.findViewById(getListResId());
            if (null != mListView) {
            	
            	mListView.setAdapter(this.mContactListModuleParams.mAdapter);

                // The adapter is given a reference back to the list it is bound to.
                this.mContactListModuleParams.mAdapter.setListView(mListView);

                mListView.setFastScrollEnabled(true);
                mListView.setCacheColorHint(0);

                // Rows are separated by a one-pixel divider drawn with the line drawable.
                mListView.setDivider(mContext.getResources().getDrawable(
                        R.drawable.line));
                mListView.setDividerHeight(1);

                mListView.setonRefreshListener(new MyListView.OnRefreshListener() {
                    public void onRefresh() {
                        // The refresh callback is looked up each time a refresh fires, so it can
                        // be set on the parameters after create.
                        if (null != mContactListModuleParams.mContactListRefreshCallBack) {
                            mContactListModuleParams.mContactListRefreshCallBack.onRefresh();
                        }
                    }
                });
            }
        }
    }
    
    /**
     * 更新列表的数据
     * 
     * @param list List 表示列表的数据
     */
    public <T> void updateCardList(final List<T> list) {
        // Does nothing before create or when no adapter was given; otherwise the adapter takes the
        // new list.
        if(mContactListModuleParams != null && mContactListModuleParams.mAdapter != null){
        	mContactListModuleParams.mAdapter.updateCardList(list);
        } 
    }
    
    
    /**
     * 获取当前所有数据
     * 
     */
    public <T> List<T> getChildList() {
    	// Returns null, not an empty list, before create or when there is no adapter.
    	if(mContactListModuleParams != null && mContactListModuleParams.mAdapter != null){
    		return mContactListModuleParams.mAdapter.getCurrentChildList();
    	} else {
    		return null;
    	}
    }

    /**
     * 获取当前已选数据
     * 
     */
    public <T> List<T> getSelectChildList() {
    	// The selection is kept by the adapter, so this returns whatever the adapter currently
    	// records as selected.
    	if(mContactListModuleParams != null && mContactListModuleParams.mAdapter != null){
    		return mContactListModuleParams.mAdapter.getSelectChildList();
    	} else {
    		return null;
    	}
    }
    
    /**
     * 获取当前已选数据个数
     * 
     */
    public int getSelectChildListCount() {
    	// Returns 0 when there is no adapter, the same value as an empty selection.
    	if(mContactListModuleParams != null && mContactListModuleParams.mAdapter != null){
    		return mContactListModuleParams.mAdapter.getSelectChildListCount();
    	} else {
    		return 0;
    	}
    }
}

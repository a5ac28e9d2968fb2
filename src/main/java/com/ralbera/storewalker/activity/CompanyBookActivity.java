/*
 * Shows the current company's address book as two panes: departments on the left, loaded from the
 * local database, and the selected department's employees on the right. Clicking a department
 * clears the search box, stores its employees in mCurCardGroupList and redraws the card list and
 * title; typing in the search bar filters that same list. Pull-to-refresh requests departments
 * over HTTP, and the matching broadcast in handleBroadcaster reloads the database copy and selects
 * the first department again. Card quick actions dial, text or email an employee, and a card click
 * posts the employee as a sticky event before opening the detail screen.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.ralbera.middleware.util.CommonUtil;
import com.ralbera.storewalker.R;
import com.ralbera.storewalker.db.api.IDepartmentDBApi;
import com.ralbera.storewalker.db.model.DepartmentModel;
import com.ralbera.storewalker.db.model.EmployeeModel;
import com.ralbera.storewalker.eventbus.EventResult;
import com.ralbera.storewalker.http.HttpConstant;
import com.ralbera.storewalker.http.api.impl.GetDepartmentApi;
import com.ralbera.storewalker.ui.ButtonListModule;
import com.ralbera.storewalker.ui.ContactListModule;
import com.ralbera.storewalker.ui.KhhContextView;
import com.ralbera.storewalker.ui.callback.ButtonListCallback;
import com.ralbera.storewalker.ui.callback.ContactListModuleCallBack;
import com.ralbera.storewalker.ui.callback.ContactListRefreshCallBack;
import com.ralbera.storewalker.ui.callback.QuickActionCallback;
import com.ralbera.storewalker.ui.callback.SearchbarModuleCallback;
import com.ralbera.storewalker.ui.callback.SingleTapCallBack;
import com.ralbera.storewalker.ui.list.adapter.BaseCardListAdapter;
import com.ralbera.storewalker.ui.list.adapter.ContactCardListAdapter;
import com.ralbera.storewalker.ui.manager.MyCallManager;
import com.ralbera.storewalker.ui.manager.MyEmailManager;
import com.ralbera.storewalker.ui.manager.MySMSManager;
import com.ralbera.storewalker.ui.search.ContactQuickSearchTable;
import com.ralbera.storewalker.util.UiWidgetUtil;

import java.util.List;

public class CompanyBookActivity extends BaseExActivity
{
	
	@Inject
	IDepartmentDBApi mDepartmentDBApi;
	
	private ContactListModule mContactListModule = null;
	
	private ButtonListModule mGroupListModule = null;
	
	/**
	 * Departments of the last logged-in company, as read from mDepartmentDBApi; replaced on every
	 * department broadcast.
	 */
	private List<DepartmentModel> mGroupList = null;
	
	/**
	 * Name last written to the title bar; refreshDisplay compares it with the selected department
	 * to decide whether to rewrite the title.
	 */
	private String mCurrentGroupName = null;

	private DepartmentModel mCurrentDepartmentModel = null;

    /**
     * Unfiltered employees of the selected department; doFilter always searches this list, never
     * the filtered one.
     */
    private List<EmployeeModel> mCurCardGroupList = null;
    
    /**
     * Last search result, or null when the search text is empty.
     */
    private List<EmployeeModel> mFilteredCardList = null;
    
    private KhhContextView<DepartmentModel> mKhhContextView = null;
    
    /**
     * Gates the long-press context view; while false a long press on a department does nothing.
     */
    private boolean isShowMenu = false;
    
    /**
     * Found inside the view built by ContactListModule; the department click handler clears it and
     * hides the keyboard through it.
     */
    private EditText  mSeardhEditText = null;

    private  ContactQuickSearchTable   mContactQuickSearchTable =null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		 super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_company_book);
		 // Created before initElement because the search callback wired there filters through this
		 // table.
		 mContactQuickSearchTable = new ContactQuickSearchTable();
		initElement();
	}

	
	
	private void initElement()
	{
		// 初始化TITLE 
		initTitle();

		// 设置左边flexlistview宽度 
		setGroupListWidth();

		// 装配会社列表 
		initGroupList();

		// 装配名片夹列表 
		initContactCardList();
		
		// Title starts as the first department's name, matching the department preselected in
		// initGroupList.
		if(mGroupList != null && mGroupList.size()>0 && mGroupList.get(0) != null && mGroupList.get(0).getDepartment_name() != null)
		{
		    updateTitleName(mGroupList.get(0).getDepartment_name());
		}
	}

	private void setGroupListWidth()
	{
		RelativeLayout group_main_container = (RelativeLayout)findViewById(getGroupListMainContainerResId());
		if (group_main_container != null)
		{
			// Fixes the left pane at 72dp converted to pixels for this screen's density, full
			// height.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(this, 72f), LinearLayout.LayoutParams.MATCH_PARENT);
			if (params != null)
			{
				group_main_container.setLayoutParams(params);
			}
		}
	}

	private void initGroupList()
	{
		LinearLayout group_container = (LinearLayout)findViewById(getGroupListContainerResId());
		if (group_container != null)
		{
			mGroupListModule = new ButtonListModule(this);
			if (mGroupListModule != null)
			{

				// Departments are scoped to the company id of the last login kept in user
				// preferences.
				mGroupList = mDepartmentDBApi.getDepartmentModelList(mUserPreferences.GetLastLoginCompanyId());

				if (mGroupList != null && mGroupList.size() > 0)
				{
					// First department becomes the selection; with an empty list it stays null and
					// the list is created with no selected name.
					mCurrentDepartmentModel = mGroupList.get(0);
				}

				// The list view is made even with no department stored yet, so a refresh has a list
				// to fill.
				if (mGroupList != null)
				{
					// create a ListView here 

					ListView flexListView = mGroupListModule.create(true, mGroupList, mCurrentDepartmentModel == null ? null : mCurrentDepartmentModel.getDepartment_name(), new ButtonListCallback()
					{

				
						@Override
						public <T> void onItemClick(T model, View oldSelectview, View newSelectView)
						{
							if (model != null)
							{
							    // Clearing the search text first makes the new department's cards
							    // show unfiltered.
							    mSeardhEditText.setText("");
							    //隐藏软件盘
							    hideInputMethod();
							    
								mCurrentDepartmentModel = (DepartmentModel)model;
								// Must be set before refreshDisplay, since updateCardList draws
								// mCurCardGroupList and not the model it is given.
								mCurCardGroupList = mCurrentDepartmentModel.getEmployees();
								refreshDisplay((DepartmentModel)model);
							}
						}

					
						@Override public <T> void onItemLongClick(T model,int position, List<Integer> mDepartments, boolean isTop) {
							if(isShowMenu){
								updateTitleName(((DepartmentModel)model).getDepartment_name());
								updateKhhContextView((DepartmentModel)model,position,mDepartments,isTop);
							}
						}
               
						
                        @Override
                        public <T> void onItemClick(T model)
                        {
                        }

                        @Override
                        public <T> void onItemLongClick(T model)
                        {
                        }
					});

					if (flexListView != null)
					{
						flexListView.setFastScrollEnabled(false);
						flexListView.setVerticalScrollBarEnabled(false);
						group_container.addView(flexListView);// 可能需要判断是否无名片夹
					}
				}
			}
		}
	}
	
	/**
	 * Only acts when the context view exists, the list of positions is non-empty and a model is
	 * given, which is what lets getTopPadding use mDepartments without its own null check on the
	 * clamp.
	 */
	protected void updateKhhContextView(DepartmentModel model, int position, List<Integer> mDepartments, boolean isTop) {
		if(mKhhContextView != null && mDepartments != null && mDepartments.size()>0 && model != null){
			// 屏幕高度
			int screenHeight = mKhhContextView.getKhhHeight();
			// 每个item的高度
			int itemHeight = mKhhContextView.getKhhContextItemHeight();
			int paddingTop = getTopPadding(position, itemHeight, screenHeight, mDepartments, isTop);
			
			mKhhContextView.setPadding(0, paddingTop, 0, 0);
			mKhhContextView.setVisibility(View.VISIBLE);
			mKhhContextView.updateModel(model);
			updateInvalidate();
		}
	}
	
	private void hideInputMethod(){
	    if(mSeardhEditText != null)
	    {
	        UiWidgetUtil.hideSoftInput(this, mSeardhEditText);	        
	    }
	}
	
	/**
	 * The event is dispatched to the views first, then every ACTION_DOWN anywhere on the screen
	 * hides the context view; a null event is not dispatched and returns false.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		boolean result;

		if(ev == null){
			result = false;
		}else{
			result = super.dispatchTouchEvent(ev);
			int action = ev.getAction();
			switch(action){
			case MotionEvent.ACTION_DOWN:
				hidenKhhContextView();
				break;
			default:
				break;
			}
		}
		return result;
	}

	private void hidenKhhContextView() {
		if(mKhhContextView != null ){
			if(mKhhContextView.getVisibility() == View.VISIBLE)
				mKhhContextView.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 根据当前点击的item的索引，得到paddingTop
	 * @param departmentPostion
	 * @param itemHeight
	 * @param screenHeight
	 * @param mDepartments
	 * @param isTop
	 * @return
	 */
	private int getTopPadding(int departmentPostion, int itemHeight, int screenHeight, List<Integer> mDepartments, boolean isTop) {
		// The item height arrives in dp and is converted to pixels; the position is mapped to its
		// index in mDepartments, clamped to 0 for indexes up to 1 and to size - 2 at the end, and
		// multiplied by the item height. Past index 1 the padding is pulled up by the view height
		// minus two items. Example: size 10, position found at index 5, item 100px, height 800:
		// 5*100 = 500, then 500 - 800 + 200 = -100.
		int topPadding = 0;
		
		// dp与px转换
		itemHeight = CommonUtil.dip2px(this, itemHeight);
		
		int index = departmentPostion;
		if(mDepartments != null && mDepartments.contains(departmentPostion)){
			// On the top side a position beyond the last index of mDepartments uses the entry
			// before its match.
			if(isTop)
				if(departmentPostion > mDepartments.size() - 1)
					index = mDepartments.indexOf(departmentPostion) - 1;
				else
					index = mDepartments.indexOf(departmentPostion);
			else
				index = mDepartments.indexOf(departmentPostion);
		}
		
		if(index <=1)
			index = 0;
		else if(index >= mDepartments.size() - 2)
			index = mDepartments.size() - 2;
		
		topPadding = index*itemHeight;
		if(index > 1){
			topPadding = topPadding - screenHeight + 2*itemHeight;
		}
		return topPadding;
	}
	
	private void updateInvalidate() {
		
		// Redraws the container so the new padding and model of the context view appear, then
		// hides the keyboard.
		RelativeLayout va = (RelativeLayout)findViewById(R.id.activity_contactcard_relativelayout);
		if(va != null){
			va.invalidate();
		}
		hideInputMethod();
		
	}

	private void initContactCardList()
	{
		LinearLayout card_container = (LinearLayout)findViewById(getContactListContainerResId());
		if (card_container != null)

		{
		    mContactListModule = new ContactListModule(this);
			if (mContactListModule != null)
			{
				// The adapter params carry the initial cards and the card callbacks; the module
				// params carry the adapter, refresh, search and add-member callbacks.
				ContactListModule.ContactListModuleParams<EmployeeModel> param = mContactListModule.new ContactListModuleParams<EmployeeModel>();
				BaseCardListAdapter.BaseCardListAdapterParams<EmployeeModel> paramAda = new BaseCardListAdapter.BaseCardListAdapterParams<EmployeeModel>();
				paramAda.mQuickActionCallback = new QuickActionCallback()
		        {

		            @Override
		            public <T> void onItemClick(int itemActionId,T model)
		            {
		                if(model!=null)
		                {
		                    EmployeeModel temp = (EmployeeModel)model;
		                    switch(itemActionId)
		                    {
		                        // 电话
		                        case 13:
		                            // Phone and SMS both use the mobile number; each helper does
		                            // nothing when the value is null.
		                            callContact(temp.getMobile());
		                           
		                            break;
		                        // 短信
		                        case 14:
		                        	smsContact(temp.getMobile());
		                           
		                            break;
		                        // 邮件
		                        case 15:
		                            emailContact(temp.getEmail());
		                            break;
		                        default:
		                            break;
		                    }
		                }
		            }
		           
		        };
				paramAda.mCallback = new ContactListModuleCallBack()
                {

                    @Override
                    public void onListSingleClick(View view, EmployeeModel model)
                    {
                    	gotoCustomDetail(model);
                    }

                    @Override
                    public void onCheckedChanged(boolean isChecked,EmployeeModel visitModel)
                    {
                    }

					@Override
					public void onListLongPress(View view, EmployeeModel model) {
					}
                };
                // 由于是第一次加载名片列表，所以传进的值要取名片夹列表的第一个元素
                param.mContactListRefreshCallBack = new ContactListRefreshCallBack()
                {

                    // Only starts the request; the list's refreshing state is ended later in
                    // handleBroadcaster when the department broadcast arrives.
                    @Override
                    public void onRefresh()
                    {
                      //加载通讯录列表
						GetDepartmentApi.getInstance(CompanyBookActivity.this).getDepartment(HttpConstant.HTTP_BROADCAST_GET_DEPARTMENT);


                    }
                };
				// Initial cards are the preselected first department's employees; if there is none
				// the adapter gets no list and mCurCardGroupList stays null, so searching does
				// nothing until a department is chosen or loaded.
				if (mGroupList != null && mGroupList.size() > 0&&mCurrentDepartmentModel != null)
				{
					paramAda.mCardList = mCurrentDepartmentModel.getEmployees();
					
					mCurCardGroupList = mCurrentDepartmentModel.getEmployees();
					
				}
				param.mAdapter = new ContactCardListAdapter(this,paramAda);
				// The search bar button is hidden and the add-member row is not shown on this
				// screen.
				param.isHideButton = true;
				param.mSearchbarModuleCallback = new SearchbarModuleCallback() {
					
					@Override
					public void onTextChanged(String mText) {
						doFilter(mText);
					}
					
					@Override
					public void onButtonSingleClick(View view) {
					}
				};
				
				param.isShowAddMenberLayout = false;
				param.mAddMemberLayoutCallBack = new SingleTapCallBack() {
				
					@Override
					public void onItemClick() {
						if( mGroupListModule != null){
							mGroupListModule.getCurrentGroupModel();
						}
					}
					
				};

				View cardList = mContactListModule.create(param);

				if (cardList != null)
				{
				    // Must run before the view is added and before any department click, since the
				    // click handler calls setText on the field it sets.
				    initSearchEditView(cardList);
					card_container.addView(cardList);
				}
			}
		}
	}
	
	//有选择地搜索
    private void doFilter(String mText) {
        // Non-empty text shows the search result of the current department's employees; empty text
        // drops the result and shows the full list again. Any exception is printed and the
        // displayed list is left as it was.
        if(mContactQuickSearchTable !=null && mCurCardGroupList != null)
        {
            try
            {
                if (mText != null && mText.length()>0)
                {
                    mFilteredCardList =mContactQuickSearchTable.search(mCurCardGroupList, mText);
                    updateCardListEX(mFilteredCardList);
                } else
                {
                    mFilteredCardList =null;
                    updateCardListEX(mCurCardGroupList);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        
    }
    private void gotoCustomDetail(EmployeeModel  model)
    {
        if(model!=null)
        {
            //模块调用模块
        	eventBus.postSticky(model);
        	Intent intent=new Intent(this,EmployeeDetailActivity.class);
			if(intent!=null)
			{
				startActivity(intent);
			}
        }
    } 
    
    //发送短信
    protected void smsContact(String phone)
    {
        
        if(phone!=null)
        {
            MySMSManager smsManager = MySMSManager.getInstance();
            if(smsManager !=null)
            {
                smsManager.sms(this, phone);
            }
        }
        
    }
    //拨打电话
    protected void callContact(String phone)
    {
        
        if(phone!=null)
        {
            MyCallManager  mgr = MyCallManager.getInstance();
            if(mgr !=null)
            {
                mgr.call(this, phone);
            }
        }
        
    }
    //发送邮件
    protected void emailContact(String email)
    {
        if(email != null)
        {
            MyEmailManager mgr = MyEmailManager.getInstance();
            if(mgr !=null)
            {
                mgr.email(this, email);
            }
        }
        
    }
	
    private void initSearchEditView(View cardList) {
        try
        {
            // A missing or differently typed search view is caught and printed, leaving the field
            // null.
            mSeardhEditText = (EditText) cardList
            		.findViewById(R.id.search_bar_module_editText_search);
            
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }
	
	private int getGroupListMainContainerResId()
	{
		return R.id.activity_contactcard_group_main_container;
	}

	private int getGroupListContainerResId()
	{
		return R.id.activity_contactcard_grouplist_container;
	}

	private int getContactListContainerResId()
	{
		return R.id.activity_contactcard_cardlist_container;
	}

	private void updateTitleName(String titleName)
	{
		if (mTitleNameView != null)
		{
			mTitleNameView.setText(titleName);
			
			mCurrentGroupName = titleName;
		}
	}

	@Override
	protected int getTitleViewResId()
	{
		return R.id.activity_contactcard_title;
	}

	@Override
	protected int getTitleNameResId()
	{
		// No fixed title string; the title text is set at runtime by updateTitleName.
		return 0;
	}

	@Override
	protected void initTitleLeftButton()
	{
		setTitleDefaultLeftButton();
	}

	@Override
	protected void initTitleRightButton()
	{
		setTitleButton(false, false, -1, null);
	}

	@Override
	protected void afterEditBackTips()
	{

	}

	@Override
	protected void handleBroadcaster(EventResult result)
	{
		// Only the department broadcast, the one the pull-to-refresh request uses, is handled.
		if(result!=null && result.getEventMsg() == HttpConstant.HTTP_BROADCAST_GET_DEPARTMENT)
		{
		    // The list is re-read from the database and the selection reset to the first
		    // department; if the reloaded list is empty the previous department and its employees
		    // stay selected.
		    mGroupList =  mDepartmentDBApi.getDepartmentModelList(mUserPreferences.GetLastLoginCompanyId());
		    mGroupListModule.updateGroupList(mGroupList);
            if (mGroupList != null && mGroupList.size() > 0)
            {
                mCurrentDepartmentModel = mGroupList.get(0);
                mGroupListModule.setSelectedGroupModel(mCurrentDepartmentModel);
            }
            if (mCurrentDepartmentModel != null)
            {
                mCurCardGroupList = mCurrentDepartmentModel.getEmployees();
            }
		// Runs even when no department is selected, in which case refreshDisplay does nothing and
		// only the refresh state below is ended.
		refreshDisplay(mCurrentDepartmentModel);
		
		  // 正在刷新时结束下拉刷新
		  if(mContactListModule.mListView.getRefreshState() == 2 || mContactListModule.mListView.getRefreshState() == 4)
          {
              mContactListModule.mListView.onRefreshComplete();
          }
		}

	}

	private void refreshDisplay(DepartmentModel model)
	{
		if (model != null)
		{
			// mCurrentGroupName is only set by updateTitleName and is null until a title was set;
			// the title is rewritten when the department differs or the card list is still empty.
			if (!model.getDepartment_name().equalsIgnoreCase(mCurrentGroupName) || mContactListModule.getChildList() == null || mContactListModule.getChildList().size() <= 0)
			{
				updateTitleName(model.getDepartment_name());
				
			}
			updateCardList(model);
		}
	}

	private void updateCardList(DepartmentModel model)
	{
	    // Callers set mCurCardGroupList first; the passed model is not read here.
	    updateCardListEX(mCurCardGroupList);
		
	}
	private void updateCardListEX(List<EmployeeModel> mList)
	{
		mContactListModule.updateCardList(mList);

	}
}

/*
 * Builds a tab screen and keeps each tab's background and icon in step with the selected tab.
 * onCreate posts initTabs to a Handler. initTabs has the subclass add its tabs, installs the
 * change listener, swaps the strip dividers through reflection, paints the first backgrounds and
 * restores the saved selection. On each change the listener repaints the old and new tab from
 * subclass resource ids, saves the index with setLastestSelectedTabIndex and passes it to
 * OnTabChanged. For two version values from getBangVersion, choosing the visit or order-management
 * tab is undone by going back to lastResId.
 */
package com.ralbera.storewalker.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.ralbera.middleware.cache.ImageCache;
import com.ralbera.middleware.util.SystemUtil;
import com.ralbera.storewalker.R;

import java.lang.reflect.Field;

import roboguice.activity.RoboTabActivity;

/*
 * tab页面基类
 */
public abstract class BaseTabActivity extends RoboTabActivity {

	// 界面更新
	protected Handler		mHandler				= null;
	/**
	 * SDK level that removeTabStrip compares with SystemUtil.getSdkLevel(); below it the older
	 * TabWidget field names are used.
	 */
	protected final int		JHH_ANDROID_SDK_2_2		= 8;

	/**
	 * Tag of the last tab accepted while a restricted version is active; the listener switches
	 * back to it when a blocked tab is chosen. addTab uses the title string as the tag, so this
	 * must equal a tab title for the switch to land on a tab.
	 */
	private String			lastResId				= "公司管理";

	/**
	 * Index of the tab last painted as selected, so the listener can repaint it as unselected
	 * before painting the new one.
	 */
	protected int			mLastSelectedTabIndex	= 0; 	// 上次选中tab页面的标识

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mHandler = new Handler();
		if (mHandler != null) {
			// The post runs initTabs after this onCreate and the subclass's onCreate have
			// returned, so the subclass's layout and state exist before addTabs is called.
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					// doLater
					initTabs();
				}

			});
		}
	}

	@Override
	protected void onDestroy() {
		// 移除所有未执行的回调
		if (mHandler != null)
		{
			// A null token removes every pending callback, including initTabs if the activity is
			// destroyed before it ran.
			mHandler.removeCallbacksAndMessages(null);
		}

		super.onDestroy();
	}

	/**
	 * Returns null when no shared ImageCache instance exists, otherwise whatever the cache returns
	 * for this path and size.
	 */
	protected Bitmap getImageFromCache(String imgPath, int width, int height) {
		Bitmap bitmap = null;

		// get cache
		ImageCache imgCache = ImageCache.getInstance();
		if (imgCache == null) {
			return null;
		}

		bitmap = imgCache.getImageFromCache(imgPath, width, height);

		return bitmap;
	}

	protected abstract void OnTabChanged(int postion);

	/**
	 * tab条左右的图标
	 */
	public abstract int getTabStripLineRes();

	protected abstract String getBangVersion();
	protected abstract void forbidVisit(String version); // 判断版本对访问中管理处理

	protected abstract int getTabIconRes(int tabIndex, boolean isSelected);
	
	protected class MyTabOnChangeListener implements TabHost.OnTabChangeListener {

		@Override
		public void onTabChanged(String tabId) {
			if (getTabHost() != null
					&& getTabHost().getTabWidget() != null) {

				// 加入判断如果是图片版和如果接口状态为图片版
				String version = getBangVersion();
				// For the first restricted version value, a tab whose id matches the visit or
				// order_manage title (ignoring case) is undone by returning to lastResId, and
				// forbidVisit is called. The method returns before any repaint, index save or
				// OnTabChanged call. Any other tab becomes the new lastResId.
				if (version != null && version.equals("图片版")) {
					if (tabId.equalsIgnoreCase(getResources().getString(R.string.visit))
							|| tabId.equalsIgnoreCase(getResources().getString(R.string.order_manage))) {
						TabHost tabs;
					    tabs = getTabHost();
						tabs.setCurrentTabByTag(lastResId);
						forbidVisit("图片版");
						return;
					} 
					else {
						lastResId = tabId;
					}	
				}
				
				// Same check for the second restricted version value, with a different string
				// passed to forbidVisit.
				if (version != null && version.equals("签到版")) {
					if (tabId.equalsIgnoreCase(getResources().getString(R.string.visit))
							|| tabId.equalsIgnoreCase(getResources().getString(R.string.order_manage))) {
						TabHost tabs;
					    tabs = getTabHost();
						tabs.setCurrentTabByTag(lastResId);
						forbidVisit("签到板");
						return;
					} 
					else {
						lastResId = tabId;
					}	
				}			
				
				// 获取当前tab
				int curSelectedTab = getTabHost().getCurrentTab();
				// 先更新上一个tab按钮的颜色为未选中(Non Selected)
				int totalNum = getTabHost().getTabWidget().getChildCount();
				
				// Example with 4 tabs, moving from 1 to 3: tab 1 gets getTabBackground(1,false)
				// and getTabIconRes(1,false), tab 3 gets the true variants, and
				// mLastSelectedTabIndex becomes 3. Out-of-range indices are skipped.
				if (mLastSelectedTabIndex >= 0
						&& mLastSelectedTabIndex < totalNum) {
					int normalBgRes = getTabBackground(mLastSelectedTabIndex,
							false);
					int unselectedIconRes = getTabIconRes(
							mLastSelectedTabIndex, false);

					updateTabBgAndIcon(mLastSelectedTabIndex, normalBgRes,
							unselectedIconRes);
				}

				// 再更新选中的按钮
				if (curSelectedTab >= 0 && curSelectedTab < totalNum) {
					int selectedBgRes = getTabBackground(curSelectedTab, true);
					int selectedIconRes = getTabIconRes(curSelectedTab, true);

					updateTabBgAndIcon(curSelectedTab, selectedBgRes,
							selectedIconRes);
				}

				mLastSelectedTabIndex = curSelectedTab;

				// 保存应用把最新选中的页面
				BaseTabActivity.this.setLastestSelectedTabIndex(curSelectedTab);

				// 通知页面子类
				OnTabChanged(curSelectedTab);
			}
		}

	}


	protected abstract int getLastestSelectedTabIndex();

	protected abstract void setLastestSelectedTabIndex(int tabIndex);

	/**
	 * 由子类增加所有标签到标签栏
	 */
	protected abstract void addTabs();

	/**
	 * The title string is both the tab tag and the indicator label. The icon is added only when
	 * iconResource is positive. Nothing is added when the intent or the TabHost is null.
	 */
	protected void addTab(int titleResource, int iconResource, Intent intent) {

		if (intent == null || getTabHost() == null) {
			return;
		}

		TabHost.TabSpec tabSpec = getTabHost().newTabSpec(getString(titleResource));

		if (tabSpec != null) {
			if (iconResource > 0) {
				Resources res = getResources();
				if (res == null) {
					tabSpec.setIndicator(getString(titleResource));
				} else {
					tabSpec.setIndicator(getString(titleResource),
							res.getDrawable(iconResource));
				}
			} else {
				tabSpec.setIndicator(getString(titleResource));
			}

			tabSpec.setContent(intent);

			getTabHost().setup();
			getTabHost().addTab(tabSpec);
		}
	}

	private void initTabs() {

		// addTabs must come first, because every later step counts or reads the TabWidget's
		// children.
		addTabs();

		initTabOnChangeListener();

		// 设置tab条左右的分隔线
		removeTabStrip();

		// 初始化标签背景
		initTabBackground();

		// 切换至上次选中的标签页
		switchToLastSeletedTab();

	}

	private void initTabOnChangeListener() {
		if (getTabHost() == null) {
			return;
		}

		MyTabOnChangeListener listener = new MyTabOnChangeListener();
		if (listener != null) {
			getTabHost().setOnTabChangedListener(listener);
		}
	}

	/**
	 * 去除TabStrip，这里需要区分SDK版本
	 */
	protected void removeTabStrip() {

		TabHost tabHost = getTabHost();
		if (tabHost == null) {
			return;
		}

		TabWidget tabWidget = tabHost.getTabWidget();
		if (tabWidget == null) {
			return;
		}

		String bottomLeftStripFieldStr;
		String bottomRightStripFieldStr;

		// The strip field names depend on the SDK level. If a field is missing, the exception is
		// caught and printed and the dividers stay unchanged. Both sides get the same drawable,
		// and nothing is replaced when getTabStripLineRes returns 0 or less.
		if (SystemUtil.getSdkLevel() < JHH_ANDROID_SDK_2_2) {
			bottomLeftStripFieldStr = "mBottomLeftStrip";
			bottomRightStripFieldStr = "mBottomRightStrip";
		} else {
			bottomLeftStripFieldStr = "mLeftStrip";
			bottomRightStripFieldStr = "mRightStrip";
		}

		try {
			// 获取资源
			int resId = getTabStripLineRes();

			if (resId > 0) {
				// 替换左边的分隔线
				Field mBottomLeftStrip = tabWidget.getClass()
						.getDeclaredField(bottomLeftStripFieldStr);
				if (mBottomLeftStrip != null) {
					if (!mBottomLeftStrip.isAccessible()) {
						mBottomLeftStrip.setAccessible(true);
					}
					mBottomLeftStrip.set(tabWidget,
							getResources().getDrawable(resId));
				}

				// 替换右边的分隔线
				Field mBottomRightStrip = tabWidget.getClass()
						.getDeclaredField(bottomRightStripFieldStr);
				if (mBottomRightStrip != null) {
					if (!mBottomRightStrip.isAccessible()) {
						mBottomRightStrip.setAccessible(true);
					}
					mBottomRightStrip.set(tabWidget,
							getResources().getDrawable(resId));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 为每个TAB指定背景图片当第一次进入每个标签页的时候设置上背景
	 */
	private void initTabBackground() {
		if (getTabHost() == null || getTabHost().getTabWidget() == null) {
			return;
		}

		int totalNum = getTabHost().getTabWidget().getChildCount();
		if (totalNum < 0) {
			return;
		}

		// Each tab is stretched to the full height and given its unselected background when that
		// id is positive. Without one, the tab ends with no background drawable.
		for (int i = 0; i < totalNum; i++) {
			View tab = getTabHost().getTabWidget().getChildAt(i);
			if (tab == null) {
				continue;
			}

			ViewGroup.LayoutParams params = tab.getLayoutParams();
			if (params != null) {
				params.height = ViewGroup.LayoutParams.FILL_PARENT;
			}

			int selectedBg = getTabBackground(i, true);
			int bgRes = getTabBackground(i, false);
			if (bgRes > 0) {
				tab.setBackgroundResource(bgRes);
			} else {
				if (selectedBg > 0) {
					tab.setBackgroundResource(selectedBg);
				}

				tab.setBackgroundDrawable(null);
			}
		}

	}

	private void switchToLastSeletedTab() {
		if (getTabHost() == null || getTabHost().getTabWidget() == null) {
			return;
		}

		// 之前选中的页面的索引
		int lastSelectedTab = getLastestSelectedTabIndex();
		int totalNum = getTabHost().getTabWidget().getChildCount();
		// Clamps the saved index, e.g. 5 with 3 tabs becomes 2 and -1 becomes 0. The selected look
		// is painted here directly, not left to the listener.
		if (lastSelectedTab < 0) {
			lastSelectedTab = 0;
		} else if (lastSelectedTab >= totalNum) {
			lastSelectedTab = totalNum - 1;
		}

		getTabHost().setCurrentTab(lastSelectedTab);

		int selectedBgRes = getTabBackground(lastSelectedTab, true);
		int selectedIconRes = getTabIconRes(lastSelectedTab, true);

		updateTabBgAndIcon(lastSelectedTab, selectedBgRes, selectedIconRes);

	}

	protected void switchToTab(int tabIndex) {
		if (getTabHost() == null || getTabHost().getTabWidget() == null) {
			return;
		}

		int totalNum = getTabHost().getTabWidget().getChildCount();

		// An out-of-range index is ignored and the current tab stays as it is.
		if (tabIndex >= 0 && tabIndex < totalNum) {
			getTabHost().setCurrentTab(tabIndex);
		}

	}

	private void updateTabBgAndIcon(int index, int bgRes, int iconRes) {
		if (getTabHost() == null || getTabHost().getTabWidget() == null) {
			return;
		}

		int totalNum = getTabHost().getTabWidget().getChildCount();
		if (totalNum <= 0) {
			return;
		}

		// Clamps like switchToLastSeletedTab. A bgRes of 0 or less clears the background. An
		// iconRes of 0 or less leaves the icon as it is, and the icon changes only when the tab
		// has a child with android.R.id.icon.
		if (index < 0) {
			index = 0;
		} else if (index >= totalNum) {
			index = totalNum - 1;
		}

		View tab = getTabHost().getTabWidget().getChildAt(index);
		if (tab == null) {
			return;
		}

		if (bgRes > 0) {
			tab.setBackgroundResource(bgRes);
		} else {
			tab.setBackgroundDrawable(null);
		}

		// 更新图标
		ImageView imageView = (ImageView) tab
				.findViewById(android.R.id.icon);
		if (imageView != null) {
			if (iconRes > 0) {
				imageView.setImageResource(iconRes);
			}
		}

		// 左右边距始终保持0
		int top = tab.getPaddingTop();
		int bottom = tab.getPaddingBottom();
		// Keeps top and bottom padding but forces left and right to 0 after each repaint.
		tab.setPadding(0, top, 0, bottom);
	}

	protected abstract int getTabBackground(int tabIndex, boolean isSelected);

	protected RelativeLayout getTabViewByIndex(int index) {
		if (getTabHost() == null || getTabHost().getTabWidget() == null) {
			return null;
		}

		if (index < 0 || index >= getTabHost().getTabWidget().getChildCount()) {
			return null;
		}
		// Assumes every tab indicator view is a RelativeLayout; the cast throws otherwise.
		// Out-of-range indices return null.
		RelativeLayout tab = (RelativeLayout)getTabHost().getTabWidget().getChildAt(index);
		return tab != null ? tab : null;
	}
}

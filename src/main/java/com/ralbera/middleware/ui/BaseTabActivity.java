/*
 * Builds a tab screen whose tabs, per-tab background and icon resources, strip drawable and
 * remembered selection all come from a subclass through abstract hooks. onCreate posts initTabs to
 * a main-thread handler. So the tabs are added, the change listener attached, the strips replaced,
 * the backgrounds set and the remembered tab selected only after onCreate has returned. After
 * that, each tab change goes through MyTabOnChangeListener. It turns the previous tab back to its
 * unselected look, gives the new tab its selected look, stores the index and calls OnTabChanged.
 * mLastSelectedTabIndex is the state that links one change to the next.
 */
package com.ralbera.middleware.ui;

import android.app.TabActivity;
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

import java.lang.reflect.Field;

//////////////////////////////////////////////////////////////////////////
//Description:                                                          //
//       a Base class for creating TabActivity                          //
//////////////////////////////////////////////////////////////////////////
public abstract class BaseTabActivity extends TabActivity {
    //for post and sendmessage
    protected Handler mHandler = null;
    
    /**
     * API level 8 (Android 2.2); removeTabStrip compares the running SDK level against it to
     * choose which private TabWidget field names to write.
     */
    protected final int JHH_ANDROID_SDK_2_2 = 8;
    
    //for keep a tab is always selected
    protected int mLastSelectedTabIndex = 0;    
    
    /**
     * Restyles tabs on each change, using mLastSelectedTabIndex as the previous tab. For example,
     * with three tabs, previous tab 0 and tab 2 chosen: tab 0 gets getTabBackground(0,false) and
     * getTabIconRes(0,false), tab 2 gets the selected pair, and mLastSelectedTabIndex becomes 2.
     */
    protected class MyTabOnChangeListener implements TabHost.OnTabChangeListener{
        @Override
        public void onTabChanged(String tabId){
            // Without a host or widget there are no tab views to restyle, so the stored index is
            // not updated and the subclass is not notified.
            if((null == getTabHost()) || (null == getTabHost().getTabWidget())) return;

            //update the tab backgrounds and icons of this tab activity
            int curSelectedTab = getTabHost().getCurrentTab();
            int totalNum    = getTabHost().getTabWidget().getChildCount();
            
            //change the background resource of last tab
            if((mLastSelectedTabIndex >= 0) && (mLastSelectedTabIndex < totalNum)){
                int normalBgRes = getTabBackground(mLastSelectedTabIndex, false);
                int unselectedIconRes = getTabIconRes(mLastSelectedTabIndex, false);

                updateTabBgAndIcon(mLastSelectedTabIndex, normalBgRes, unselectedIconRes);
            }

            if((curSelectedTab >= 0) && (curSelectedTab < totalNum)){
                int selectedBgRes = getTabBackground(curSelectedTab, true);
                int selectedIconRes = getTabIconRes(curSelectedTab,  true);

                updateTabBgAndIcon(curSelectedTab,
                        selectedBgRes, selectedIconRes);
            }

            //remember the selected tab
            mLastSelectedTabIndex = curSelectedTab;
            // Hands the new index to the subclass to keep; it is read back through
            // getLastestSelectedTabIndex when the tabs are next initialised.
            setLastestSelectedTabIndex(curSelectedTab);
            
            //notify the sub class
            OnTabChanged(curSelectedTab);
        }
    }

    //////////////////////////////////////////////////////////////////////////    
    //The following are the virtual functions for sub class to implement//
    //////////////////////////////////////////////////////////////////////////    
    protected abstract void addTabs();
    /**
     * Read once per initTabs by switchToLastSeletedTab, where a value below 0 becomes 0 and one
     * past the end becomes the last tab.
     */
    protected abstract int getLastestSelectedTabIndex();
    /**
     * Called on every tab change with the newly current index.
     */
    protected abstract void setLastestSelectedTabIndex(int index);
    
    /**
     * Returns a drawable resource id for the tab's background in the given state; a value of 0 or
     * less makes updateTabBgAndIcon clear the background.
     */
    protected abstract int getTabBackground(int tabIndex,
            boolean isSelected);
    /**
     * Returns an icon resource for the given state; a value of 0 or less leaves the tab's current
     * icon unchanged.
     */
    protected abstract int getTabIconRes(int tabIndex,
            boolean isSelected);

    /**
     * A positive resource id replaces both strip drawables of the TabWidget; 0 or less leaves them
     * as they are.
     */
    public abstract int getTabStripLineRes();
    
    //called back when tab is changed
    protected abstract void OnTabChanged(int curTabIndex);

    //////////////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //create handler for posting
        mHandler = new Handler();
        
        //initialize the tabs after the activity has been created
        if(mHandler != null){
            // Posting defers initTabs until the current main-thread message, including this
            // onCreate, has finished, so setup a subclass does after super.onCreate is in place
            // before addTabs runs.
            mHandler.post(new Runnable() {
                
                @Override
                public void run() {
                    initTabs();
                }
            });
        }
    }   
    
    @Override
    protected void onDestroy(){
        // Dropping all pending callbacks keeps a still-queued initTabs from running after the
        // activity is destroyed.
        if(mHandler != null){
            //release all notifies
            mHandler.removeCallbacksAndMessages(null);
        }
        
        super.onDestroy();
    }
    
    /**
     * Returns null when no ImageCache instance exists; otherwise the cache decides how the image
     * is loaded and scaled.
     */
    protected Bitmap getImageFromCache(String imgPath, int ScaleW,int ScaleH){
        
        ImageCache imgCache = ImageCache.getInstance();
        if(null == imgCache) return null;
        
        return imgCache.getImageFromCache(imgPath, ScaleW, ScaleH);
    }
    
    /**
     * Replaces the TabWidget's strip drawables by writing its private fields through reflection,
     * and only when getTabStripLineRes gives a positive id.
     */
    protected void removeTabStrip(){
        //remove the tab widget's strip lines
        TabHost tabHost = getTabHost();
        if(null == tabHost) return;

        TabWidget tabWidget = tabHost.getTabWidget();
        if(null == tabWidget) return;
        
        String bottomLeftStripFieldStr = "";
        String bottomRightStripFieldStr = "";
        
        // Below API level 8 the fields are mBottomLeftStrip and mBottomRightStrip; from level 8 on
        // they are mLeftStrip and mRightStrip.
        if(SystemUtil.getSdkLevel() < JHH_ANDROID_SDK_2_2){
            bottomLeftStripFieldStr = "mBottomLeftStrip";
            bottomRightStripFieldStr = "mBottomRightStrip";
        }else{
            bottomLeftStripFieldStr = "mLeftStrip";
            bottomRightStripFieldStr = "mRightStrip";
        }
        
        try {
            int resId = getTabStripLineRes();
            if(resId > 0 ){
                // getDeclaredField throws NoSuchFieldException for an absent name rather than
                // returning null. The catch below then logs it, and if only the right field is
                // missing, the left one has already been replaced.
                Field mBottomLeftStrip = tabWidget.getClass().getDeclaredField(bottomLeftStripFieldStr);
                if (mBottomLeftStrip != null) {
                    if (!mBottomLeftStrip.isAccessible()) {
                        // setAccessible lets the private field be written; without it, set throws
                        // IllegalAccessException.
                        mBottomLeftStrip.setAccessible(true);
                    }
                    mBottomLeftStrip.set(tabWidget, getResources().getDrawable(resId));
                }

                Field mBottomRightStrip = tabWidget.getClass().getDeclaredField(bottomRightStripFieldStr);
                if (mBottomRightStrip != null) {
                    if (!mBottomRightStrip.isAccessible()) {
                        mBottomRightStrip.setAccessible(true);
                    }
                    mBottomRightStrip.set(tabWidget, getResources().getDrawable(resId));
                }    
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The order matters. Tabs must exist before the listener, strip and background steps can find
     * any child views. The remembered tab is selected last, so its selected look is applied over
     * the normal backgrounds.
     */
    private void initTabs(){
        addTabs();

        initTabOnChangeListener();
        
        removeTabStrip();
        
        initTabBackground();
        
        //switch to the last seleted tab
        switchToLastSeletedTab();
    }
    
    /**
     * The label string serves as both the tab tag and the indicator text. An icon is attached only
     * when drawableId is above 0, and a null intent or host adds nothing.
     */
    protected void addTab(int labelResId, int drawableId, Intent intent) {

        if((null == intent) || (null == getTabHost())) return;

        TabHost.TabSpec spec = getTabHost().newTabSpec(getString(labelResId));
        if(null == spec) return;

        if(drawableId > 0){
            Resources r = getResources();
            if(null == r){
                spec.setIndicator(getString(labelResId));
            }else{
                spec.setIndicator(getString(labelResId),	
                                  r.getDrawable(drawableId));
            }
        }else{
            spec.setIndicator(getString(labelResId));
        }
        spec.setContent(intent);
        getTabHost().setup();
        getTabHost().addTab(spec);
    }
    
    private void initTabOnChangeListener(){
        if(null == getTabHost()) return;
        
        MyTabOnChangeListener tabOnChangeListener = new MyTabOnChangeListener();
        if(null == tabOnChangeListener) return;
        
        getTabHost().setOnTabChangedListener(tabOnChangeListener);
    }
    
    /**
     * Stretches each tab view to fill the widget's height and gives it its background, using the
     * unselected resource when it is positive.
     */
    private void initTabBackground(){
        if((null == getTabHost()) || (null == getTabHost().getTabWidget())) return;
        
        int totalNum = getTabHost().getTabWidget().getChildCount();
        if(totalNum < 0) return;
        
        for(int i = 0; i < totalNum; i++){
            View tab = getTabHost().getTabWidget().getChildAt(i);
            if(null == tab) continue;
            
            ViewGroup.LayoutParams param = tab.getLayoutParams();
            if(null != param){
                param.height = ViewGroup.LayoutParams.FILL_PARENT;
            }
            
            //get the tab and icon resources for selected
            int selectedBg          = getTabBackground(i, true);
            
            //get the tab and icon resources for normal
            int bgRes         = getTabBackground(i, false);
            
            if(bgRes > 0){
                    tab.setBackgroundResource(bgRes);
            }else{
                if(selectedBg > 0){
                    tab.setBackgroundResource(selectedBg);
                }
                
                //just set background of this tab as null
                tab.setBackgroundDrawable(null);
            }
        }
    }
    
    /**
     * Restores the subclass's remembered tab, clamped into range: with 3 tabs, a stored 5 becomes
     * 2 and -1 becomes 0.
     */
    private void switchToLastSeletedTab(){
    if((null == getTabHost()) || (null == getTabHost().getTabWidget())) return;
        
        int lastSelectedTab = getLastestSelectedTabIndex();
        int totalNum = getTabHost().getTabWidget().getChildCount();
        
        if(lastSelectedTab < 0){
            lastSelectedTab = 0;
        }else if(lastSelectedTab >= totalNum){
            lastSelectedTab = totalNum - 1;
        }
        
        //update the current tab with selected resources
        getTabHost().setCurrentTab(lastSelectedTab);
        // The selected background and icon are applied directly here as well, in addition to
        // anything the change listener does.
        int selectedBgRes = getTabBackground(lastSelectedTab, true);
        int selectedIconRes =getTabIconRes(lastSelectedTab, true);
        updateTabBgAndIcon(lastSelectedTab, selectedBgRes, selectedIconRes);

    }
    
    /**
     * Out-of-range indexes are ignored rather than clamped; a valid change reaches
     * MyTabOnChangeListener through the host, which restyles the tabs and notifies the subclass.
     */
    protected void switchToTab(int tabIndex){
        if((null == getTabHost()) || (null == getTabHost().getTabWidget())) return;
        
        int totalNum = getTabHost().getTabWidget().getChildCount();
        if((0 <= tabIndex) && (tabIndex < totalNum)){
            getTabHost().setCurrentTab(tabIndex);
        }
    }
    
    /**
     * Clamps index into the tab range, so with 4 tabs an index of 7 styles tab 3. It then sets or
     * clears the background and replaces the icon only when iconRes is positive.
     */
    private void updateTabBgAndIcon(int index, int bgRes, int iconRes){
        if((getTabHost() == null) || (getTabHost().getTabWidget() == null)) 
            return;

        int totalNum = getTabHost().getTabWidget().getChildCount();
        //there are any TABS created ?
        if(totalNum <= 0) return;
        
        if(index < 0)
            index = 0;
        else if(index >= totalNum)
            index = totalNum - 1;

        //get the view from TabWidget
        View v = getTabHost().getTabWidget().getChildAt(index);
        if(null == v)
            return;            

        //set the background of this tab
        if(bgRes > 0){
            v.setBackgroundResource(bgRes);
        }else{
            v.setBackgroundDrawable(null);
        }
        
        //get the ImageView of Tab
        ImageView logoIcon = (ImageView)v.findViewById(android.R.id.icon);
        // The icon is looked up by android.R.id.icon inside the tab view; an indicator without
        // that id gets no icon change.
        if(null != logoIcon){
            if(iconRes > 0){
                logoIcon.setImageResource(iconRes);
            }
        }
        
        //re-set the padding value of icon view
        int paddingTop = v.getPaddingTop();
        int paddingBottom = v.getPaddingBottom();
        v.setPadding(0, paddingTop, 0, paddingBottom);            
    }
    
    protected RelativeLayout getTabViewByIndex(int index){
        if(getTabHost() == null || getTabHost().getTabWidget() == null)
            return null;
                
        if(index < 0 || index >= getTabHost().getTabWidget().getChildCount())
            return null;
                
        // The cast throws ClassCastException if the tab's indicator view is not a RelativeLayout;
        // out-of-range indexes return null before reaching it.
        RelativeLayout tabView = (RelativeLayout)getTabHost().getTabWidget().getChildAt(index);
        return (null == tabView) ? null : tabView;
    }

}

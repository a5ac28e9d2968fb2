/*
 * Activity base for screens built from fragments. It keeps the support fragment manager obtained
 * in onCreate and adds or replaces fragments through it. It also holds a tag-keyed cache of
 * BaseFragment instances, in which the first fragment stored under a tag wins. Its
 * handleBroadcaster is empty, so EventResult posts are received but ignored unless a subclass
 * overrides it.
 */
package com.ralbera.storewalker.common.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralbera.storewalker.eventbus.EventResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供fragment的activity的基类
 * 
 * 
 */
public class BaseFragmentActivity extends BaseActivity {

    public FragmentManager mFragmentManager;

    private Map<String, BaseFragment> mFragmentCache = new HashMap<String, BaseFragment>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set only after super.onCreate, so the fragment helpers below must not run before
        // onCreate.
        mFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void putFragment(String tag, BaseFragment fragment) {
        if (!mFragmentCache.containsKey(tag)) {
            mFragmentCache.put(tag, fragment);
        }
    }

    public void removeCachedFragment(String key) {
        if (mFragmentCache.containsKey(key)) {
            mFragmentCache.remove(key);
        }
    }

    public BaseFragment getCachedFragment(String tag) {
        if (mFragmentCache.containsKey(tag)) {
            return mFragmentCache.get(tag);
        } else {
            return null;
        }
    }

    public FragmentManager getBaseFragmentManager() {
        return mFragmentManager;
    }

    /**
     * @param id
     * @param fragment
     * @param isAddBackToStack
     */
    public void addFragment(int id, Fragment fragment, String tag, boolean isAddBackToStack) {
        // The fragment is removed first in the same transaction because re-adding an already-added
        // fragment fails. A plain commit throws if it is called after the activity's state was
        // saved.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            ft.remove(fragment);
        }
        ft.add(id, fragment, tag);
        if (isAddBackToStack) {
            ft.addToBackStack(tag);
        }
        ft.commit();
    }

    /**
     * @param id
     * @param fragment
     * @param tag
     * @param isAddBackToStack
     */
    public void replaceFragment(int id, BaseFragment fragment, String tag, boolean isAddBackToStack) {
        // commitAllowingStateLoss lets a replace issued after the state was saved still commit
        // instead of throwing IllegalStateException, but the change may be lost if the activity is
        // restored. The fragment is cached under tag only if that tag is free.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.replace(id, fragment, tag);
        if (isAddBackToStack) {
            ft.addToBackStack(tag);
        }
        putFragment(tag, fragment);
        ft.commitAllowingStateLoss();
    }

    public int getBackStackEntryCount() {
        return mFragmentManager.getBackStackEntryCount();
    }

    @Override
    protected void handleBroadcaster(EventResult eventResult) {

    }
}

/*
 * Gives subclass fragments the host BaseActivity, the application context, the shared HTTP client,
 * and the same loading, empty-view, toast and logging helpers as BaseActivity, working on the
 * loadableListHolder inside mContentView. Child fragments are placed through the child fragment
 * manager, along with a name-keyed cache in which the first fragment stored under a name is kept.
 * isExist searches the child back stack for a name and pops whatever was pushed above it. onDetach
 * clears the child manager field by reflection.
 */
package com.ralbera.storewalker.common.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralbera.storewalker.R;
import com.ralbera.storewalker.common.request.HttpClientSingleton;
import com.ralbera.storewalker.util.AppLog;
import com.ralbera.storewalker.util.ToastUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {

    protected View mContentView;// fragment展示的View

    protected BaseActivity mActivity;

    protected Context mContext;

    /**
     * Name-keyed cache of child fragments. Put operations never overwrite an existing entry, so
     * the first fragment stored under a name stays until it is removed or the cache is cleared.
     */
    protected Map<String, BaseFragment> mCachedFragments = new HashMap<String, BaseFragment>();

    protected Map<String, Object> mParams = new HashMap<String, Object>();

    protected AsyncHttpClient mHttpClient = HttpClientSingleton.getInstance().getHttpClient();

    protected RequestParams mRequestParams = new RequestParams();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the host activity extends BaseActivity; any other host makes this cast throw
        // ClassCastException.
        mActivity = (BaseActivity) getActivity();
        mContext = getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Abstract root-view provider that the loading and empty-view helpers check before they touch
     * the layout.
     */
    protected abstract View getContentView();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Display the loading view, replacing the listview.
     */
    protected void setLoadingView() {
        // Same holder layout as in BaseActivity: child 0 is the progress view and child 1 is the
        // optional empty view. The empty view is removed here and the progress view is made
        // visible.
        if (mContentView != null || getContentView() != null) {
            LinearLayout parentView = (LinearLayout) mContentView.findViewById(R.id.loadableListHolder);
            if (parentView == null) {
                new NullPointerException("Please include empty_loading.xml to your content view!");
            } else {
                if ((parentView.getChildCount() > 1)) {
                    parentView.removeViewAt(1);
                }
                if (parentView.getChildAt(0) != null) {
                    parentView.getChildAt(0).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Remove the loading view and the empty view.
     *
     */
    protected void removeLoadingEmptyView() {
        if (mContentView != null || getContentView() != null) {
            LinearLayout parentView = (LinearLayout) mContentView.findViewById(R.id.loadableListHolder);
            if (parentView == null) {
                new NullPointerException("Please include empty_loading.xml to your content view!");
            } else {
                if ((parentView.getChildCount() > 1)) {
                    parentView.removeViewAt(1);
                }
                if (parentView.getChildAt(0) != null) {
                    parentView.getChildAt(0).setVisibility(View.GONE);
                }
            }
        }
    }

    public void setEmptyView(View empty) {
        if (mContentView != null || getContentView() != null) {
            LinearLayout parentView = (LinearLayout) mContentView.findViewById(R.id.loadableListHolder);
            if (parentView == null) {
                new NullPointerException("Please include empty_loading.xml to your content view!");
            } else {
                View progressBar = parentView.getChildAt(0);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                if ((parentView.getChildCount() > 1)) {
                    parentView.removeViewAt(1);
                }
                // addView throws IllegalStateException for a view that already has a parent, so
                // the empty view is first detached from wherever it sits; this lets the same view
                // be passed in again after it was shown. A null view only hides the progress view
                // and clears the old empty view.
                if (empty != null) {
                    ViewGroup parent = (ViewGroup) empty.getParent();
                    if (parent != null) {
                        parent.removeView(empty);
                    }
                    parentView.addView(empty);
                }
            }
        }
    }

    /**
     * Swaps the fragment into container id with a fade. When addToBackStack is true, the back
     * stack entry is named name, which isExist later searches for. Any exception, for example a
     * fragment that is not a BaseFragment failing the cast below before commit, is printed, and
     * the transaction is then not committed.
     */
    protected void replaceFragment(int id, Fragment fragment, String name, boolean addToBackStack) {
        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.replace(id, fragment, name);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            if (addToBackStack)
                ft.addToBackStack(name);
            // Only the first fragment under a name is cached, so replacing with a new instance
            // under the same name leaves the older one in mCachedFragments.
            if (!mCachedFragments.containsKey(name)) {
                mCachedFragments.put(name, (BaseFragment) fragment);
            }
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void addFragment(int id, Fragment fragment, String name, boolean addToBackStack) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // Adding a fragment that is already added fails, so it is removed in the same transaction
        // first; this moves it to the new container and tag.
        if (fragment.isAdded()) {
            ft.remove(fragment);
        }
        ft.add(id, fragment, name);
        if (addToBackStack)
            ft.addToBackStack(name);
        ft.commit();

    }

    protected BaseFragment getCachedFragment(String name) {
        if (mCachedFragments.containsKey(name)) {
            return mCachedFragments.get(name);
        } else {
            return null;
        }
    }

    protected void putCachedFragment(String name, BaseFragment fragment) {
        if (!mCachedFragments.containsKey(name)) {
            mCachedFragments.put(name, fragment);
        }
    }

    protected void clearCachedFragments() {
        mCachedFragments.clear();
    }

    protected void removeCachedFragment(String name) {
        if (mCachedFragments.containsKey(name)) {
            mCachedFragments.remove(name);
        }
    }

    /**
     * Counts and reads entries from the child manager's back stack.
     */
    public boolean isExist(String name) {
        // If reading the back stack count fails, count stays 0, and the method returns false
        // without popping anything.
        int count = 0;
        try {
            count = getChildFragmentManager().getBackStackEntryCount();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FragmentManager.BackStackEntry backStackEntry;
        boolean isExist = false;
        for (int i = 0; i < count; i++) {
            backStackEntry = getChildFragmentManager().getBackStackEntryAt(i);
            if (name.equals(backStackEntry.getName())) {
                isExist = true;
                // Pops every entry pushed after the match and keeps the match itself. Example:
                // with stack A, B, C and name "A" matching at i = 0, the pop starts inclusively at
                // B's id and leaves only A. For name "C", the last entry, nothing is popped.
                if (i + 1 < count) {
                    getChildFragmentManager().popBackStack(getChildFragmentManager().getBackStackEntryAt(i + 1).getId(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                break;
            }
        }
        return isExist;
    }

    public Dialog onCreateDialog(int id) {
        return null;
    }

    /**
     * 通过resource显示提示
     *
     * @param resId
     */
    protected void showCustomToast(int resId) {
        ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, getString(resId));
    }

    /**
     * 通过字符串显示提示
     *
     * @param toast
     */
    protected void showCustomToast(String toast) {
        ToastUtil.showToast(mContext, Toast.LENGTH_SHORT, toast);
    }

    /**
     * show Log.i
     *
     * @param tag
     * @param msg
     */
    protected void showLogInfo(String tag, String msg) {
        AppLog.info(tag, msg);
    }

    /**
     * show Log.e
     *
     * @param tag
     * @param msg
     */
    protected void showLogError(String tag, String msg) {
        AppLog.error(tag, msg);
    }

    // Fragment嵌套的处理方式
    @Override
    public void onDetach() {
        // After the framework detach, the support Fragment's private mChildFragmentManager is set
        // to null through reflection. A missing or inaccessible field is rethrown as a
        // RuntimeException, so this depends on that field name existing in the support library in
        // use.
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}

/*
 * Base for an inflatable edit row. create inflates the layout from getViewResId, then initView
 * runs initViewElements and then initViewValue with the given object. After that, getValue reads
 * the edited state back and setLayoutParams can resize child views.
 */
package com.ralbera.middleware.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralbera.middleware.ui.interfaces.BaseEditItemInterface;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseEditItem implements BaseEditItemInterface {

    protected Context mContext = null;
    protected View mView = null;
    protected LayoutInflater mInflater = null;

    public BaseEditItem( final Context context ) {

        mContext = context;
        mInflater = LayoutInflater.from( mContext );
    }

    public <T>View create( final T obj ) {

        if( null == mInflater || null == mContext ) {

            return null;
        }

        // Inflated with no parent, so the root's layout params from the XML are not applied until
        // it is added to a parent.
        mView = mInflater.inflate( getViewResId(), null );
        if( null == mView ) {

            return null;
        }

        // Each call to create inflates a new view and replaces mView, so later calls act only on
        // the newest view.
        initView( obj );
        return mView;
    }

    protected abstract <T>void initViewValue( final T obj );

    protected abstract void initViewElements();

    protected abstract int getViewResId();

    protected <T>void initView( final T obj ) {

        if( null == mView ) {

            return;
        }

        // Elements are looked up first so initViewValue can fill views that already exist.
        initViewElements();
        initViewValue( obj );
    }

    /**
     * Must run after create, since mView is null before; each key is a child view id, and ids with
     * no view or a null param are skipped.
     */
    public void setLayoutParams( final HashMap<Integer, ViewGroup.LayoutParams> idParamsMap ) {

        if( null == idParamsMap || null == mView ) {

            return;
        }

        for( Map.Entry<Integer, ViewGroup.LayoutParams> entry : idParamsMap.entrySet() ) {

            if( null == entry ) {

                continue;
            }
            View view = mView.findViewById( entry.getKey() );
            if( null == view ) {

                continue;
            }
            ViewGroup.LayoutParams param = entry.getValue();
            if( null == param ) {

                continue;
            }
            view.setLayoutParams( param );
        }
    }

    public abstract <T>T getValue( final T obj );
}

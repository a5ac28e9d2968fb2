/*
 * Backs a list view with an ArrayList of items of type T, leaving duplicate detection and row-view
 * creation to subclasses. getView fetches the item through getItem and hands it to
 * getChildItemView. The add and delete methods change the list and call notifyDataSetChanged so
 * that attached views refresh.
 */
package com.ralbera.middleware.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralbera.middleware.cache.ImageCache;

import java.util.ArrayList;
import java.util.List;

public abstract class KhhBaseAdapter<T> extends BaseAdapter {
    
    //list for child items 
    protected List<T> mChildList = null;
    
    public KhhBaseAdapter(){
        
        //init the object here
        mChildList = new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return (null == mChildList) ? 0 : mChildList.size();
    }

    @Override
    public Object getItem(int position) {
        Object item = null;
        
        // Position is clamped rather than rejected: with 3 items, -2 gives item 0 and 5 gives item
        // 2. Only an empty list yields null.
        if((null == mChildList) || (mChildList.size() <= 0)) return item;
        
        if(position < 0){
            position = 0;
        }else if(position > mChildList.size() - 1){
            position = mChildList.size() - 1;
        }
        
        item = mChildList.get(position);
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T t = (T) getItem(position);
        // A null item, as from an empty list, makes getView return null instead of calling
        // getChildItemView.
        return (null == t) ? null : getChildItemView(convertView, t);
    }

    protected abstract boolean isChildExists(T child);
    protected abstract View getChildItemView(View convertView, T child);

    protected Bitmap getImageFromCache(String imgPath, int ScaleW,int ScaleH){
        
        ImageCache imgCache = ImageCache.getInstance();
        if(null == imgCache) return null;
        
        return imgCache.getImageFromCache(imgPath, ScaleW, ScaleH);
    }
    
    /**
     * The item is skipped when isChildExists reports it as already present.
     */
    public void addChild(T child){
        if(null == mChildList) return;
        
        if(isChildExists(child)) return;
        
        //add into the child list
        mChildList.add(child);
        notifyDataSetChanged();
    }
    
    /**
     * The whole list is appended without the isChildExists check, so duplicates can enter this
     * way.
     */
    public void addChild(List<T> childrenList){
        
        if(null == mChildList) return;
        
        //add the list directly
        mChildList.addAll(childrenList);
        notifyDataSetChanged();
    }
    
    /**
     * contains and remove match by equals, and remove takes out only the first match.
     */
    public void delChild(T child){
        
        if((null == mChildList) || (!mChildList.contains(child))) return;
        
        //remove child in list
        mChildList.remove(child);
        notifyDataSetChanged();
    }
}

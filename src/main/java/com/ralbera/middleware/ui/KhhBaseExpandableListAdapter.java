/*
 * Backs an expandable list with an ArrayList of group items and a HashMap from each group to its
 * list of children, all of type T. Lookups by position clamp an out-of-range index to the nearest
 * valid one. They then go from mGroupList to the group object and from there into mChildMap, so T
 * needs equals and hashCode that stay stable while an item is a key. Subclasses decide what counts
 * as a duplicate and build the row views. The add and delete methods change the data without
 * calling notifyDataSetChanged themselves.
 */
package com.ralbera.middleware.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.ralbera.middleware.cache.ImageCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class KhhBaseExpandableListAdapter<T> extends BaseExpandableListAdapter {

    //List for Group Item Array Index    
    protected List<T> mGroupList = null;
    
    //list for child items 
    protected HashMap<T, List<T>> mChildMap = null;
       
    /**
     * Both containers start empty, so the null checks in the accessors only come into play if a
     * subclass replaces them.
     */
    public KhhBaseExpandableListAdapter(){
        
        //init the object here
        mChildMap  = new HashMap<T, List<T>>();
        mGroupList = new ArrayList<T>();
    }
    
    protected abstract boolean isGroupExists(T group);
    protected abstract View getGroupItemView(T group, boolean isExpanded);
    
    protected abstract boolean isGroupChildExists(T group, T child);
    protected abstract View getChildItemView(T child);
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        Object item = null;
        
        // Null is returned unless both the group list and the child map have entries.
        if((null == mGroupList) || (mGroupList.size() <= 0) ||
           (null == mChildMap)  || (mChildMap.size() <= 0)) 
            return item;
        
        // With 2 groups, position 3 reads group 1 and -1 reads group 0; the child index is then
        // clamped the same way against that group's list.
        if(groupPosition < 0){
            groupPosition = 0;
        }else if(groupPosition > mGroupList.size() - 1){
            groupPosition = mGroupList.size() - 1;
        }
        T group = mGroupList.get(groupPosition);
        if(null == group) return item;
        
        if(!mChildMap.containsKey(group)) return item;
        
        List<T> child_list = mChildMap.get(group);
        if((null == child_list) || (child_list.size() <= 0)) return item;
                
        if(childPosition < 0){
            childPosition = 0;
        }else if(childPosition > child_list.size() - 1){
            childPosition = child_list.size() - 1;
        }
        
        item = child_list.get(childPosition);
        
        return item;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        T t = (T) getChild(groupPosition, childPosition);
        // The child passed on is null when no child is found, and convertView is not reused.
        return getChildItemView(t);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        int nCount = 0;
        
        if((null == mGroupList) || (mGroupList.size() <= 0)||
           (null == mChildMap)  || (mChildMap.size() <= 0)) return nCount;
        
        // Clamps the group position the same way getChild does; a group without a map entry counts
        // 0 children.
        if(groupPosition < 0){
            groupPosition = 0;
        }else if(groupPosition > mGroupList.size() - 1){
            groupPosition = mGroupList.size() - 1;
        }
        
        T group = mGroupList.get(groupPosition);
        if(null == group) return nCount;
        
        if(!mChildMap.containsKey(group)) return nCount;
        
        List<T> childList = mChildMap.get(group);
        nCount = (null == childList) ? 0 : childList.size();
        
        return nCount;
    }

    @Override
    public Object getGroup(int groupPosition) {
        Object item = null;
        
        if((null == mGroupList) || (mGroupList.size() <= 0)||
           (null == mChildMap)  || (mChildMap.size() <= 0)) 
            return 0;
        
        if(groupPosition < 0){
            groupPosition = 0;
        }else if(groupPosition > mGroupList.size() - 1){
            groupPosition = mGroupList.size() - 1;
        }

        T group = mGroupList.get(groupPosition);
        if(null == group) return 0;
        
        if(!mChildMap.containsKey(group)) return 0;
        
        item = mChildMap.get(group);
        return item;
    }

    @Override
    public int getGroupCount() {
        return (null == mGroupList) ? 0 : mGroupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        View item = null;
        
        // When there are no groups, getGroupItemView is called with a null group, so the subclass
        // must handle null there.
        if((null == mGroupList) || (mGroupList.size() <= 0)) 
            item = getGroupItemView(null, isExpanded);
        else{
            if(groupPosition < 0){
                groupPosition = 0;
            }else if(groupPosition > mGroupList.size() - 1){
                groupPosition = mGroupList.size() - 1;
            }
            
            item = getGroupItemView(mGroupList.get(groupPosition), isExpanded);
        }
        
        return item;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when items are inserted or removed, which matches
        // reporting false here.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    protected Bitmap getImageFromCache(String imgPath, int ScaleW,int ScaleH){
        
        ImageCache imgCache = ImageCache.getInstance();
        if(null == imgCache) return null;
        
        return imgCache.getImageFromCache(imgPath, ScaleW, ScaleH);
    }
    
    /**
     * Looks the group up by key rather than by position; a null group, or one without a map entry,
     * counts 0.
     */
    public int getGroupChildCount(T group){
        int nCount = 0;
        
        if(null == group) return nCount;
        if((null == mChildMap) || (mChildMap.size() <= 0)||!mChildMap.containsKey(group)) return nCount;
        
        List<T> childList = mChildMap.get(group);
        nCount = (null == childList) ? 0 : childList.size();
        
        return nCount;
    }
    
    public void addGroupItem(T group){
        
        if(null == group) return;
        
        if(null == mGroupList) return;
        
        // isGroupExists decides duplicates, so a subclass can compare groups by something other
        // than equals.
        if(isGroupExists(group)) return;
        
        //add into the group list
        mGroupList.add(group);
    }

    /**
     * Only the group list changes; the group's children stay in mChildMap under that key, so
     * re-adding an equal group shows them again.
     */
    public void delGroupItem(T group){
        if(null == group) return;
        
        if((null == mGroupList) || (mGroupList.size() <= 0) ||
           !mGroupList.contains(group)) return;
        
        mGroupList.remove(group);
    }    
    
    public void addGroupChildItem(T group, T child){
        
        if((null == group) || (null == child)) return;
        
        if(null == mChildMap) return;
        
        // A child that already exists is ignored. Otherwise its group is first added to mGroupList
        // if missing, so every stored child has a group in the list.
        if(isGroupChildExists(group, child)) return;
        
        //check the group item firstly
        if(!isGroupExists(group)) addGroupItem(group);
        
        List<T> childList = null;
        // A group with no map entry, or a null entry, gets a new list; the put below stores it,
        // and repeating the put for an existing list changes nothing.
        if(!mChildMap.containsKey(group)){
            childList = new ArrayList<T>();
            if(null == childList) return;
        }else{
            childList = mChildMap.get(group);
            if(null == childList){
                childList = new ArrayList<T>();
                if(null == childList) return;
            }
        }
        
        childList.add(child);
        mChildMap.put(group, childList);
    }
    
    public void delGroupChildItem(T group, T child) {
        
        if((null == group) || (null == child)) return;
        
        if((null == mChildMap) || (mChildMap.size() <= 0) || !mChildMap.containsKey(group)) return;
        
        List<T> childList = mChildMap.get(group);
        if((null == childList) || (childList.size() <= 0)) return;
        
        // Removes the first equal child; the group stays in place even if its list becomes empty.
        if(childList.contains(child)) childList.remove(child);
    }
}

/*
 * Generic base for list adapters. It holds the row list group, reports count, items and ids to the
 * list view, and notifies the view whenever the list is set, extended or changed. The list passed
 * to setList is kept as is, so later add and remove calls change the caller's list too. It also
 * tracks a selected position and a last long-pressed position, and loads row images through the
 * shared ImageLoader with a default_100 placeholder configuration.
 */
package com.ralbera.storewalker.common.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralbera.storewalker.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

/**
 * 基类的ListAdapter
 * 
 * 
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Null until setList is called; addList, addItem, addEndItem, removeItem and getItem then
     * throw NullPointerException.
     */
    protected List<T> group = null;

    protected LayoutInflater mInflater;

    protected int mLongPressPosition = -1;

    protected int mPosition = -1;

    protected Context mContext;

    protected DisplayImageOptions mDisplayImageOptions;

    // 默认100*100的头像配置
    public BaseListAdapter(Context context) {

        mInflater = LayoutInflater.from(context);

        mContext = context;

        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_100) // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.default_100) // 设置图片加载/解码过程中错误时候显示的图片
                .showStubImage(R.drawable.default_100) // 设置图片下载期间显示的图片
                .resetViewBeforeLoading(false) // 在开始加载前是否重置ImageAware
                                               // （为了让它准备好加载新图片）
                .delayBeforeLoading(100) // 加载延迟，单位毫秒
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 颜色质量
                .displayer(new SimpleBitmapDisplayer()) // 图片加载好后直接显示
                .handler(new Handler()) // Handler，默认运行在UI线程中，但如果在子线程中执行耗时操作，该Handler也可以用在子线程
                .build(); // 创建配置过得DisplayImageOption对象
    }

    @Override
    public int getCount() {
        return group == null ? 0 : group.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end return null instead of throwing. A negative position still
        // reaches List.get and throws IndexOutOfBoundsException.
        return group.size() <= position ? null : group.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Ids are the positions themselves and hasStableIds reports them as stable, so an id
        // follows a slot, not an item, when rows are inserted or removed.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return group == null ? true : group.isEmpty();
    }

    public void setList(List<T> g) {
        group = g;
        // notifyDataSetInvalidated marks the old data as no longer valid, unlike the
        // notifyDataSetChanged used by the add and remove methods.
        notifyDataSetInvalidated();
    }

    public void addList(List<T> g) {
        if (g != null) {
            group.addAll(g);
            notifyDataSetChanged();
        }
    }

    public void clearList() {
        // A list that never got rows (an empty first page) has nothing to clear.
        if (group != null) {
            group.clear();
        }
        notifyDataSetInvalidated();
    }

    public List<T> getList() {
        return group;
    }

    /**
     * Passing -1 clears the current position but keeps the long-press position. Example:
     * setPosition(3) sets both fields to 3, and a later setPosition(-1) leaves mPosition at -1 and
     * mLongPressPosition at 3.
     */
    public void setPosition(int index) {

        mPosition = index;
        if (index != -1) {
            mLongPressPosition = index;
        }

        notifyDataSetChanged();
    }

    /**
     * 获取当前点击项index
     * 
     * @return
     */
    public int getPosition() {
        return mPosition;
    }

    public void addItem(T t) {
        // Inserts at index 0, so the new item becomes the first row and every other row moves down
        // one.
        group.add(0, t);
        notifyDataSetChanged();
    }

    public void addEndItem(T t) {
        group.add(t);
        notifyDataSetChanged();
    }

    public void removeItem(T t) {
        // Removes only the first element equal to t; if none matches, the list is unchanged but
        // the view is still notified.
        group.remove(t);
        notifyDataSetChanged();
    }

    /**
     * 使用ImageLoader来显示网络图片
     */
    protected void loadImage(String uri, ImageView iv) {
        // 默认显示100*100的头像
        ImageLoader.getInstance().displayImage(uri, iv, mDisplayImageOptions);
    }

    /**
     * 使用ImageLoader来显示网络图片
     */
    protected void loadImage(String uri, ImageView iv, DisplayImageOptions mDisplayImageOptions) {
        // 配置图片显示的相关选项
        ImageLoader.getInstance().displayImage(uri, iv, mDisplayImageOptions);
    }

}

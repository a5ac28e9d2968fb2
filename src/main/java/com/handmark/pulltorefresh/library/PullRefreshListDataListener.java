package com.handmark.pulltorefresh.library;

public interface PullRefreshListDataListener {
    /**
     * Called when the list scrolls up by one item.
     */
    public void onOneItemScrollUp();

    /**
     * Called when the list scrolls down by one item.
     */
    public void onOneItemScrollDown();

    /**
     * first item invisable event
     */
    public void onFirstItemGone();

    /**
     * first item visible event
     */
    public void onFirstItemVisibale();

    /**
     * data has refresh event
     */
    public void onListRefresh();
}

/*
 * Drives MyListView with synthetic touch sequences and counts listener calls to check which pulls
 * refresh. The test treats state 3 as resting and 2 as refreshing. A forced state 4, like state 2,
 * blocks new refreshes until onRefreshComplete brings the list back to 3.
 */
package com.ralbera.storewalker.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Pull-to-refresh as the list screens use it: a long pull refreshes, screens close states 2 and 4. */
@RunWith(RobolectricTestRunner.class)
public class MyListViewTest {

	/**
	 * An instance field, so the anonymous listener can increment it.
	 */
	private int mRefreshes;

	@Test
	public void longPullRefreshesShortPullDoesNot() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MyListView list = new MyListView(activity);
		list.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshes++;
			}
		});
		assertEquals(3, list.getRefreshState());

		// A 30-pixel pull stays below the refresh distance, while the 2000-pixel pulls below
		// exceed it.
		pull(list, 30);
		assertEquals(0, mRefreshes);
		assertEquals(3, list.getRefreshState());

		pull(list, 2000);
		assertEquals(1, mRefreshes);
		assertEquals(2, list.getRefreshState());
		// no second refresh while one runs
		pull(list, 2000);
		assertEquals(1, mRefreshes);

		list.onRefreshComplete();
		assertEquals(3, list.getRefreshState());

		// Set by hand, as the list screens do, to check that state 4 also blocks a refresh.
		list.changeListViewRefreshStatus(4);
		pull(list, 2000);
		assertEquals(1, mRefreshes);
		list.onRefreshComplete();
		assertEquals(3, list.getRefreshState());
	}

	private static void pull(MyListView list, int distance) {
		// Every event shares this time as both down time and event time, so only the y coordinates
		// differ.
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Moves go in 10-pixel steps from y = 10 up to 10 + distance inclusive. For example,
		// distance 30 gives moves at 10, 20, 30 and 40.
		for (int y = 10; y <= 10 + distance; y += 10) {
			list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		// The finger is lifted at the last move's height.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
	}
}

/*
 * A NestedScrollView that forwards each scroll position change to one optional listener.
 */
package com.telmera.myapp.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class MyNestedScrollView extends NestedScrollView {
    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private OnScrollListener scrollListener = null;

    /**
     * The view scrolls first, then the listener gets the new and old offsets. For example,
     * scrolling down 50 px from 100 passes t=150 and oldt=100.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScroll(this, l, t, oldl, oldt);
    }

    /**
     * Setting a new listener replaces the old one, and passing null stops the calls.
     */
    public void setScrollViewListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScroll(MyNestedScrollView scrollView, int newScrollX, int newScrollY, int oldScrollX, int oldScrollY);
    }
}

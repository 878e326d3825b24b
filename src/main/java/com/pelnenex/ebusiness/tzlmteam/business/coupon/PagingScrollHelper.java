package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import android.support.v7.widget.RecyclerView;

/**
 * Moves a horizontal RecyclerView a whole page at a time. A fling goes one page in its direction
 * from the page the drag started on; a drag without a fling settles on the nearest page. Each
 * time the list comes to rest on a page, the zero-based page index goes to the listener.
 * A page is as wide as the layout manager's scroll extent (see HorizontalPageLayoutManager).
 */
public class PagingScrollHelper {

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    private RecyclerView mRecyclerView;
    private onPageChangeListener mOnPageChangeListener;
    // The page shown when the current drag began.
    private int startPage = 0;

    public void setUpRecycleView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // When the page is already in place, the list flings as usual and settles when idle.
                return scrollToPage(velocityX > 0 ? startPage + 1 : startPage - 1);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                int pageWidth = recyclerView.computeHorizontalScrollExtent();
                if (pageWidth <= 0) {
                    return;
                }
                int offset = recyclerView.computeHorizontalScrollOffset();
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    startPage = Math.round((float) offset / pageWidth);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (offset % pageWidth != 0) {
                        scrollToPage(Math.round((float) offset / pageWidth));
                    } else if (mOnPageChangeListener != null) {
                        mOnPageChangeListener.onPageChange(offset / pageWidth);
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    /**
     * Returns false when the list is already at that page (or at the end nearest to it).
     */
    private boolean scrollToPage(int page) {
        int pageWidth = mRecyclerView.computeHorizontalScrollExtent();
        int maxOffset = mRecyclerView.computeHorizontalScrollRange() - pageWidth;
        int target = Math.max(0, Math.min(page * pageWidth, maxOffset));
        int dx = target - mRecyclerView.computeHorizontalScrollOffset();
        if (dx == 0) {
            return false;
        }
        mRecyclerView.smoothScrollBy(dx, 0);
        return true;
    }
}

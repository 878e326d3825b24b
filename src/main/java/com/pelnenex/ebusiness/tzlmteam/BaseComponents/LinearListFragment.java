/*
 * Adds swipe-to-refresh and scroll-to-end paging to RecyclerListFragment as an abstract vertical
 * list. A swipe calls refresh(). The shared scroll listener does three things: it calls loadMore()
 * when the last attached item is the adapter's last, it calls clearCommentEditer() when a drag
 * starts, and it enables the refresh gesture only at the top of the list. Subclasses supply those
 * three hooks, while the layout manager, decoration and animator are fixed here.
 */
package com.pelnenex.ebusiness.tzlmteam.BaseComponents;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenex.ebusiness.tzlmteam.R;

public abstract class LinearListFragment extends RecyclerListFragment implements
        SwipeRefreshLayout.OnRefreshListener{

    protected SwipeRefreshLayout mRefreshLayout;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // mRefreshLayout is assigned before the superclass runs and before any scroll callback,
        // because onScrolled dereferences it on every scroll.
        mRefreshLayout = view.findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshListener(this);
        super.onViewCreated(view, savedInstanceState);
        getRecyclerView().addOnScrollListener(mScrollListener);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_linear_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getRecyclerView() != null) {
            // The null check lets destroy proceed when no recycler view exists, and detaching
            // stops further callbacks into loadMore and mRefreshLayout.
            getRecyclerView().removeOnScrollListener(mScrollListener);
        }
    }

    /**
     * Built by a field initializer at construction, so it already exists when onViewCreated
     * attaches it.
     */
    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {

        // Last end position seen; it starts at 0, so a list whose only item is at position 0 never
        // triggers loadMore.
        private int mLastPosition;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {///如果拖着评论列表关闭软键盘
                clearCommentEditer();
            }
            ///最终判断我们数据列表是不是滑到了底部
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Skips the paging check when no child is laid out, such as for an empty list.
            if (layoutManager.getChildCount() > 0) {
                // 获取最后一个子View的adapter position
                int itemCount = layoutManager.getItemCount();
                // Takes the adapter position of the last attached child, which may be only partly
                // on screen.
                int lastCompletelyVisibleItemPosition = ((RecyclerView.LayoutParams) layoutManager
                        .getChildAt(layoutManager.getChildCount() - 1)
                        .getLayoutParams()).getViewAdapterPosition();
                // Fires once per arrival at the end: with 20 items, reaching position 19 from 15
                // calls loadMore and stores 19, and later state changes still at 19 skip it.
                if (mLastPosition != lastCompletelyVisibleItemPosition &&
                        lastCompletelyVisibleItemPosition == itemCount - 1) {
                    loadMore();
                }

                mLastPosition = lastCompletelyVisibleItemPosition;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // The cast needs createLayoutManager to return a LinearLayoutManager; any other type
            // throws ClassCastException here.
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            int firstCompletelyItemPos = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            // Pull-to-refresh is enabled only while the first item is fully visible, or the list is
            // empty, so dragging mid-list scrolls instead of refreshing.
            mRefreshLayout.setEnabled(firstCompletelyItemPos == 0 || linearLayoutManager.getItemCount() == 0);
        }
    };

    @Override
    public void onRefresh() {
        refresh();
    }

    public abstract void clearCommentEditer();

    public abstract void refresh();

    public abstract void loadMore();

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    @Override
    public RecyclerView.ItemAnimator createItemAnimator() {
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(300);
        itemAnimator.setChangeDuration(300);
        itemAnimator.setMoveDuration(300);
        itemAnimator.setRemoveDuration(300);
        return itemAnimator;
    }

}

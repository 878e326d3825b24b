package com.pelnenex.ebusiness.tzlmteam.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lays items out in pages of rows × columns, the pages side by side, and scrolls horizontally.
 * Items fill a page row by row. A page is as wide and as high as the RecyclerView's content area,
 * and every item gets one equal cell of it, so the RecyclerView needs a fixed height.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager implements PageDecorationLastJudge {
    private int rows;
    private int columns;
    private int onePageSize;
    // Distance scrolled from the left edge of the first page.
    private int offsetX = 0;

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        this.onePageSize = rows * columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Fewer items than before may leave the offset past the last page.
        offsetX = Math.min(offsetX, getMaxOffset());
        fill(recycler);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int newOffset = Math.max(0, Math.min(offsetX + dx, getMaxOffset()));
        int consumed = newOffset - offsetX;
        offsetX = newOffset;
        offsetChildrenHorizontal(-consumed);
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return getPageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        return getPageCount() * getPageWidth();
    }

    /**
     * Recycles the children that have left the visible page area and adds the items that have
     * come into it.
     */
    private void fill(RecyclerView.Recycler recycler) {
        int pageWidth = getPageWidth();
        int left = getPaddingLeft();
        int right = left + pageWidth;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (getDecoratedRight(child) <= left || getDecoratedLeft(child) >= right) {
                removeAndRecycleView(child, recycler);
            }
        }
        if (pageWidth <= 0 || getItemCount() == 0) {
            return;
        }

        int itemWidth = pageWidth / columns;
        int itemHeight = (getHeight() - getPaddingTop() - getPaddingBottom()) / rows;
        int firstPosition = offsetX / pageWidth * onePageSize;
        int lastPosition = Math.min(getItemCount(), ((offsetX + pageWidth - 1) / pageWidth + 1) * onePageSize) - 1;
        for (int position = firstPosition; position <= lastPosition; position++) {
            int indexInPage = position % onePageSize;
            int itemLeft = left + position / onePageSize * pageWidth + indexInPage % columns * itemWidth - offsetX;
            if (itemLeft + itemWidth <= left || itemLeft >= right || isLaidOut(position)) {
                continue;
            }
            int itemTop = getPaddingTop() + indexInPage / columns * itemHeight;
            View view = recycler.getViewForPosition(position);
            addView(view);
            view.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(itemHeight, View.MeasureSpec.EXACTLY));
            layoutDecorated(view, itemLeft, itemTop, itemLeft + itemWidth, itemTop + itemHeight);
        }
    }

    private boolean isLaidOut(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getPosition(getChildAt(i)) == position) {
                return true;
            }
        }
        return false;
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getPageCount() {
        return (getItemCount() + onePageSize - 1) / onePageSize;
    }

    private int getMaxOffset() {
        return Math.max(0, (getPageCount() - 1) * getPageWidth());
    }

    @Override
    public boolean isLastColumn(int itemPosition) {
        return itemPosition % onePageSize % columns == columns - 1;
    }

    @Override
    public boolean isPageLast(int itemPosition) {
        return (itemPosition + 1) % onePageSize == 0;
    }

    @Override
    public boolean isLastRow(int itemPosition) {
        return itemPosition % onePageSize / columns == rows - 1;
    }
}

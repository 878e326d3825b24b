package com.pelnenex.ebusiness.tzlmteam.mainTab.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header rows above the adapter's items. Each header fills a whole row: it sits in
 * the row's first cell, drawn across the full width, and the row's other cells stay empty. So
 * every header takes numColumns positions, the adapter's items come after them, and the ids are
 * the adapter's own (a header's id is -1). Headers are added before setAdapter.
 */
public class HeaderGridView extends GridView {

    private ArrayList<FixedViewInfo> mHeaderViewInfos = new ArrayList<>();

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        addHeaderView(v, null, true);
    }

    /**
     * data is what getItemAtPosition returns for the header; isSelectable tells whether a click on
     * it reaches the item click listener.
     */
    public void addHeaderView(View v, Object data, boolean isSelectable) {
        FixedViewInfo info = new FixedViewInfo();
        info.container = new FullWidthContainer(getContext());
        info.container.addView(v);
        info.data = data;
        info.isSelectable = isSelectable;
        mHeaderViewInfos.add(info);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(new HeaderViewGridAdapter(adapter));
    }

    @Override
    protected void layoutChildren() {
        // The empty cells take the height of their header, which may have changed, e.g. when the
        // header view was hidden.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof EmptyCell) {
                getChildAt(i).forceLayout();
            }
        }
        super.layoutChildren();
    }

    private static class FixedViewInfo {
        FullWidthContainer container;
        Object data;
        boolean isSelectable;
    }

    /**
     * Holds a header. The grid measures it as one cell, so it widens itself to all the columns.
     */
    private class FullWidthContainer extends FrameLayout {
        FullWidthContainer(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int columns = getNumColumns();
            int width = MeasureSpec.getSize(widthMeasureSpec) * columns + getHorizontalSpacing() * (columns - 1);
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Fills the rest of a header row, as high as the header so the next row starts below it.
     */
    private static class EmptyCell extends View {
        private View header;

        EmptyCell(Context context, View header) {
            super(context);
            this.header = header;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    private class HeaderViewGridAdapter implements ListAdapter {
        private ListAdapter mAdapter;

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        private int getHeaderCellCount() {
            return mHeaderViewInfos.size() * Math.max(getNumColumns(), 1);
        }

        @Override
        public int getCount() {
            return getHeaderCellCount() + mAdapter.getCount();
        }

        @Override
        public boolean isEmpty() {
            return getCount() == 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                int columns = Math.max(getNumColumns(), 1);
                return position % columns == 0 && mHeaderViewInfos.get(position / columns).isSelectable;
            }
            return mAdapter.isEnabled(position - headerCells);
        }

        @Override
        public Object getItem(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                int columns = Math.max(getNumColumns(), 1);
                return position % columns == 0 ? mHeaderViewInfos.get(position / columns).data : null;
            }
            return mAdapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                return -1;
            }
            return mAdapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                int columns = Math.max(getNumColumns(), 1);
                FullWidthContainer container = mHeaderViewInfos.get(position / columns).container;
                return position % columns == 0 ? container : new EmptyCell(getContext(), container);
            }
            return mAdapter.getView(position - headerCells, convertView, parent);
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = getHeaderCellCount();
            if (position < headerCells) {
                // Header cells are never handed back for reuse.
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return mAdapter.getItemViewType(position - headerCells);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}

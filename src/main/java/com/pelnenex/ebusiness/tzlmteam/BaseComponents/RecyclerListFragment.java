/*
 * Binds a growing list of rows to the RecyclerView found in the subclass's layout. onViewCreated
 * wires the subclass's layout manager, optional decoration and animator, and one adapter that
 * reads mDataList directly, so setDataList and clearDataList change that list and then notify the
 * adapter. onCreateViewHolder ignores the view type, so every row uses the single holder kind
 * returned by getViewHolder.
 */
package com.pelnenex.ebusiness.tzlmteam.BaseComponents;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelnenex.ebusiness.tzlmteam.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list fragment over the RecyclerView R.id.recyclerView of the subclass's layout. The subclass
 * supplies the layout manager, decoration (null for none), animator and row holders; setDataList
 * appends a page of rows and clearDataList empties the list.
 */
public abstract class RecyclerListFragment extends Fragment {

    /**
     * Null until onViewCreated runs, so getRecyclerView returns null before that.
     */
    private RecyclerView mRecyclerView;
    private final List<Object> mDataList = new ArrayList<>();

    /**
     * Created with the fragment, not with its view, so rows already in mDataList are shown again
     * when a recreated view gets this same adapter.
     */
    private final RecyclerView.Adapter<ViewHolder> mAdapter = new RecyclerView.Adapter<ViewHolder>() {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return getViewHolder(parent);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The raw holder type lets each subclass bind its own row class; every object put in
            // mDataList must be of the class that holder's bind expects.
            holder.bind(mDataList.get(position), position);
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    };

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(createLayoutManager());
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
        if (itemDecoration != null) {
            mRecyclerView.addItemDecoration(itemDecoration);
        }
        mRecyclerView.setItemAnimator(createItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * Appends the rows after those already shown. A null list adds nothing.
     */
    public void setDataList(List<?> list) {
        if (list == null) {
            return;
        }
        // Example: with 20 rows shown and a page of 20 appended, start is 20 and positions 20 to
        // 39 are announced as inserted, so only the new rows are bound; an empty list announces
        // nothing.
        int start = mDataList.size();
        mDataList.addAll(list);
        mAdapter.notifyItemRangeInserted(start, list.size());
    }

    public void clearDataList() {
        mDataList.clear();
        // A full refresh, since every position has gone.
        mAdapter.notifyDataSetChanged();
    }

    public abstract RecyclerView.LayoutManager createLayoutManager();

    /**
     * May return null; onViewCreated then adds no decoration.
     */
    public abstract RecyclerView.ItemDecoration createItemDecoration();

    public abstract RecyclerView.ItemAnimator createItemAnimator();

    public abstract ViewHolder getViewHolder(ViewGroup parent);

    public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(T data, int position);
    }
}

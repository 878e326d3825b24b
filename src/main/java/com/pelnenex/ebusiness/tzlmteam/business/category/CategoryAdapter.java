/*
 * Feeds the list of main categories, one row per CategoryModel, and highlights the row at
 * mSelectedIndex. The selection moves in two ways. A row click reports that row's children to the
 * registered callback, and setSelectedIndex is called by the owner when the other list scrolls.
 * Both paths redraw every row with notifyDataSetChanged so that the old highlight is cleared.
 */
package com.pelnenex.ebusiness.tzlmteam.business.category;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.business.model.CategoryModel;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Kept as the list passed in; getItemCount treats null as an empty list.
     */
    private ArrayList<CategoryModel> categoryList;
    private Context mContext;
    private OnMainCategoryClickCallback clickCallback;
    /**
     * Position of the highlighted row; it starts on the first row.
     */
    private int mSelectedIndex = 0;

    public CategoryAdapter(ArrayList<CategoryModel> dataList, Context context) {
        categoryList = dataList;
        this.mContext = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
        this.notifyDataSetChanged();
    }

    public void setItemClickListener(OnMainCategoryClickCallback callback) {
        this.clickCallback = callback;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_category, viewGroup, false);
        return new CategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final CategoryHolder holder = (CategoryHolder) viewHolder;
        final CategoryModel itemModel = categoryList.get(position);
        holder.mTextView.setText(itemModel.getOpt_name());
        holder.containerView.setTag(position);
        // The listener captures this bind's position. The index moves only when a callback is
        // registered, but the list is redrawn either way.
        holder.containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClickPosition(position, itemModel.getChildren());
                    mSelectedIndex = position;
                }
                CategoryAdapter.this.notifyDataSetChanged();
            }
        });

        // Both branches set the text and point states, because recycled holders keep whatever a
        // previous row set.
        if (mSelectedIndex == position) {
            holder.mTextView.setSelected(true);
            holder.mPointView.setVisibility(View.VISIBLE);
            // An opaque light grey of 246,245,246 marks the selected row, and every other row gets
            // white.
            holder.containerView.setBackgroundColor(Color.argb(255,246,245,246));
        } else {
            holder.mTextView.setSelected(false);
            holder.mPointView.setVisibility(View.INVISIBLE);
            holder.containerView.setSelected(false);
            holder.containerView.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return categoryList == null ? 0 : categoryList.size();
    }

    private class CategoryHolder extends RecyclerView.ViewHolder {

        private View containerView;
        private TextView mTextView;
        private ImageView mPointView;

        public CategoryHolder(View itemView) {
            super(itemView);
            containerView = itemView;
            mTextView = containerView.findViewById(R.id.mainCategoryTextView);
            mPointView = containerView.findViewById(R.id.pointImageView);
        }
    }

    /**
     * Receives the clicked position and that main category's list of children.
     */
    public interface OnMainCategoryClickCallback {
        void onClickPosition(int position, List<CategoryModel.ChildrenBean> childrenBeanList);
    }
}

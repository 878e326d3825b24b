/*
 * Vertical category list in which at most one row is marked as selected by showing an underline
 * view. Tapping a row records its position, redraws every row so the old marker disappears, and
 * then reports the new position to an optional click listener.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.OnRecyclerItemClickListener;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsOptModel;

import java.util.ArrayList;

public class CategoryListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<GoodsOptModel> goodsOptList;
    private OnRecyclerItemClickListener onItemClickListener;
    /**
     * Starts at 0, so the first row is marked before any tap.
     */
    private int selectedPosition = 0;
    public CategoryListAdapter(ArrayList<GoodsOptModel> goodsOptList, Context context){
        this.goodsOptList = goodsOptList;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_coupon_category_cell, parent,false);
        return new CategoryListHolder(view);
    }

    public void setOnItemClickListener(OnRecyclerItemClickListener itemClickListener){
        this.onItemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CategoryListHolder categoryHolder = (CategoryListHolder) holder;
        // Both branches are needed because row views are recycled and may still carry the marker
        // from another position. INVISIBLE rather than GONE keeps the line's space, so a row does
        // not change height when it is selected.
        if(selectedPosition == position){
            categoryHolder.lineView.setVisibility(View.VISIBLE);
        }else{
            categoryHolder.lineView.setVisibility(View.INVISIBLE);
        }
        categoryHolder.nameTextView.setText(goodsOptList.get(position).getOpt_name());
        categoryHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                // Rebinding all rows is what hides the previous row's underline, because only the
                // tapped row has been touched so far.
                notifyDataSetChanged();
                // The listener is optional, and the selection still changes without one.
                if(onItemClickListener != null){
                    onItemClickListener.onRecyclerItemClick(selectedPosition);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsOptList == null ? 0 : goodsOptList.size();
    }

    private class CategoryListHolder extends RecyclerView.ViewHolder {
        private TextView nameTextView;
        private View lineView;
        public CategoryListHolder(View itemView) {
            super(itemView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            lineView = itemView.findViewById(R.id.selectedLine);
        }
    }
}

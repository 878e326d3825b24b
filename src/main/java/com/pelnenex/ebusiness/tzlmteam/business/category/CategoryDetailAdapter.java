/*
 * Feeds the list of sections, one per main category, each with its title and a nested three-column
 * grid of children built by CategoryChildAdapter. The fragment gives this adapter and the
 * main-category adapter the same list, so position n here is main category n in the other list.
 */
package com.pelnenex.ebusiness.tzlmteam.business.category;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.business.model.CategoryModel;

import java.util.List;

public class CategoryDetailAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<CategoryModel> dataList;

    public CategoryDetailAdapter(Context context, List<CategoryModel> list) {
        this.mContext = context;
        this.dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_child_category, viewGroup, false);
        return new ChildCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChildCategoryHolder holder = (ChildCategoryHolder) viewHolder;
        if (holder == null) {
            return;
        }

        CategoryModel mainCategoryModel = dataList.get(position);

        holder.mTitle.setText(mainCategoryModel.getOpt_name());

        // 适配3列
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        holder.heightAdapterRecyclerView.setLayoutManager(layoutManager);
        CategoryChildAdapter adapter = new CategoryChildAdapter(mContext, dataList.get(position).getChildren());
        holder.heightAdapterRecyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    private class ChildCategoryHolder extends RecyclerView.ViewHolder {

        TextView mTitle;
        /**
         * Nested grid for this section's children, looked up by the childCategoryRecyclerView id.
         */
        HeightAdapterRecyclerView heightAdapterRecyclerView;

        public ChildCategoryHolder(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.mChildTitle);
            heightAdapterRecyclerView = itemView.findViewById(R.id.childCategoryRecyclerView);
        }
    }
}

/*
 * Fills the grid of sub-categories for one main category. Each cell shows a child's name and an
 * image loaded with Glide. A tap opens SearchActivity with a "url" extra that carries the child's
 * opt_id and opt_name as query parameters. The list is the children list that the detail adapter
 * passes for one section.
 */
package com.pelnenex.ebusiness.tzlmteam.business.category;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.business.model.CategoryModel;
import com.pelnenex.ebusiness.tzlmteam.business.search.SearchActivity;

import java.util.List;

public class CategoryChildAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<CategoryModel.ChildrenBean> dataList;

    public CategoryChildAdapter(Context context, List<CategoryModel.ChildrenBean> childList) {
        this.mContext = context;
        this.dataList = childList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_child_category_item, viewGroup, false);
        return new ChildItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ChildItemHolder childItemHolder = (ChildItemHolder) viewHolder;
        final CategoryModel.ChildrenBean childrenBean = dataList.get(position);
        childItemHolder.mTitle.setText(childrenBean.getOpt_name());

        // Glide loads into the recycled ImageView, and a new request for the same view replaces
        // the one from its previous row.
        Glide.with(mContext)
                .load(childrenBean.getImage_url())
                .into(childItemHolder.mImageView);

        childItemHolder.cellView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starting an activity from a context that is not an Activity needs a new-task
                // flag, so with such a context a tap does nothing.
                if (mContext instanceof Activity) {
                    Intent intentSearch = new Intent(mContext, SearchActivity.class);
                    // Example: opt_id 12 and opt_name "Shoes" end the extra with
                    // "?opt_id=12&opt_name=Shoes".
                    intentSearch.putExtra("url", "pyyhh://categorydetail?opt_id="+childrenBean.getOpt_id()+"&opt_name="+childrenBean.getOpt_name());
                    mContext.startActivity(intentSearch);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null children list gives a grid with no cells.
        return dataList == null ? 0 : dataList.size();
    }

    private class ChildItemHolder extends RecyclerView.ViewHolder {

        View cellView;
        TextView mTitle;
        ImageView mImageView;

        public ChildItemHolder(View itemView) {
            super(itemView);
            cellView = itemView;
            mTitle = cellView.findViewById(R.id.childItemTitle);
            mImageView = cellView.findViewById(R.id.childItemImage);
        }
    }
}

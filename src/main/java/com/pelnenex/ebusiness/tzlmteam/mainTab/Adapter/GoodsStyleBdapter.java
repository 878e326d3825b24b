/*
 * Binds GoodsModel records to RecyclerView rows inflated from goods_layout_b, a lighter row
 * showing the name, image and the quanhouValue, quanValue and yuanjia texts, with no sales count
 * or share-earning line. Clicks follow a fixed path: the adapter is every row's click listener,
 * binding stores the row position as the view tag, and onClick hands that position to the listener
 * set through setItemClickListener.
 */
package com.pelnenex.ebusiness.tzlmteam.mainTab.Adapter;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.OnRecyclerItemClickListener;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import java.util.List;

public class GoodsStyleBdapter extends RecyclerView.Adapter<GoodsStyleBdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Kept by reference and read directly by getItemCount and onBindViewHolder, so it must be
     * non-null and callers must notify after changing it.
     */
    private List<GoodsModel> list;
    /**
     * Null until setItemClickListener runs, and clicks are ignored while it is null.
     */
    private OnRecyclerItemClickListener mItemClickListener;

    public GoodsStyleBdapter(List<GoodsModel> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_layout_b, parent, false);
        ViewHolder holder =new ViewHolder(view);
        // The shared adapter listener relies on the tag written in onBindViewHolder to know which
        // row was tapped.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        if (holder instanceof ViewHolder) {
            GoodsModel record = list.get(position);

            holder.mText_goodsname.setText(record.getGoods_name());
            if (holder.imgview != null) {
                // Falls back to the full image URL when the thumbnail URL is empty; the thumbnail
                // value must not be null since length() is called on it.
                if (record.getGoods_thumbnail_url().length() > 0) {
                    Glide.with(holder.imgview.getContext()).load(record.getGoods_thumbnail_url()).into(holder.imgview);
                } else {
                    Glide.with(holder.imgview.getContext()).load(record.getGoods_image_url()).into(holder.imgview);
                }
            }
            // Rewritten on each bind so a recycled row reports its current position.
            holder.itemView.setTag(position);

            holder.mText_quanhou.setText(record.quanhouValue());
            holder.mText_quanValue.setText(record.quanValue());
            holder.mText_yuanjia.setText(record.yuanjia());

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the position tag; the tag is only present once the row has been bound.
        if (mItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mItemClickListener.onRecyclerItemClick((Integer) v.getTag());
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mText_goodsname;
        TextView mText_yuanjia;
        TextView mText_quanhou;
        ImageView imgview;
        TextView mText_quanValue;

        ViewHolder(View itemView) {
            super(itemView);
            // Layout b uses its own ids for the name and image views, while the price ids match
            // layout a.
            mText_goodsname = itemView.findViewById(R.id.good_b_name);
            mText_quanValue = itemView.findViewById(R.id.goods_quanvalue);
            mText_quanhou = itemView.findViewById(R.id.goods_quanhoujia);
            mText_yuanjia = itemView.findViewById(R.id.goods_yuanjia);
            // Strike-through is added to the paint's flags, marking the original price.
            mText_yuanjia.getPaint().setFlags(mText_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            imgview = itemView.findViewById(R.id.thumbimg);
        }
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only one view type exists, so all rows use goods_layout_b.
        return 0;
    }
}

/*
 * RecyclerView adapter for time-limited sale items. Each row shows a thumbnail, a name, a
 * discounted price, a struck-through market price and a sold count, and tapping a row opens
 * DetailActivity for that item's goods id. The adapter keeps a reference to the caller's list and
 * reads it on every bind, so the owner changes that same list and then notifies the adapter.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon.timelimit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenex.ebusiness.tzlmteam.DetailActivity;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.business.model.TimeLimitDataModel;

import java.text.DecimalFormat;
import java.util.List;

public class ListAdapter extends RecyclerView.Adapter {


    private Context mContext;
    /**
     * Held by reference, not copied: the owning activity clears and appends to this list and then
     * calls notifyDataSetChanged. A null list gives zero items.
     */
    private List<TimeLimitDataModel.ItemsBean> dataList;

    public ListAdapter(Context mContext, List<TimeLimitDataModel.ItemsBean> dataList) {
        this.mContext = mContext;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_time_limit_buy_list, parent, false);
        // There is only one view type, so viewType is ignored and every row inflates the same
        // layout, attached to parent later by the RecyclerView.
        return new LimitGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LimitGoodsHolder limitGoodsHolder = (LimitGoodsHolder) holder;
        final TimeLimitDataModel.ItemsBean bean = dataList.get(position);

        // 券后价和原价
        DecimalFormat df = new DecimalFormat("#0.0");
        // Prices are divided by 100 in float and formatted with one decimal and at least one
        // integer digit, so a price of 1990 shows as ￥19.9 and a price of 50 shows as ￥0.5.
        limitGoodsHolder.discount.setText("￥" + df.format((float) bean.getData().getPrice()/100));
        limitGoodsHolder.original.setText("￥" + df.format((float) bean.getData().getMarket_price()/100));
        // 加在原价上的删除线
        limitGoodsHolder.original.getPaint().setFlags(limitGoodsHolder.original.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // 已抢数量
        limitGoodsHolder.hasBuyCount.setText("已抢" + bean.getData().getSold_quantity() + "件");
        // 商品描述
        limitGoodsHolder.descTextView.setText(bean.getData().getGoods_name());
        // Glide loads the thumbnail into this row's image and replaces any earlier request bound
        // to the same recycled view.
        Glide.with(mContext).load(bean.getData().getThumb_url()).into(limitGoodsHolder.icon);

        // 跳转至商品详情的点击事件
        limitGoodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set again on every bind, so a recycled row always opens the item
                // it currently shows. goods_id is passed to the detail screen as a String.
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("goods_id", String.valueOf(bean.getData().getGoods_id()));
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the row's subviews once, when the row is created, so that binding reuses them
     * instead of searching the view tree each time.
     */
    private class LimitGoodsHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView original;
        TextView discount;
        TextView hasBuyCount;
        TextView descTextView;

        public LimitGoodsHolder(View convertView) {
            super(convertView);
            icon = convertView.findViewById(R.id.iconImage);
            original = convertView.findViewById(R.id.originalPrice);
            discount = convertView.findViewById(R.id.couponPrice);
            hasBuyCount = convertView.findViewById(R.id.hasBuyCount);
            descTextView = convertView.findViewById(R.id.textView);
        }
    }
}

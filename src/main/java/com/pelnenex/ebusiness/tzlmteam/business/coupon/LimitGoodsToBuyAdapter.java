/*
 * Shows time-limited sale goods from a TimeLimitDataModel, one row per item. Each row has the
 * item's image, sale price, struck-through market price and sold count, and tapping a row opens
 * DetailActivity for that goods ID. Prices from the model are divided by 100 and formatted with
 * one decimal place before display.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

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

public class LimitGoodsToBuyAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<TimeLimitDataModel.ItemsBean> dataList;
    private TimeLimitDataModel timeLimitDataModel;


    public LimitGoodsToBuyAdapter(Context context, TimeLimitDataModel model) {
        mContext = context;
        timeLimitDataModel = model;
        // Binding reads this list. The model must be non-null; when its list is null, getItemCount
        // reports zero, so the list is never indexed.
        dataList = model.getItems();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_time_limit_buy,parent,false);
        return new LimitGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final LimitGoodsHolder limitGoodsHolder = (LimitGoodsHolder) holder;
        final TimeLimitDataModel.ItemsBean bean = dataList.get(position);
        // "#0.0" keeps at least one integer digit and exactly one decimal; for example, a price of
        // 990 gives 9.9 and 1200 gives 12.0, each shown after the ￥ sign.
        DecimalFormat df = new DecimalFormat("#0.0");
        limitGoodsHolder.discount.setText("￥" + df.format(bean.getData().getPrice()/100.0f));
        limitGoodsHolder.original.setText("￥" + df.format(bean.getData().getMarket_price()/100.0f));
        // Strike-through is added to the paint flags already set.
        limitGoodsHolder.original.getPaint().setFlags(limitGoodsHolder.original.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The sold quantity is placed between fixed text before and after it; for example, 37
        // shows as 已抢37件.
        limitGoodsHolder.hasBuyCount.setText("已抢" + bean.getData().getSold_quantity() + "件");
        // Glide loads the thumbnail URL into the row image asynchronously, tied to the adapter's
        // context.
        Glide.with(mContext).load(bean.getData().getThumb_url()).into(limitGoodsHolder.icon);
        limitGoodsHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,DetailActivity.class);
                // The goods ID is passed as a String under "goods_id", so the detail screen must
                // read it as a string extra.
                intent.putExtra("goods_id",String.valueOf(bean.getData().getGoods_id()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return timeLimitDataModel.getItems() == null ? 0 : timeLimitDataModel.getItems().size();
    }

    private class LimitGoodsHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView discount;
        TextView original;
        TextView hasBuyCount;

        public LimitGoodsHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iconImage);
            original = itemView.findViewById(R.id.originalPrice);
            discount = itemView.findViewById(R.id.couponPrice);
            hasBuyCount = itemView.findViewById(R.id.hasBuyCount);
        }
    }
}

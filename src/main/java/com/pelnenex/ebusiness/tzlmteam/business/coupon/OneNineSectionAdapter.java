/*
 * Shows goods from a OneNineModel result, one row per goods entry with image, name, after-coupon
 * price and struck-through price. A tap opens DetailActivity for that goods ID. Prices are divided
 * by 100 and formatted with one decimal place.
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
import com.pelnenex.ebusiness.tzlmteam.business.model.OneNineModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OneNineSectionAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<OneNineModel.ResultBean.GoodsListBean> dataList;
    private OneNineModel oneNineModel;

    public OneNineSectionAdapter (Context context, OneNineModel model) {
        mContext = context;
        oneNineModel = model;
        // A missing result gives an empty list, so getItemCount returns zero; otherwise the
        // result's goods list is used directly.
        dataList = model.getResult() == null ? new ArrayList<OneNineModel.ResultBean.GoodsListBean>() : model.getResult().getGoodsList();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_one_nine_free,parent,false);
        return new OneNineHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OneNineHolder oneNineHolder = (OneNineHolder) holder;
        final OneNineModel.ResultBean.GoodsListBean bean = dataList.get(position);
        DecimalFormat df = new DecimalFormat("#0.0");


        // The after-coupon price is the fact price minus the coupon price, then scaled; for
        // example, 2990 minus 1000 is 1990, shown as 券后￥19.9.
        oneNineHolder.discount.setText("券后￥" + df.format((bean.getGoodsFactPrice() - bean.getCouponPrice()) / 100.0f));
        oneNineHolder.desc.setText(bean.getGoodsName());

        // Shows the undiscounted fact price; for example, 2990 shows as ￥29.9.
        oneNineHolder.original.setText("￥" + df.format(bean.getGoodsFactPrice()/100.0f));
        // OR-ing keeps the view's existing paint flags, and adding the strike flag again on a
        // recycled row leaves them unchanged.
        oneNineHolder.original.getPaint().setFlags(oneNineHolder.original.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        Glide.with(mContext).load(bean.getImgUrl()).into(oneNineHolder.icon);

        oneNineHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,DetailActivity.class);
                // The goods ID is sent as a String extra under "goods_id", the same way
                // LimitGoodsToBuyAdapter sends it.
                intent.putExtra("goods_id",String.valueOf(bean.getGoodsId()));
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Holds the four row views, looked up once per inflated row.
     */
    private class OneNineHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView desc;
        TextView original;
        TextView discount;

        public OneNineHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iconImage);
            desc = itemView.findViewById(R.id.descTextView);
            original = itemView.findViewById(R.id.originalPrice);
            discount = itemView.findViewById(R.id.couponPrice);
        }
    }
}

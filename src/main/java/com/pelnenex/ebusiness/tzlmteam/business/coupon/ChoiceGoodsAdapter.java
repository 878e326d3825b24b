/*
 * Adapter for a list of goods cards built from GoodsModel entries. Each card shows the name, the
 * group price struck through, the price after the coupon, an estimated share earning and a sales
 * count, with a thumbnail loaded by Glide. Money values are divided by 100 and then cut, not
 * rounded, to two decimals. Tapping the name, the earnings text or the image opens DetailActivity
 * with the goods id and the whole model as JSON, and even and odd positions get their 10dp margin
 * on opposite sides.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pelnenex.ebusiness.tzlmteam.DetailActivity;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class ChoiceGoodsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<GoodsModel> goodsList;


    public ChoiceGoodsAdapter (Context context, ArrayList<GoodsModel> data){
        this.mContext = context;
        this.goodsList = data;
    }

    /**
     * Replaces the list reference and redraws, and a null list is allowed and shows no items.
     */
    public void updateDataList(ArrayList<GoodsModel> data){
        goodsList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ItemHolder itemHolder;
        // A new view is inflated and its child lookups are cached in the tag, while a recycled
        // view reuses its cached holder, so every field below must be set again on each call.
        if(convertView == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_goods, parent,false);
            itemHolder = new ItemHolder();
            itemHolder.iconImageView = view.findViewById(R.id.imageView);
            itemHolder.containerView = view.findViewById(R.id.containerLayout);
            itemHolder.originalPriceView = view.findViewById(R.id.originalPriceTextView);
            itemHolder.discountPriceView = view.findViewById(R.id.discountTextView);
            itemHolder.descTextView = view.findViewById(R.id.descTextView);
            itemHolder.couponValueTextView = view.findViewById(R.id.couponValueTextView);
            itemHolder.sellCountTextView = view.findViewById(R.id.sellCountTextView);
            view.setTag(itemHolder);
        }else{
            view = convertView;
            itemHolder = (ItemHolder) view.getTag();
        }
        // A fixed four-decimal pattern with Chinese locale symbols makes the decimal separator a
        // dot, which the indexOf(".") cuts below depend on.
        DecimalFormat df = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.CHINA));
        GoodsModel model = goodsList.get(position);
        itemHolder.descTextView.setText(model.getGoods_name());
        // Reads the entry at the bound position when tapped and sends its id as a string plus its
        // Gson serialization, and the other two click listeners in this method do the same.
        itemHolder.descTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsModel model = goodsList.get(position);
                Gson gson = new Gson();
                String goodsJson = gson.toJson(model);
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("goods_id", String.valueOf(model.getGoods_id()));
                if(goodsJson != null){
                    intent.putExtra("goods_json", goodsJson);
                }
                mContext.startActivity(intent);
            }
        });


        // OR-ing keeps the paint's existing flags, so repeating this on a recycled view changes
        // nothing.
        itemHolder.originalPriceView.getPaint().setFlags(itemHolder.originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        String originalMoney = df.format(model.getMin_group_price()*1.0/100);
        // Keeps two digits after the dot by cutting the string, so 1999 formats as 19.9900 and
        // shows 19.99, while a value of 0.756 would show 0.75, not 0.76.
        originalMoney = originalMoney.substring(0, originalMoney.indexOf(".")+3);
        itemHolder.originalPriceView.setText("原价"+originalMoney);

        String discountMoney = df.format((model.getMin_group_price() - model.getCoupon_discount())*1.0/100);
        discountMoney = discountMoney.substring(0, discountMoney.indexOf(".")+3);
        itemHolder.discountPriceView.setText("券后"+discountMoney);

        Double promote_rate;
        // The config percent is parsed as a double when it is present and non-empty, and a
        // non-numeric value makes Double.parseDouble throw; otherwise the constant default is
        // used.
        if(AppDataKeeper.getInstance().getSystemCongif() != null &&!StringUtils.isEmpty(AppDataKeeper.getInstance().getSystemCongif().getPromotion_percent())){
            promote_rate = Double.parseDouble(AppDataKeeper.getInstance().getSystemCongif().getPromotion_percent());
        }else{
            promote_rate = Constants.default_systemPromotion;
        }

        // Share = promotion_rate / 1000 × (group price − coupon) / 100 × promote_rate; with 100,
        // 2000, 500 and 0.5 this gives 0.1 × 1500 = 150.0, then / 100 = 1.5, then × 0.5 = 0.75,
        // which shows as 0.75.
        Double couponShareMoney =   model.getPromotion_rate()*(1.0)/1000 * (model.getMin_group_price()-model.getCoupon_discount())*(1.0)/100 * promote_rate;

        String couponShareMoneyStr = df.format(couponShareMoney);

        couponShareMoneyStr = couponShareMoneyStr.substring(0, couponShareMoneyStr.indexOf(".")+3);
        itemHolder.couponValueTextView.setText(mContext.getString(R.string.money_sharecanget, couponShareMoneyStr));

        itemHolder.couponValueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsModel model = goodsList.get(position);
                Gson gson = new Gson();
                String goodsJson = gson.toJson(model);
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("goods_id", String.valueOf(model.getGoods_id()));
                if(goodsJson != null){
                    intent.putExtra("goods_json", goodsJson);
                }
                mContext.startActivity(intent);
            }
        });

        String salesTip = "已售"+model.getSales_tip()+"件";
        itemHolder.sellCountTextView.setText(salesTip);
        Glide.with(mContext)
                .load(model.getGoods_thumbnail_url())
                .into(itemHolder.iconImageView);
        // Assumes the container's parent is a RelativeLayout, and otherwise this cast throws.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemHolder.containerView.getLayoutParams();
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());//设置间距为10dp
        // Even positions are indented on the left and odd ones on the right, so position 0 gets a
        // 10dp left margin and position 1 a 10dp right margin.
        if(position%2 ==0){
            layoutParams.leftMargin = spacing;
            layoutParams.rightMargin = 0;
        }else{
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = spacing;
        }
        itemHolder.iconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsModel model = goodsList.get(position);
                Gson gson = new Gson();
                String goodsJson = gson.toJson(model);
                Intent intent = new Intent(mContext, DetailActivity.class);
                intent.putExtra("goods_id", String.valueOf(model.getGoods_id()));
                if(goodsJson != null){
                    intent.putExtra("goods_json", goodsJson);
                }
                mContext.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * Holds the looked-up child views of one card and is stored as that view's tag.
     */
    class ItemHolder{
        ImageView  iconImageView;
        View containerView;
        TextView originalPriceView;
        TextView discountPriceView;
        TextView descTextView;
        TextView couponValueTextView;
        TextView sellCountTextView;
    }
}

/*
 * Supplies GoodsModel rows built from goods_layout_a to an AdapterView using the BaseAdapter
 * convertView recycling pattern. getView inflates a row only when no recycled view is offered,
 * caches the child views in a ViewHolder stored as the row's tag, and then fills the name, image,
 * price texts, sales count and computed share-earning amount. The add, remove and clear methods
 * change the backing list in place and call notifyDataSetChanged so the attached view redraws.
 */
package com.pelnenex.ebusiness.tzlmteam.mainTab.Adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class MyAdapter extends BaseAdapter {
    /**
     * Null after the no-argument constructor until an add call creates it; getCount and getView
     * read it without a null check.
     */
    private ArrayList<GoodsModel> mData;
    private Context mContext;

    /**
     * Leaves mData null, so the first add call must come before the view asks for a count.
     */
    public MyAdapter() {}

    public MyAdapter(ArrayList<GoodsModel> data, Context context) {
        mData = data;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads the record straight from mData instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids shift when items are added or removed ahead
        // of a row.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and findViewById lookups happen only for a fresh row; the holder is stored as
        // the tag for reuse.
        if (convertView == null) {
            // 根据自定义的Item布局加载布局
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_layout_a, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder in the tag, so no lookups repeat.
            holder = (ViewHolder) convertView.getTag();
        }

        GoodsModel record = mData.get(position);
        holder.mText_goodsname.setText(record.getGoods_name());
        if (holder.imgview != null) {
            // The thumbnail URL is used when non-empty, otherwise the full image URL; a null
            // thumbnail value would fail on length().
            if (record.getGoods_thumbnail_url().length() > 0) {
                Glide.with(holder.imgview.getContext()).load(record.getGoods_thumbnail_url()).into(holder.imgview);
            } else {
                Glide.with(holder.imgview.getContext()).load(record.getGoods_image_url()).into(holder.imgview);
            }
        }
        holder.mText_quanhou.setText(record.quanhouValue());

        holder.mText_quanValue.setText(record.quanValue());
        holder.mText_xiaoliangValue.setText(record.xialiang());
        holder.mText_yuanjia.setText(record.yuanjia());

        // The default applies unless a config exists with a non-empty promotion percent, and a
        // non-numeric percent makes parseDouble throw.
        Double systemPercent = Constants.default_systemPromotion;
        if (AppDataKeeper.getInstance().getSystemCongif() != null &&
                !StringUtils.isEmpty(AppDataKeeper.getInstance().getSystemCongif().getPromotion_percent())) {
            systemPercent = Double.parseDouble(AppDataKeeper.getInstance().getSystemCongif().getPromotion_percent());
        }
        // E.g. rate 150, price 2000, coupon 500 gives sub 1500, then 0.15 × 1500 / 100 = 2.25, and
        // with systemPercent 0.4 the value 0.9 formats as "0.9000".
        double sub = record.getMin_group_price() - record.getCoupon_discount();
        // Chinese locale symbols fix '.' as the separator that the indexOf call below searches
        // for.
        DecimalFormat df2 = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.CHINA));
        String str = df2.format(record.getPromotion_rate() / 1000.0 * sub / 100.0 * systemPercent);
        // Cuts to two digits after the point without rounding, so "0.9000" becomes "0.90".
        str = str.substring(0, str.indexOf(".") + 3);
        holder.couponValueTextView.setText(String.format("分享赚%1$s元", str));

        return convertView;
    }

    private class ViewHolder {

        TextView mText_goodsname;
        TextView mText_yuanjia;
        TextView mText_quanhou;
        TextView mText_xiaoliangValue;
        ImageView imgview;
        TextView mText_quanValue;
        TextView couponValueTextView;

       ViewHolder(View convertView) {
            mText_goodsname = convertView.findViewById(R.id.goods_name);
            mText_quanValue = convertView.findViewById(R.id.goods_quanvalue);
            mText_xiaoliangValue = convertView.findViewById(R.id.goods_salecount);
            mText_quanhou = convertView.findViewById(R.id.goods_quanhoujia);
            mText_yuanjia = convertView.findViewById(R.id.goods_yuanjia);
            // Set once per holder, keeping the other paint flags, so recycled rows stay struck
            // through.
            mText_yuanjia.getPaint().setFlags(mText_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            imgview = convertView.findViewById(R.id.goods_img);

           couponValueTextView = convertView.findViewById(R.id.couponValueTextView);
        }
    }

    /**
     * Creating the list here lets an adapter built with the no-argument constructor be filled
     * later.
     */
    public void add(GoodsModel data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(data);
        notifyDataSetChanged();
    }

    /**
     * Inserts and shifts later rows; the position must lie within 0..size or ArrayList throws.
     */
    public void add(int position, GoodsModel data) {
        if (mData == null) {
            mData = new ArrayList<>();
        }
        mData.add(position, data);
        notifyDataSetChanged();
    }

    /**
     * Removes the first element equal to data and notifies even when nothing matched.
     */
    public void remove(GoodsModel data) {
        if (mData != null) {
            mData.remove(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes by index; an out-of-range index makes ArrayList throw before notifying.
     */
    public void remove(int position) {
        if (mData != null) {
            mData.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place, keeping the same list object for later adds.
     */
    public void clear() {
        if (mData != null) {
            mData.clear();
        }
        notifyDataSetChanged();
    }


}

/*
 * Binds a list of GoodsModel records to RecyclerView rows inflated from goods_layout_a, filling
 * the name, image, price texts, sales count and a computed share-earning amount.
 * onCreateViewHolder inflates a row and makes the adapter itself that row's click listener.
 * onBindViewHolder fills the row and stores its position as the view tag. onClick reads that tag
 * back and passes the position to the listener given through setItemClickListener. The constructor
 * keeps the caller's list by reference, so a caller that changes it must notify the adapter.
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
import com.pelnenex.ebusiness.tzlmteam.common.util.AppDataKeeper;
import com.pelnenex.ebusiness.tzlmteam.common.util.Constants;
import com.pelnenex.ebusiness.tzlmteam.common.util.StringUtils;
import com.pelnenex.ebusiness.tzlmteam.model.GoodsModel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class GoodsStyleAdapter extends RecyclerView.Adapter<GoodsStyleAdapter.ViewHolder> implements View.OnClickListener{
    /**
     * Kept by reference; getItemCount and onBindViewHolder read it directly, so it must not be
     * null.
     */
    private List<GoodsModel> list;
    /**
     * Stays null until setItemClickListener is called, and until then row clicks do nothing.
     */
    private OnRecyclerItemClickListener mItemClickListener;

    public GoodsStyleAdapter(List<GoodsModel> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_layout_a, parent, false);
        ViewHolder holder =new ViewHolder(view);
        // One adapter instance listens to every row, and rows are told apart by the position tag
        // set during binding.
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,final int position) {
        if (holder instanceof ViewHolder) {
            GoodsModel record = list.get(position);

            holder.mText_goodsname.setText(record.getGoods_name());
            if (holder.imgview != null) {
                // The thumbnail URL is used when it is non-empty, otherwise the full image URL;
                // the thumbnail value must be non-null because length() is called on it.
                if (record.getGoods_thumbnail_url().length() > 0) {
                    Glide.with(holder.imgview.getContext()).load(record.getGoods_thumbnail_url()).into(holder.imgview);
                } else {
                    Glide.with(holder.imgview.getContext()).load(record.getGoods_image_url()).into(holder.imgview);
                }
            }
            // The tag is rewritten on every bind, so a recycled row always reports the position it
            // currently shows when clicked.
            holder.itemView.setTag(position);

            holder.mText_quanhou.setText(record.quanhouValue());
            holder.mText_quanValue.setText(record.quanValue());
            holder.mText_xiaoliangValue.setText(record.xialiang());
            holder.mText_yuanjia.setText(record.yuanjia());

            // Starts from the built-in default and is replaced by the configured promotion percent
            // only when a config exists and its value is non-empty; a non-numeric value makes
            // parseDouble throw.
            Double systemPercent = Constants.default_systemPromotion;
            if (AppDataKeeper.getInstance().getSystemCongif() != null &&
                    !StringUtils.isEmpty(AppDataKeeper.getInstance().getSystemCongif().getPromotion_percent())) {
                systemPercent = Double.parseDouble(AppDataKeeper.getInstance().getSystemCongif().getPromotion_percent());
            }
            // Earning = promotion_rate / 1000 × (group price − coupon discount) / 100 ×
            // systemPercent; e.g. rate 200, price 5000, coupon 1000 gives sub 4000, then 0.2 ×
            // 4000 / 100 = 8, and with systemPercent 0.5 the result 4 formats as "4.0000".
            double sub = record.getMin_group_price() - record.getCoupon_discount();
            // Chinese locale symbols make the decimal separator '.', which the indexOf lookup
            // below depends on.
            DecimalFormat df2 = new DecimalFormat("0.0000", new DecimalFormatSymbols(Locale.CHINA));
            String str = df2.format(record.getPromotion_rate() / 1000.0 * sub / 100.0 * systemPercent);
            // Keeps two digits after the point by cutting, not rounding: "3.4567" becomes "3.45".
            str = str.substring(0, str.indexOf(".") + 3);
            holder.couponValueTextView.setText(String.format("分享赚%1$s元", str));

        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // The boxed tag set in onBindViewHolder is unboxed to the row position for the listener.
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
        TextView mText_xiaoliangValue;
        TextView couponValueTextView;

        ViewHolder(View itemView) {
            super(itemView);
            mText_goodsname = itemView.findViewById(R.id.goods_name);
            mText_quanValue = itemView.findViewById(R.id.goods_quanvalue);
            mText_xiaoliangValue = itemView.findViewById(R.id.goods_salecount);

            mText_quanhou = itemView.findViewById(R.id.goods_quanhoujia);
            mText_yuanjia = itemView.findViewById(R.id.goods_yuanjia);
            // ORs in the strike-through flag so the paint's other flags stay set; doing it once
            // per holder means recycled rows keep it.
            mText_yuanjia.getPaint().setFlags(mText_yuanjia.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            imgview = itemView.findViewById(R.id.goods_img);

            couponValueTextView = itemView.findViewById(R.id.couponValueTextView);
        }
    }

    public void setItemClickListener(OnRecyclerItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so every row comes from goods_layout_a.
        return 0;
    }
}

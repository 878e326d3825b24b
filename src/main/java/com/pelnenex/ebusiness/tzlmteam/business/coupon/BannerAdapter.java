/*
 * Shows a list of theme banners, one image row per ThemeModel, and loads each picture with Glide
 * from the model's image URL. Tapping a row starts ThemeDetailActivity and passes the theme's
 * name, image URL, goods count and id as intent extras. The adapter keeps the caller's list by
 * reference, so the rows follow that list's current contents.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.ThemeDetailActivity;
import com.pelnenex.ebusiness.tzlmteam.model.ThemeModel;

import java.util.ArrayList;

public class BannerAdapter extends RecyclerView.Adapter {
    private Context mContext;

    /**
     * A null list is allowed and yields no rows.
     */
    private ArrayList<ThemeModel> dataList;

    public BannerAdapter(ArrayList<ThemeModel> dataList, Context context){
        this.dataList = dataList;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself, and passing the
        // parent still lets the layout's own size parameters apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent,false);
        return new BannerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A null entry still gets a row, but no image is loaded into it and a tap opens nothing.
        final ThemeModel model = dataList.get(position);
        BannerHolder bannerHolder = (BannerHolder) holder;
        if(model != null){
            Glide.with(mContext).load(model.getImage_url()).into(bannerHolder.itemImage);
        }
        bannerHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, ThemeDetailActivity.class);
                // The entry is read again at tap time, at the index captured when the row was
                // bound.
                ThemeModel model = dataList.get(position);
                if (model == null) {
                    return;
                }
                // ThemeDetailActivity receives these four values under these exact string keys.
                intent.putExtra("themeName", model.getName());
                intent.putExtra("themeImg", model.getImage_url());
                intent.putExtra("themeGoodsNum", model.getGoods_num());
                intent.putExtra("themeId", model.getId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the banner image view once per created row, so each rebind can reuse it.
     */
    private class BannerHolder extends RecyclerView.ViewHolder {
        ImageView itemImage;
        public BannerHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.bannerImage);
        }
    }
}

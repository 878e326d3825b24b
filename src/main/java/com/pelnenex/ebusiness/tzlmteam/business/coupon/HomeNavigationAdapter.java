/*
 * Fills a RecyclerView with home navigation entries, one row per item. Each row shows the item's
 * title and a local icon chosen from the item's icon key, and a tap opens either a web page or the
 * big sale screen. The list is held by reference from the constructor and read on every bind, so
 * changes to it show only after the adapter is notified.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.Web.PDDCommonWebActivity;
import com.pelnenex.ebusiness.tzlmteam.business.coupon.bigsale.BigSaleActivity;
import com.pelnenex.ebusiness.tzlmteam.business.model.CouponHomeData;

import java.util.List;

public class HomeNavigationAdapter extends RecyclerView.Adapter {

    private Context mContext;
    /**
     * May be null; getItemCount then reports zero rows, so binding is never asked for a position.
     */
    private List<CouponHomeData.ItemsBean> dataList;

    public HomeNavigationAdapter(Context context, List<CouponHomeData.ItemsBean> data) {
        mContext = context;
        dataList = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_navigation, parent, false);
        return new NavigationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CouponHomeData.ItemsBean itemsBean = dataList.get(position);
        NavigationHolder navigationHolder = (NavigationHolder) holder;
        navigationHolder.title.setText(itemsBean.getTitle());
        // Fallback for any icon key not listed below; for example, an unknown key "foo" keeps
        // ic_launcher.
        int  iconID = R.mipmap.ic_launcher;
        switch (itemsBean.getIcon()) {
            case "pdd_nav_icon_todaynew":
                iconID = R.mipmap.icon_nav_new;
                break;
            case "pdd_nav_icon_bigquan":
                iconID = R.mipmap.icon_nav_coupon;
                break;
            case "pdd_nav_icon_miandan":
                iconID = R.mipmap.icon_nav_free;
                break;
            case "pdd_nav_icon_haitao":
                iconID = R.mipmap.icon_nav_haitao;
                break;
            case "pdd_nav_icon_hongbao":
                iconID = R.mipmap.icon_nav_redpack;
                break;
            default:

        }


        navigationHolder.icon.setImageResource(iconID);
        // Replaced on every bind, so a recycled row's listener refers to the item it now shows,
        // not the one it held before.
        navigationHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String runUrl = itemsBean.getUrl();
                // Any URL beginning with "http", including "https", goes to the web screen with
                // the URL as the "url" extra. Anything else opens BigSaleActivity, which gets no
                // URL.
                if (runUrl.startsWith("http")) {
                    Intent intent = new Intent(mContext,PDDCommonWebActivity.class);
                    intent.putExtra("url",runUrl);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, BigSaleActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }


    /**
     * Caches the row root, title and icon views once per inflated row, so binding does not search
     * the layout again.
     */
    private class NavigationHolder extends RecyclerView.ViewHolder{
        View view;
        TextView title;
        ImageView icon;

        public NavigationHolder(View itemView) {
            super(itemView);
            view = itemView;
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
        }
    }
}

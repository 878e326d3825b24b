/*
 * Compound tile that inflates its own layout and shows a title and a Glide-loaded icon for one
 * home item.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.business.model.CouponHomeData;

public class WorthBuyItem extends RelativeLayout {
    private TextView mTitle;
    private TextView mDesc;
    private ImageView mIcon;
    private Context mContext;


    private CouponHomeData.ItemsBean itemsBean;

    public WorthBuyItem(Context context) {
        this(context, null);
    }

    public WorthBuyItem(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public WorthBuyItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Attached to this view, so the three lookups below resolve inside this tile.
        LayoutInflater.from(context).inflate(R.layout.item_need_buy,this,true);
        mTitle = findViewById(R.id.buyTitle);
        mDesc = findViewById(R.id.buyDesc);
        mIcon = findViewById(R.id.buyImage);
    }

    /**
     * Sets the title text and starts loading the item's icon string into the image; the item
     * passed in must be non-null.
     */
    public void setData(CouponHomeData.ItemsBean data) {
        mTitle.setText(data.getTitle());
        Glide.with(mContext).load(data.getIcon()).into(mIcon);
    }
}

/*
 * Section with one large main tile and four smaller WorthBuyItem tiles, filled from a list of home
 * items, each tile opening its item's URL on tap. Entry 0 feeds the main tile and entries 1 to 4
 * feed the four small tiles. The same list is kept so onClick can map a tapped tile back to its
 * entry. Links starting with "http" open the web screen; other values go to SearchActivity, and
 * both get the value as the "url" extra.
 */
package com.pelnenex.ebusiness.tzlmteam.business.coupon;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.Web.PDDCommonWebActivity;
import com.pelnenex.ebusiness.tzlmteam.business.model.CouponHomeData;
import com.pelnenex.ebusiness.tzlmteam.business.search.SearchActivity;

import java.util.List;

public class SectionOneFourPartView extends RelativeLayout implements View.OnClickListener{

    private View mainTag;
    private WorthBuyItem item1;
    private WorthBuyItem item2;
    private WorthBuyItem item3;
    private WorthBuyItem item4;
    private List<CouponHomeData.ItemsBean> dataList;
    private Context mContext;

    public SectionOneFourPartView(Context context) {
        this(context,null);
    }

    public SectionOneFourPartView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SectionOneFourPartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Inflated into this view, so the main tile's title, subtitle, hint and icon views can
        // later be found by id here.
        LayoutInflater.from(context).inflate(R.layout.one_four_part,this,true);
        mainTag = findViewById(R.id.mainTagItem);
        item1 = findViewById(R.id.leftTopItem);
        item2 = findViewById(R.id.rightTopItem);
        item3 = findViewById(R.id.leftBottomItem);
        item4 = findViewById(R.id.rightBottomItem);

        // This view handles all five taps itself and tells the tiles apart by view id.
        mainTag.setOnClickListener(this);
        item1.setOnClickListener(this);
        item2.setOnClickListener(this);
        item3.setOnClickListener(this);
        item4.setOnClickListener(this);
    }

    public void setDataList(List<CouponHomeData.ItemsBean> data) {
        // A null list leaves the tiles and the previously stored list as they were.
        if (data == null) {
            return;
        }

        dataList = data;

        // Entries past index 4 are ignored. With fewer than five entries the remaining tiles keep
        // what they showed before; for example, two entries fill only the main tile and the
        // top-left tile.
        for (int i = 0; i < data.size(); i++) {
            CouponHomeData.ItemsBean itemsBean = data.get(i);
            switch (i) {
                case 0:
                    ((TextView) findViewById(R.id.title)).setText(itemsBean.getTitle());
                    ((TextView) findViewById(R.id.subTitle)).setText(itemsBean.getSubtitle());
                    ((TextView) findViewById(R.id.hintText)).setText(itemsBean.getHinttitle());
                    // The main tile's icon string is loaded with Glide as an image source, unlike
                    // the navigation rows, which map it to local images.
                    ImageView iconImage= findViewById(R.id.iconImage);
                    Glide.with(mContext).load(itemsBean.getIcon()).into(iconImage);
                    break;
                case 1:
                    item1.setData(itemsBean);
                    break;
                case 2:
                    item2.setData(itemsBean);
                    break;
                case 3:
                    item3.setData(itemsBean);
                    break;
                case 4:
                    item4.setData(itemsBean);
                    break;

            }
        }
    }

    @Override
    public void onClick(View view) {
        int index = 0;
        // Ids map to list positions in tile order: top-left 1, top-right 2, bottom-left 3,
        // bottom-right 4. mainTag falls to default and keeps index 0, its own entry.
        switch (view.getId()) {
            case R.id.leftBottomItem:
                index = 3;
                break;
            case R.id.leftTopItem:
                index = 1;
                break;
            case R.id.rightBottomItem:
                index = 4;
                break;
            case R.id.rightTopItem:
                index = 2;
                break;
                default:

        }
        // A tile with no entry in the list opens nothing, e.g. rightBottomItem (index 4) with 3
        // entries.
        if (dataList == null || index >= dataList.size()) {
            return;
        }
        String runUrl = dataList.get(index).getUrl();
        if (runUrl.startsWith("http")) {
            Intent intent = new Intent(mContext,PDDCommonWebActivity.class);
            intent.putExtra("url",runUrl);
            mContext.startActivity(intent);
        } else {
            Intent intent = new Intent(mContext, SearchActivity.class);
            intent.putExtra("url",runUrl);
            mContext.startActivity(intent);
        }
    }
}

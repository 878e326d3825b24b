/*
 * Draws one goods slot inside a mall row: a thumbnail, a name, a struck-through group price and a
 * discounted price. The slot inflates its own child layout when constructed, so it works both from
 * XML and from code.
 */
package com.pelnenex.ebusiness.tzlmteam.business.vip;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnenex.ebusiness.tzlmteam.R;
import com.pelnenex.ebusiness.tzlmteam.model.vip.VIPMallGoodsModel;

import java.text.DecimalFormat;

public class VipMallGoodsItemLayout extends RelativeLayout {

    private Context mContext;
    private ImageView goodsImage;
    private TextView desc;
    private TextView originalPrice;
    private TextView vipPrice;

    public VipMallGoodsItemLayout(Context context) {
        this(context, null);
    }

    public VipMallGoodsItemLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the child views always exist before setData is called.
     */
    public VipMallGoodsItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflates straight into this layout, so the returned view is this instance.
        View view = inflate(mContext, R.layout.cell_vip_mall_goods, this);
        goodsImage = view.findViewById(R.id.goodsImage);
        desc = view.findViewById(R.id.goodsDesc);
        originalPrice = view.findViewById(R.id.originalPrice);
        vipPrice = view.findViewById(R.id.vipPrice);
    }

    public void setData(VIPMallGoodsModel model, int discount) {
        // A null model leaves whatever the slot showed before.
        if (model == null) {
            return;
        }
        Glide.with(mContext).load(model.getGoods_thumbnail_url()).into(goodsImage);
        desc.setText(model.getGoods_name());
        // The strike-through flag is OR-ed in, so the other paint flags are kept and calling this
        // again changes nothing.
        originalPrice.getPaint().setFlags(originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        DecimalFormat format = new DecimalFormat("#0.0");
        // The price is treated as cents: 1990 displays as 19.9, with one decimal place from the
        // #0.0 pattern.
        originalPrice.setText("￥" + format.format(model.getMin_group_price() / 100f));
        // The discount is in tenths: 1990 at discount 8 gives 1990 * 8 / 10 = 1592, shown as 15.9.
        // A discount of 10 gives the original price.
        vipPrice.setText("￥" + format.format(model.getMin_group_price() * discount / 10 / 100f));

    }
}

package com.pelnenex.ebusiness.tzlmteam.model;

import java.text.DecimalFormat;

/**
 * A PDD goods item. Prices and the coupon are in fen (hundredths of a yuan); promotion_rate is per
 * mille.
 */
public class GoodsModel {
    private long goods_id;

    private String goods_name;

    private String goods_desc;

    private String goods_thumbnail_url;

    private String goods_image_url;

    private double min_group_price;

    private double coupon_discount;

    private long promotion_rate;

    private String sales_tip;

    public long getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getGoods_thumbnail_url() {
        return goods_thumbnail_url;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public double getMin_group_price() {
        return min_group_price;
    }

    public double getCoupon_discount() {
        return coupon_discount;
    }

    public long getPromotion_rate() {
        return promotion_rate;
    }

    public String getSales_tip() {
        return sales_tip;
    }

    /**
     * 券后价, e.g. 1999 - 500 gives "券后￥14.99".
     */
    public String quanhouValue() {
        return "券后￥" + new DecimalFormat("0.00").format((min_group_price - coupon_discount) / 100);
    }

    /**
     * 优惠券面额 in whole yuan where it is whole, e.g. 500 gives "5元券" and 550 "5.5元券".
     */
    public String quanValue() {
        return new DecimalFormat("0.##").format(coupon_discount / 100) + "元券";
    }

    public String xialiang() {
        return "已售" + sales_tip + "件";
    }

    /**
     * 原价, e.g. 1999 gives "￥19.99".
     */
    public String yuanjia() {
        return "￥" + new DecimalFormat("0.00").format(min_group_price / 100);
    }
}

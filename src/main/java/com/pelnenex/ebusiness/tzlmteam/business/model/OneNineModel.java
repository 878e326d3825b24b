/*
 * Read-only nesting of a goods list: result holds goodsList, and each entry holds a goods id,
 * name, image URL and two prices. The object fields are null until filled, so readers check
 * getResult() and getGoodsList() before going deeper.
 */
package com.pelnenex.ebusiness.tzlmteam.business.model;

import java.util.List;

/**
 * 9块9包邮 数据模型. Prices are in fen.
 */
public class OneNineModel {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {

        private List<GoodsListBean> goodsList;

        public List<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public static class GoodsListBean {

            private long goodsId;
            private String goodsName;
            /**
             * In fen, per the class note, so 990 stands for 9.90 yuan.
             */
            private int goodsFactPrice;
            private int couponPrice;
            private String imgUrl;

            public long getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public int getGoodsFactPrice() {
                return goodsFactPrice;
            }

            public int getCouponPrice() {
                return couponPrice;
            }

            public String getImgUrl() {
                return imgUrl;
            }
        }
    }
}

package com.pelnenex.ebusiness.tzlmteam.model.vip;

import java.util.List;

/**
 * One mall of the merchant list, with its coupons and a few of its goods.
 */
public class VIPMallModel {

	private String mall_name;
	private String img_url;
	private List<VIPMallCoupon> mall_coupon_info_list;
	private List<VIPMallGoodsModel> goods_detail_vo_list;

	public String getMall_name(){
		return mall_name;
	}

	public String getImg_url(){
		return img_url;
	}

	public List<VIPMallCoupon> getMall_coupon_info_list(){
		return mall_coupon_info_list;
	}

	public List<VIPMallGoodsModel> getGoods_detail_vo_list(){
		return goods_detail_vo_list;
	}
}

/*
 * Holds a coupon info list, a mall info list and a total count with plain accessors; it doesn't
 * extend BaseModel, so it isn't Serializable.
 */
package com.pelnenex.ebusiness.tzlmteam.model.vip;

import java.util.ArrayList;

public class VIPMallList{

	private ArrayList<VIPMallCoupon> mall_coupon_info_list;
	/**
	 * Stored apart from the lists, so total need not equal either list's size; nothing here keeps
	 * them in step.
	 */
	private long total;
	private ArrayList<VIPMallModel> mall_search_info_vo_list;

	public ArrayList<VIPMallCoupon> getMall_coupon_info_list(){
		return mall_coupon_info_list;
	}

	public void setMall_coupon_info_list(ArrayList<VIPMallCoupon> mall_coupon_info_list){
		this.mall_coupon_info_list = mall_coupon_info_list;
	}

	public long getTotal(){
		return total;
	}

	public void setTotal(long total){
		this.total = total;
	}

	public ArrayList<VIPMallModel> getMall_search_info_vo_list(){
		return mall_search_info_vo_list;
	}

	public void setMall_search_info_vo_list(ArrayList<VIPMallModel> mall_search_info_vo_list){
		this.mall_search_info_vo_list = mall_search_info_vo_list;
	}
}

package com.pelnenex.ebusiness.tzlmteam.model.vip;

/**
 * goods_id is a String because it goes into the "goods_id" String extra that DetailActivity reads;
 * Gson fills it from a JSON number too. min_group_price is in fen.
 */
public class VIPMallGoodsModel{

	private String goods_id;
	private String goods_name;
	private String goods_thumbnail_url;
	private long min_group_price;

	public String getGoods_id(){
		return goods_id;
	}

	public String getGoods_name(){
		return goods_name;
	}

	public String getGoods_thumbnail_url(){
		return goods_thumbnail_url;
	}

	public long getMin_group_price(){
		return min_group_price;
	}
}

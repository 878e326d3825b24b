package com.pelnenex.ebusiness.tzlmteam.model.vip;

/**
 * discount is the percentage of the full price that is paid: 80 is shown as 8折.
 */
public class VIPMallCoupon{

	private int discount;

	public int getDiscount(){
		return discount;
	}
}

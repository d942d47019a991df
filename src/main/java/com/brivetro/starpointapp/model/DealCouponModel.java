/*
 * A coupon or deal record with id, name, short and long descriptions and expiry date, all strings
 * set once by the constructor, with no accessors.
 */
package com.brivetro.starpointapp.model;

public class DealCouponModel {

	private String couponDealId;
	private String couponDealName;
	private String shortDescription;
	private String longDescription;
	private String expiaryDate;

	public DealCouponModel(String couponDealId, String couponDealName, String shortDescription,
			String longDescription, String expiaryDate) {
		this.couponDealId = couponDealId;
		this.couponDealName = couponDealName;
		this.shortDescription = shortDescription;
		this.longDescription = longDescription;
		this.expiaryDate = expiaryDate;
	}
}

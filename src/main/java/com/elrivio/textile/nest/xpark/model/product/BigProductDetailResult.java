/*
 * Holds the values BigProductDetailParser reads: a banner URL, a price, a delivery time, a sale
 * unit, a start number, and customer-service phone and WeChat contacts. String fields start empty
 * and numbers start at zero, but the setters store null exactly as passed.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;

public class BigProductDetailResult implements Serializable {

	private static final long serialVersionUID = -673505841587654209L;
	private String bannerUrl = "";
	private double bigPrice;
	private int deliveryTime;
	private String saleUnit = "";
	private int startNumber;
	/**
	 * These two fields start with a capital letter and their setter parameters start with a
	 * lowercase one, so the setters can assign without this and still reach the field.
	 */
	private String CustomerService_mobile = "";
	private String CustomerService_wechat = "";
	
	
	
	public String getBannerUrl() {
		return bannerUrl;
	}
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}
	public double getBigPrice() {
		return bigPrice;
	}
	public void setBigPrice(double bigPrice) {
		this.bigPrice = bigPrice;
	}
	public int getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(int deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public String getSaleUnit() {
		return saleUnit;
	}
	public void setSaleUnit(String saleUnit) {
		this.saleUnit = saleUnit;
	}
	public String getCustomerService_mobile() {
		return CustomerService_mobile;
	}
	public void setCustomerService_mobile(String customerService_mobile) {
		CustomerService_mobile = customerService_mobile;
	}
	public String getCustomerService_wechat() {
		return CustomerService_wechat;
	}
	public void setCustomerService_wechat(String customerService_wechat) {
		CustomerService_wechat = customerService_wechat;
	}
	public int getStartNumber() {
		return startNumber;
	}
	public void setStartNumber(int startNumber) {
		this.startNumber = startNumber;
	}
}

/*
 * Describes one invoice application: its sum total, a time string, and the orders it covers, each
 * an InvoiceOrderData with an order code, a paid amount and a time. HaveInvoicedListParser builds
 * these objects from the response.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HaveInvoiceData implements Serializable {

	private static final long serialVersionUID = 2319397909202188302L;
	/**
	 * Starts as an empty list, but the setter stores whatever reference it is given, including
	 * null.
	 */
	private List<InvoiceOrderData> invoiceOrderDataList = new ArrayList<HaveInvoiceData.InvoiceOrderData>();
	private double sumTotal;
	private String time;
	public List<InvoiceOrderData> getInvoiceOrderDataList() {
		return invoiceOrderDataList;
	}
	public void setInvoiceOrderDataList(List<InvoiceOrderData> invoiceOrderDataList) {
		this.invoiceOrderDataList = invoiceOrderDataList;
	}
	public double getSumTotal() {
		return sumTotal;
	}
	public void setSumTotal(double sumTotal) {
		this.sumTotal = sumTotal;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Non-static inner class: each instance keeps a reference to its enclosing HaveInvoiceData, so
	 * it is created as outer.new InvoiceOrderData(), and serializing it also serializes that
	 * enclosing object.
	 */
	public class InvoiceOrderData implements Serializable {
		
		private static final long serialVersionUID = 4972429268728410888L;
		private double payTotal;
		private String time;
		private String orderCode;
		public double getPayTotal() {
			return payTotal;
		}
		public void setPayTotal(double payTotal) {
			this.payTotal = payTotal;
		}
		public String getTime() {
			return time;
		}
		public void setTime(String time) {
			this.time = time;
		}
		public String getOrderCode() {
			return orderCode;
		}
		public void setOrderCode(String orderCode) {
			this.orderCode = orderCode;
		}
	}
}

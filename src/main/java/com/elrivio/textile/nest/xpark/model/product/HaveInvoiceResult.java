/*
 * Holds a list of invoice applications plus a flag for whether more are available.
 * HaveInvoicedListParser fills the flag from the response's next field.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HaveInvoiceResult implements Serializable {

	private static final long serialVersionUID = -5248037491381273503L;
	/**
	 * Starts empty, and the parser leaves it empty when the response has no invoiceData entries.
	 */
	private List<HaveInvoiceData> haveInvoiceDataList = new ArrayList<HaveInvoiceData>();
	private boolean isMore;
	public List<HaveInvoiceData> getHaveInvoiceDataList() {
		return haveInvoiceDataList;
	}
	public void setHaveInvoiceDataList(List<HaveInvoiceData> haveInvoiceDataList) {
		this.haveInvoiceDataList = haveInvoiceDataList;
	}
	public boolean isMore() {
		return isMore;
	}
	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}
}

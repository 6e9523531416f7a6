/*
 * Holds a list of HumanServiceRecord entries and a flag for whether more are available, as
 * HumanServiceRecordResultParser fills them.
 */
package com.elrivio.textile.nest.xpark.model.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HumanServiceRecordResult implements Serializable {

	private static final long serialVersionUID = -5016821160927877902L;
	private List<HumanServiceRecord> recordList = new ArrayList<HumanServiceRecord>();
	public List<HumanServiceRecord> getRecordList() {
		return recordList;
	}

	public void setRecordList(List<HumanServiceRecord> recordList) {
		this.recordList = recordList;
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	/**
	 * Declared after its accessors and starts false until setMore is called.
	 */
	private boolean isMore;
}

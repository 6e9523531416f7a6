/*
 * Carries one page of point records and a flag for whether more pages follow. The list starts
 * empty rather than null. setPointRecordList stores the given list itself.
 */
package com.elrivio.textile.nest.xpark.model.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointRecordResult implements Serializable {
    private static final long serialVersionUID = 6113930923205721641L;
    private List<PointRecord> pointRecordList = new ArrayList<>();
    private boolean isMore;

    public List<PointRecord> getPointRecordList() {
        return pointRecordList;
    }

    public void setPointRecordList(List<PointRecord> pointRecordList) {
        this.pointRecordList = pointRecordList;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean isMore) {
        this.isMore = isMore;
    }
}

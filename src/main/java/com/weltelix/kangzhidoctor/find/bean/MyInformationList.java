/*
 * Pairs a status string with a list of MyInformationData entries, set through either constructor,
 * the setters or the public fields.
 */
package com.weltelix.kangzhidoctor.find.bean;

import java.util.List;

/**
 * 当前Class :医圈——我的资讯——列表
 */
public class MyInformationList {
    public String status;
    public List<MyInformationData> data;

    public MyInformationList(String status, List<MyInformationData> data) {
        this.status = status;
        this.data = data;
    }

    public MyInformationList() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MyInformationData> getData() {
        return data;
    }

    public void setData(List<MyInformationData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Only the status is shown; the data list is left out, so logging this object prints none
        // of its entries.
        return "MyInformationList [status=" + status + "]";
    }
}

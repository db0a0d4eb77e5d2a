/*
 * Pairs a status string with a list of AllCaseData entries, set through either constructor, the
 * setters or the public fields.
 */
package com.weltelix.kangzhidoctor.find.bean;

import java.util.List;

public class AllCase {
    public String status;
    public List<AllCaseData> data;

    public AllCase(String status, List<AllCaseData> data) {
        this.status = status;
        this.data = data;
    }

    public AllCase() {}

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<AllCaseData> getData() {
        return data;
    }

    public void setData(List<AllCaseData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, so each entry shows however AllCaseData
        // prints itself.
        return "AllCase [status=" + status + ", data=" + data + "]";
    }

}

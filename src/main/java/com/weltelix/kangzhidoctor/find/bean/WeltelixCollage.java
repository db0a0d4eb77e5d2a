/*
 * Can be filled through the two-argument constructor, through the no-argument constructor followed
 * by setters, or by assigning the public fields; the setters store the given list reference
 * without copying it.
 */
package com.weltelix.kangzhidoctor.find.bean;

import java.util.List;

/**
 * Response holding a status string and a list of WeltelixCollageData entries.
 */
public class WeltelixCollage {
    public String status;
    public List<WeltelixCollageData> data;

    public WeltelixCollage(String status, List<WeltelixCollageData> data) {
        this.status = status;
        this.data = data;
    }

    public WeltelixCollage() {
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<WeltelixCollageData> getData() {
        return data;
    }

    public void setData(List<WeltelixCollageData> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The list is printed through its own toString, so the output depends on how
        // WeltelixCollageData prints itself.
        return "WeltelixCollage [status=" + status + ", data=" + data + "]";
    }
}

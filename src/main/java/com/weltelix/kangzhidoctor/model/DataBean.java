/*
 * Holds an Identityimg string and a QualificationImg string list behind a getter and setter for
 * each.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class DataBean {
    private String Identityimg;
    private List<String> QualificationImg;

    /**
     * Returns the stored list itself, so changes made by a caller show up in this object.
     */
    public List<String> getQualificationImg() {
        return QualificationImg;
    }

    public void setQualificationImg(List<String> QualificationImg) {
        this.QualificationImg = QualificationImg;
    }

    public String getIdentityimg() {
        return Identityimg;
    }

    public void setIdentityimg(String Identityimg) {
        this.Identityimg = Identityimg;
    }
}

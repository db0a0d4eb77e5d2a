/*
 * Holds a status string and one Prescription payload of string fields; Prescription is an inner,
 * non-static class, so building one by hand needs an enclosing PrescriptionInfo instance.
 */
package com.weltelix.kangzhidoctor.find.bean;

public class PrescriptionInfo {

    public Prescription data;
    public String status;

    public class Prescription {
        public String id;
        public String name;              //名字
        public String hyname;              //行业名称
        public String autographimg;        //签名地址
        public String zhicheng;            //行业职称
        public String touxiang;            //头像
        public String applyurl;
        public String hospital;
        public String idcard;

    }
}

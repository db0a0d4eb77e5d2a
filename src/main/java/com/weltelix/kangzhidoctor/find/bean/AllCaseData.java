/*
 * Holds one case entry of the AllCase list as public string fields with matching getters. Age and
 * time are kept as text, so nothing is parsed or checked here.
 */
package com.weltelix.kangzhidoctor.find.bean;

/**
 * One case entry of AllCase: case id, patient name, age, sex, diagnosis and time.
 */
public class AllCaseData {
    public String bid;
    public String name;
    public String age;
    public String sex;
    public String diagnosis;
    public String shijian;

    public String getBid() {
        return bid;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getSex() {
        return sex;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getShijian() {
        return shijian;
    }
}

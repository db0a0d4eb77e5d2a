/*
 * Doubles as the envelope and each record: getData yields BingLiBean entries whose id, title,
 * patient name, sex, age and addtime are all raw strings, age included.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

/**
 * Personal medical record list response; the same class models each record entry in data.
 */
public class BingLiBean extends BaseMd<List<BingLiBean>> {
    private String id;
    private String title;
    private String name;
    private String sex;
    private String age;
    private String addtime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getAddtime() {
        return addtime;
    }
}

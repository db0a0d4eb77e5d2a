/*
 * One class serves as both the response envelope and each question in its data list, so getData
 * returns AsklistBean items whose ask fields hold the questions; images is a raw array, not a
 * list.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

/**
 * Personal question list response; the same class models each question entry in data.
 */
public class AsklistBean extends BaseMd<List<AsklistBean>> {
    private String askid;
    private String title;
    private String content;
    private String timeStr;
    private String url;
    private String[] images;

    public String getAskid() {
        return askid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getUrl() {
        return url;
    }

    public String[] getImages() {
        return images;
    }
}

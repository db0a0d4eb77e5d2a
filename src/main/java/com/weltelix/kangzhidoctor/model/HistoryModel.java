/*
 * Adds entry details on top of TreatHistoryModel, parameterised with a list of HistoryModel. It
 * holds a title and content, string lists for the bruise_pics, used_drugs_pics, comments and
 * thumb_ lists, strings such as type, day_nums and minute, and daynum_display as the only boolean.
 * Every method is a plain getter or setter with no checks.
 */
package com.weltelix.kangzhidoctor.model;

import java.util.List;

public class HistoryModel extends TreatHistoryModel<List<HistoryModel>>{

    private String title;
    private String content;
    /**
     * bruise_pics and used_drugs_pics each have a matching thumb_ list, but nothing here keeps
     * each pair the same length.
     */
    private List<String> bruise_pics;
    private String illness_status_id;
    private List<String> used_drugs_pics;
    private String type;
    /**
     * day_nums and minute are strings, so any arithmetic on them needs parsing first.
     */
    private String day_nums;
    private String minute;
    /**
     * Stays false until setDaynum_display is called.
     */
    private boolean daynum_display;
    private List<String> comments;
    private String drugs_url;
    private List<String> thumb_bruise_pics;
    private List<String> thumb_used_drugs_pics;

    public String getDrugs_url() {
        return drugs_url;
    }

    public void setDrugs_url(String drugs_url) {
        this.drugs_url = drugs_url;
    }

    public String getIllness_status_id() {
        return illness_status_id;
    }

    public void setIllness_status_id(String illness_status_id) {
        this.illness_status_id = illness_status_id;
    }

    /**
     * The list getters return the stored reference, so a caller that modifies a list changes this
     * object, and the setters keep the list they are given rather than a copy.
     */
    public List<String> getUsed_drugs_pics() {
        return used_drugs_pics;
    }

    public void setUsed_drugs_pics(List<String> used_drugs_pics) {
        this.used_drugs_pics = used_drugs_pics;
    }

    public List<String> getThumb_used_drugs_pics() {
        return thumb_used_drugs_pics;
    }

    public void setThumb_used_drugs_pics(List<String> thumb_used_drugs_pics) {
        this.thumb_used_drugs_pics = thumb_used_drugs_pics;
    }

    public List<String> getThumb_bruise_pics() {
        return thumb_bruise_pics;
    }

    public void setThumb_bruise_pics(List<String> thumb_bruise_pics) {
        this.thumb_bruise_pics = thumb_bruise_pics;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDay_nums() {
        return day_nums;
    }

    public void setDay_nums(String day_nums) {
        this.day_nums = day_nums;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public boolean isDaynum_display() {
        return daynum_display;
    }

    public void setDaynum_display(boolean daynum_display) {
        this.daynum_display = daynum_display;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getBruise_pics() {
        return bruise_pics;
    }

    public void setBruise_pics(List<String> bruise_pics) {
        this.bruise_pics = bruise_pics;
    }

    public List<String> getComments() {
        return comments;
    }

    /**
     * Passing null leaves comments null, so getComments then returns null, not an empty list.
     */
    public void setComments(List<String> comments) {
        this.comments = comments;
    }
}

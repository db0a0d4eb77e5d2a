/*
 * Describes one teaching video, with its media details, counters and the same display fields that
 * TeachingBean carries, and serves as the element type of TeachingBean's video list. Everything is
 * plain get/set storage with no validation. Number-like values such as duration, size, hits and
 * price are kept as strings, while shipinNum, reboNum, pNum and more are ints that default to 0.
 * toString prints every field for logging.
 */
package com.weltelix.kangzhidoctor.entity;

import java.util.Date;

public class TeachingVideoBean {
    
    /**
     * Identifier text with no format check; it is null until setId runs.
     */
    private String id;
    
    private String title;
    
    private String abstracts;
    
    private String image;
    
    private String location;
    
    /**
     * Stored as text, so any arithmetic or numeric ordering on this value needs parsing by the
     * caller.
     */
    private String duration;
    
    private String size;
    
    /**
     * Also text rather than a number, so it cannot be incremented or compared numerically here.
     */
    private String hits;
    
    /**
     * doctorId and teacherId are two separate strings; nothing here links them to each other or to
     * TeachingBean's doctorId.
     */
    private String doctorId;
    
    private String teacherId;
    
    /**
     * A flag stored as a String, not a boolean; no accepted values are defined, so callers must
     * compare against whatever text the source supplies.
     */
    private String isSell;
    
    /**
     * Kept as text and never parsed or rounded by this class.
     */
    private String price;
    
    /**
     * showtype and type are both free text; this class defines no set of allowed values for
     * either.
     */
    private String showtype;
    
    private String type;
    
    /**
     * The only Date field; the setter stores the caller's Date object itself, and Date is mutable,
     * so changing that object later also changes this bean's value.
     */
    private Date pushTime;
    
    private String url;
    
    /**
     * The int counters read as 0 when never set, so an absent value and a real zero look the same.
     */
    private int shipinNum;
    
    private int reboNum;
    
    private int pNum;
    
    /**
     * more is an int and ismore a String; nothing here keeps the two consistent with each other.
     */
    private int more;
    
    private String ismore;
    
    private String ysname;
    
    private String zhicheng;
    
    private String zhichengname;
    
    private String yiyuan;
    
    private String yiyuanname;
    
    private String touxiang;
    
    private String teachName;
    
    private String jieshao;
    
    private String shanchang;
    
    
    
    /**
     * Leaves every field at its default, so an instance can be created empty and filled through
     * setters.
     */
    public TeachingVideoBean() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getIsSell() {
        return isSell;
    }

    public void setIsSell(String isSell) {
        this.isSell = isSell;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShowtype() {
        return showtype;
    }

    public void setShowtype(String showtype) {
        this.showtype = showtype;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the stored Date object itself, so a caller that modifies it changes this bean as
     * well.
     */
    public Date getPushTime() {
        return pushTime;
    }

    public void setPushTime(Date pushTime) {
        this.pushTime = pushTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getShipinNum() {
        return shipinNum;
    }

    public void setShipinNum(int shipinNum) {
        this.shipinNum = shipinNum;
    }

    public int getReboNum() {
        return reboNum;
    }

    public void setReboNum(int reboNum) {
        this.reboNum = reboNum;
    }

    /**
     * The accessor names keep the lowercase p, getpNum and setpNum, matching TeachingBean's
     * accessors for the same field name.
     */
    public int getpNum() {
        return pNum;
    }

    public void setpNum(int pNum) {
        this.pNum = pNum;
    }

    public int getMore() {
        return more;
    }

    public void setMore(int more) {
        this.more = more;
    }

    public String getIsmore() {
        return ismore;
    }

    public void setIsmore(String ismore) {
        this.ismore = ismore;
    }

    public String getYsname() {
        return ysname;
    }

    public void setYsname(String ysname) {
        this.ysname = ysname;
    }

    public String getZhicheng() {
        return zhicheng;
    }

    public void setZhicheng(String zhicheng) {
        this.zhicheng = zhicheng;
    }

    public String getZhichengname() {
        return zhichengname;
    }

    public void setZhichengname(String zhichengname) {
        this.zhichengname = zhichengname;
    }

    public String getYiyuan() {
        return yiyuan;
    }

    public void setYiyuan(String yiyuan) {
        this.yiyuan = yiyuan;
    }

    public String getYiyuanname() {
        return yiyuanname;
    }

    public void setYiyuanname(String yiyuanname) {
        this.yiyuanname = yiyuanname;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public void setTouxiang(String touxiang) {
        this.touxiang = touxiang;
    }
    
    public String getTeachName() {
        return teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }
    
    public String getJieshao() {
        return jieshao;
    }

    public void setJieshao(String jieshao) {
        this.jieshao = jieshao;
    }

    public String getShanchang() {
        return shanchang;
    }

    public void setShanchang(String shanchang) {
        this.shanchang = shanchang;
    }

    @Override
    public String toString() {
        // pushTime is printed unquoted through Date.toString, which formats in the JVM's default
        // time zone, and the int counters are unquoted as well; null fields print as null.
        return "TeachingVideoBean{id='" + id + "', title='" + title
                + "', abstracts='" + abstracts + "', image='" + image
                + "', location='" + location + "', duration='" + duration
                + "', size='" + size + "', hits='" + hits + "', doctorId='"
                + doctorId + "', teacherId='" + teacherId + "', isSell='" + isSell
                + "', price='" + price + "', showtype='" + showtype + "', type='"
                + type + "', pushTime=" + pushTime + ", url='" + url
                + "', shipinNum=" + shipinNum + ", reboNum=" + reboNum
                + ", pNum=" + pNum + ", more=" + more + ", ismore='" + ismore
                + "', ysname='" + ysname + "', zhicheng='" + zhicheng
                + "', zhichengname='" + zhichengname + "', yiyuan='" + yiyuan
                + "', yiyuanname='" + yiyuanname + "', touxiang='" + touxiang
                + "', teachName='" + teachName + "', jieshao='" + jieshao
                + "', shanchang='" + shanchang + "'}";
    }
    
    
    
}

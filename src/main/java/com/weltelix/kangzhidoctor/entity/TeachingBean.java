/*
 * Carries one teaching entry together with the list of TeachingVideoBean items attached to it,
 * plus display fields stored alongside. Every field is set and read through plain accessors with
 * no checks, and toString prints the nested video list by calling each element's own toString.
 */
package com.weltelix.kangzhidoctor.entity;

import java.util.List;

public class TeachingBean{
    
    private String id;
    
    private String name;
    
    private String doctorId;
    
    private String pid;
        
    private String content;
    
    /**
     * Held by reference: setDocteachvideo stores the caller's list and getDocteachvideo returns
     * that same list, so changes made through either side are seen by both; it is null until set.
     */
    private List<TeachingVideoBean> docteachvideo;
    
    private String docName;
    
    private String ysname;
    
    private String zhicheng;
    
    private String zhichengname;
    
    private String yiyuan;
    
    private String yiyuanname;
    
    private String touxiang;
    
    private String teachName;
    
    /**
     * A primitive int, so it reads as 0 when never set, unlike the String fields, which read as
     * null.
     */
    private int pNum;
    
    /**
     * Leaves every field at its default value, so the class can be created with no arguments and
     * filled through setters afterwards.
     */
    public TeachingBean() {
        super();
    }
    
    public String getId() {
        return id;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getDoctorId() {
        return doctorId;
    }
    
    public void setDoctorId(String doctorId) {
        this.doctorId = doctorId;
    }
    
    public String getPid() {
        return pid;
    }
    
    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    
    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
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
    
    /**
     * The accessors keep the field's lowercase p after get and set, so tools that derive property
     * names from accessor names may see a name different from the field pNum.
     */
    public int getpNum() {
        return pNum;
    }

    public void setpNum(int pNum) {
        this.pNum = pNum;
    }

    public String getTeachName() {
        return teachName;
    }

    public void setTeachName(String teachName) {
        this.teachName = teachName;
    }

    /**
     * Returns the stored list itself, not a copy, or null if no list was ever set.
     */
    public List<TeachingVideoBean> getDocteachvideo() {
        return docteachvideo;
    }

    public void setDocteachvideo(List<TeachingVideoBean> docteachvideo) {
        this.docteachvideo = docteachvideo;
    }

    @Override
    public String toString() {
        // Quotes each String field but not pNum or the list; a null list prints as null, otherwise
        // the list's own bracketed form shows each video through TeachingVideoBean.toString.
        return "TeachingBean{id='" + id + "', name='" + name + "', doctorId='"
                + doctorId + "', pid='" + pid + "', content='" + content
                + "', docteachvideo=" + docteachvideo + ", docName='" + docName
                + "', ysname='" + ysname + "', zhicheng='" + zhicheng
                + "', zhichengname='" + zhichengname + "', yiyuan='" + yiyuan
                + "', yiyuanname='" + yiyuanname + "', touxiang='" + touxiang + "', teachName='" + teachName
                + "', pNum=" + pNum + "}";
    }
    
}

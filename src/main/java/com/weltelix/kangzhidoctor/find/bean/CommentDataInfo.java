/*
 * Describes one reply as private fields with getters only; the reply links to its top-level
 * comment through parentid and to its target through touid and toname.
 */
package com.weltelix.kangzhidoctor.find.bean;

/**
 * 一条回复：回复人 name/uid 回复给 toname/touid，parentid 是它所属的一级评论
 */
public class CommentDataInfo {
	private String uid;
	private String name;
	private String touid;
	private String toname;
	private String parentid;
	private String content;

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public String getTouid() {
		return touid;
	}

	public String getToname() {
		return toname;
	}

	public String getParentid() {
		return parentid;
	}

	public String getContent() {
		return content;
	}
}

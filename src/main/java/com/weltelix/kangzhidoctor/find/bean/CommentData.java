/*
 * Carries one top-level comment with its nested replies; the fields are private and have getters
 * only, so nothing in this class changes them once they are filled.
 */
package com.weltelix.kangzhidoctor.find.bean;

import java.util.List;

/**
 * 一条一级评论（评论列表 pinglunlist 的 data 项）：评论人、时间、内容、头像和它下面的回复
 */
public class CommentData {
	private String id;
	private String name;
	private String date;
	private String content;
	private String headimg;
	private List<CommentDataInfo> parent;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getContent() {
		return content;
	}

	public String getHeadimg() {
		return headimg;
	}

	public List<CommentDataInfo> getParent() {
		return parent;
	}
}

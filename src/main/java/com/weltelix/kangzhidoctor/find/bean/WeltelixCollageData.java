/*
 * Holds one article as private fields with read-only getters; counts and flags are strings, so
 * pinglunnum must be parsed before arithmetic, and zan or shaochao must be compared with "0".
 */
package com.weltelix.kangzhidoctor.find.bean;

/**
 * 学院列表的一篇文章：标题、作者、摘要、时间、配图，评论数，以及本人的赞和收藏（"0" 为没有，否则是那条记录的 id）
 */
public class WeltelixCollageData {
	private String id;
	private String title;
	private String author;
	private String content;
	private String createtime;
	private String image;
	private String pinglunnum;
	private String zan;
	private String shaochao;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getContent() {
		return content;
	}

	public String getCreatetime() {
		return createtime;
	}

	public String getImage() {
		return image;
	}

	public String getPinglunnum() {
		return pinglunnum;
	}

	public String getZan() {
		return zan;
	}

	public String getShaochao() {
		return shaochao;
	}
}

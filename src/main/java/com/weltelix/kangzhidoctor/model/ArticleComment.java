/*
 * Extends BaseMd, parameterised with itself, and adds msg and reply_id strings reached through
 * plain getters and setters.
 */
package com.weltelix.kangzhidoctor.model;

public class ArticleComment extends BaseMd<ArticleComment> {
	private String msg;
	private String reply_id;

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getReply_id() {
		return reply_id;
	}

	public void setReply_id(String reply_id) {
		this.reply_id = reply_id;
	}
}

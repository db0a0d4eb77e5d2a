/*
 * A single public id field, read back after a record is created.
 */
package com.weltelix.kangzhidoctor.find.bean;

/**
 * 新增记录（如一条评论）后返回的 id
 */
public class ResultId {
	public String id;
}

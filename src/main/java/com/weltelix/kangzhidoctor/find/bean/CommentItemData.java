/*
 * Flat set of string fields for one comment item, with parent held as a list of CommentDataInfo
 * entries; no field has a default value or a check.
 */
package com.weltelix.kangzhidoctor.find.bean;

import java.util.List;

public class CommentItemData {
	public String toheadimg;
	public String headimg;
	public String pid;
	public String uid;
	public String touid;
	public String type;
	public String content;
	public String id;
	public String addtime;
	public String parentid;
	public String name;
	public List<CommentDataInfo> parent;
	public String toname;
}

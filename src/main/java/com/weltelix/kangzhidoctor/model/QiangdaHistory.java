package com.weltelix.kangzhidoctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class and HistoryData are both Serializable, so a non-empty data list can be
 * serialized.
 */
public class QiangdaHistory implements Serializable{
	public int status;
	public List<HistoryData> data;
	public class HistoryData implements Serializable{
		public String id;
		public String hid;
		public String addtime;
		public String userid;
		public String userhid;
		public String userheadimg;
		public String username;
		public String title;
		public String[] images;
		public int status;
		public int isread;
	}
}

package com.weltelix.kangzhidoctor.model;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class is Serializable but HistoryData is not, so serializing a non-empty data list
 * fails.
 */
public class QiangdaHistory implements Serializable{
	public int status;
	public List<HistoryData> data;
	public class HistoryData{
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

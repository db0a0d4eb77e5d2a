/*
 * Holds an int status and a list of HistoryOrder entries; the nested QiangdaData class is not the
 * type of that list.
 */
package com.weltelix.kangzhidoctor.model;

import com.weltelix.kangzhidoctor.entity.HistoryOrder;

import java.util.Arrays;
import java.util.List;

public class QiangdaList {
	public int status;
	public List<HistoryOrder> data;
	
	/**
	 * Marked deprecated and not used by the data field above, which holds HistoryOrder.
	 */
	@Deprecated
	public class QiangdaData{
		public String id;
		public String userid;
		public String title;
		public String[] images;
		public String username;
		public String userhid;
		public String hid;
		public String userheadimg;
		public String addtime;
		public String addtimeL;
		public String status;
		public int isread;
		public String[] bigImages;
		public String[] thumbs;
		/**
		 * Arrays.toString prints each array's elements rather than its identity, and a null array
		 * appears as null, so the method never throws on unset fields.
		 */
		@Override
		public String toString() {
			return "QiangdaData{id='" + id + "', userid='" + userid + "', title='"
					+ title + "', images=" + Arrays.toString(images)
					+ ", username='" + username + "', userhid='" + userhid
					+ "', hid='" + hid + "', userheadimg='" + userheadimg
					+ "', addtime='" + addtime + "', addtimeL='" + addtimeL
					+ "', status='" + status + "', isread=" + isread
					+ ", bigImages=" + Arrays.toString(bigImages) + ", thumbs="
					+ Arrays.toString(thumbs) + "}";
		}
		
	}
}

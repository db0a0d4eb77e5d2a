/*
 * Holds an int status and one UserInfoData with eight string profile fields.
 */
package com.weltelix.kangzhidoctor.model;

public class UserInfo {
	public int status;
	public UserInfoData data;
	public class UserInfoData{
		public String userid;
		public String name;
		public String yiyuan;
		public String keshi;
		public String zhicheng;
		public String guanxi;
		public String shanchang;
		public String headimg;
	}
}

/*
 * Keeps one shared User in a static field, created on first getUser call; the private constructor
 * blocks other instances.
 */
package com.weltelix.kangzhidoctor.model;

import android.graphics.Bitmap;

public class User {
	private static User user;

	public String account;
	public String password;

	public String id;
	public boolean isLogin;
	public String token;
	public boolean isObtain;// 签到领取水果功能
	public String nickName;
	public String qq;
	public String phone;
	public String sina;
	public String sex;// 1男2女
	public String provice;
	public String city;
	public String area;
	public String birthday;
	public String photoPath;
	public String sigture;// 个性签名
	public Bitmap photo;

	private User() {
	}

	public static User getUser() {
		if (user == null) {
			user = new User();
		}
		return user;
	}

	/**
	 * Replaces the shared instance with a fresh one; references fetched earlier still point to the
	 * old object and its data.
	 */
	public void clearUser() {
		user = new User();
	}

}

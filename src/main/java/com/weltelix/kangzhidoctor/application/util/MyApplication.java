/*
 * Process-wide access to a private SharedPreferences file named "mt_config", holding free-form
 * string settings plus the saved username and password. getInstance creates the instance lazily
 * under a class lock. Only the preferences object is kept, not the context.
 */
package com.weltelix.kangzhidoctor.application.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述: 参数设置
 */
public class MyApplication {
	private static MyApplication m_Instance = null;
	private SharedPreferences sp = null;

	// 单一实例
	public static synchronized MyApplication getInstance(Context context) {
		// The first caller's context opens the file; contexts passed on later calls are ignored.
		if (m_Instance == null) {
			m_Instance = new MyApplication(context);
		}
		return m_Instance;
	}

	private MyApplication(Context context) {
		sp = context.getSharedPreferences("mt_config", Context.MODE_PRIVATE);
	}
	
	public String getString(String key,String def) {
		return sp.getString(key, def);
	}

	public void setString(String key,String def) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, def);
		// commit writes synchronously, and its boolean result is discarded. The parameter def is
		// the value stored, not a default.
		editor.commit();
	}
	/**
	 * 用户名
	 * 
	 * @return
	 */
	public String getUsername() {
		return sp.getString("username", "");
	}

	public void setUsername(String username) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("username", username);
		editor.commit();
	}

	/**
	 * 密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return sp.getString("password", "");
	}

	public void setPassword(String password) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("password", password);
		editor.commit();
	}
}

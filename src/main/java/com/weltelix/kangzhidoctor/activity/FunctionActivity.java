package com.weltelix.kangzhidoctor.activity;

import android.os.Bundle;

import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.application.BaseApplication;

/**
 * 登录后的主界面：底部页签栏（问诊、会诊、圈子、我的）和页签内容区
 */
public class FunctionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function);
		BaseApplication.addActivity(this);
	}
}

package com.weltelix.kangzhidoctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.fragment.CircleFragment;

/**
 * 登录后的主界面：底部页签栏（问诊、会诊、圈子、我的）和页签内容区
 */
public class FunctionActivity extends BaseActivity implements View.OnClickListener {

	private final int[] tabIds = {R.id.function_tab_wenzhen, R.id.function_tab_huizhen, R.id.function_tab_circle,
			R.id.function_tab_my};
	private final Fragment[] tabs = new Fragment[tabIds.length];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_function);
		BaseApplication.addActivity(this);
		for (int id : tabIds) {
			findViewById(id).setOnClickListener(this);
		}
		select(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == v.getId()) {
				select(i);
			}
		}
	}

	/** 切换到第 index 个页签 */
	void select(int index) {
		if (tabs[index] == null) {
			tabs[index] = createTab(index);
			if (tabs[index] == null) {
				return;
			}
			getSupportFragmentManager().beginTransaction().add(R.id.function_content, tabs[index]).commitNow();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			findViewById(tabIds[i]).setSelected(i == index);
			if (tabs[i] != null) {
				if (i == index) {
					transaction.show(tabs[i]);
				} else {
					transaction.hide(tabs[i]);
				}
			}
		}
		transaction.commitNow();
	}

	/** 各页签的 Fragment */
	private Fragment createTab(int index) {
		switch (index) {
		case 2:
			return new CircleFragment();
		default:
			return null;
		}
	}
}

package com.weltelix.kangzhidoctor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.fragment.CircleFragment;
import com.weltelix.kangzhidoctor.fragment.HuizhenMainFrament;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.Redtip;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import retrofit.client.Response;

/**
 * 登录后的主界面：底部页签栏（问诊、会诊、圈子、我的）和页签内容区
 */
public class FunctionActivity extends BaseActivity implements View.OnClickListener {

	private final int[] tabIds = {R.id.function_tab_wenzhen, R.id.function_tab_huizhen, R.id.function_tab_circle,
			R.id.function_tab_my};
	private final Fragment[] tabs = new Fragment[tabIds.length];
	/** 会诊页签的转入、转出红点数（/app/kzhz/redtip） */
	private int ru, chu;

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
	protected void onResume() {
		super.onResume();
		String doctorId = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
		RetrofitUtils.createApi(WelteLixApi.class).getRedtip(doctorId, new RetrofitUtils.ActivityCallback<Redtip>(this) {
			@Override
			public void success(Redtip redtip, Response response) {
				if (redtip.getStatus() != 10000 || redtip.getData() == null) {
					return;
				}
				ru = redtip.getData().getZhuanru() == null ? 0 : redtip.getData().getZhuanru().length;
				chu = redtip.getData().getZhuanchu() == null ? 0 : redtip.getData().getZhuanchu().length;
				if (tabs[1] != null && tabs[1].getView() != null) {
					((HuizhenMainFrament) tabs[1]).news(ru, chu);
				}
			}
		});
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
		case 1:
			return HuizhenMainFrament.getInstance(ru, chu);
		case 2:
			return new CircleFragment();
		default:
			return null;
		}
	}
}

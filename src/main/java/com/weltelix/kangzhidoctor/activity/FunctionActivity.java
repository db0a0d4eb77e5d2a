/*
 * Runs the main screen's tabs. Each button in tabIds selects the fragment at the same index, which
 * createTab builds on first use and which is added under the tag "tab" plus that index. Only the
 * selected fragment is shown; the others stay added but hidden. A broadcast receiver drives the
 * red dot on the first tab, and every onResume reloads the ru and chu counts that tab 1 shows.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.fragment.CircleFragment;
import com.weltelix.kangzhidoctor.fragment.FirstInquiryFragment;
import com.weltelix.kangzhidoctor.fragment.HuizhenMainFrament;
import com.weltelix.kangzhidoctor.fragment.MenzhenFrament;
import com.weltelix.kangzhidoctor.fragment.WenzhenMainFragment;
import com.weltelix.kangzhidoctor.fragment.MyFragment;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.Redtip;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import retrofit.client.Response;

/**
 * 登录后的主界面：底部页签栏（问诊、会诊、圈子、我的）和页签内容区
 */
public class FunctionActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * An index here must match tabs[i], the tag "tab"+i and case i of createTab. The patients list
	 * is index 4, and it has a button too.
	 */
	private final int[] tabIds = {R.id.function_tab_wenzhen, R.id.function_tab_huizhen, R.id.function_tab_circle,
			R.id.function_tab_my, R.id.function_tab_patients, R.id.function_tab_menzhen};
	private final Fragment[] tabs = new Fragment[tabIds.length];
	/** 问诊页签的红点：最新订单有新单（广播 802）或有可抢答的问题（803） */
	private final boolean[] wenzhenNew = new boolean[2];
	private final BroadcastReceiver wenzhenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without the extra reads as 0 and is ignored. 802 sets wenzhenNew[0] and
			// 803 sets wenzhenNew[1], so with 802 false and 803 still true the dot stays.
			int what = intent.getIntExtra("intent", 0);
			if (what == 802 || what == 803) {
				wenzhenNew[what - 802] = intent.getBooleanExtra("isHasnew", false);
				((TextView) findViewById(R.id.function_tab_wenzhen)).setCompoundDrawablesWithIntrinsicBounds(0, 0,
						wenzhenNew[0] || wenzhenNew[1] ? R.drawable.red_dot_w : 0, 0);
			}
		}
	};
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
		registerReceiver(wenzhenReceiver, new IntentFilter(getPackageName() + ".broadcast"));
		// Fragments restored after the activity is recreated are found by their tags and reused,
		// so onCreate never adds a second copy.
		for (int i = 0; i < tabs.length; i++) {
			tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
		}
		// 患者列表一开始就建好（隐藏）：它查询的认证状态（renzhengStatus）是抢答、开药等页面的开关
		if (tabs[4] == null) {
			tabs[4] = createTab(4);
			getSupportFragmentManager().beginTransaction().add(R.id.function_content, tabs[4], "tab4").hide(tabs[4]).commitNow();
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
				// Any other status, or a missing data block, keeps the previous counts. A null
				// list counts as 0; otherwise its length is used.
				if (redtip.getStatus() != 10000 || redtip.getData() == null) {
					return;
				}
				ru = redtip.getData().getZhuanru() == null ? 0 : redtip.getData().getZhuanru().length;
				chu = redtip.getData().getZhuanchu() == null ? 0 : redtip.getData().getZhuanchu().length;
				// Until tab 1 has a view, the counts only wait in ru and chu. createTab passes
				// them to HuizhenMainFrament.getInstance when the tab first opens.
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
		// commitNow adds the new fragment at once, so the show/hide transaction below already
		// finds it. An index unknown to createTab returns and leaves the current tab unchanged.
		if (tabs[index] == null) {
			tabs[index] = createTab(index);
			if (tabs[index] == null) {
				return;
			}
			getSupportFragmentManager().beginTransaction().add(R.id.function_content, tabs[index], "tab" + index).commitNow();
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// For example, select(2) while tabs 0 and 4 exist marks button 2 selected, shows tab 2 and
		// hides tabs 0 and 4. Slots that are still null are skipped.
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
		case 0:
			return WenzhenMainFragment.newInstance(WenzhenMainFragment.NEWEST_INDEX);
		case 1:
			return HuizhenMainFrament.getInstance(ru, chu);
		case 2:
			return new CircleFragment();
		case 3:
			return new MyFragment();
		case 4:
			return new FirstInquiryFragment();
		case 5:
			return new MenzhenFrament();
		default:
			return null;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(wenzhenReceiver);
		super.onDestroy();
	}
}

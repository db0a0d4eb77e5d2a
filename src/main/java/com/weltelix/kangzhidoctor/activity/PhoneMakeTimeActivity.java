/*
 * Edits the phone appointment schedule, stored on the server as one string of '1'/'0' flags.
 * getDate fetches the string through Retrofit and splits it: the first 28 flags go to GridAdapter
 * over the time labels, the next 7 to ChoiceWeekAdapter over the week labels. Save joins the two
 * adapters' strings and posts them through setData. The adapters exist only after getDate's
 * success callback, so saving depends on that callback having run.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.adapeter.ChoiceWeekAdapter;
import com.weltelix.kangzhidoctor.adapeter.GridAdapter;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.BaseMondel;
import com.weltelix.kangzhidoctor.model.ZiXunTimeModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.views.MeasuredListView;
import com.weltelix.kangzhidoctor.views.MyGridView;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 电话预约时段的设置
 */
public class PhoneMakeTimeActivity extends BaseActivity {

	private MyGridView gridView;
	private GridAdapter mAdapter;
	private TextView mText;
	private MeasuredListView mListView;
	private ChoiceWeekAdapter mListAdapter;
	private List<String> times = new ArrayList<String>();
	private List<String> weeks = new ArrayList<String>();
	/**
	 * Defaults of 28 and 7 '1' flags, used when the server returns no stored time.
	 */
	private String gridTimeStr = "1111111111111111111111111111";
	private String listTimeStr = "1111111";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_time);
		// Labels must be loaded before getDate's callback builds the adapters from times and
		// weeks.
		initData();
		gridView = (MyGridView) findViewById(R.id.gridview);
		mListView = (MeasuredListView) findViewById(R.id.measuredListView);
		((TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name)).setText("电话预约时段");
		TextView title_return = (TextView) this.findViewById(com.telvevio.skin.doctor.R.id.title_return);
		title_return.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		title_return.setText("返回");
		Button btn_complete = (Button) this
				.findViewById(R.id.btn_create_complete);
		btn_complete.setVisibility(View.VISIBLE);
		btn_complete.setText("保存");
		btn_complete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Both adapters are created in getDate's success callback, so this handler relies
				// on that load having completed.
				String g = mAdapter.getListString();
				String l = mListAdapter.getListString();
				// An all-zero grid or an all-zero list is refused before any request is sent.
				if ("0000000000000000000000000000".equals(g)) {
					Toast.makeText(PhoneMakeTimeActivity.this, "请选择时间段",
							Toast.LENGTH_SHORT).show();
				} else if ("0000000".equals(l)) {
					Toast.makeText(PhoneMakeTimeActivity.this, "请选择日期",
							Toast.LENGTH_SHORT).show();
				} else {
					// 28 grid flags followed by 7 list flags give 35 characters, the same layout
					// getDate splits.
					setData(g + l);
				}
			}
		});
		getDate();
	}

	/**
	 * 初始化gridData和listData
	 */
	private void initData() {
		Resources res = getResources();
		String[] timetemp = res.getStringArray(R.array.yuyue_time);// gridview的数据集
		Collections.addAll(times, timetemp);
		String[] weektemp = res.getStringArray(R.array.yuyue_week);// listview的数据集
		Collections.addAll(weeks, weektemp);
	}

	/**
	 * 采用 retrofit 请求 获取电话咨询 的时间 日期
	 */
	public void getDate() {
		SharedPreferences sp = getSharedPreferences("log_Id_Name",
				Context.MODE_PRIVATE);
		// The user id comes from "log_Id_Name" under "use_Id", with an empty string when absent.
		// setData reads it the same way.
		String userId = sp.getString("use_Id", "");
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this,
				"正在加载信息,请稍等...");
		RetrofitUtils.createApi(WelteLixApi.class).getTimes(userId, 2,
				new RetrofitUtils.ActivityCallback<ZiXunTimeModel>(this) {
					@Override
					public void success(ZiXunTimeModel mondel, Response response) {
						ProgressDialogUtils.Close(dialog);
						ZiXunTimeModel.ZiXunModel model = mondel.data;
						String time;
						// A null or empty server value falls back to the current fields, which is
						// all 35 '1' flags on first load.
						if (model.time == null || TextUtils.isEmpty(model.time)) {
							time = gridTimeStr + listTimeStr;
						} else {
							time = model.time;
						}
						// Indices 0 to 27 feed the grid and 28 to 34 the list. A server string
						// shorter than 35 characters makes substring throw.
						gridTimeStr = time.substring(0, 28);
						listTimeStr = time.substring(28, 35);
						mAdapter = new GridAdapter(PhoneMakeTimeActivity.this,
								times, gridTimeStr);
						gridView.setAdapter(mAdapter);

						mListAdapter = new ChoiceWeekAdapter(
								PhoneMakeTimeActivity.this, weeks, listTimeStr);
						mListView.setAdapter(mListAdapter);
					}

					@Override
					public void failure(RetrofitError error) {
						ProgressDialogUtils.Close(dialog);
						// The dialog is closed before the base callback's failure handling runs.
						super.failure(error);
					}
				});
	}

	/**
	 * 采用 retrofit 请求 设置电话咨询 的时间 日期
	 */
	public void setData(String time) {
		SharedPreferences sp = getSharedPreferences("log_Id_Name",
				Context.MODE_PRIVATE);
		String userId = sp.getString("use_Id", "");
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this,
				"正在加载信息,请稍等...");
		RetrofitUtils.createApi(WelteLixApi.class).setTimes(userId, 2, time,
				new RetrofitUtils.ActivityCallback<BaseMondel>(this) {
					@Override
					public void success(BaseMondel mondel, Response response) {
						ProgressDialogUtils.Close(dialog);
						// 10000 means saved and the screen closes. Any other status shows the
						// returned data text as a toast.
						if (10000 == mondel.status) {
							showToast("设定成功");
							finish();
						} else {
							PhoneMakeTimeActivity.this.showToast(mondel.data);
						}
					}

					@Override
					public void failure(RetrofitError error) {
						ProgressDialogUtils.Close(dialog);
						super.failure(error);
					}
				});
	}
}

/*
 * Shows a list of provinces fetched from the "province" endpoint and saves the one the user picks.
 * CapitalBiz runs an OkHttp GET in the background and parses the "data" array into CapitalEntity
 * items. onPostExecute keeps that list in capitalList and binds it to the ListView. A tap writes
 * the chosen id and name to the "capital" preferences, fires an Intent and closes this screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.adapeter.CapitalListAdapter;
import com.weltelix.kangzhidoctor.adapeter.PersonalCityAdapter;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.entity.CapitalEntity;
import com.weltelix.kangzhidoctor.application.util.LoadingView;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 地区选择页面
 */
public class PersonlInternalCityActivity extends Activity implements
		View.OnClickListener {

	private ListView cityListView;
	private LoadingView loading;
	private List<CapitalEntity> capitalList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_inner_3_city_layout);

		// Both view setups must come before capital(): it sets a listener on cityListView, and the
		// task's onPostExecute calls hideLoading on the LoadingView created in initViews.
		initViewCapital();
		initViews();
		// 省
		capital();
	}

	private void initViewCapital() {
		cityListView = (ListView) findViewById(R.id.city_listView2);
	}

	private void capital() {
		// 判断网络状态
		if (Utils.isNetworkConnected(PersonlInternalCityActivity.this)) {
		// Offline, no task starts, so capitalList stays null and no adapter is set, which means
		// the click listener never fires.
		new CapitalBiz().execute(BaseApplication.url + "province");
		} else {
			Toast.makeText(getApplicationContext(), "请确认网络连接",
					Toast.LENGTH_SHORT).show();
		}

		// Row positions match indexes in capitalList because the adapter is built from that same
		// list.
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"capital", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("select_capital_id", capitalList.get(position)
						.getId());
				editor.putString("select_capital_name", capitalList.get(position)
						.getName());
				editor.apply();
				Intent intent = new Intent(getApplicationContext(),
						PersonalCityAdapter.class);
				startActivity(intent);
				finish();
			}
		});
	}

	class CapitalBiz extends
			AsyncTask<String, String, List<CapitalEntity>> {

		@Override
		protected List<CapitalEntity> doInBackground(String... params) {
			// Returned even on a failed request or a non-"10000" status, so an error leaves an
			// empty list rather than null.
			List<CapitalEntity> lists = new ArrayList<CapitalEntity>();
			try {
				OkHttpClient client = new OkHttpClient();
				Request.Builder builder = new Request.Builder();
				Request request = builder.get().url(params[0]).build();
				Response response = client.newCall(request).execute();
				ResponseBody body = response.body();
				String str = body.string();
				JSONObject object = new JSONObject(str);
				String status = object.getString("status");
				JSONObject dataObject;
				if ("10000".equals(status)) {
					JSONArray dataArray = object.getJSONArray("data");
					// Each element needs string "id" and "name" fields; one missing field throws,
					// and the list keeps only the entries parsed before it.
					for (int i = 0; i < dataArray.length(); i++) {
						CapitalEntity capitalEntity = new CapitalEntity();
						dataObject = dataArray.getJSONObject(i);
						capitalEntity.setId(dataObject.getString("id"));
						capitalEntity.setName(dataObject.getString("name"));
						lists.add(capitalEntity);
					}
				} else {
					// Toast 只能在主线程显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(), "获取失败",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return lists;
		}

		@Override
		protected void onPostExecute(List<CapitalEntity> result) {
			super.onPostExecute(result);
			// Stored for the click listener, since the adapter's list and this field are the same
			// object.
			capitalList = result;
			CapitalListAdapter adapter = new CapitalListAdapter(
					getApplicationContext(), result);
			cityListView.setAdapter(adapter);
			// Hidden for every result, including an empty list.
			loading.hideLoading();
		}
	}

	private void initViews() {
		loading = new LoadingView(PersonlInternalCityActivity.this);
		TextView t = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
		t.setText("请选择");
		TextView reText = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
		reText.setText("返回");
		reText.setOnClickListener(this);
		ImageView recevie = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
		recevie.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == com.telvevio.skin.doctor.R.id.title_return
				|| id == com.telvevio.skin.doctor.R.id.title_imageView1) {
			finish();
		}
	}
}

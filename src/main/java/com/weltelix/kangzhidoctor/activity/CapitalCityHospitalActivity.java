/*
 * Loads the hospital list for a city id saved in the "hosiptal" shared preferences on a background
 * AsyncTask and shows it in a ListView. Tapping a row saves that hospital's name and id back to
 * the same preferences, sets a marker string in BaseApplication and closes the screen. A keyword
 * search sent through AQuery shows its matches, plus an extra "添加" row, in a full-screen popup.
 * Picking a search row stores that Hospital in BaseApplication.mHospital, and the "添加" row also
 * opens AddHospitalActivity. The title return button and image both reopen CapitalCityActivity,
 * passing on the flag extra this screen was launched with.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.adapeter.CapitalCityHospitalAdapter;
import com.weltelix.kangzhidoctor.adapeter.SelectKeshi;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.entity.CapitalCityHospitalEntity;
import com.weltelix.kangzhidoctor.application.network.HttpTool;
import com.weltelix.kangzhidoctor.application.util.LoadingView;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.model.Hospital;
import com.weltelix.kangzhidoctor.model.SearchHospital;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CapitalCityHospitalActivity extends BaseActivity implements
		View.OnClickListener {
	private LoadingView loadView;// 等待界面
	private AQuery aq;
	private ListView lv;
	/**
	 * Rows shown in the main list, replaced in onPostExecute; main-list clicks index into it by
	 * adapter position.
	 */
	private List<CapitalCityHospitalEntity> lt;
	private RelativeLayout layout_search;
	private EditText et_search;
	private Hospital mHospital;
	PopupWindow pop = null;
	/**
	 * Simple class name of the launching screen from the "result" extra; it decides which
	 * BaseApplication marker a selection sets.
	 */
	private String result;
	/**
	 * Search results with the custom "添加" row appended last; popup clicks index into this list,
	 * not into the adapter.
	 */
	List<Hospital> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personl_administrative_hospital_adapter);
		result = getIntent().getStringExtra("result");
		initViewCapitalCityHospital();
		initViews();

		// Must run after both init calls, because it sets a listener on lv and the task's
		// onPostExecute hides loadView.
		CapitalCityHospital();
		BaseApplication.addActivity(this);
	}

	private void initViewCapitalCityHospital() {
		lv = (ListView) findViewById(R.id.administarative_office_listView1);
	}

	private void CapitalCityHospital() {
		SharedPreferences sp = getSharedPreferences("hosiptal",
				Activity.MODE_PRIVATE);

		// With no saved city the id falls back to 0, so the request is still sent with id=0.
		int capitalId = sp.getInt("capital_city_id", 0);
		new CapitalCityHospitalBiz().execute(BaseApplication.url
				+ "hospitalInfo?id=" + capitalId);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Clears any hospital picked through search, so only the list choice saved below
				// remains.
				BaseApplication.mHospital = null;
				SharedPreferences sp1 = getSharedPreferences("hosiptal",
						Activity.MODE_PRIVATE);
				SharedPreferences.Editor editor1 = sp1.edit();
				// Writes to the same "hosiptal" preferences file the city id came from; apply()
				// saves in the background.
				editor1.putString("select_capital_city_hospital", lt.get(position)
						.getName());
				editor1.putInt("capital_city_hospital_id", lt.get(position).getId());
				editor1.apply();
				// A result of "FreshDoctorActivity" sets FRESH_YI_YUAN; any other value, including
				// null, sets YI_YUAN instead.
				if(FreshDoctorActivity.class.getSimpleName().equals(result)){
					 BaseApplication.FRESH_YI_YUAN = "freshyiyuan" ;
				}else{
					BaseApplication.YI_YUAN = "yiyuan";
				}
				
				finish();

			}

		});

	}

	class CapitalCityHospitalBiz extends
			AsyncTask<String, String, List<CapitalCityHospitalEntity>> {

		@Override
		protected List<CapitalCityHospitalEntity> doInBackground(
				String... params) {
			// This local list shadows the field and is returned even when the request fails, so
			// the adapter may get an empty or partial list.
			List<CapitalCityHospitalEntity> lt = new ArrayList<CapitalCityHospitalEntity>();
			try {
				HttpEntity entity = HttpTool.send(1, params[0], null);
				String result = EntityUtils.toString(entity);
				JSONObject j = new JSONObject(result);
				String status = j.getString("status");
				// Rows are filled only when status is exactly the string "10000"; any other status
				// gives an empty list and a toast.
				if ("10000".equals(status)) {
					JSONArray jsonArray = j.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						CapitalCityHospitalEntity capitalCityHospital = new CapitalCityHospitalEntity();
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						capitalCityHospital.setId(jsonObject.getInt("id"));
						capitalCityHospital.setName(jsonObject
								.getString("name"));
						lt.add(capitalCityHospital);
					}
					// 追加“其他医院”选项
					CapitalCityHospitalEntity capitalCityHospital = new CapitalCityHospitalEntity();
					capitalCityHospital.setId(0);
					capitalCityHospital.setName("其他医院");
					lt.add(capitalCityHospital);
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
				// Any network or JSON error is only printed, and whatever rows were parsed before
				// it are still returned.
				e.printStackTrace();
			}
			return lt;

		}

		@Override
		protected void onPostExecute(List<CapitalCityHospitalEntity> result) {
			super.onPostExecute(result);
			// Sets the activity's field on the main thread so click positions line up with the
			// rows of the new adapter.
			lt = result;
			CapitalCityHospitalAdapter capitalCityHospitalAdapter = new CapitalCityHospitalAdapter(
					getApplicationContext(), result);
			lv.setAdapter(capitalCityHospitalAdapter);
			loadView.hideLoading();

		}

	}

	// 初始化控件
	private void initViews() {
		aq = new AQuery(this);
		loadView = new LoadingView(this);
		// The title bar views are looked up through a different package's R class from the one
		// used for the rest of the layout.
		TextView name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
		name.setText("选择医院");
		TextView tv_return = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
		tv_return.setText("返回");
		tv_return.setOnClickListener(this);

		ImageView iv = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
		iv.setOnClickListener(this);
		layout_search = (RelativeLayout) findViewById(R.id.layout_search);
		et_search = (EditText) findViewById(R.id.et_search);
		ImageView iv_search = (ImageView) findViewById(R.id.iv_search);
		iv_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String nameString = et_search.getText().toString().trim();
				// The text is trimmed first, so input made only of spaces also shows the
				// empty-search toast.
				if ("".equals(nameString) || nameString.length() == 0) {
					Toast.makeText(CapitalCityHospitalActivity.this, "搜索内容不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// The search request is sent only when a network connection is found;
					// otherwise a dialog is shown.
					if (Utils.isNetworkConnected(CapitalCityHospitalActivity.this)) {
						getSearchHospital(nameString);
					} else {
						showNetworkDialog();
					}
				}
			}
		});

		ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
		iv_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				et_search.setText("");
			}
		});

	}

	private void getSearchHospital(final String name) {
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this,
				"正在搜索,请稍等...");
		// The keyword is appended to the query string as typed.
		String url = "http://www.search.example/app/kzyisheng/searchHospital?keyword=" + name;
		Log.i("log", url);
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object,
					AjaxStatus status) {
				// The progress dialog is closed on every callback, whether the request worked or
				// not.
				dialog.dismiss();
				// AQuery passes a null object when the request or the JSON parse fails.
				if (object != null) {
					Gson g = new Gson();
					SearchHospital mSearchHospital = g.fromJson(object.toString(), SearchHospital.class);
					mSearchHospital.getStatus();
					list = mSearchHospital.getData();
					// 添加自定义搜索
					mHospital = new Hospital();
					mHospital.setName("添加“" + name + "”");
					mHospital.setCity("0");
					mHospital.setId("0");
					mHospital.setProvince("0");
					list.add(mHospital);
					Log.i("log", "" + list.size());
					showOfficePopWindow(list);
				} else {
					Toast.makeText(getApplicationContext(), "请求失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * The adapter uses staffList, but the click handler reads the field list; getSearchHospital
	 * passes that same list.
	 */
	private void showOfficePopWindow(List<Hospital> staffList) {

		final ListView lv = new ListView(this);
		lv.setDividerHeight(1);
		lv.setCacheColorHint(0);
		final SelectKeshi adapter = new SelectKeshi(this, staffList);
		// A focusable, full-screen popup, anchored just below the search bar.
		pop = new PopupWindow(lv, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		lv.setAdapter(adapter);
		
		pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		pop.showAsDropDown(layout_search, 0, 0);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				BaseApplication.mHospital = list.get(position);
				// Any row whose name contains "添加“" opens AddHospitalActivity, not only the
				// appended custom row.
				if (BaseApplication.mHospital.getName().contains("添加“")) {
					Intent intent = new Intent(CapitalCityHospitalActivity.this,
							AddHospitalActivity.class);
					startActivity(intent);
				}
				Log.i(
						"log",
						BaseApplication.mHospital.getProvince() + "--"
								+ BaseApplication.mHospital.getCity() + "--"
								+ BaseApplication.mHospital.getId() + "--"
								+ BaseApplication.mHospital.getName());
				// The activity finishes for every pick, including right after AddHospitalActivity
				// is started.
				finish();
				pop.dismiss();

			}
		});

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		// The flag defaults to -1; only 48 and 49 are handled, so for any other flag both title
		// buttons do nothing.
		int flag = getIntent().getIntExtra("flag", -1);
		switch (flag) {
		// For each handled flag both buttons behave the same, reopening CapitalCityActivity with
		// the same flag value.
		case 48:
			switch (id) {
			case com.telvevio.skin.doctor.R.id.title_return:
				intent.setClass(this, CapitalCityActivity.class);
				intent.putExtra("flag", 48);
				startActivity(intent);
				finish();
				break;
			case com.telvevio.skin.doctor.R.id.title_imageView1:
				intent.setClass(this, CapitalCityActivity.class);
				intent.putExtra("flag", 48);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
			break;
		case 49:
			switch (id) {
			case com.telvevio.skin.doctor.R.id.title_return:
				intent.setClass(this, CapitalCityActivity.class);
				intent.putExtra("flag", 49);
				startActivity(intent);
				finish();
				break;
			case com.telvevio.skin.doctor.R.id.title_imageView1:
				intent.setClass(this, CapitalCityActivity.class);
				intent.putExtra("flag", 49);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
			break;
		}

	}

}

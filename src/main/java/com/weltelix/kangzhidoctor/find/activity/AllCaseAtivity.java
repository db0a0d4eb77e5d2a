/*
 * Shows a list of case records fetched from a remote JSON endpoint for the user id saved in shared
 * preferences. onCreate reads that id, sets up the title bar and list, then asyncAllCaseJson
 * starts an AQuery request whose reply is delivered to jsonCallback by method name. On a success
 * status the parsed AllCaseData list goes into result and an inner adapter renders it. Tapping a
 * row opens BidWapActivity with that row's bid and also stores the row in
 * BaseApplication.mAllCaseData, which any key press clears.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.find.bean.AllCase;
import com.weltelix.kangzhidoctor.find.bean.AllCaseData;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 全部病历
 */
public class AllCaseAtivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private AllCaseAdapter mAllCaseAdapter;
	private ImageView title_imageView1;
	private ListView mAll_case_list;
	private String uid;
	private AQuery aq;
	private ProgressDialog progressDialog;
	/**
	 * Shared between the callback and the adapter: jsonCallback fills it, and getCount, getView
	 * and onItemClick all read it, so the adapter is attached only after it has been assigned.
	 */
	private List<AllCaseData> result;
	private String expert_id;
	/**
	 * Static reference to the most recently created screen, set in onCreate and not cleared
	 * anywhere in this class.
	 */
	public static AllCaseAtivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_case);
		instance = this;
		// The preferences file name and key must match what the login code writes; a missing key
		// gives an empty uid, which is still sent in the request.
		SharedPreferences preferences = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
		uid = preferences.getString("use_Id", "");
		aq = new AQuery(this);
		initView();
		// Runs after initView because the callback needs mAll_case_list to be bound already.
		asyncAllCaseJson();
	}

	private void initView() {
		// Read from the launching Intent and only logged here.
		expert_id = getIntent().getStringExtra("expert_id");
		Log.i("log", "推荐医生" + expert_id);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("全部病历");
		TextView title_return = (TextView) findViewById(R.id.title_return);
		title_return.setText("返回");
		title_return.setOnClickListener(this);
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);
		mAll_case_list = (ListView) findViewById(R.id.all_case_list);
		mAll_case_list.setOnItemClickListener(this);
	}

	// 得到全部病人数据
	public void asyncAllCaseJson() {
		// With no network, no request is made and no dialog is shown, so nothing later tries to
		// dismiss one.
		if (Utils.isNetworkConnected(this)) {
			progressDialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
			String urlString = "http://www.api-host.example/app/kzfound/thisbingli?yid="
					+ uid + "&page=" + 0;
			Log.i("log", "全部病例" + urlString);
			// AQuery looks up jsonCallback by name on this object, so renaming that method or
			// changing its String, JSONObject, AjaxStatus parameters stops the reply from reaching
			// it.
			aq.ajax(urlString, JSONObject.class, this, "jsonCallback");
		} else {
			showNetworkDialog();
		}
	};

	public void jsonCallback(String url, JSONObject json, AjaxStatus status) {
		// A null json means no JSON body came back; otherwise the parsed status field decides the
		// branch, with 10000 taken as success, 30002 as no data and anything else as failure.
		if (json != null) {
			progressDialog.dismiss();
			String result_json = json.toString();
			Log.i("log", "全部病例"+result_json);
			Gson gson = new Gson();
			AllCase mAllCase = gson.fromJson(result_json, AllCase.class);
			switch (mAllCase.getStatus()) {
			case "10000":
				// 组装数据
				result = mAllCase.getData();
				mAllCaseAdapter = new AllCaseAdapter(this);
				mAll_case_list.setAdapter(mAllCaseAdapter);
				break;
			case "30002":
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "当前没有数据",
						Toast.LENGTH_SHORT).show();
				break;
			default:
				progressDialog.dismiss();
				Toast.makeText(getApplicationContext(), "获取失败",
						Toast.LENGTH_SHORT).show();
				break;
			}
		} else {
			progressDialog.dismiss();
			Toast.makeText(getApplicationContext(), "请求失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	public class AllCaseAdapter extends BaseAdapter {
		private Context context;

		public AllCaseAdapter(Context context) {
			super();
			this.context = context;
		}

		@Override
		public int getCount() {
			// The row count comes straight from result, so the list shows exactly the records the
			// server returned.
			return result.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed index, not the AllCaseData; row data is always looked up from
			// result by position instead.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHodler hodler;
			// Rows are recycled: a layout is inflated only when convertView is null, and its
			// TextViews are kept in the view's tag so that later reuse skips findViewById.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_all_case,
						null);
				hodler = new ViewHodler();
				hodler.name = (TextView) convertView
						.findViewById(R.id.all_case_name);
				hodler.sex = (TextView) convertView
						.findViewById(R.id.all_case_sex);
				hodler.age = (TextView) convertView
						.findViewById(R.id.all_case_age);
				hodler.diagnosis = (TextView) convertView
						.findViewById(R.id.all_case_diagnosis);
				hodler.time = (TextView) convertView
						.findViewById(R.id.all_case_time);
				convertView.setTag(hodler);
			} else {
				hodler = (ViewHodler) convertView.getTag();
			}
			// Every TextView is rewritten on each call, so a recycled row never keeps text from
			// the position it showed before.
			AllCaseData allCaseData = result.get(position);
			hodler.name.setText(allCaseData.getName());
			hodler.sex.setText(allCaseData.getSex());
			hodler.age.setText(allCaseData.getAge());
			hodler.diagnosis.setText(allCaseData.getDiagnosis());
			hodler.time.setText(allCaseData.getShijian());
			return convertView;
		}

		class ViewHodler {
			TextView name;
			TextView sex;
			TextView age;
			TextView diagnosis;
			TextView time;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any key, not only back, clears the shared case record before the default key handling
		// runs.
		BaseApplication.mAllCaseData = null;
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		// The text return button and the title image both just close the screen.
		switch (v.getId()) {
		case R.id.title_return:
			finish();
			break;
		case R.id.title_imageView1:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		// 跳转界面
		Intent intent = new Intent(this, BidWapActivity.class);
		// 给网址传参
		intent.putExtra("bid", result.get(position).getBid());
		intent.putExtra("type", "2");
		// The selected record is handed to the next screen through a static field, alongside the
		// bid and the type value 2 passed as extras.
		BaseApplication.mAllCaseData = result.get(position);
		startActivity(intent);

	}
}

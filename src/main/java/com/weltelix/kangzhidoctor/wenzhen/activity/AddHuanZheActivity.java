/*
 * Shows the signed-in doctor's card: avatar, certification badge, title, hospital, ID and QR
 * image. onCreate reads uid from "log_Id_Name", binds the views in initView, opens a progress
 * dialog and runs getDocInfo against BaseApplication.url + "yhinfo?id=" + uid. getDocInfo's
 * onPostExecute closes that dialog and fills the views from the reply's data object. Because
 * automatic activity tracking is turned off in onCreate, onResume and onPause mark page start and
 * end with MobclickAgent under mPageName. getQcode stores the QR path, name and id that the share
 * action passes on.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.activity.HuanzheShareActivity;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.network.HttpTool;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码页面
 */
public class AddHuanZheActivity extends BaseActivity implements
		View.OnClickListener {

	private AQuery aq;
	private ProgressDialog dialog;
	private SharedPreferences preferences;

	private ImageView headImg;// 头像
	private ImageView renzhengTx;// 认证图标

	private TextView name;// 名字
	private TextView zhicheng;// 职称

	private TextView hospital;// 医院名字

	private TextView number;// 医生编号

	private ImageView qcode;// 二维码
	private String codePath;// 二维码图片地址

	private TextView tv_back;// 返回
	private TextView tv2; // 标题
	private TextView tv3; // 分享

	private String uid;

	private String docName;

	private String docId;

	/**
	 * The same key must be used in onPageStart and onPageEnd so that both calls are paired as one
	 * page.
	 */
	private final String mPageName = "YiShengErWeiMaYeMian";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.add_huan_zhe_layout);
		// 禁止默认的页面统计方式，这样将不会再自动统计Activity
		MobclickAgent.openActivityDurationTrack(false);

		aq = new AQuery(this);

		preferences = getSharedPreferences("log_Id_Name", MODE_PRIVATE);
		uid = preferences.getString("use_Id", "");

		initView();

		if (codePath != null) {
			codePath = preferences.getString("qrcode", codePath);
		}

		String infoUrl = BaseApplication.url + "yhinfo?id=" + uid;
		Log.i("log", "获取认证信息" + infoUrl);

		// Stored in the field so that getDocInfo.onPostExecute can close it.
		dialog = ProgressDialogUtils.showDialog(AddHuanZheActivity.this,
				"正在加载信息,请稍等...");

		new getDocInfo().execute(infoUrl);

	}

	// 友盟统计数据
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}

	public void initView() {

		// The avatar view is looked up with an id from the cn.org.bjca.sdk.core R class, not from
		// the app's own R.
		headImg = (ImageView) findViewById(cn.org.bjca.sdk.core.R.id.image);// 头像
		renzhengTx = (ImageView) findViewById(R.id.add_huan_zhe_dcotor_renzheng_tx);// 认证图标
		// The badge stays hidden until onPostExecute finds a matching auth_type.
		renzhengTx.setVisibility(View.GONE);// 全部隐藏

		name = (TextView) findViewById(R.id.add_huan_zhe_dcotor_name);// 名字
		zhicheng = (TextView) findViewById(R.id.add_huan_zhe_dcotor_zhicheng);// 职称

		hospital = (TextView) findViewById(R.id.add_huan_zhe_dcotor_hospital);// 医院名字

		number = (TextView) findViewById(R.id.add_huan_zhe_dcotor_number);// 医生编号

		qcode = (ImageView) findViewById(R.id.add_huan_zhe_dcotor_qcode);// 二维码

		tv_back = (TextView) findViewById(R.id.title_return);
		tv_back.setText("返回");
		tv_back.setOnClickListener(this);

		findViewById(R.id.title_imageView1).setOnClickListener(this);

		tv2 = (TextView) findViewById(R.id.title_name);
		tv2.setText("示例诊所");

		tv3 = (TextView) findViewById(R.id.title_next);
		tv3.setText("分享");
		tv3.setOnClickListener(this);
		tv3.setVisibility(View.GONE);

	}

	/**
	 * 请求二维码
	 * 
	 */
	private void getQcode() {
		String url = "http://www.clinic-service.example/app/kzwenzheng/qrcode?yid="
				+ uid;
		Log.i("log", url);
		// This local dialog hides the field, so this request closes its own dialog and not the one
		// opened in onCreate.
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this,
				"正在加载信息,请稍等...");
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {

				if (json != null) {
					String ss = json.toString();
					JSONObject object = null;
					try {
						object = new JSONObject(ss);
						ProgressDialogUtils.Close(dialog);

						JSONObject object2 = object.getJSONObject("data");
						Log.i("log", object2 + "");
						codePath = object2.getString("qrcode");
						docName = object2.getString("name"); // 名字
						docId = object2.getString("userid"); // id

						// Reassigns the shared preferences field, so later reads through it go to
						// "wenzheng_qrcode" and not to "log_Id_Name". apply writes to disk in the
						// background.
						preferences = getSharedPreferences("wenzheng_qrcode",
								MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("qrcode", codePath);
						editor.apply();
					} catch (JSONException e) {
						ProgressDialogUtils.Close(dialog);
						e.printStackTrace();
					}
				}

			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_return: // 返回
		case R.id.title_imageView1:
			finish();
			break;

		case R.id.title_next:// 分享
			
			// docName, docId and codePath are null unless getQcode has already succeeded.
			Intent qrIntent = new Intent(this, HuanzheShareActivity.class);
			qrIntent.putExtra("name", docName);
			qrIntent.putExtra("id", docId);
			qrIntent.putExtra("codePath", codePath);
			startActivity(qrIntent);
			break;
		default:
			break;
		}
	}

	class getDocInfo extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// Returns the raw reply text whatever its status, because the status check here
			// discards its result. The text is null only if the fetch itself throws; an error
			// during parsing still returns the text.
			String data = null;
			try {
				data = EntityUtils.toString(HttpTool.send(1, arg0[0], null));// 回复信息
				JSONObject jsonObject = new JSONObject(data);// 数据转化为json对象
				String status = jsonObject.getString("status");
				if ("10000".equals(status)) {
					jsonObject.getJSONObject("data");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Closed before result is checked, so the dialog goes away on failure as well.
			ProgressDialogUtils.Close(dialog);
			if (result != null) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					Log.i("log", "用户资料返回" + result);
					// Status is read but not compared, so any reply with a data object fills the
					// views. A missing key throws JSONException, and views set before that key
					// keep their new values.
					jsonObject.getString("status");

					JSONObject jsonobject = jsonObject.getJSONObject("data");
					// 名字
					name.setText(jsonobject.getString("name"));
					// 医院名字
					hospital.setText(jsonobject.getString("yiyuanname"));
					// 职称
					zhicheng.setText(jsonobject.getString("zhichengname"));

					// 头像
					String touxiang = jsonobject.optString("touxiang");
					Utils.loadImage(headImg, touxiang, R.drawable.moren_icon_doctor);
					String authType = jsonobject.optString("auth_type", "");
					// Checked in order, so an auth_type containing both phrases shows the doctor
					// badge.
					if (authType.contains("认证医生")) {
						renzhengTx.setVisibility(View.VISIBLE);
						renzhengTx.setBackgroundResource(R.mipmap.rzys);
					} else if (authType.contains("认证专家")) {
						renzhengTx.setVisibility(View.VISIBLE);
						renzhengTx.setBackgroundResource(R.mipmap.rzzj);
					} else {
						renzhengTx.setVisibility(View.GONE);
					}
					// 二维码图片
					String qrcodePath = jsonobject.getString("qrcode_img");
				Utils.loadImage(qcode, qrcodePath, R.drawable.none_pic);
					// 医生编号ID
					number.setText("我的ID:" + jsonobject.getString("username"));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

}

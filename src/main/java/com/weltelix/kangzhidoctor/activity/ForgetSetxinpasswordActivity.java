/*
 * Runs the second step of a password reset. It reads the phone number that the previous screen
 * saved as modification_phone, then checks that both typed passwords are filled in, equal and at
 * least six characters long. PresentBiz then posts the phone number and the new password. Statuses
 * 10000 and 20001 both open LoginActivity and close this screen, each with its own toast; 20002
 * only reports that the user does not exist. The UploadDataListener callbacks are empty.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.Tools;
import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;
import com.weltelix.kangzhidoctor.application.network.HttpTool;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

// 修改密码
public class ForgetSetxinpasswordActivity extends BaseActivity implements
		UploadDataListener {

	// 设置密码
	private EditText setPassword;
	/**
	 * Snapshot taken by password() at tap time; PresentBiz reads it on the background thread.
	 */
	private String setPasswordE;

	// 确认密码
	private EditText repetitionPassword;
	private String repetitionPasswordE;

	private Button bt1;// 完成按钮

	private String ph;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget1_set_xin_password_layout);
		initView();
		initlistner();
		phone();
		BaseApplication.addActivity(this);

	}

	/**
	 * 从前面界面获取手机号。
	 */
	private void phone() {
		SharedPreferences sp1 = getSharedPreferences("app_prefs",
				Context.MODE_PRIVATE);
		// Falls back to an empty string if the previous step never saved a number; that empty
		// value would then be sent.
		ph = sp1.getString("modification_phone", "");
	}

	/**
	 * 初始化布局。
	 */
	private void initView() {
		// Title
		ImageView title_return = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
		title_return.setBackgroundResource(R.drawable.return_1);
		title_return.setOnClickListener(this);

		TextView title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
		title_name.setText("忘记密码");

		TextView title_next = (TextView) findViewById(R.id.title_next);
		title_next.setText("完成");
		title_next.setOnClickListener(this);

		setPassword = (EditText) findViewById(R.id.set_xin_password_edittext1);// 设置密码

		repetitionPassword = (EditText) findViewById(R.id.repetition_password_edittext1);// 重复密码

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();

		Intent intent = new Intent();
		if (id == com.telvevio.skin.doctor.R.id.title_return) {// 返回前面界面
			// Back starts the first step again as a new screen and then closes this one.
			intent.setClass(this, ForgetPasswordActivity.class);
			startActivity(intent);

			finish();
		}

		if (id == R.id.title_next) {

			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			// The device counts as offline only when there is no active network at all.
			if (info == null) {// 检查网络是否连接
				Tools.closeProgressDialog();
				Toast.makeText(ForgetSetxinpasswordActivity.this, "请确认网络连接",
						Toast.LENGTH_SHORT).show();
				return;
			}

			password();

			// Checks run in order: empty, then mismatch, then length. A length of 5 or less is
			// rejected, so "abc12" fails and "abc123" passes.
			if (TextUtils.isEmpty(setPasswordE)
					|| TextUtils.isEmpty(repetitionPasswordE)) {
				Toast.makeText(getApplicationContext(), "密码不能为空", 0).show();// 提示

			} else if (!setPasswordE.equals(repetitionPasswordE)) {
				Toast.makeText(getApplicationContext(), "密码请输入一致", 0).show();// 提示
			} else if (TextUtils.isEmpty(setPasswordE)
					|| setPasswordE.length() <= 5) {
				Toast.makeText(getApplicationContext(), "密码请输入六位以上字符",
						0).show();// 提示

			} else {
				String url = BaseApplication.url + "writePassword";
				new PresentBiz().execute(url);
			}
		}
	}

	private void password() {
		setPasswordE = setPassword.getText().toString();
		repetitionPasswordE = repetitionPassword.getText().toString();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.forget_setxin_password, menu);
		return true;
	}

	private void initlistner() {
	}

	// 修改密码接口
	class PresentBiz extends AsyncTask<String, String, String> {
		/**
		 * Stays an empty string when the request or parse throws, and then no branch in
		 * onPostExecute matches.
		 */
		String status = "";

		@Override
		protected String doInBackground(String... params) {

			try {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("phone", ph));
				valuePairs.add(new BasicNameValuePair("new_password",
						setPasswordE));
				HttpEntity response = HttpTool.send(2, params[0],
						valuePairs);
				String yzm = EntityUtils.toString(response);
				JSONObject d = new JSONObject(yzm);
				status = d.getString("status");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// Any status not listed, including the empty one, leaves the screen open with no
			// message.
			if ("10000".equals(status)) {
				Intent intent = new Intent(ForgetSetxinpasswordActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
				Toast.makeText(getApplicationContext(), "密码修改成功", 0).show();
			}
			if ("20001".equals(status)) {
				Intent intent = new Intent(ForgetSetxinpasswordActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
				Toast.makeText(getApplicationContext(), "对不起，申请失败", 0).show();
			}
			if ("20002".equals(status)) {
				Toast.makeText(getApplicationContext(), "用户不存在", 0).show();
			}
		}
	}

	@Override
	public void requestCompleted(String requestName, String obj) {

	}

	@Override
	public void uploadPictureProcess(String path, String progress) {

	}

}

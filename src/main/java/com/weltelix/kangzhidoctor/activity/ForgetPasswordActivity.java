/*
 * Runs the first step of a password reset. The user enters a phone number and requests a
 * verification code, then enters that code before moving on to ForgetSetxinpasswordActivity.
 * YCodeBiz posts the number in the background; on a success status it starts a 60-second TimeCount
 * that locks the resend button, and onPostExecute keeps the returned code in yard. The next step
 * checks the typed code against yard on the device, and checks the typed number against the number
 * saved to app_prefs when the code was requested. It then saves the number as modification_phone
 * for the next screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.Tools;
import com.weltelix.kangzhidoctor.application.network.HttpTool;
import com.weltelix.kangzhidoctor.application.util.BusinessUtil;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.interfaces.DoctorApi;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码.
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText phoneEditText,// 手机号
			Yzheng;// 验证码
	private Button acquisitionBt;// 获取验证码
	private TimeCount time;
	/**
	 * yard is null until a code request succeeds, so pressing next before then always fails the
	 * code comparison.
	 */
	private String yard, mAccountName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 设置初始界面
		setContentView(R.layout.forget_password_layout);

		initView();
	}

	/**
	 * 初始化布局内容。
	 */
	private void initView() {
		// Title
		ImageView title_return = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
		title_return.setBackgroundResource(R.drawable.return_1);
		title_return.setOnClickListener(this);

		TextView title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
		title_name.setText("忘记密码");

		TextView title_next = (TextView) findViewById(R.id.title_next);
		title_next.setText("下一步");
		title_next.setOnClickListener(this);

		// 获取验证码
		acquisitionBt = (Button) findViewById(R.id.huode_yangzhengma_Button1);
		acquisitionBt.setOnClickListener(this);

		// 手机号
		phoneEditText = (EditText) findViewById(R.id.qingshuru_phone_hao_edittext1);

		// 输入验证码
		Yzheng = (EditText) findViewById(R.id.qingshuru_yangzheng_hao_edittext1);

	}

	@Override
	public void onClick(View v) {

		// The number is read on every click, so YCodeBiz sends whatever is in the field at the
		// moment of the tap.
		mAccountName = phoneEditText.getText().toString();

		int id = v.getId();
		Intent intent = new Intent();
		// isTask returns true for an invalid number, so istask is true only when the number is
		// well formed.
		boolean istask = !isTask();
		// 点击返回按钮
		if (id == com.telvevio.skin.doctor.R.id.title_return) {
			finish();
		}
		// 获取验证码接口
		if (id == R.id.huode_yangzhengma_Button1) {
			if (!istask) {
				Toast.makeText(getApplicationContext(), "请输入正确手机号", 0).show();
			} else {
				if (Utils.isNetworkConnected(ForgetPasswordActivity.this)) {
					SharedPreferences sp = getSharedPreferences("app_prefs",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor et = sp.edit();
					// The number saved here is what the next step compares against, so a number
					// edited after requesting the code is rejected.
					et.putString("oph_shoujihao", mAccountName);// 手机号
					et.commit();
					String url = BaseApplication.url + "newphone";
					new YCodeBiz().execute(url);
				} else {

					Toast.makeText(ForgetPasswordActivity.this, "请确认网络连接",
							0).show();
				}

			}
		}
		// 进行下一步接口
		if (id == R.id.title_next) {

			String yzheng = Yzheng.getText().toString().trim();
			SharedPreferences sp = getSharedPreferences("app_prefs",
					Context.MODE_PRIVATE);
			String oph_shoujihao = sp.getString("oph_shoujihao", "");
			String zhanghao = phoneEditText.getText().toString();

			ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cwjManager.getActiveNetworkInfo();
			if (info == null) {// 检查网络是否连接
				Tools.closeProgressDialog();
				Toast.makeText(ForgetPasswordActivity.this, "请确认网络连接", 0)
						.show();
				return;
			}

			if (!istask) {
				Toast.makeText(getApplicationContext(), "请输入正确的手机号", 0)
						.show();
			}

			else {

				// The typed code is compared with the code the server returned, not checked by the
				// server again.
				if (!yzheng.equals(yard)) {
					Toast.makeText(getApplicationContext(), "验证码有误，请重新输入",
							0).show();
				} else {

					if (!oph_shoujihao.equals(zhanghao)) {
						Toast.makeText(getApplicationContext(), "手机号不正确", 0)
								.show();
					} else {
						SharedPreferences sp1 = getSharedPreferences(
								"app_prefs", Context.MODE_PRIVATE);
						SharedPreferences.Editor et = sp1.edit();
						et.putString("modification_phone", mAccountName);
						et.commit();

						intent.setClass(ForgetPasswordActivity.this,
								ForgetSetxinpasswordActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		}
	}


	/**
	 * 手机号为空或格式不正确时返回 true。
	 */
	private boolean isTask() {
		if (phoneEditText.getText() != null
				&& BusinessUtil.vertifyTelePhoneNumber(phoneEditText.getText()
						.toString().trim())) {
			return false;
		}
		return true;
	}

	/**
	 * 忘记密码接口
	 */
	class YCodeBiz extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			String yyy = "";
			try {
				List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
				valuePairs.add(new BasicNameValuePair("phone", mAccountName));
				HttpEntity response = HttpTool.send(2, params[0],
						valuePairs);

				yyy = (EntityUtils.toString(response));
				JSONObject d = new JSONObject(yyy);
				String status = d.getString("status");

				// Only status 10000 starts the countdown; posting to the UI thread is needed
				// because the timer updates the button.
				if ("10000".equals(status)) {

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							time = new TimeCount(60000, 1000);
							time.start();
						}
					});
					// If data, msg or code is missing, the exception is caught and the raw
					// response body is still returned.
					JSONObject dp = d.getJSONObject("data");
					dp.getString("msg");
					dp.getString("code");
				}
				if ("30002".equals(status)) {
					// The body is replaced by the bare marker, which onPostExecute uses to spot an
					// unregistered number.
					yyy = "30002";
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return yyy;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// For the "30002" marker or an empty result the JSON parse throws, the exception
				// is caught, and yard keeps its previous value.
				JSONObject d = new JSONObject(result);
				JSONObject dp = d.getJSONObject("data");
				yard = dp.getString("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if ("30002".equals(result)) {
				Toast.makeText(getApplicationContext(), "该手机号还未注册", 0).show();
			}
		}
	}

	/**
	 * Locks the request button while counting down and shows the remaining seconds; for example,
	 * 42000 ms left gives "42 S". When the count ends, the button is re-enabled with resend text.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			acquisitionBt.setText("重新发送");

			acquisitionBt.setEnabled(true);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			acquisitionBt.setEnabled(false);
			acquisitionBt.setText((millisUntilFinished / 1000) + " S");
		}

	}

	/**
	 * Requests a code through the Retrofit API with the "DoctorReset" type; success does nothing
	 * and a failure shows the server's message.
	 */
	private void getPhoneCode(String phone) {
		RetrofitUtils.newCreateApi(DoctorApi.class).phoneCode(phone, "DoctorReset", new RetrofitUtils.AbstractContextCallback<String>(this) {
			@Override
			public void onSuccess(String s) {

			}
			@Override
			public void onFail(int code, String message) {
				showToast(message);
			}
		});
	}
}

/*
 * Signs a doctor in. login() opens a progress dialog and runs the Login task. On a successful
 * login, the task's background step stores the token and writes the doctor's details to the
 * log_Id_Name and use_myPersona preferences. It also sets the push alias and passes a user
 * signature to mLoginHelper.tlsLogin. onPostExecute then closes the dialog, keeps the account in
 * MyApplication for the next automatic login, signs in to EMClient and opens FunctionActivity.
 * Every failure leaves the user on this screen with a toast.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.util.MyApplication;
import com.weltelix.kangzhidoctor.entity.BaseBean;
import com.weltelix.kangzhidoctor.entity.DoctorBean;
import com.weltelix.kangzhidoctor.interfaces.DoctorApi;
import com.weltelix.kangzhidoctor.network.ResultStatus;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.JpushUtil;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.presenters.viewinface.LoginView;

/**
 * 用户登录：手机号和密码登录；mt_config 中还存有帐号密码时直接自动登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {
	private EditText etPhone, etPassword;
	private ProgressDialog dialog;
	private MyApplication myApplication;
	private LoginHelper mLoginHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		etPhone = (EditText) findViewById(R.id.login_phone);
		etPassword = (EditText) findViewById(R.id.login_password);
		findViewById(R.id.login_btn).setOnClickListener(this);
		findViewById(R.id.login_register).setOnClickListener(this);
		findViewById(R.id.login_forget).setOnClickListener(this);
		myApplication = MyApplication.getInstance(getApplicationContext());
		mLoginHelper = new LoginHelper(this, this);
		// 退出登录时会清空 username，未清空说明上次登录仍有效
		String username = myApplication.getUsername();
		String password = myApplication.getPassword();
		// Both stored values must be non-empty. The fields are filled as well, so if the automatic
		// login fails they are ready for another try.
		if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
			etPhone.setText(username);
			etPassword.setText(password);
			login(username, password);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_btn) {
			// The phone number is trimmed but the password is not, so spaces typed in the password
			// are sent as they are.
			String phone = etPhone.getText().toString().trim();
			String password = etPassword.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				showToast("请输入正确的手机号");
			} else if (TextUtils.isEmpty(password)) {
				showToast("密码不能为空");
			} else {
				login(phone, password);
			}
		} else if (v.getId() == R.id.login_register) {
			startActivity(new Intent(this, RegisterActivity.class));
		} else if (v.getId() == R.id.login_forget) {
			startActivity(new Intent(this, ForgetPasswordActivity.class));
		}
	}

	private void login(String phone, String password) {
		dialog = ProgressDialogUtils.showDialog(this, "正在登录,请稍等...");
		new Login(phone, password).execute();
	}

	private class Login extends AsyncTask<Void, Void, BaseBean<DoctorBean>> {
		private final String username, password;

		Login(String username, String password) {
			this.username = username;
			this.password = password;
		}

		@Override
		protected BaseBean<DoctorBean> doInBackground(Void... params) {
			try {
				BaseBean<DoctorBean> baseBean = RetrofitUtils.newCreateApi(DoctorApi.class).login(username, password, null);
				if (baseBean.getCode() == ResultStatus.STATUS_SUCCESS.getCode()) {
					DoctorBean doctor = baseBean.getData();
					// The value is the telephone number and the token joined by a comma; for
					// example, tel 138 and token abc give "138,abc".
					BaseApplication.getInstance().setToken(doctor.getTel() + "," + doctor.getToken());
					// FunctionActivity and AnswereHelpActivity read use_Id from this file as the
					// doctor id. apply() writes in the background and reports no failure.
					SharedPreferences.Editor editor = getSharedPreferences("log_Id_Name", 0).edit();
					editor.putString("use_Id", doctor.getId() + "");
					editor.putString("use_Name", doctor.getName());
					editor.putString("is_yizhu", doctor.isYizhu());
					editor.putString("hz_doctor_type", doctor.getHzType());
					editor.putString("tel", doctor.getTel() + "");
					editor.apply();
					SharedPreferences.Editor edit = getSharedPreferences("use_myPersona", 0).edit();
					edit.putString("tel", doctor.getTel() + "");
					edit.putString("yuantouxiang", doctor.getTouxiang());
					edit.putString("token", doctor.getToken());
					edit.putString("username", doctor.getYishengname());
					edit.apply();
					//设置极光推送别名
					new JpushUtil(LoginActivity.this).setAlias("docuid_" + doctor.getId());
					//登录腾讯云
					BaseBean<String> sign = RetrofitUtils.newCreateApi(DoctorApi.class).getUserSign();
					// The signature is only requested after a successful login. A failed request
					// skips the tlsLogin step without failing the login.
					if (sign.getCode() == ResultStatus.STATUS_SUCCESS.getCode()) {
						mLoginHelper.tlsLogin(doctor.getTel(), sign.getData(), doctor.getName());
					}
				}
				// Failed codes are returned as well, so onPostExecute can show the server's
				// description; only an exception yields null.
				return baseBean;
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(BaseBean<DoctorBean> result) {
			ProgressDialogUtils.Close(dialog);
			if (result == null) {
				showToast("请确认网络连接");
			} else if (result.getCode() == ResultStatus.STATUS_SUCCESS.getCode()) {
				//保存帐号密码
				myApplication.setUsername(username);
				// Storing the account here is what lets onCreate log in automatically next time.
				myApplication.setPassword(password);
				// This screen doesn't wait for the EMClient sign-in; it finishes right after
				// starting it.
				hxLogin(result.getData().getHname(), result.getData().getHpwd());
				String msg = result.getDescription();
				Toast.makeText(getApplicationContext(), TextUtils.isEmpty(msg) ? "登录成功" : msg, Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getApplicationContext(), FunctionActivity.class));
				// finish() removes the login screen from the back stack, so Back from
				// FunctionActivity doesn't return here.
				finish();
			} else {
				Toast.makeText(getApplicationContext(), result.getDescription(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void hxLogin(String hname, String hpwd) {
		EMClient.getInstance().login(hname, hpwd, new EMCallBack() {
			@Override
			public void onSuccess() {
				// runOnUiThread puts the loading of groups and conversations on the main thread,
				// whichever thread the callback arrives on. Errors and progress are ignored.
				runOnUiThread(new Runnable() {
					public void run() {
						EMClient.getInstance().groupManager().loadAllGroups();
						EMClient.getInstance().chatManager().loadAllConversations();
					}
				});
			}

			@Override
			public void onError(int code, String message) {
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	@Override
	public void loginSucc() {
		// The helper is released only once its sign-in succeeds.
		mLoginHelper.onDestory();
	}

	@Override
	public void loginFail() {
	}
}

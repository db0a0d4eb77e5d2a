/*
 * Serves five settings screens from one layout, chosen by the integer "flag" extra: account (32),
 * change password (33), about (34), feedback (35) and QR code (36). onCreate shows the section for
 * the flag, loads the stored user id, and always starts a QR-image download. Clicks go to onClick,
 * which reads the flag again and only acts for password and feedback. Those actions run
 * ModificationPassword or OpinionBiz, which POST form pairs through HttpTool. Each task hands a
 * status string to onPostExecute, which maps it to a toast or navigation. The feedback text and
 * password values are fields written on the main thread before a task starts and read by it later.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.listener.UploadDataListener;
import com.weltelix.kangzhidoctor.application.network.HttpTool;
import com.weltelix.kangzhidoctor.application.util.BitmapUtil;
import com.weltelix.kangzhidoctor.application.util.MD5Util;
import com.weltelix.kangzhidoctor.application.util.MyApplication;
import com.weltelix.kangzhidoctor.find.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * One activity is its own click listener for every section, so onClick must tell them apart by
 * flag and view id.
 */
public class PersonalInternalSetActivity extends BaseActivity implements
		UploadDataListener {

	private TextView mPhoneTV, mCallbackTV;
	/**
	 * Only the views for the active section are bound; the rest stay null, so code for other flags
	 * must not touch them.
	 */
	private EditText mOldPasswordET, mNewPassword, mConfirmPassword, mCallbackET;

	/**
	 * Set in onClick just before OpinionBiz starts, and read by that task on its worker thread as
	 * the "content" field.
	 */
	private String opinion;

	/**
	 * Created by ProgressDialog.show right before ModificationPassword runs and cancelled in its
	 * onPostExecute.
	 */
	private ProgressDialog dialog;

	private Button mSubmitCallbackBtn;

	/**
	 * Raw field texts, refreshed by initListener on every click in password mode and used only for
	 * the checks in onClick.
	 */
	private String mOldPasswordET_MSG;
	private String mNewPassword_MSG;
	private String mConfirmPassword_MSG;

	/**
	 * MD5Util.MD51 forms of the same texts; ModificationPassword sends the old and new ones, never
	 * the raw text.
	 */
	private String mOldPasswordET_MSG_JAMI;
	private String mNewPassword_MSG_JAMI;
	private String mConfirmPassword_JAMI;

	/**
	 * Sent as the "from" form field with every feedback submission.
	 */
	private String from = "医生端android";

	private TextView reText;
	private ImageView titleImage;

	private ImageView mCodeImage;
	private SharedPreferences logIdname;

	/**
	 * Read from the "log_Id_Name" preferences in mNetwork and appended to the password and
	 * feedback request URLs; it falls back to an empty string when nothing is stored.
	 */
	private String use_Id;// userID
	private String use_Name;// userName

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_internal_set_layout);
		// Views are set up before the id is loaded; this order holds because use_Id is only read
		// later, inside click handlers.
		visibleViews();
		// 取得ID
		mNetwork();
		// 初始化二维码
		initViewsForCode();

	}

	// 取得ID
	private void mNetwork() {
		// Reads the id and name of the signed-in user that the login flow stored under
		// "log_Id_Name".
		logIdname = getSharedPreferences("log_Id_Name",
				Context.MODE_PRIVATE);
		use_Id = logIdname.getString("use_Id", "");
		use_Name = logIdname.getString("use_Name", "");
	}

	private void visibleViews() {

		// A missing extra gives -1, which falls to the default branch, so no section becomes
		// visible.
		int flag = getIntent().getIntExtra("flag", -1);
		TextView t = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);

		reText = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
		reText.setText("返回");
		reText.setOnClickListener(this);
		titleImage = (ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
		titleImage.setOnClickListener(this);
		// The feedback button gets the listener in every mode, but onClick only acts on it when
		// flag is 35.
		findViewById(R.id.person_center_inner_2_setting_save_callback_button).setOnClickListener(this);

		switch (flag) {
		case 32://账号
			t.setText("账号");
			findViewById(
					R.id.person_center_inner_2_setting_account_relativelayout)
					.setVisibility(View.VISIBLE);
			// Account mode only looks up the phone view; nothing fills it here.
			getbindInfo();
			initListenersForAccount();
			break;
		case 33://修改密码
			TextView textView = (TextView) findViewById(R.id.title_next);
			textView.setText("保存");
			t.setText("修改密码");
			findViewById(
					R.id.person_center_inner_2_setting_update_password_relativelayout)
					.setVisibility(View.VISIBLE);
			initViewsForPassword();
			break;
		case 34://关于
			t.setText("关于示例应用医生端");
			findViewById(
					R.id.person_center_inner_2_setting_about_weltelix_relativelayout)
					.setVisibility(View.VISIBLE);
			break;
		case 35://意见反馈
			t.setText("意见反馈");
			findViewById(
					R.id.person_center_inner_1_setting_callback_relativelayout)
					.setVisibility(View.VISIBLE);
			initViewsForCallback();
			initListenersForCallback();
			setViewsForCallback();
			break;
		case 36://二维码
			t.setText("二维码");
			findViewById(
					R.id.person_center_inner_2_setting_er_wei_code_relativelayout_dire)
					.setVisibility(View.VISIBLE);
			setViewsForCode();
			break;
		default:
			break;
		}

	}

	private void setViewsForCallback() {
	}

	private void setViewsForCode() {
		mCodeImage = (ImageView) findViewById(R.id.person_center_inner_2_setting_er_wei_code_imageview);
	}

	/**
	 * Bound only when initViewsForCode finds a network, and that is the only case in which
	 * CreateQRImage starts and later writes to it.
	 */
	private ImageView er_wei_code;

	private void initViewsForCode() {
		// Runs for every flag, not only 36, so any settings screen opened online starts the QR
		// download; offline it only shows a toast.
		if (Utils.isNetworkConnected(PersonalInternalSetActivity.this)) {
			er_wei_code = (ImageView) findViewById(R.id.person_center_inner_2_setting_er_wei_code_imageview);
			new CreateQRImage()
					.execute("http://www.clinic.example/app/kzapi/qrcode");
		} else {
			Toast.makeText(getApplicationContext(), "请确认网络连接",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Must run after initViewsForCallback, since it dereferences mSubmitCallbackBtn and
	 * mCallbackET.
	 */
	private void initListenersForCallback() {
		mSubmitCallbackBtn.setOnClickListener(this);
		mCallbackET.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private int editStart ;
			private int editEnd ;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Captured before each edit so afterTextChanged can test the new text length
				// against the 140 limit.
				temp = s;
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = mCallbackET.getSelectionStart();
				editEnd = mCallbackET.getSelectionEnd();
				// Past 140 characters, removes the character just before the cursor. Example:
				// typing a 141st character leaves the cursor at 141, so range 140..141 is deleted
				// and the cursor goes back to 140.
				if (temp.length() > 140) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart - 1;
					mCallbackET.setText(s);
					mCallbackET.setSelection(tempSelection);
					Toast.makeText(PersonalInternalSetActivity.this, "已经超出输入范围",
							Toast.LENGTH_SHORT).show();
				} else {
					// Updates the visible "n/140" counter whenever the text is within the limit.
					mCallbackTV.setText(temp.length() + "/" + 140);
				}
				// The submit button is enabled only from 10 characters on, so 9 leaves it disabled
				// and 10 enables it.
				if (temp.length() >= 10) {
					mSubmitCallbackBtn.setEnabled(true);
				} else {
					mSubmitCallbackBtn.setEnabled(false);
				}
			}
		});
	}


	private void initViewsForCallback() {
		mCallbackET = (EditText) findViewById(R.id.person_center_inner_2_setting_callback_edittext);
		mSubmitCallbackBtn = (Button) findViewById(R.id.person_center_inner_2_setting_save_callback_button);
		mCallbackTV = (TextView) findViewById(R.id.person_center_inner_2_setting_callback_textview);
	}

	private void changePassWord() {
	}

	private void initViewsForPassword() {
		mOldPasswordET = (EditText) findViewById(R.id.person_center_inner_2_setting_update_password_orininal_edittext);
		mNewPassword = (EditText) findViewById(R.id.person_center_inner_2_setting_update_password_new_edittext);
		mConfirmPassword = (EditText) findViewById(R.id.person_center_inner_2_setting_update_password_confirm_edittext);
		findViewById(R.id.title_next).setOnClickListener(this);
		findViewById(R.id.xiu_gai_password_bt).setOnClickListener(this);
	}

	/**
	 * Snapshots all three password fields and their MD5Util.MD51 forms. It is called at the top of
	 * every password-mode click, including back clicks, before any check runs.
	 */
	private void initListener() {
		mOldPasswordET_MSG = mOldPasswordET.getText().toString();
		mNewPassword_MSG = mNewPassword.getText().toString();
		mConfirmPassword_MSG = mConfirmPassword.getText().toString();

		mOldPasswordET_MSG_JAMI = MD5Util.MD51(mOldPasswordET.getText()
				.toString());
		mNewPassword_MSG_JAMI = MD5Util.MD51(mNewPassword.getText().toString());
		mConfirmPassword_JAMI = MD5Util.MD51(mConfirmPassword.getText()
				.toString());

	}

	private void initListenersForAccount() {
	}

	private void getbindInfo() {
		mPhoneTV = (TextView) findViewById(R.id.person_center_inner_2_setting_phone_textview);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Read again from the intent instead of being cached, so the branch always matches the
		// section visibleViews showed.
		int TempFlag = getIntent().getIntExtra("flag", -1);

		switch (TempFlag) {
		case 32:
			break;
		case 33:
			initListener();
			if (id == R.id.title_next || id == R.id.xiu_gai_password_bt) {

				// 判断输入的密码是否为空
				if (TextUtils.isEmpty(mOldPasswordET_MSG)) {
					Toast.makeText(getApplicationContext(), "请输入原始密码",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The checks run in a fixed order and stop at the first failure: old password
				// empty, new or confirm empty, mismatch, new shorter than 6, longer than 25.
				// Example: "abc12" matching in both fields passes the first three and is rejected
				// at the length-6 check.
				if (TextUtils.isEmpty(mNewPassword_MSG)
						|| TextUtils.isEmpty(mConfirmPassword_MSG)) {
					Toast.makeText(getApplicationContext(), "密码不能为空",
							Toast.LENGTH_SHORT).show();
					return;

				}
				// 判断两次输入密码是否一致
				if (!mNewPassword_MSG.equals(mConfirmPassword_MSG)) {
					Toast.makeText(getApplicationContext(), "密码请输入一致",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 判断输入密码长度
				if (mNewPassword_MSG.length() < 6) {
					Toast.makeText(getApplicationContext(), "密码不能少于六位",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 判断输入密码长度
				if (mNewPassword_MSG.length() > 25) {
					Toast.makeText(getApplicationContext(), "密码已超范围",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// 判断网路
				if (Utils.isNetworkConnected(PersonalInternalSetActivity.this)) {
					// Blocks the screen while the request runs; ModificationPassword.onPostExecute
					// cancels it whatever the outcome.
					dialog = ProgressDialog.show(
							PersonalInternalSetActivity.this, null, "正在修改，请稍后");
					// The user id goes in the query string; the hashed passwords go in the POST
					// body built by the task.
					new ModificationPassword().execute(BaseApplication.url
							+ "editPwd?id=" + use_Id);
					Log.i("log", "修改密码url" + BaseApplication.url
							+ "editPwd?id=" + use_Id);
				} else {
					Toast.makeText(getApplicationContext(), "请确认网络连接",
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case 34:
			break;
		case 35:
			// Only emptiness is checked here; the 10-character minimum is enforced only by the
			// button's enabled state.
			if (id == R.id.person_center_inner_2_setting_save_callback_button) {
				opinion = mCallbackET.getText().toString();
				if (TextUtils.isEmpty(opinion)) {
					Toast.makeText(getApplicationContext(), "内容不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (Utils.isNetworkConnected(PersonalInternalSetActivity.this)) {
					new OpinionBiz()
							.execute("http://www.clinic.example/app/kzapi/opinion?uid="
									+ use_Id);
				} else {
					Toast.makeText(getApplicationContext(), "请确认网络连接",
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case 36:
			break;
		default:
			break;
		}
		//左上角的两个返回相同
		if (id == com.telvevio.skin.doctor.R.id.title_return
				|| id == com.telvevio.skin.doctor.R.id.title_imageView1) {
			// Runs after the switch for every flag, so the title back text and back image always
			// close the screen.
			finish();
		}
	}

	@Override
	public void requestCompleted(String resultCode, String msg) {
	}

	@Override
	public void uploadPictureProcess(String status, String filePath) {
	}

	/**
	 * Sends the old and new password hashes as "passwd" and "newpasswd" and returns the server
	 * status string.
	 */
	class ModificationPassword extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> names = new ArrayList<NameValuePair>();
			List<NameValuePair> values = new ArrayList<NameValuePair>();
			values.add(new BasicNameValuePair("passwd", mOldPasswordET_MSG_JAMI));// 原始密码
			values.add(new BasicNameValuePair("newpasswd",// 确认密码
					mNewPassword_MSG_JAMI));
			// Any exception leaves "error", which matches none of the cases in onPostExecute, so
			// only the dialog is dismissed and no toast appears.
			String status = "error";
			try {
				try {
					// HttpTool.send is called with mode 2, the target URL and the form pairs; the
					// response body must be JSON with a "status" field.
					HttpEntity response = HttpTool.send(2, params[0], values);
					String result = EntityUtils.toString(response);
					JSONObject object = new JSONObject(result);
					status = object.getString("status");
					if ("10000".equals(status)) {
						JSONObject dataObject = object.getJSONObject("data");
						dataObject.getString("msg");
					}
				} catch (Exception e) {
					e.printStackTrace();
					status = "error";
				}
			} catch (Throwable e) {
				status = "error";
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Cancelled first so the dialog closes on every result, including unknown codes.
			dialog.cancel();
			if ("10000".equals(result)) {
				Toast.makeText(getApplicationContext(), "修改成功 ",
						Toast.LENGTH_SHORT).show();
				// On "10000" the session is torn down: chat logout, stored username cleared,
				// LoginActivity started as a new task, then the app-wide exit and this activity's
				// finish.
				EMClient.getInstance().logout(true, null);
				MyApplication.getInstance(getApplicationContext())
						.setUsername("");
				Intent setIntent = new Intent(Intent.ACTION_MAIN);
				setIntent.addCategory(Intent.CATEGORY_HOME);
				setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				setIntent.setClass(PersonalInternalSetActivity.this,
						LoginActivity.class);
				startActivity(setIntent);
				BaseApplication.exitApp();
				finish();

			} else if ("20001".equals(result)) {
				Toast.makeText(getApplicationContext(), "原密码错误",
						Toast.LENGTH_SHORT).show();
			} else if ("40001".equals(result)) {
				Toast.makeText(getApplicationContext(), "新密码不能和旧密码一致",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Posts the feedback text with its source tag. On status "10000" it stores the server's
	 * data.msg under "msg" in the "OpinionBiz" preferences.
	 */
	class OpinionBiz extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {

			List<NameValuePair> list = new ArrayList<NameValuePair>();
			list.add(new BasicNameValuePair("from", from));
			list.add(new BasicNameValuePair("content", opinion));
			String result = "";
			HttpEntity response;
			// Stays empty if the request or parsing throws, which onPostExecute treats like any
			// unknown code, with no toast.
			String status = "";
			try {
				try {
					response = HttpTool.send(2, params[0], list);
					String doc = EntityUtils.toString(response);
					JSONObject object = new JSONObject(doc);
					status = object.getString("status");
					if ("10000".equals(status)) {
						JSONObject dataObject = object.getJSONObject("data");
						result = dataObject.getString("msg");
						SharedPreferences preferences = getSharedPreferences(
								"OpinionBiz", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("msg", result);
						editor.apply();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Throwable e) {
			}
			return status;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Success closes the screen; "30001" and "30003" show parameter-error and
			// cannot-complete toasts, and other values stay silent.
			if ("10000".equals(result)) {
				finish();
				Toast.makeText(PersonalInternalSetActivity.this, "反馈成功",
						Toast.LENGTH_SHORT).show();
			} else if ("30001".equals(result)) {
				Toast.makeText(PersonalInternalSetActivity.this, "请求参数异常",
						Toast.LENGTH_SHORT).show();
			} else if ("30003".equals(result)) {
				Toast.makeText(PersonalInternalSetActivity.this, "操作无法完成",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Fetches the QR image URL with a mode-1 HttpTool call and no parameters, returning an empty
	 * string when the status is not "10000" or the call fails.
	 */
	class CreateQRImage extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... params) {
			HttpEntity response = null;
			String status = "";// 返回状态值
			String about = "";// 关于
			String userHeadImageUrl = "";// 图片url
			String service = "";// 服务协议
			try {
				response = HttpTool.send(1, params[0], null);
				String result = EntityUtils.toString(response);
				JSONObject object = new JSONObject(result);
				status = object.getString("status");
				if ("10000".equals(status)) {
					JSONObject dataObject = object.getJSONObject("data");
					userHeadImageUrl = dataObject.getString("qrcode");
					about = dataObject.getString("about");
					service = dataObject.getString("service");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return userHeadImageUrl;
		}

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			// onPostExecute runs on the main thread, so the image download moves to a plain
			// thread. The bitmap is then posted back with runOnUiThread, because views may only be
			// changed on the main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = BitmapUtil.getHttpBitmap(result);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							er_wei_code.setImageBitmap(bitmap);
						}
					});
				}
			}).start();

		}
	}
}

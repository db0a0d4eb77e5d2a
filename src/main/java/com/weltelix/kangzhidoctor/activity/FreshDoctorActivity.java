/*
 * Collects a newly registered doctor's profile and submits it, then signs the doctor in
 * automatically. The hospital, department and title are picked on other screens. When this
 * activity comes back to the front, onRestart reads those picks from BaseApplication static fields
 * and SharedPreferences into the id fields. Pressing next checks the required labels and starts
 * SubmitUseMg, which sends every field as name-value pairs. Only a "OK" reply starts Login, which
 * does a Retrofit login and caches the profile in preferences. It then sets the push alias and
 * signs in to the chat and Tencent services before opening FunctionActivity.
 */
package com.weltelix.kangzhidoctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.weltelix.kangzhidoctor.R;
import com.weltelix.kangzhidoctor.adapeter.AdministrativeOfficeAdapter;
import com.weltelix.kangzhidoctor.adapeter.PostAdapter;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.Tools;
import com.weltelix.kangzhidoctor.application.network.HttpTool;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class FreshDoctorActivity extends Activity implements View.OnClickListener, LoginView {
	private TextView numTx;
	private TextView tvInfirmary, tvAdministrative, tvPost;
	private EditText name, Area_Code, phone_hao, sChang, // 擅长字样
			introduce;// 个人简介
	/**
	 * name1, major, egoIntroduce and kShiphone are captured from the inputs when next is pressed.
	 * departmentId, departmentId1 and postId are set only in onRestart. All of them become form
	 * fields in SubmitUseMg.
	 */
	private String name1, major, egoIntroduce, departmentId,
			departmentId1, postId, kShiphone;

	/**
	 * Province, city and hospital ids come either from BaseApplication.mHospital or from the
	 * "hosiptal" preferences in onRestart. Until then the ints stay 0 and the hospital id stays
	 * null.
	 */
	private int hospitalIntID, hospitalcapitalIntID;
	private String hospitalcapitalcityId;
	private ProgressDialog dialog;

	/**
	 * username and password come from the intent extras and are reused by Login. hname, hpwd and
	 * msg are written on Login's background thread and read later in onPostExecute.
	 */
	private String username, password,hname,hpwd,msg;
	/**
	 * Static and assigned outside this class; postId reads whatever value it holds when the report
	 * URL is built.
	 */
	public static String channelId;
	/**
	 * Written by Login.doInBackground and compared again in onPostExecute, so both steps agree on
	 * the login outcome.
	 */
	private int status;
	private AQuery aq;

	private LoginHelper mLoginHeloper;

	private MyApplication myApplication;

	private String use_uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.fresh_doctor_layout);
		this.getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		aq = new AQuery(this);
		// Window.setSoftInputMode replaces the whole mode, so the adjust-pan value set here is the
		// one that stays.
		getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		myApplication = MyApplication.getInstance(getApplicationContext());
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		password = intent.getStringExtra("password");
		// The uid submitted with the profile depends on this extra: true reads "use_Id" from
		// "log_Id_Name", false reads "use_uid" from "user_id". Without the extra, use_uid stays
		// null.
		if (intent.hasExtra("fromLogin")){
			if (intent.getBooleanExtra("fromLogin",false)){
				SharedPreferences sp1 = getSharedPreferences("log_Id_Name", 0);
				use_uid = sp1.getString("use_Id", "");
			}else {
				SharedPreferences sp1 = getSharedPreferences("user_id", 0);
				use_uid = sp1.getString("use_uid", "");
			}
		}
		
		// initView must run first, because setHospitalDepartmentKeShi reads the name EditText it
		// finds.
		initView();
		BaseApplication.addActivity(FreshDoctorActivity.this);
		setHospitalDepartmentKeShi();
		// This activity is passed as both context and LoginView, so the Tencent sign-in reports
		// back through loginSucc and loginFail below.
		mLoginHeloper = new LoginHelper(this,this);
	}

	private void initView() {
		numTx = (TextView) findViewById(R.id.num_tx);
		// 我的医院
		RelativeLayout hospitalRel = (RelativeLayout) findViewById(R.id.infirmary_TextView1_Relativelayout);
		hospitalRel.setOnClickListener(this);
		RelativeLayout keShiRel = (RelativeLayout) findViewById(R.id.administrative_TextView2_Relativelayout);
		keShiRel.setOnClickListener(this);
		RelativeLayout zhiChengRel = (RelativeLayout) findViewById(R.id.post_TextView3_RelativeLayout);
		zhiChengRel.setOnClickListener(this);
		tvInfirmary = (TextView) findViewById(R.id.infirmary_TextView_1);
		tvAdministrative = (TextView) findViewById(R.id.administrative_TextView_2);
		tvPost = (TextView) findViewById(R.id.post_TextView_3);
		name = (EditText) findViewById(R.id.doctor_name_editText1);

		Area_Code = (EditText) findViewById(R.id.doctor_quhao_editText5);
		phone_hao = (EditText) findViewById(R.id.doctor_phonel_editText6);

		sChang = (EditText) findViewById(R.id.doctor_shangchang_editText8);

		// The watcher only updates the counter label. For example, 12 characters shows "12/80";
		// nothing here stops input past 80.
		sChang.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				int num = sChang.getText().toString().length();
				numTx.setText(num + "/80");
			}
		});

		introduce = (EditText) findViewById(R.id.doctor_introduce_editText7);

		TextView title_name = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
		title_name.setText("注册");
		findViewById(com.telvevio.skin.doctor.R.id.title_return).setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.title_next);
		tv.setText("下一步");
		tv.setOnClickListener(this);
		findViewById(R.id.find_hospital_tv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();
		if (id == com.telvevio.skin.doctor.R.id.title_return) {
			finish();
		} else if (id == R.id.title_next) {
			name1 = name.getText().toString();
			// The phone is built only when both parts are filled, for example "010" and "1234567"
			// give "010-1234567". If either part is empty, the result is an empty string.
			if (!"".equals(Area_Code.getText().toString()) && !"".equals(phone_hao.getText().toString())) {
				kShiphone = Area_Code.getText().toString() + "-" + phone_hao.getText().toString();// 区号加电话号码
			} else {
				kShiphone = "";
			}
			major = sChang.getText().toString();
			egoIntroduce = introduce.getText().toString();

			// Required are the name, the three picker labels and the specialty; phone and
			// introduction may be empty. The labels are checked rather than the ids, because
			// onRestart fills the ids at the same time it sets the labels.
			if (TextUtils.isEmpty(name1) || "".equals(tvInfirmary.getText().toString())
					|| "".equals(tvAdministrative.getText().toString()) || "".equals(tvPost.getText().toString())
					|| "".equals(sChang.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请完善个人信息", 0).show();

			} else {
				// 请求网络
				ConnectivityManager cmgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				// The device counts as online whenever an active network info object exists.
				boolean network_state = cmgr.getActiveNetworkInfo() != null;
				if (network_state) {
					// Kept in a field so that SubmitUseMg, and then Login, can close it when they
					// finish.
					dialog = ProgressDialogUtils.showDialog(this, "正在提交,请稍等...");
					new SubmitUseMg().execute(BaseApplication.url + "info");
				} else {
					Tools.closeProgressDialog();
					Toast.makeText(FreshDoctorActivity.this, "请确认网络连接", 0).show();
				}
			}

		} else if (id == R.id.infirmary_TextView1_Relativelayout) {// 我的医院
			// The hospital screen is started without a result request; its choice comes back
			// through BaseApplication.mHospital or the "hosiptal" preferences, read in onRestart.
			intent.setClass(FreshDoctorActivity.this, PersonlInternalInfirmaryActivity.class);
			intent.putExtra("flag", 48);
			intent.putExtra("result", "FreshDoctorActivity");
			startActivity(intent);
		} else if (id == R.id.administrative_TextView2_Relativelayout) {// 科室
			// The department and title screens are started with request codes, but their choices
			// are read back in onRestart from the "department" and "post" preferences.
			intent.setClass(FreshDoctorActivity.this, AdministrativeOfficeAdapter.class);
			intent.putExtra("flag", 50);
			intent.putExtra("result", "FreshDoctorActivity");
			startActivityForResult(intent, 50);
		} else if (id == R.id.post_TextView3_RelativeLayout) {// 职称
			intent.setClass(getApplicationContext(), PostAdapter.class);
			intent.putExtra("flag", 52);
			intent.putExtra("result", "FreshDoctorActivity");
			startActivityForResult(intent, 52);
		}else if (id == R.id.find_hospital_tv) {
			intent.setClass(FreshDoctorActivity.this, FindHospitalActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 将光标移到姓名输入框末尾
	 */
	private void setHospitalDepartmentKeShi() {
		CharSequence text = name.getText();
		// EditText text is an Editable, which is Spannable, so the cast holds and the cursor can
		// be placed after the last character.
		Spannable spanText = (Spannable) text;
		Selection.setSelection(spanText, text.length());
	}
	/**
	 * 注册成功后自动登录
	 */
	private class Login extends AsyncTask<String, String, List<DoctorBean>> {

		@Override
		protected List<DoctorBean> doInBackground(String... params) {
			List<DoctorBean> data = new ArrayList<>();
			try {
				BaseBean<DoctorBean> baseBean = RetrofitUtils.newCreateApi(DoctorApi.class).login(username, password,null);
				// If the call throws, status keeps its earlier value and the empty list is
				// returned.
				status = baseBean.getCode();
				if (status== ResultStatus.STATUS_SUCCESS.getCode()) {
					DoctorBean d = new DoctorBean();
					d.setId(baseBean.getData().getId());
					d.setName(baseBean.getData().getName());
					d.setHname(baseBean.getData().getHname());
					d.setHpwd(baseBean.getData().getHpwd());
					hname=baseBean.getData().getHname();
					hpwd=baseBean.getData().getHpwd();
					msg = baseBean.getDescription();
					data.add(d);
					String userName = baseBean.getData().getName();
					// The token is stored as the phone number and the server token joined by a
					// comma.
					BaseApplication.getInstance().setToken(baseBean.getData().getTel() + ","+baseBean.getData().getToken());
					// "log_Id_Name" is the file onCreate reads when fromLogin is set, and the one
					// postId reads for the uid.
					SharedPreferences sharedPreferences = getSharedPreferences("log_Id_Name", 0);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("use_Id", baseBean.getData().getId() + "");
					editor.putString("use_Name", baseBean.getData().getName());

					editor.putString("is_yizhu", baseBean.getData().isYizhu());
					editor.putString("hz_doctor_type", baseBean.getData().getHzType());
					editor.putString("tel", baseBean.getData().getTel() + "");
					editor.apply();
					SharedPreferences sp = getSharedPreferences("use_myPersona", 0);
					SharedPreferences.Editor edit = sp.edit();
					edit.putString("tel", baseBean.getData().getTel() + "");
					edit.putString("yuantouxiang", baseBean.getData().getTouxiang());
					edit.putString("token", baseBean.getData().getToken());
					edit.putString("username", baseBean.getData().getYishengname());
					edit.apply();
					//设置极光推送别名
					JpushUtil jpushUtil = new JpushUtil(FreshDoctorActivity.this);
					// The alias is the doctor id with a prefix; for example, id 42 gives
					// "docuid_42".
					jpushUtil.setAlias("docuid_" + baseBean.getData().getId());
					//登录腾讯云
					tencentUserSign(baseBean.getData().getTel(),userName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return data;
		}

		@Override
		protected void onPostExecute(List<DoctorBean> result) {
			super.onPostExecute(result);
			ProgressDialogUtils.Close(dialog);
			if (status== ResultStatus.STATUS_SUCCESS.getCode()) {
				//保存帐号密码
				myApplication.setUsername(username);
				myApplication.setPassword(password);
				hxLogin();
				postId();
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();
				}
				Intent intent = new Intent(getApplicationContext(), FunctionActivity.class);
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), msg, 0).show();
			}
		}

		void hxLogin() {
			// Uses the chat account fields saved in doInBackground. The callbacks arrive on an SDK
			// thread, hence the hop to the UI thread before groups and conversations are loaded.
			EMClient.getInstance().login(hname, hpwd, new EMCallBack() {
				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						public void run() {
							EMClient.getInstance().groupManager().loadAllGroups();
							EMClient.getInstance().chatManager().loadAllConversations();

							Log.d("log", "登陆聊天服务器成功！");
						}
					});
				}

				@Override
				public void onError(int code, String message) {
					Log.d("log", "登陆聊天服务器失败！");
				}

				@Override
				public void onProgress(int progress, String status) {

				}
			});
		}

		private void tencentUserSign(String tel,String name){
			// A signature is fetched from the server, and the Tencent login is attempted only when
			// the code is success. Its outcome arrives in loginSucc or loginFail.
			BaseBean<String > baseBean = RetrofitUtils.newCreateApi(DoctorApi.class).getUserSign();
			if (baseBean.getCode() == ResultStatus.STATUS_SUCCESS.getCode()){
				//腾讯登陆
				mLoginHeloper.tlsLogin(tel, baseBean.getData(),name);
			}
		}

	}

	/**
	 * Posts the profile fields and returns the "data" string from the JSON reply, or "error" if
	 * the request, the parsing or the key lookup throws.
	 */
	class SubmitUseMg extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(new BasicNameValuePair("doctorID", use_uid));
			Log.i("log", "信息提交" + use_uid);
			nvps.add(new BasicNameValuePair("name", name1));
			// Unpicked int ids are sent as "0", and unset String fields are passed as null values.
			nvps.add(new BasicNameValuePair("provinceid", hospitalIntID + ""));
			Log.i("log", "省会id====" + hospitalIntID);
			nvps.add(new BasicNameValuePair("cityid", hospitalcapitalIntID + ""));
			Log.i("log", "城市id====" + hospitalcapitalIntID);
			nvps.add(new BasicNameValuePair("hospitalID", hospitalcapitalcityId));
			nvps.add(new BasicNameValuePair("keshi", departmentId));
			nvps.add(new BasicNameValuePair("keshi1", departmentId1));
			nvps.add(new BasicNameValuePair("IndustryTitle", postId));
			nvps.add(new BasicNameValuePair("ktel", kShiphone));
			nvps.add(new BasicNameValuePair("Begoodat", major));
			nvps.add(new BasicNameValuePair("Introduction", egoIntroduce));
			String a = null;
			try {
				String string = EntityUtils.toString(HttpTool.send(2, params[0], nvps));
				// 处理返回数据
				JSONObject jsonObject = new JSONObject(string);
				String data = jsonObject.getString("data");
				a = data;
			} catch (Exception e) {
				a = "error";
				e.printStackTrace();
			}
			return a;

		}

		@Override
		protected void onPostExecute(String aa) {
			super.onPostExecute(aa);
			ProgressDialogUtils.Close(dialog);
			// "OK" starts the login with a fresh dialog, and "no" opens NotAuditorPassActivity and
			// closes this screen. Two codes show toasts; any other value, including "error", only
			// closes the dialog.
			if ("OK".equals(aa)) {
				Log.i("log",aa);
				MobclickAgent.onEvent(FreshDoctorActivity.this, "ZhuCeChengGong_Last", "注册成功");
				Toast.makeText(getApplicationContext(), "您已注册成功", 0).show();
				dialog = ProgressDialogUtils.showDialog(FreshDoctorActivity.this, "正在登录,请稍等...");
				new Login().execute(BaseApplication.url + "Login");
			}else if("no".equals(aa)){
				Context mContext = getApplicationContext();

				Intent intent = new Intent(mContext, NotAuditorPassActivity.class);
				startActivity(intent);
				finish();
				
			}
			
			else  if("30001".equals(aa)){
				
				Toast.makeText(getApplicationContext(), "参数异常", 0).show();
				
			}else if("20001".equals(aa)){
				Toast.makeText(getApplicationContext(), "用户验证失败", 0).show();
			}

		}
	}

	/**
	 * Runs when the user returns from a picker screen, copying each pick into the fields that
	 * SubmitUseMg sends.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// 返回的科室
		if (!"".equals(BaseApplication.FRESH_KE_SHI)) {
			SharedPreferences sp = getSharedPreferences("department", 0);
			String sha = sp.getString("select_department1", "");
			int id = sp.getInt("keshi_id", 0);
			int id1 = sp.getInt("keshi_id1", 0);

			departmentId = Integer.toString(id);
			departmentId1 = Integer.toString(id1);
			Log.i("log", "一级科室" + sp.getString("select_department", "") + "id" + sp.getInt("keshi_id", 0));
			Log.i("log", "er级科室" + sp.getString("select_department1", "") + "id" + sp.getInt("keshi_id1", 0));
			if (!"".equals(sha)) {
				tvAdministrative.setText(sha);
			}
		}
		// 返回的职称
		if (!"".equals(BaseApplication.FRESH_ZHI_CHENG)) {
			SharedPreferences sp = getSharedPreferences("post", 0);
			String spo = sp.getString("post_zhicheng", "");
			postId = Integer.toString(sp.getInt("post_id", 0));
			if (!"".equals(spo)) {
				tvPost.setText(spo);
			}
		}
		// A hospital object in BaseApplication takes precedence over the "hosiptal" preferences.
		// Its province and city strings are parsed as ints, and a non-numeric value throws
		// NumberFormatException.
		if(BaseApplication.mHospital!=null){
			String name = BaseApplication.mHospital.getName();
			String mName = name;
			// A name holding the marker has its first three characters and its last one dropped.
			// For example, "添加“Clinic”" is shown as "Clinic".
			if (name.contains("添加“")) {
				mName = name.substring(3, name.length() - 1);
			} else {
				mName = BaseApplication.mHospital.getName();
			}
			tvInfirmary.setText(mName);
			hospitalIntID = Integer.parseInt(BaseApplication.mHospital.getProvince());
			hospitalcapitalIntID = Integer.parseInt(BaseApplication.mHospital.getCity());
			hospitalcapitalcityId = BaseApplication.mHospital.getId();
			Log.i("log",hospitalIntID + "省会");
			Log.i("log",hospitalcapitalIntID + "城市");
			Log.i("log",hospitalcapitalcityId + "医院");
		}else if(!"".equals(BaseApplication.FRESH_YI_YUAN)){
			// 返回的医院
			// 省会
			SharedPreferences sp = getSharedPreferences("hosiptal", 0);
			String sou = sp.getString("select_hosiptal", "");
			hospitalIntID = sp.getInt("hosiptal_id", 0);
			Log.i("log", "省会" + sou + "id" + hospitalIntID);
			// 城市
			String cit = sp.getString("select_capital_city", "");
			hospitalcapitalIntID = sp.getInt("capital_city_id", 0);
			Log.i("log", "城市" + cit + "id" + hospitalcapitalIntID);
			// 医院
			String zhong = sp.getString("select_capital_city_hospital", "");
			hospitalcapitalcityId = Integer.toString(sp.getInt("capital_city_hospital_id", 0));
			// The hospital name is shown only when a province name was stored, even though the ids
			// are assigned regardless.
			if (!"".equals(sou)) {
				tvInfirmary.setText(zhong);
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the flags keeps a later instance of this screen from reading stale picks in
		// onRestart.
		BaseApplication.FRESH_YI_YUAN = "";
		BaseApplication.FRESH_KE_SHI = "";
		BaseApplication.FRESH_ZHI_CHENG = "";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts, leaving this screen for LoginActivity. Repeats of a held
		// key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			Intent intent = new Intent(FreshDoctorActivity.this, LoginActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 上报推送 channelId
	 */
	private void postId() {
		// Uses the uid that Login saved, and sends it with channelId as query parameters. The
		// reply is ignored because the callback is empty.
		SharedPreferences sp = getSharedPreferences("log_Id_Name", 0);
		String use_id = sp.getString("use_Id", "");
		String postChannelIdString = "http://www.app-host.example/app/kzapi/addToken?uid=" + use_id + "&channel_id="
				+ channelId;
		Log.i("log", "postchannelId" + postChannelIdString);
		aq.ajax(postChannelIdString,JSONObject.class,new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
			}
		});
	}

	@Override
	public void loginSucc() {
		// Once the Tencent sign-in succeeds, the helper is released; nothing else depends on it
		// afterwards.
		mLoginHeloper.onDestory();

	}

	@Override
	public void loginFail() {

	}
}

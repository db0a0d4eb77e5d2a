/*
 * Registration step where a doctor submits a hospital name. The field is prefilled from the shared
 * BaseApplication.mHospital. "下一步" URL-encodes the trimmed name and sends it with AQuery while a
 * progress dialog is shown, and the callback turns the returned status code into a toast. Going
 * back opens the internal-hospital screen with flag 0x30 and clears mHospital.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AddHospitalActivity extends BaseActivity implements View.OnClickListener {
	private EditText etName;
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_hospital);
		aq = new AQuery(this);
		TextView backName = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
		backName.setText("返回");
		backName.setOnClickListener(this);
		TextView title = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
		title.setText("注册");
		TextView tvNext = (TextView)findViewById(R.id.title_next);
		tvNext.setText("下一步");
		tvNext.setOnClickListener(this);
		etName = (EditText) findViewById(R.id.et_name);
		if(BaseApplication.mHospital!=null){
			String name = BaseApplication.mHospital.getName();
			// Removes the first three characters and the last one; for example a 10-character name
			// keeps indices 3 to 8, which is six characters. Names of three characters or fewer
			// are shown unchanged.
			if(name!=null&&name.length()>3){
				name = name.substring(3,name.length()-1);
			}
			etName.setText(name);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.telvevio.skin.doctor.R.id.title_return:
			Intent intent = new Intent();
			intent.setClass(AddHospitalActivity.this, PersonlInternalInfirmaryActivity.class);
			intent.putExtra("flag", 0x30);
			intent.putExtra("result", "FreshDoctorActivity");
			startActivity(intent);
			// Clears the shared prefill so that a later visit starts empty.
			BaseApplication.mHospital = null;
			finish();
			break;
		case R.id.title_next:
			String name = etName.getText().toString().trim();
			Log.i("log", name);
			if(Utils.isNetworkConnected(this)){
				// The progressDialog field is not declared in this class; it is the same dialog
				// that the ajax callback in postHospital dismisses.
				progressDialog = ProgressDialogUtils.showDialog(this, "正在添加,请稍等...");
				postHospital(name);
			}else{
				showNetworkDialog();
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 提交医院
	 */
	private void postHospital(String name){
		String encodedName;
		try {
			// Encoding stops spaces, ampersands and non-ASCII characters from breaking the query
			// string. UTF-8 is always supported by Java, so the fallback to the raw name is not
			// expected to run.
			encodedName = URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			encodedName = name;
		}
		String URL = "http://www.clinic-app.example/app/doctor/addHospital?hospital_name="+encodedName;
		Log.i("log", "postHospital"+URL);
		aq.ajax(URL, JSONObject.class, new AjaxCallback<JSONObject>(){
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				// The dialog is dismissed first so that it closes whatever the outcome, including
				// a null response.
				progressDialog.dismiss();
				if(object!=null){
					try {
						JSONObject json = new JSONObject(object.toString());
						int ret = Integer.parseInt(json.getString("status"));
						// 10000 means the hospital was added and the screen closes, 30001 means it
						// already exists, and any other code is reported as a failure.
						if(ret == 10000){
							Toast.makeText(AddHospitalActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
							finish();
						}else if(ret ==30001){
							Toast.makeText(AddHospitalActivity.this, "医院已经存在", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(AddHospitalActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					// A null object means no usable JSON came back, as opposed to a status code
					// from the server.
					Toast.makeText(getApplicationContext(), "请求失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}

/*
 * Shows the verified doctor's name, title, hospital and avatar. onCreate reads the user id stored
 * under "use_Id" in the "log_Id_Name" preferences, builds the yhinfo URL, and runs getDocInfo.
 * getDocInfo downloads the response in the background and parses it again on the main thread to
 * fill the views. Both back controls finish the screen.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltelix.kangzhidoctor.application.BaseApplication;
import com.weltelix.kangzhidoctor.application.network.HttpTool;
import com.weltelix.kangzhidoctor.find.util.Utils;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 认证成功
 */
public class AuthenticateSuccess extends BaseActivity implements
		View.OnClickListener {
	private TextView doc_name;
	private TextView doc_zhicheng;
	private TextView doc_hospital;
	private ImageView doc_head_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authenticate_success);
		SharedPreferences sharedpreferences_name = getSharedPreferences(
				"log_Id_Name", MODE_PRIVATE);
		// With the empty default, the request is sent with an empty id when no login is stored.
		String userId = sharedpreferences_name.getString("use_Id", "");
		TextView backName = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
		backName.setText("返回");
		backName.setOnClickListener(this);
		View imgeBack = findViewById(com.telvevio.skin.doctor.R.id.title_imageView1);
		imgeBack.setOnClickListener(this);
		TextView title = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name);
		title.setText("认证成功");
		doc_name = (TextView) findViewById(R.id.doc_name);
		doc_zhicheng = (TextView) findViewById(R.id.doc_zhicheng);
		doc_hospital = (TextView) findViewById(R.id.doc_hospital);
		doc_head_image = (ImageView) findViewById(R.id.doc_head_image);
		String URL = BaseApplication.url + "yhinfo?id=" + userId;
		Log.i("log", "获取认证信息" + URL);
		new getDocInfo().execute(URL);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case com.telvevio.skin.doctor.R.id.title_imageView1:
        case com.telvevio.skin.doctor.R.id.title_return:
			finish();
			break;
        }

	}

	/**
	 * 获取医生认证信息
	 */
	class getDocInfo extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				// The raw body is returned as it is; the status and data lookups below only check
				// it. Any exception is swallowed, and result still holds the body if it was read.
				result = EntityUtils.toString(HttpTool.send(1, params[0], null));
				JSONObject jsonObject = new JSONObject(result);
				String ret = jsonObject.getString("status");
				if ("10000".equals(ret)) {
					jsonObject.getJSONObject("data");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A failed download returns null, so nothing is filled and the views keep their
				// layout defaults.
				if (TextUtils.isEmpty(result)) {
					return;
				}
				JSONObject jsonObject = new JSONObject(result);

				Log.i("log", "用户资料返回" + result);
				jsonObject.getString("status");
				// The status is not compared here. A missing data object or field throws and is
				// caught; for example, if yiyuanname is absent the name is set but the hospital,
				// title and avatar are not.
				JSONObject object2 = jsonObject.getJSONObject("data");
				doc_name.setText(object2.getString("name"));
				doc_hospital.setText(object2.getString("yiyuanname"));
				doc_zhicheng.setText(object2.getString("zhichengname"));
				String tupian = object2.getString("touxiang");
				// none_pic is passed to Utils.loadImage as the default drawable.
				Utils.loadImage(doc_head_image, tupian, R.drawable.none_pic);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}

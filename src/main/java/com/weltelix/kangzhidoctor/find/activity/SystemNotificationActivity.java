/*
 * Shows the logged-in user's system notifications in a list. onCreate reads uid from the
 * "log_Id_Name" preferences, sets up the title bar and calls getKzSystemNotification, which
 * requests pushList for that uid through AQuery. The callback parses the whole JSON reply with
 * Gson into SystemNotification and fills the ListView through NotificationInfoAdapter only when
 * the status is "10000". The progressDialog inherited from BaseActivity is dismissed on every
 * callback path.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.adapter.NotificationInfoAdapter;
import com.weltelix.kangzhidoctor.find.bean.SystemNotification;
import com.weltelix.kangzhidoctor.find.bean.SystemNotificationData;

import java.util.List;

import org.json.JSONObject;

/**
 * 系统通知
 */
public class SystemNotificationActivity extends BaseActivity implements
		OnClickListener {
	/** 返回 */
	private TextView tv1;
	private ImageView title_imageView1;
	private ListView notification_info;
	private String uid;
	private List<SystemNotificationData> notificationData;
	private NotificationInfoAdapter notificationInfoAdapter;
	private AQuery aq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_notification);
		aq = new AQuery(this);
		SharedPreferences sp = getSharedPreferences("log_Id_Name",
				Context.MODE_PRIVATE);
		uid = sp.getString("use_Id", "");

		notification_info = (ListView) findViewById(R.id.notification_info);
		((TextView)findViewById(R.id.title_name)).setText("汇大夫小助手");
		tv1 = (TextView) findViewById(R.id.title_return);
		tv1.setText("返回");
		tv1.setOnClickListener(this);
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);

		// 系统通知信息
		getKzSystemNotification();

	}

	/**
	 * 系统通知
	 */
	@SuppressWarnings("unchecked")
	private void getKzSystemNotification() {
		// 系统通知
		String url = "http://www.clinic-service.example/app/kzuser/pushList?uid=" + uid;

		// AQuery runs the request off the main thread and delivers the callback on it, so the
		// callback can update views and dismiss the dialog directly.
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {
					progressDialog.dismiss();
					Log.i("log", "系统消息" + json.toString());
					// 解析数据
					Gson gson = new Gson();
					String result = json.toString();
					SystemNotification systemNotification = gson.fromJson(
							result, SystemNotification.class);
					// The data list is stored in the field before the status is checked, so it is
					// replaced even when no new adapter is built.
					notificationData = systemNotification.data;
					// The status arrives as a string. "10000" builds a fresh adapter on each call,
					// "30002" only shows the empty-data toast, and any other status leaves the
					// list as it was with no message.
					if ("10000".equals(systemNotification.status)) {
						notificationInfoAdapter = new NotificationInfoAdapter(
								SystemNotificationActivity.this,
								notificationData);
						notification_info.setAdapter(notificationInfoAdapter);

					} else if ("30002".equals(systemNotification.status)) {
						progressDialog.dismiss();
						Toast.makeText(getApplicationContext(), "当前没有数据",
								Toast.LENGTH_SHORT).show();

					}

				} else {
					// A null json means the request or its parsing failed, so only a failure toast
					// is shown and the list is left untouched.
					Toast.makeText(getApplicationContext(), "请求失败",
							Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;

		default:
			break;
		}

	}

}

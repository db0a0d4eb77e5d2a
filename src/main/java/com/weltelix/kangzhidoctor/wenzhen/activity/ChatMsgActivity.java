/*
 * Shows the message history for one question. onCreate reads the question id, title and time from
 * the launching intent, then builds the title bar. initData then asks the server for that
 * question's messages, using the user id stored in preferences. A status of 10000 fills the
 * ListView through a new ChatMsgAdapter, and the three 3000x codes show a short toast instead.
 * Both title-bar views close the screen.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.ChaKanWentiModel;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.adapter.ChatMsgAdapter;

import retrofit.client.Response;

/**
 * 
 * 聊天记录页面
 *
 */
public class ChatMsgActivity extends BaseActivity implements View.OnClickListener{
	protected static final String TAG = "ChatMsgActivity";
	private TextView title_return;
	private  ImageView title_imageView1;
	private RelativeLayout title_bar_click;
	private TextView title_name;
	private String uid;
	private long ask_id;
	private String title,time;
	private ListView msg_list_jilu;
	private ChatMsgAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_msg_layout);
		// If the extra is missing, the id falls back to 0, and that 0 is still sent as the
		// question id in initData.
		ask_id = getIntent().getLongExtra("ask_id",0); //问题ID
		title = getIntent().getStringExtra("title");
		time = getIntent().getStringExtra("time");
		initView();
		initData();
	}

	private void initView() {
		msg_list_jilu = (ListView) findViewById(R.id.msg_list_jilu);
		
		title_return = (TextView) findViewById(R.id.title_return); //返回
		title_return.setOnClickListener(this);
		title_return.setText("返回");
		
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1); //图标
		title_imageView1.setOnClickListener(this);
		
		title_name = (TextView) findViewById(R.id.title_name ); //标题
		title_name.setText("查看原问题");
	}

	private void initData() {
		// The user id comes from the "log_Id_Name" preferences. When none is stored it is an empty
		// string, which is passed to the request unchanged.
		uid =getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", ""); //uid
		RetrofitUtils.createApi(WelteLixApi.class)
				.questionmessagelist(ask_id, uid, new RetrofitUtils.ActivityCallback<ChaKanWentiModel>(this) {
					private ChaKanWentiModel ckwt = new ChaKanWentiModel();
					@Override
					public void success(ChaKanWentiModel entity, Response response) {
						Log.i(TAG, "entity :   "+entity);
						// The reply arrives asynchronously, so all view and toast work is skipped
						// when the callback's getActivity() returns null.
						if (getActivity()!=null){
							if (10000 ==entity.status) {
								// A fresh adapter replaces any earlier one, so the list shows
								// exactly entity.data from this reply.
								mAdapter=new ChatMsgAdapter(ChatMsgActivity.this,entity.data);
								msg_list_jilu.setAdapter(mAdapter);
							}if (30001 == entity.status) {
								Toast.makeText(getApplicationContext(), "参数异常",
										Toast.LENGTH_SHORT).show();
							} else if (30002 == entity.status) {
								Toast.makeText(getApplicationContext(), "请求的数据不存在",
										Toast.LENGTH_SHORT).show();
							} else if (30003 == entity.status) {
								Toast.makeText(getApplicationContext(), "操作无法完成",
										Toast.LENGTH_SHORT).show();
							}
						}

					}
				});
		}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The icon and the return text both finish the activity. Any other clicked id falls
		// through the switch without effect.
		switch (v.getId()) {
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;
		}
	}

}

/*
 * Shows one user's profile and lets the viewer open a chat with them. The id passed in as "hid"
 * and the logged-in id from preferences are sent to addfriendsUserInfo. A status 10000 reply fills
 * the name, title, avatar and introduction views. It also stores the target user id, the display
 * name and the guanxi value in fields. Tapping the send button forwards hid and those stored
 * fields to ChatActivity, and the title bar finishes the screen.
 */
package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.activity.ChatActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.UserInfo;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit.client.Response;

public class FirstInpuiryActivity extends BaseActivity implements View.OnClickListener{
	public static final String TAG = "FirstInpuiryActivity";
	private RelativeLayout title_bar_click;
	private TextView tv_buddy_user,tv_buddy_user_zhiwu;
	private Button btn_send_msg;
	private String hid;
	private ImageView iv_buddy_msg_touxiang;
	private TextView gerenjieshao;
	private String touid;
	private String title,uid;
	private TextView title_return;
	private ImageView title_imageView1;
	private TextView title_name;
	private String guanxi;
	UserInfo userInfo=new UserInfo();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activty_first_item);
		hid= getIntent().getStringExtra("hid");
		// With no stored login id this is an empty string, and it is sent to the server as is.
		uid=getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", ""); //uid
		initView();
		initData();
	}

	private void initView() {
		title_bar_click = (RelativeLayout) findViewById(R.id.title_bar_click);
		title_bar_click.setOnClickListener(this);
		
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1); //图标
		title_imageView1.setOnClickListener(this);
		
		title_name = (TextView) findViewById(R.id.title_name ); //标题
		title_name.setText("用户信息");
		
		title_return = (TextView) findViewById(R.id.title_return); //返回
		title_return.setText("返回");
		
		tv_buddy_user = (TextView) findViewById(R.id.tv_buddy_user); //昵称
		tv_buddy_user_zhiwu = (TextView) findViewById(R.id.tv_buddy_user_zhiwu); //职称

		btn_send_msg = (Button) findViewById(R.id.btn_send_msg); //发消息
		iv_buddy_msg_touxiang = (ImageView) findViewById(R.id.iv_buddy_msg_touxiang); //头像
		gerenjieshao = (TextView) findViewById(R.id.tv_buddy_user_zhiwu_detrl); //个人介绍
		
		btn_send_msg.setOnClickListener(this);
	}

	private void initData() {
		//好友信息页面获取好友信息
		RetrofitUtils.createApi(WelteLixApi.class)
				.addfriendsUserInfo(hid, uid, new RetrofitUtils.ActivityCallback<UserInfo>(this) {
			@Override
			public void success(UserInfo userInfo, Response response) {
				// Codes other than 10000 and the three 3000x values below leave the screen and
				// fields unchanged.
				if (10000 ==userInfo.status) {
					Log.i(TAG, "userInfo:  "+ userInfo.data.headimg);
					tv_buddy_user.setText(userInfo.data.name);
					tv_buddy_user_zhiwu.setText(userInfo.data.zhicheng);
					// The head image value passes through getRealImagePath before ImageLoader
					// loads it into the avatar view using the shared DisplayOptions.
					ImageLoader .getInstance().displayImage(getRealImagePath(userInfo.data.headimg), iv_buddy_msg_touxiang, DisplayOptions.getOption());
					gerenjieshao.setText(userInfo.data.shanchang);
					// These three fields are the state onClick needs to open a chat, and they are
					// set only on a 10000 reply.
					touid = userInfo.data.userid;
					title = userInfo.data.name;
					guanxi = userInfo.data.guanxi;
				} else if (30001 == userInfo.status) {
					Toast.makeText(getApplicationContext(), "参数异常", Toast.LENGTH_SHORT).show();
				} else if (30002 == userInfo.status) {
					Toast.makeText(getApplicationContext(), "请求的数据不存在", Toast.LENGTH_SHORT).show();
				} else if (30003 == userInfo.status) {
					Toast.makeText(getApplicationContext(), "操作无法完成", Toast.LENGTH_SHORT).show();
				}
			}
		});
		}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_msg: //跳转聊天
			// touid, title and guanxi stay null until a successful reply sets them, so a tap
			// before that sends null extras.
			Intent intent = new Intent(FirstInpuiryActivity.this, ChatActivity.class);
			intent.putExtra("hid", hid);
			intent.putExtra("touid", touid);
			intent.putExtra("title", title);
			// guanxi is passed to the chat screen under the key "type", not "guanxi".
			intent.putExtra("type", guanxi);
			startActivity(intent);
			break;
		// The whole title bar region closes the screen, not only the return text.
		case R.id.title_bar_click: //退出
			finish();
		break;

		}
	}

}

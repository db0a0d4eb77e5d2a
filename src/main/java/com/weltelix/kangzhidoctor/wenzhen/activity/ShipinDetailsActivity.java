package com.weltelix.kangzhidoctor.wenzhen.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chatuidemo.ChatActivity;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.activity.ChatHistoryActivity;
import com.weltelix.kangzhidoctor.interfaces.WelteLixApi;
import com.weltelix.kangzhidoctor.model.VideoDetails;
import com.weltelix.kangzhidoctor.network.RetrofitUtils;
import com.weltelix.kangzhidoctor.utils.ToastUtil;
import com.weltelix.kangzhidoctor.wenzhen.util.DisplayOptions;
import com.weltelix.kangzhidoctor.wenzhen.util.ProgressDialogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.qcloud.suixinbo.model.CurLiveInfo;
import com.tencent.qcloud.suixinbo.model.MySelfInfo;
import com.tencent.qcloud.suixinbo.presenters.LoginHelper;
import com.tencent.qcloud.suixinbo.views.LiveActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 视频详情
 */
public class ShipinDetailsActivity extends BaseActivity implements View.OnClickListener {
	private ImageView title_imageView1;
	private LoginHelper mLoginHelper;
	private TextView tv1, name_tx, time_tx, message_tx;
	private TextView my_name_tx, other_name_tx;

	private ImageView my_head_img, other_head_img, chat_new_img;

	private Button shipinBtn;
	private LinearLayout chakaiBtn;
	private String yid;
	private VideoDetails info;
	private String order_sn;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wenzhen_shipin);
		TextView title_name = (TextView) findViewById(R.id.title_name);
		title_name.setText("视频咨询");
		tv1 = (TextView) findViewById(R.id.title_return);
		tv1.setText("返回");
		tv1.setOnClickListener(this);
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);

		other_head_img = (ImageView) findViewById(R.id.other_head_img);
		my_head_img = (ImageView) findViewById(R.id.my_head_img);
		other_name_tx = (TextView) findViewById(R.id.other_name_tx);
		my_name_tx = (TextView) findViewById(R.id.my_name_tx);
		name_tx = (TextView) findViewById(R.id.name_tx);
		time_tx = (TextView) findViewById(R.id.time_tx);
		message_tx = (TextView) findViewById(R.id.message_tx);

		shipinBtn = (Button) findViewById(R.id.shipin_btn);
		chakaiBtn = (LinearLayout) findViewById(R.id.chakan_btn);
		shipinBtn.setOnClickListener(this);
		chakaiBtn.setOnClickListener(this);
		chat_new_img = (ImageView) findViewById(R.id.chat_new_img);
		yid = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
		Intent intent = getIntent();
		order_sn = intent.getStringExtra("order_sn");
		getInfo();

	}

	@Override
	protected void onResume() {
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		super.onResume();
		if(info==null || TextUtils.isEmpty(info.getGroup_id())){
			return;
		}
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation(info.getGroup_id(), EaseCommonUtils.getConversationType(EaseConstant.CHATTYPE_GROUP), true);
		if(conversation.getUnreadMsgCount()>0 && info.is_hz_message()){
			chat_new_img.setVisibility(View.VISIBLE);
		}else{
			conversation.markAllMessagesAsRead();
			chat_new_img.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStop() {
		EMClient.getInstance().chatManager().removeMessageListener(messageListener);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;
		case R.id.shipin_btn:
			if(info==null)
				return;
			if(TextUtils.isEmpty(info.getEnd_time())){
				ToastUtil.getShortToastByString(getApplicationContext(), "很抱歉，目前不在预约时间内");
				return;
			}
			int currentTime = (int) (System.currentTimeMillis()/1000);
			if(Integer.valueOf(info.getEnd_time())>= currentTime+2100){
				ToastUtil.getShortToastByString(getApplicationContext(), "很抱歉，目前不在预约时间内");
				return;
			}
			if(Integer.valueOf(info.getEnd_time())<= currentTime){
				ToastUtil.getShortToastByString(getApplicationContext(), "很抱歉，目前不在预约时间内");
				return;
			}
			if (LiveActivity.isOpen) {
				ToastUtil.getShortToastByString(getApplicationContext(), "正在视频中");
				return;
			}
			Intent intent = new Intent(this, LiveActivity.class);
			intent.putExtra("endtime", Integer.valueOf(info.getEnd_time()).intValue());
			intent.putExtra("roomid", Integer.valueOf(info.getRoom_id()));
			intent.putExtra("name", info.getUsername()+"");
			intent.putExtra("order_sn", order_sn + "");
			intent.putExtra("id_status", 1);
			MySelfInfo.getInstance().setIdStatus(1);
			MySelfInfo.getInstance().setJoinRoomWay(true);
			CurLiveInfo.setTitle("");
			CurLiveInfo.setHostID(MySelfInfo.getInstance().getId());
			CurLiveInfo.setRoomNum(Integer.valueOf(info.getRoom_id()));
			MySelfInfo.getInstance().setMyRoomNum(Integer.valueOf(info.getRoom_id()));
			startActivity(intent);
			break;

		case R.id.chakan_btn:
			if(info==null){
				return;
			}
			if(!info.is_hz_message()){
				ToastUtil.getShortToastByString(getApplicationContext(), "暂未添加病情描述");
				return;
			}

			// 订单状态为"0"时进入会话页，否则进入聊天记录页
			if(!TextUtils.isEmpty(info.getGroup_id())) {
				if ("0".equals(info.getOrder_status())) {
					Intent intent2 = new Intent(this, ChatActivity.class);
					intent2.putExtra("chatType", 2);
                    intent2.putExtra("type", 1);
					intent2.putExtra("userId", info.getGroup_id());
					intent2.putExtra("yimg", info.getDoc_headimg());
					intent2.putExtra("userimg", info.getHeadimg());
					intent2.putExtra("huizhen_order_sn", order_sn);
					intent2.putExtra("expert_name", "与" + info.getUsername() + "聊天");
					startActivity(intent2);
				} else {
					String yid = getSharedPreferences("log_Id_Name", MODE_PRIVATE).getString("use_Id", "");
					Intent intent3 = new Intent(this, ChatHistoryActivity.class);
					intent3.putExtra("groupId", info.getGroup_id());
					intent3.putExtra("huizhen_order_sn", order_sn);
					intent3.putExtra("yid", yid);
					intent3.putExtra("expert_name", "与" + info.getUsername() + "聊天");
					intent3.putExtra("type", 1);
					startActivity(intent3);
				}
			}
			break;
		default:
			break;
		}
	}

	void refurbish() {

		if(!TextUtils.isEmpty(info.getGroup_id())){
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(info.getGroup_id(), EaseCommonUtils.getConversationType(EaseConstant.CHATTYPE_GROUP), true);
            if(conversation.getUnreadMsgCount()>0 &&info.is_hz_message()){
                chat_new_img.setVisibility(View.VISIBLE);
            }else{
                chat_new_img.setVisibility(View.GONE);
            }
        }

		ImageLoader.getInstance().displayImage(getRealImagePath(info.getHeadimg()), other_head_img,
				DisplayOptions.getOptionHead());

		ImageLoader.getInstance().displayImage(getRealImagePath(info.getDoc_headimg()), my_head_img,
				DisplayOptions.getOptionHead());

		other_name_tx.setText(info.getUsername());

		my_name_tx.setText(info.getName());

		message_tx.setText("系统提示：" + info.getHz_message());
		String username = info.getUsername() == null ? "" : info.getUsername();


		name_tx.setText("用户姓名：" + username);
		
		try {

			if (!TextUtils.isEmpty(info.getHztime())) {
				String one = formatData("yyyy年MM月dd日 HH:mm", Long.valueOf(info.getHztime()));
				String two = formatData("HH:mm", Long.valueOf(info.getEnd_time()));
				time_tx.setText("预约时间：" + one + "-" + two);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	void getInfo() {
		final ProgressDialog dialog = ProgressDialogUtils.showDialog(this, "正在加载信息,请稍等...");
		RetrofitUtils.createApi(WelteLixApi.class).getVideodetail(order_sn, new RetrofitUtils.ActivityCallback<VideoDetails>(this) {
			@Override
			public void success(VideoDetails info, Response response) {
				ProgressDialogUtils.Close(dialog);
				if (info.getStatus()==10000) {
					ShipinDetailsActivity.this.info = info.getData();
					refurbish();
				}

			}

			@Override
			public void failure(RetrofitError error) {
				super.failure(error);
				ProgressDialogUtils.Close(dialog);
			}
		});

	}
	
	/**
	 * 将秒级的时间戳按格式转换, 传入0则返回空字符串
	 */
	public static String formatData(String pattern, long currentTime) {
		if (currentTime == 0) {
			return "";
		}
		SimpleDateFormat formatter = new SimpleDateFormat(pattern);
		return formatter.format(new Date(currentTime * 1000));
	}


	EMMessageListener messageListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(info==null || TextUtils.isEmpty(info.getGroup_id()) || chat_new_img == null){
						return;
					}
					EMConversation conversation = EMClient.getInstance().chatManager().getConversation(info.getGroup_id(), EaseCommonUtils.getConversationType(EaseConstant.CHATTYPE_GROUP), true);
					if(conversation.getUnreadMsgCount()>0 && info.is_hz_message()){
						chat_new_img.setVisibility(View.VISIBLE);
					}else{
						conversation.markAllMessagesAsRead();
						chat_new_img.setVisibility(View.GONE);
					}
				}
			});

		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> list) {

		}

		@Override
		public void onMessageRead(List<EMMessage> list) {

		}

		@Override
		public void onMessageDelivered(List<EMMessage> list) {

		}

		@Override
		public void onMessageRecalled(List<EMMessage> list) {

		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {

		}
	};
}

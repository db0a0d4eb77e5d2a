/*
 * Shows the signed-in doctor's invite code and shares an invitation message by SMS, Sina Weibo,
 * QQ, WeChat chat or WeChat Moments. onCreate reads the user id and account from two
 * SharedPreferences files. initViews starts a background ApplyBiz request that stores the invite
 * link in the volatile url field. Each tap goes through onClick, which blocks sharing and asks for
 * the link again while url is still null, then checks connectivity before calling the matching
 * share method. The SMS, Weibo, QQ and WeChat chat methods, and the Moments title, build one
 * message from text, the account, url and the user id.
 */
package com.weltelix.kangzhidoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.weltelix.kangzhidoctor.application.network.HttpTool;
import com.weltelix.kangzhidoctor.find.util.Utils;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MySixthInviteActivity extends BaseActivity implements View.OnClickListener {
	public static boolean flag = true;
	private String useId;
	private String userAccount;
	private TextView cade_tx;
	/**
	 * ApplyBiz writes this on a background thread and onClick reads it on the UI thread, so
	 * volatile makes the write visible there; it stays null until a request returns status
	 * "10000".
	 */
	private volatile String url;
	private static final String INVITE_LINK = "http://www.clinic-share.example/app/kzapi/qrcode";
	/**
	 * Ends after the invite-code prompt with its parenthesis still open; each share message
	 * appends the account and "):" to close it, so with account abc and link L the message ends
	 * "邀请码 abc):L?docid=" followed by the user id.
	 */
	private String text = "我现在使用汇大夫皮肤云医APP,在手机上就能轻松回访和管理患者,还有海量病历和论文讲座等着你,你也下载试试吧(注册时请输入邀请码 ";
	private final String mPageName = "YaoQingTongHang";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_sixth_invite_layout);
		// Automatic activity timing is off, so the onPageStart/onPageEnd pair keyed by mPageName
		// in onResume and onPause is what Umeng records for this screen.
		MobclickAgent.openActivityDurationTrack(false);
		initViews();
		
		SharedPreferences sharepreferences = getSharedPreferences("log_Id_Name",
				Context.MODE_PRIVATE);
		SharedPreferences f = getSharedPreferences("use_myPersona",
				Context.MODE_PRIVATE);
		// Both values fall back to an empty string, so without these keys the invite code and the
		// docid parameter in every link are empty.
		useId = sharepreferences.getString("use_Id", "");
		userAccount = f.getString("username", "");
		// The invite code shown here and put in the shared text comes from the "username" key.
		cade_tx.setText("我的邀请码:"+f.getString("username", ""));
	}
	@Override
	public void onPause() {
		super.onPause();
		Log.i(mPageName, mPageName + ",onPause");
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(mPageName, mPageName + ",onResume");
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
	}
	private void initViews() {
		cade_tx=(TextView) findViewById(R.id.cade_tx);
		((TextView) findViewById(com.telvevio.skin.doctor.R.id.title_name)).setText("邀请同行");
		TextView return_tv = (TextView) findViewById(com.telvevio.skin.doctor.R.id.title_return);
		return_tv.setText("返回");
		
		((ImageView) findViewById(com.telvevio.skin.doctor.R.id.title_imageView1)).setOnClickListener(this);
		return_tv.setOnClickListener(this);
		
		ImageButton my_sixth_invite_1_message_imagebt3=(ImageButton) findViewById(R.id.my_sixth_invite_1_message_imagebt3);
		ImageButton my_sixth_qq = (ImageButton) findViewById(R.id.my_sixth_qq);
	
		my_sixth_invite_1_message_imagebt3.setOnClickListener(this);
		ImageButton my_sixth_invite_1_microblog_imagebt3=(ImageButton) findViewById(R.id.my_sixth_invite_1_microblog_imagebt3);
		my_sixth_invite_1_microblog_imagebt3.setOnClickListener(this);
		ImageButton my_sixth_invite_1_wechat_imagebt1 =(ImageButton)findViewById(R.id.my_sixth_invite_1_wechat_imagebt1);
		ImageButton my_sixth_invite_1_friend_quan_imagebt2 =(ImageButton)findViewById(R.id.my_sixth_invite_1_friend_quan_imagebt2);
		my_sixth_invite_1_wechat_imagebt1.setOnClickListener(this);
		my_sixth_invite_1_friend_quan_imagebt2.setOnClickListener(this);
		my_sixth_qq.setOnClickListener(this);
		// The invite link is fetched when the views are set up, and again by a share tap while it
		// is missing. The share methods read url at click time.
		new ApplyBiz().execute(INVITE_LINK);
	}
		// 获取邀请链接
		class ApplyBiz extends AsyncTask<String, String, String> {
			/**
			 * Parses the response as JSON and sets url only when status is "10000". The qrcode,
			 * about and service reads discard their values but throw if a key is missing, which
			 * lands in the catch before url is set. Returns the status string, or an empty string
			 * when the request or parsing fails.
			 */
			@Override
			protected String doInBackground(String... params) {
				String m = "";
				try {
					String strr=EntityUtils.toString(HttpTool
							.send(1, params[0], null));
					JSONObject json = new JSONObject(strr);
					m = json.getString("status");
					if ("10000".equals(m)) {
						JSONObject jsonObj = json.getJSONObject("data");
						jsonObj.getString("qrcode");
						jsonObj.getString("about");
						jsonObj.getString("service");
						url=jsonObj.getString("url");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				return m;
			}
			
		}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// finish() does not return from onClick; since isFinishing() is then true, the null-url
		// branch below is skipped, so backing out never shows the toast or starts a new request.
		if (id == com.telvevio.skin.doctor.R.id.title_return ||id ==  com.telvevio.skin.doctor.R.id.title_imageView1) {
			finish();
		}
		// Without the link (its request failed) nothing is shared; it is asked for again.
		if (url == null && !isFinishing()) {
			showToast("邀请链接获取失败，请稍后重试");
			new ApplyBiz().execute(INVITE_LINK);
			return;
		}
		if (id == R.id.my_sixth_invite_1_message_imagebt3) {
			if (Utils.isNetworkConnected(this)) {
					duanxi();
			} else {
				showNetworkDialog(true);
			}
		}
		if (id == R.id.my_sixth_invite_1_microblog_imagebt3) {
			if (Utils.isNetworkConnected(this)) {
				weibo();

			} else {
				showNetworkDialog(true);
			}
		}
		if (id == R.id.my_sixth_invite_1_wechat_imagebt1) {
			if (Utils.isNetworkConnected(this)) {
				MobclickAgent.onEvent(this, "YaoQingTongHang_WeiXin", "微信图标");
				shareWechat();
			} else {
				showNetworkDialog();
			}
		}
		if (id == R.id.my_sixth_invite_1_friend_quan_imagebt2) {
			if (Utils.isNetworkConnected(this)) {
				MobclickAgent.onEvent(this, "YaoQingTongHang_PengYouQuan", "朋友圈图标");
				shareWechatFriend();
			} else {
				showNetworkDialog();
			}
		}
		//qq分享
		if (id == R.id.my_sixth_qq) {
			if (Utils.isNetworkConnected(this)) {
				showShareQQ();
			} else {
				showNetworkDialog();
			}
		}
	}
	private void weibo() {
		// Uses ShareSDK's one-key share screen in dialog mode, fixed to the Sina Weibo platform,
		// with SSO authorization turned off.
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		// 设置分享文本内容
		oks.setText(text + userAccount + "):" + url+"?docid="+useId);
		oks.setDialogMode();
		oks.setPlatform("SinaWeibo");
		oks.show(this);
	}

	private void duanxi() {
		// Opens an SMS compose screen with the invite message prefilled through the sms_body
		// extra; the user picks the recipient.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setType("vnd.android-dir/mms-sms");
		intent.putExtra("sms_body", text + userAccount + "):" + url+"?docid="+useId);
		startActivity(intent);
	}

	protected void sendSMS(String sendTo) {
		// Builds a different fixed message around sendTo and starts the SMS screen for a result
		// under request code 1002.
		String body = "注册汇大夫医生" + sendTo + "即送100元认证奖金..";
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_VIEW, smsToUri);
		intent.putExtra("sms_body", body);
		intent.setType("vnd.android-dir/mms-sms");
		startActivityForResult(intent, 1002);
	}

	/*
	 * 分享QQ
	 */
	private void showShareQQ() {
		// Shares straight through the QQ platform with no ShareSDK dialog; the title link is the
		// invite link with the user id appended.
		QQ.ShareParams sp = new QQ.ShareParams();
		sp.setText(text + userAccount + "):" + url+"?docid="+useId);
		sp.setTitleUrl(url+"?docid="+useId);
		Platform qqPlatform = ShareSDK.getPlatform(QQ.NAME);
		qqPlatform.share(sp);
	}
	/**
	 * 分享到微信朋友
	 */
	private void shareWechat() {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setText(text + userAccount + "):" + url+"?docid="+useId);
		// The title is the prompt text alone, without account or link, while the body carries the
		// full message and the web card opens the same link.
		sp.setTitle(text);
		sp.setShareType(Wechat.SHARE_WEBPAGE);// 网页分享
		sp.setUrl(url+"?docid="+useId);
		Log.i("shareurl", "shareurl=old="+url+"?docid="+useId);
		sp.setImageUrl("http://www.clinic-share.example/attached/User/bot.jpg");
		Platform wxplatform = ShareSDK.getPlatform(Wechat.NAME);
		wxplatform.share(sp);
	}
	/**
	 * 分享到朋友圈
	 */
	private void shareWechatFriend() {
		WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
		sp.setText(text + userAccount + "):" + url+"?docid="+useId);
		// Here the title carries the whole message, invite code included; the share type constant
		// is taken from the Wechat class.
		sp.setTitle(text + userAccount + "):" + url+"?docid="+useId);
		sp.setShareType(Wechat.SHARE_WEBPAGE);// 网页分享
		sp.setUrl(url+"?docid="+useId);
		sp.setImageUrl("http://www.clinic-share.example/attached/User/bot.jpg");
		Platform wechatF = ShareSDK.getPlatform(WechatMoments.NAME);
		wechatF.share(sp);
	}
}

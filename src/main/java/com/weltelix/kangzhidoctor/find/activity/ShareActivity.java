/*
 * Offers a screen of share targets for an article link received as the "url" extra. onCreate binds
 * the five share rows and the two back controls to one click handler. onClick sends each row down
 * its own path: Sina Weibo through the OnekeyShare dialog, WeChat, WeChat Moments and QQ straight
 * through ShareSDK platforms, and SMS through the system messaging app. Every path builds its text
 * by appending url and a trailing space, so a missing extra shows up as the word "null" in the
 * message.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;

public class ShareActivity extends BaseActivity implements OnClickListener {
	/** 新浪分享 */
	private LinearLayout sina_share, wechatLayout, motionLayout, messageLayout,
			qqLayout;
	/** 返回 */
	private TextView tv1;
	private ImageView title_imageView1;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.participation_layout);
		OnekeyShare oks = new OnekeyShare();
		sina_share = (LinearLayout) findViewById(R.id.sina_share);
		sina_share.setOnClickListener(this);
		TextView name_tx = (TextView) findViewById(R.id.title_name);
		name_tx.setText("分享");
		tv1 = (TextView) findViewById(R.id.title_return);
		qqLayout = (LinearLayout) findViewById(R.id.qq_share);
		qqLayout.setOnClickListener(this);
		wechatLayout = (LinearLayout) findViewById(R.id.wechat_share);
		wechatLayout.setOnClickListener(this);
		motionLayout = (LinearLayout) findViewById(R.id.moment_share);
		motionLayout.setOnClickListener(this);
		messageLayout = (LinearLayout) findViewById(R.id.message_share);
		messageLayout.setOnClickListener(this);
		tv1.setText("返回");
		tv1.setOnClickListener(this);
		title_imageView1 = (ImageView) findViewById(R.id.title_imageView1);
		title_imageView1.setOnClickListener(this);

		url = getIntent().getStringExtra("url");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sina_share:
			OnekeyShare oks2 = new OnekeyShare();
			new SinaWeibo.ShareParams();
			oks2.disableSSOWhenAuthorize();
			// text是分享文本：所有平台都需要这个字段
			oks2.setText("我在汇大夫皮肤云医APP上看到了一篇好文章，你也来看看吧。文章地址："
					+ url + " ");
			// Dialog mode with a named platform sends this share straight to Weibo rather than
			// offering a list of platforms. Afterwards the soft keyboard is toggled so the user
			// can type into the edit box.
			oks2.setDialogMode();
			// 立即分享
			oks2.setPlatform("SinaWeibo");
			oks2.show(ShareActivity.this);
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			break;

		case R.id.title_imageView1:
		case R.id.title_return:
			finish();
			break;

		case R.id.wechat_share:
			shareWechat();
			break;

		case R.id.moment_share:
			shareWechatFriend();
			break;

		case R.id.qq_share:
			showShareQQ();
			break;

		case R.id.message_share:
			duanxi();
			break;

		}

	}

	/**
	 * 微信分享
	 */
	private void shareWechat() {
		Wechat.ShareParams sp = new Wechat.ShareParams();
		sp.setText("我在汇大夫皮肤云医APP上看到了一篇好文章，你也来看看吧。文章地址："
				+ url + " ");
		// SHARE_WEBPAGE together with setUrl makes WeChat send url as a web page link along with
		// the text.
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.share(sp);
	}

	/**
	 * 微信朋友圈分享
	 */
	private void shareWechatFriend() {
		WechatMoments.ShareParams sp2 = new WechatMoments.ShareParams();
		sp2.setText("我在汇大夫皮肤云医APP上看到了一篇好文章，你也来看看吧。文章地址："
				+ url + " ");
		// The same sentence is used as both the text and the title of the Moments post.
		sp2.setTitle("我在汇大夫皮肤云医APP上看到了一篇好文章，你也来看看吧。文章地址："
				+ url + " ");
		sp2.setShareType(Platform.SHARE_WEBPAGE);
		sp2.setUrl(url);
		Platform circle = ShareSDK.getPlatform(WechatMoments.NAME);
		circle.share(sp2);

	}

	/**
	 * QQ分享
	 */
	private void showShareQQ() {
		QQ.ShareParams params = new QQ.ShareParams();
		params.setText("我在汇大夫皮肤云医APP上看到了一篇好文章，你也来看看吧。文章地址："
				+ url + " ");
		// QQ takes the link through setTitleUrl, not setUrl as the two WeChat paths do.
		params.setTitleUrl(url);
		Platform qq = ShareSDK.getPlatform(QQ.NAME);
		qq.share(params);
	}

	/**
	 * 短信分享
	 */
	private void duanxi() {
		// ACTION_VIEW with the mms-sms type opens the messaging app, and sms_body prefills the
		// message. No recipient is set, so the user picks one there.
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setType("vnd.android-dir/mms-sms");
		sendIntent.putExtra("sms_body", "我在汇大夫皮肤医生APP上看到了一篇好文章，你也来看看吧。文章地址："
				+ url + " ");
		startActivity(sendIntent);

	}

}

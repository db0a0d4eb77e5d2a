/*
 * Receives messages relayed by the WeChat handler base class: a get-message request relaunches
 * this app through its package launch intent, and a show-message request shows the ext info of an
 * app-extend payload as a short toast.
 */
package com.telvevio.skin.doctor.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity
{
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg)
	{
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg)
	{
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject))
		{
				Toast.makeText(this, ((WXAppExtendObject)msg.mediaObject).extInfo,
						Toast.LENGTH_SHORT).show();
		}
	}
}

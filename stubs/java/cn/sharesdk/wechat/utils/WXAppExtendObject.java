/* Stand-in for ShareSDK's WeChat message classes, which are not served: an app message with its extra info. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}

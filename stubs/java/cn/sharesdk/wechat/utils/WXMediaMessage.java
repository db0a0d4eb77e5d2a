/* Stand-in for ShareSDK's WeChat message classes, which are not served: a message WeChat hands to the app. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    /** The message's content, one of the media object classes. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}

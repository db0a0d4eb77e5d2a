/*
 * Stand-in for ShareSDK, which is not served: no network and no platform apps. Each share is recorded in memory
 * (shares()) and answered as done through the platform's listener on the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShareSDK {
    /** One share as the app handed it to a platform. */
    public static final class Share {
        public final String platform;
        public final Platform.ShareParams params;

        Share(String platform, Platform.ShareParams params) {
            this.platform = platform;
            this.params = params;
        }
    }

    private static final Map<String, Platform> PLATFORMS = new HashMap<>();
    private static final List<Share> SHARES = new CopyOnWriteArrayList<>();

    /**
     * initSDK does nothing in this stub, while ShareSDK's initSDK sets the SDK up for the app
     * before its platforms are used.
     */
    public static void initSDK(Context context) {
    }

    /** The platform of that name (one instance each), or null for a platform this stand-in does not have. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            if (QQ.NAME.equals(name)) {
                platform = new QQ();
            } else if (Wechat.NAME.equals(name)) {
                platform = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                platform = new WechatMoments();
            } else if (SinaWeibo.NAME.equals(name)) {
                platform = new SinaWeibo();
            } else if (ShortMessage.NAME.equals(name)) {
                platform = new ShortMessage();
            } else {
                return null;
            }
            PLATFORMS.put(name, platform);
        }
        return platform;
    }

    /** Every share made in this process, oldest first (clear it to start afresh). */
    public static List<Share> shares() {
        return SHARES;
    }

    static void record(String platform, Platform.ShareParams params) {
        SHARES.add(new Share(platform, params));
    }
}

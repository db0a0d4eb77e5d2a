/*
 * Stand-in for ShareSDK's OnekeyShare, which is not served: no share sheet or edit page. show() hands the share
 * straight to the platform set with setPlatform (recorded and answered there, see Platform); with no platform set
 * (a sheet to choose from) it shares nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class OnekeyShare {
    private final Platform.ShareParams params = new Platform.ShareParams();
    private String platform;

    /**
     * Does nothing in this stub; in ShareSDK it makes authorization use the web page instead of
     * the platform's client app.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setDialogMode() {
    }

    public void setText(String text) {
        params.setText(text);
    }

    public void setTitle(String title) {
        params.setTitle(title);
    }

    public void setUrl(String url) {
        params.setUrl(url);
    }

    public void setImageUrl(String imageUrl) {
        params.setImageUrl(imageUrl);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void show(Context context) {
        Platform target = platform == null ? null : ShareSDK.getPlatform(platform);
        if (target != null) {
            target.share(params);
        }
    }
}

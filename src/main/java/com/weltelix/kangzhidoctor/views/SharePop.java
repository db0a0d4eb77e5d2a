/*
 * Bottom-sheet popup that shares a link to WeChat friends or WeChat Moments through ShareSDK. The
 * constructor stores the texts and URL, initialises ShareSDK, inflates the layout, reads the
 * doctor id from preferences, wires the close and share taps, and, when an image path is given,
 * starts an asynchronous Glide load of a thumbnail. A share tap checks that the WeChat client is
 * installed, builds the platform's ShareParams with the stored fields and the thumbnail or the app
 * icon, and sends it. Results come back through listener: a completed share is logged with
 * doctorId, type and article_id, and a SinaWeibo error is shown as a toast through handler.
 */
package com.weltelix.kangzhidoctor.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.utils.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 分享弹出界面
 */
public class SharePop extends PopupWindow {
    /**
     * The Activity passed to the constructor, used for toasts, Glide and resources after
     * construction.
     */
    private Context context;
    private String url, name, title;
    /**
     * article_id and type stay null unless their setters are called; they are only written to the
     * log on success, and doctorId is read in the constructor.
     */
    private String article_id, doctorId, image, type;//type 分享类型

    public String getArticle_id() {
        return article_id;
    }

    public void setArticle_id(String article_id) {
        this.article_id = article_id;
    }

    public String getType() {
        return type;
    }

    /**
     * @param type 分享的类型
     */
    public void setType(String type) {
        this.type = type;
    }

    // 实例化Handler
    private Handler handler = new Handler() {
        // Shows the failure toast for any message it receives; the message code is not checked.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }
    };

    private PlatformActionListener listener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int arg1, Throwable arg2) {
            // Only errors reported by the SinaWeibo platform are logged and passed to handler;
            // errors from other platforms produce no message.
            if (SinaWeibo.NAME.equals(platform.getName())) {
                Log.w("PlatformAction", "onError" + arg2.getMessage());
                handler.sendEmptyMessage(11);

            }

        }

        @Override
        public void onComplete(Platform platform, int arg1, HashMap<String, Object> arg2) {
            // Runs on completion for any platform.
            addStore();
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {

        }
    };

    // 分享成功后记录分享信息
    private void addStore() {
        // 医生Id，分享的文章的文章Id,type:分享类型
        Log.i("interface", "医生ID:" + doctorId + ",TYPE:" + type + ",文章Id:" + article_id);
    }

    /**
     * Filled asynchronously by getThumbnail; stays null until Glide delivers the bitmap, or when
     * no image was given.
     */
    private Bitmap thumbnail;
    private static final int THUMB_SIZE = 120;

    @SuppressWarnings("deprecation")
    public SharePop(final Activity context, String title, String name, String url, String image, String bigName) {
        this.context = context;
        this.url = url;
        this.name = name;
        this.title = title;
        // Runs before any share tap, since shareWechat and shareWechatFriend fetch their platforms
        // from ShareSDK.
        ShareSDK.initSDK(context);
        this.image = image;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.pop_bottom_share, null);
        // 标题
        TextView big_title = (TextView) view.findViewById(R.id.big_title_name);
        big_title.setText(bigName);

        // 微信好友
        ImageView image_wechet = (ImageView) view.findViewById(R.id.image_wechat);
        // 微信朋友圈
        ImageView image_friend = (ImageView) view.findViewById(R.id.image_friend);

        RelativeLayout share_layout = (RelativeLayout) view.findViewById(R.id.share_layout);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup fills the whole screen; focusable together with outside-touchable lets Back or
        // an outside touch close it.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setContentView(view);

        SharedPreferences preferences =context.getSharedPreferences("log_Id_Name", context.MODE_PRIVATE);
        // Falls back to an empty string when no id has been stored under "use_Id".
        doctorId = preferences.getString("use_Id", "");
        // 获取取消
        share_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping share_layout closes the popup without sharing.
                dismiss();
            }
        });

        // 判断微信是否安装 分享到微信好友
        image_wechet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isWeixinAvilible(context)) {
                    shareWechat();
                } else {
                    Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                // The popup closes whether or not the share was started.
                dismiss();
            }
        });
        // 判断微信是否安装 分享到朋友圈
        image_friend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isWeixinAvilible(context)) {
                    shareWechatFriend();
                } else {
                    Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                dismiss();
            }
        });

        // An empty or null image skips loading, so both share methods fall back to the app icon.
        if (!TextUtils.isEmpty(image)) {
            String newpath = Utils.getRealImagePath(image);
            getThumbnail(newpath);
        }
    }

    /**
     * The bitmap is requested at 120 by 120 pixels, center-cropped to fill that square.
     */
    private void getThumbnail(String path) {
        Glide.with(context)
                .load(path)
                .asBitmap()
                .override(THUMB_SIZE, THUMB_SIZE)
                .centerCrop()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Arrives on a later callback; a share tapped before this point finds
                        // thumbnail null and uses the icon.
                        thumbnail = resource;
                    }
                });
    }


    // 分享到微信
    private void shareWechat() {
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setText(name);
        sp.setTitle(title);
        // The thumbnail is used only when an image path was given and the bitmap has arrived;
        // otherwise the app icon is decoded and kept in thumbnail, where a later Glide result
        // replaces it.
        if (!TextUtils.isEmpty(image) && thumbnail != null) {
            sp.setImageData(thumbnail);
        } else {
            thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
            sp.setImageData(thumbnail);
        }
        sp.setUrl(url);
        // 网页类型分享
        sp.setShareType(4);

        // The listener is attached to the platform only after share has been called on it.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.share(sp);
        wechat.setPlatformActionListener(listener);
    }

    // 分享到微信朋友圈
    private void shareWechatFriend() {
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setText(name);
        sp.setTitle(title);
        if (!TextUtils.isEmpty(image) && thumbnail != null) {
            sp.setImageData(thumbnail);
        } else {
            thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
            sp.setImageData(thumbnail);
        }
        sp.setUrl(url);
        // 网页类型分享
        sp.setShareType(4);

        Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
        wechatMoments.share(sp);
        wechatMoments.setPlatformActionListener(listener);
    }

    // 判断微信客户端是否安装
    private boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Asks for every installed package with no extra flags and checks each package name
        // against the WeChat client's; a null list counts as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if ("com.tencent.mm".equals(pn)) {
                    return true;
                }
            }
        }
        return false;
    }
}

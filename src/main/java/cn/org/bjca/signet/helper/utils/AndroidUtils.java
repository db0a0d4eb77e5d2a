/*
 * Holds static helpers for a WebView-hosted flow: checking user identity input, setting up a
 * WebView, and passing user, device and PIN data to page JavaScript callbacks. On an SSL error,
 * the load goes ahead only when the server certificate matches a bundled asset. For that check,
 * getTrustCert reads two asset files as strings and compares each with the Base64 form of the
 * server certificate, which is taken by reflection from the SslCertificate. Calls that touch the
 * WebView go through post, so the JavaScript runs on the view's thread. The dialog and toast
 * helpers cast the Context to Activity, so callers must pass one.
 */
package cn.org.bjca.signet.helper.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.core.Signet;
import cn.org.bjca.signet.helper.bean.ParamBeanPinVerify;
import cn.org.bjca.signet.helper.bean.ParamUserBaseInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

public class AndroidUtils {

    /**
     * Returns true only when the name is 2 to 16 characters and passes StringUtils.isChinese. The
     * empty type and "SF" also need a 16- or 18-character cardNum that StringUtils.isCardID
     * accepts. "JL" and any unlisted type return false. A null userType throws
     * NullPointerException from the switch.
     */
    public static boolean checkUserInfo(String name, String userType, String cardNum) {
        switch (userType) {
            case "":
                // && binds tighter than ||, so this reads: name too long, name too short, or
                // cardNum length neither 18 nor 16. Example: a 3-character name with a
                // 15-character cardNum returns false here.
                if (name.length() > 16 || name.length() < 2 || cardNum.length() != 18 && cardNum.length() != 16) {
                    return false;
                }
                return StringUtils.isChinese(name) && StringUtils.isCardID(cardNum);
            case "SF":
                if (name.length() > 16 || name.length() < 2 || cardNum.length() != 18 && cardNum.length() != 16) {
                    return false;
                }
                return StringUtils.isChinese(name) && StringUtils.isCardID(cardNum);
            case "HK":
                if (name.length() > 16 || name.length() < 2) {
                    return false;
                }
                return StringUtils.isChinese(name);
            case "SG":
                if (name.length() > 16 || name.length() < 2) {
                    return false;
                }
                return StringUtils.isChinese(name);
            case "SB":
                if (name.length() > 16 || name.length() < 2) {
                    return false;
                }
                return StringUtils.isChinese(name);
            case "JI":
                if (name.length() > 16 || name.length() < 2) {
                    return false;
                }
                return StringUtils.isChinese(name);
            case "JL":
                return false;
            case "JG":
                if (name.length() > 16 || name.length() < 2) {
                    return false;
                }
                return StringUtils.isChinese(name);
            case "WZ":
                if (name.length() > 16 || name.length() < 2) {
                    return false;
                }
                return StringUtils.isChinese(name);
            case "HZ":
                if (name.length() > 16 || name.length() < 2) {
                    return false;
                }
                return StringUtils.isChinese(name);
        }

        return false;
    }

    /**
     * Calls handler.proceed() when the Base64 of the server certificate's DER encoding equals one
     * of the asset strings from getTrustCert. Otherwise it returns without touching the handler.
     * The check is the same as the one in initWebView's onReceivedSslError.
     */
    public static void initSSL(Context mContext, WebView web, SslErrorHandler handler, SslError error) {
        String [] cert = null;
        try {
            // A failure to read the assets is only logged; cert stays null and the method returns
            // before any matching.
            cert = getTrustCert(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        SslCertificate certificate = error.getCertificate();
        // Reads the private field named mX509Certificate by reflection to reach the
        // X509Certificate behind the SslCertificate. If no such field exists, certificate1 stays
        // null and the empty check below returns.
        Field[] field = certificate.getClass().getDeclaredFields();
        X509Certificate certificate1 = null;
        for (int i = 0; i < field.length; i++) {
            field[i].setAccessible(true);
            String name = field[i].getName();
            if (name.equals("mX509Certificate")) {
                try {
                    certificate1 = (X509Certificate) field[i].get(certificate);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    certificate1 = null;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    certificate1 = null;
                }
            }
        }

        String issueCert2BASE64 = "";
        try {
            // The match below is exact string equality, so an asset matches only if its UTF-8 text
            // is identical to this Base64 string, character for character.
            issueCert2BASE64 = certificate1 == null ? "" : StringUtils.base64Encode(certificate1.getEncoded());
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        if (StringUtils.isEmpty(issueCert2BASE64)) {
            return;
        }

        if (cert != null) {
            if (cert.length == 0) {
                return;
            }
        } else {
            return;
        }

        // Compares each asset string in turn; any equal one leads to handler.proceed().
        for (int i = 0; i < cert.length; i++) {
            String oneCert = cert[i];
            if (oneCert.equals(issueCert2BASE64)) {
                handler.proceed();
            }
        }
    }


    /**
     * Enables JavaScript, DOM storage, and file and content access, including universal access
     * from file URLs. Installs a WebViewClient whose only added behaviour is the certificate match
     * in onReceivedSslError; its other overrides just call super. mContext is captured so the
     * handler can read the assets later.
     */
    public static void initWebView(final WebView webView, final Context mContext) {
        // WebView设置
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setAllowFileAccess(true);//设置可以访问文件
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        // The literal 0 is WebSettings.LOAD_NORMAL.
        webView.getSettings().setCacheMode(0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Repeats initSSL step for step, so a change to the matching rule has to be made in
            // both places.
            @Override
            public void onReceivedSslError(WebView web, SslErrorHandler handler, SslError error) {
                String [] cert = null;
                try {
                    cert = getTrustCert(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SslCertificate certificate = error.getCertificate();
                Field[] field = certificate.getClass().getDeclaredFields();
                X509Certificate certificate1 = null;
                for (int i = 0; i < field.length; i++) {
                    field[i].setAccessible(true);
                    String name = field[i].getName();
                    if (name.equals("mX509Certificate")) {
                        try {
                            certificate1 = (X509Certificate) field[i].get(certificate);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                            certificate1 = null;
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            certificate1 = null;
                        }
                    }
                }

                String issueCert2BASE64 = "";
                try {
                    issueCert2BASE64 = certificate1 == null ? "" : StringUtils.base64Encode(certificate1.getEncoded());
                } catch (CertificateEncodingException e) {
                    e.printStackTrace();
                }
                if (StringUtils.isEmpty(issueCert2BASE64)) {
                    return;
                }

                if (cert != null) {
                    if (cert.length == 0) {
                        return;
                    }
                } else {
                    return;
                }

                for (int i = 0; i < cert.length; i++) {
                    String oneCert = cert[i];
                    if (oneCert.equals(issueCert2BASE64)) {
                        handler.proceed();
                    }
                }

            }
        });

    }

    /**
     * Builds a ParamUserBaseInfo from the name and mobile properties stored in signet under keys
     * suffixed with msspID. Then, on the WebView's thread, it calls the page's
     * getUserBaseInfoCallBack followed by one of two device-info callbacks, passing values as JSON
     * or plain text inside single-quoted JavaScript string arguments.
     */
    public static void autoLogin(final Signet signet, final WebView webView, final String msspID, final String appId) {
        final ParamUserBaseInfo paramBean = new ParamUserBaseInfo();
        String userName = signet.getProperty("KEY_USER_NAME"+msspID);
        String userMobile = signet.getProperty("KEY_USER_MOBILE"+msspID);
        final String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");

        paramBean.setUserMobile(userMobile);
        paramBean.setUserName(userName);
        paramBean.setUserSignImage("");
        paramBean.setMsspID(msspID);
        // The app id is read from "KEY_APP_ID" with no msspID suffix, unlike the name and mobile
        // keys, and is separate from the appId parameter passed to the page below.
        paramBean.setAppId(signet.getProperty("KEY_APP_ID"));
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getUserBaseInfoCallBack('" + JSONUtils.Object2JSON2(paramBean) + "')");
                // An msspID beginning with "AU" selects getUserDevInfoCallBack2; every other ID
                // uses getUserDevInfoCallBack with the same four arguments.
                if (msspID.startsWith("AU")){
                    webView.loadUrl("javascript:getUserDevInfoCallBack2('" + JSONUtils.Object2JSON2(signet.getDeviceInfo()) + "','YWQ_SDK','"+appId+"','"+servURL+"')");
                }else{
                    webView.loadUrl("javascript:getUserDevInfoCallBack('" + JSONUtils.Object2JSON2(signet.getDeviceInfo()) + "','YWQ_SDK','"+appId+"','"+servURL+"')");
                }
            }
        });
    }

    /**
     * Returns the text of the assets "servercert.cer" and "signet2048.cer", in that order, decoded
     * as UTF-8; when it returns, the array always has two entries. An IOException is rethrown as a
     * new IOException without the original message, and other exceptions are rethrown with their
     * message only.
     */
    public static String[] getTrustCert(Context context) throws Exception {
        String[] str = {"servercert.cer", "signet2048.cer"};
        String[] ca = new String[str.length];
        AssetManager assetManager = context.getResources().getAssets();
        InputStream is = null;
        for (int i = 0; i < str.length; i++) {
            try {
                is = assetManager.open(str[i]);
                // available() is taken as the whole asset size, so the buffer length is what the
                // stream reports as readable at that moment.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                ca[i] = new String(buffer, "UTF-8");
            } catch (IOException e) {
                throw new IOException();
            } catch (Exception e) {
                throw new Exception(e.getMessage());
            }
            is.close();
        }
        return ca;
    }

    /**
     * Shows a two-button dialog through DialogUtils.showMsg. Both buttons hide the dialog by
     * climbing two parents from the clicked view, which assumes each button sits in a LinearLayout
     * inside the dialog's root LinearLayout. The confirm button then finishes the Activity through
     * webview.post, after the hide; the other button only hides.
     */
    public static void showConfirmIDBackDlg(final Context context, final WebView webview) {
        DialogUtils.showMsg((Activity) context,"提示","信息未填写完整,退出后需重新上传","确认退出", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout containerLayout = (LinearLayout)view.getParent();
                LinearLayout alert = (LinearLayout)containerLayout.getParent();
                alert.setVisibility(View.INVISIBLE);
                webview.post(new Runnable() {
                    @Override
                    public void run() {
                        ((Activity)context).finish();
                    }
                });
            }
        }, "继续填写", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout containerLayout = (LinearLayout)view.getParent();
                LinearLayout alert = (LinearLayout)containerLayout.getParent();
                alert.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Shows a one-button dialog. Closing it hides the dialog the same way as showConfirmIDBackDlg,
     * sets result code 303 on the Activity and finishes it, so the launching Activity receives 303
     * as the result code.
     */
    public static void showCameraErr(final Context mContext) {
        View.OnClickListener btnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinearLayout containerLayout = (LinearLayout)view.getParent();
                LinearLayout alert = (LinearLayout)containerLayout.getParent();
                alert.setVisibility(View.INVISIBLE);
                ((Activity)mContext).setResult(303);
                ((Activity)mContext).finish();
            }
        };

        DialogUtils.showMsg((Activity)mContext, "提示", "摄像头不可用,请在设置中开启摄像头权限\n", "关闭", btnClickListener);
    }

    /**
     * Builds a long-duration custom toast, centred with a 10-pixel offset and sized from the
     * screen width. On a 1080-pixel-wide screen the box and text are 486 by 324 pixels. The height
     * read below is discarded.
     */
    public static void initToast(Context mContext, String tipMsg) {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        wm.getDefaultDisplay().getHeight();
        LinearLayout ll = new LinearLayout(mContext);
        ll.setLayoutParams(new LinearLayout.LayoutParams((int)(width * 0.45), (int)(width * 0.3)));
        TextView t = new TextView(mContext);
        t.setLayoutParams(new LinearLayout.LayoutParams((int)(width * 0.45), (int)(width * 0.3)));
        t.setText(tipMsg);
        ll.addView(t);
        Toast toast = new Toast(mContext);
        toast.setGravity(Gravity.CENTER, 10, 10);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(ll);
        toast.show();
    }


    /**
     * Puts the access token stored with DeviceStore under "KEY_ACCESS_TOKEN" plus userName,
     * together with the PIN and version "1.0", into a ParamBeanPinVerify. Its JSON then goes to
     * the page's FingerSetPinCallBack. With runOnUiThread wrapping webView.post, the load runs on
     * a later pass of the UI queue even when called from the UI thread.
     */
    public static void verifyPin(final Context mContext, final WebView webView, String pin, String userName) {
        final ParamBeanPinVerify paramBean = new ParamBeanPinVerify();
        paramBean.setVersion("1.0");

        String cardId = DeviceStore.getCipherInfo((Activity)mContext, "KEY_ACCESS_TOKEN"+userName);
        paramBean.setAccessToken(cardId);
        paramBean.setPin(pin);
        Log.d("FingerFunc","get encPin success,call verify service");
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:FingerSetPinCallBack('"+ JSONUtils.Object2JSON2(paramBean)+"')");
                    }
                });
            }
        });

    }



    /**
     * Formats a lock duration in seconds using the largest unit that fits, truncating. 3600 or
     * more gives hours (7300 gives 2), 60 to 3599 gives minutes (150 gives 2), and anything below
     * 60, including zero or negative values, gives seconds.
     */
    public static String showLockTime(long lockTime) {
        String time = "";
        if (lockTime >= 60 * 60) {
            time = String.valueOf(lockTime / 3600) + "小时";
        } else if (lockTime >= 60 && lockTime <= 60 * 60) {
            time = String.valueOf(lockTime / 60) + "分钟";
        } else {
            time = String.valueOf(lockTime) + "秒";
        }
        return time;
    }
}

/*
 * Turns a successful SignetResult into a JavaScript call on a WebView page. Apart from sign and
 * removeInfo, each method escapes the result's return value. The JavaScript function name is
 * either fixed or read from SignetConfig under one of the key constants, and some methods also
 * pass a request URL built from SignetConfig's SERVICE_URL plus a configured or fixed path. The
 * finished javascript: URL is loaded inside a Runnable posted to the WebView, so the load runs on
 * the view's thread whatever thread calls in. SignetFactory finds these methods by name and by the
 * signature (Context, WebView, Object).
 */
package cn.org.bjca.signet.invoke;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import cn.org.bjca.signet.DeviceStore;
import cn.org.bjca.signet.SignetConfig;
import cn.org.bjca.signet.helper.utils.DialogUtils;

public class SignetResBuilder {

    /**
     * These constants are only keys passed to SignetConfig.getSignetConfigInfo; the function names
     * and URL paths themselves come from configuration.
     */
    private static final String INITMETHOD                = "INITMETHOD";

    private static final String REGIESTCALLBACK           = "REGIESTCALLBACK";

    private static final String ACTIVECALLBACK            = "ACTIVECALLBACK";

    private static final String REACTIVECALLBACK          = "REACTIVECALLBACK";

    private static final String REQCERTCALLBACK           = "REQCERTCALLBACK";

    private static final String USERREG                   = "USERREG";

    private static final String USERACTIVE                = "USERACTIVE";

    private static final String USERREACTIVE              = "USERREACTIVE";

    private static final String USERREQCERT               = "USERREQCERT";

    private static final String GETDEVICELIST             = "GETDEVICELIST";

    private static final String GETDEVICELISTCALLBACK     = "GETDEVICELISTCALLBACK";

    private static final String GETUSERDEVINFOCALLBACK    = "GETUSERDEVINFOCALLBACK";

    private static final String GETUSERBASEINFOCALLBACK   = "GETUSERBASEINFOCALLBACK";

    private static final String USERENCPINCALLBACK        = "USERENCPINCALLBACK";

    private static String escapeJs(String value) {
        // A null input yields the four letters null, which, placed between the caller's quotes,
        // reaches JavaScript as the string 'null' and not as a null value.
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '+' || c == '/' || c == '=' || c == '-' || c == '_' || c == '.'
                    || c == ',' || c == ':' || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Ignores the result apart from logging it, and calls the configured INITMETHOD function with
     * the number 1.
     */
    public void sign(final Context context,final WebView webView, Object response) {
        final String jsInitFunc = SignetConfig.getSignetConfigInfo(INITMETHOD);
        Log.d("sign",response.toString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Function names from configuration are inserted unescaped, as code, unlike the
                // data arguments.
                webView.loadUrl("javascript:"+jsInitFunc+"(" + 1 + ")");
            }
        });
    }


    /**
     * The return value is read as two fields joined by '+'; for example, "3+1" gives maxDevCount
     * '3' and needPinFlag '1'. A value without a second field, such as "3" or "3+" (split drops
     * trailing empty strings), leaves one element, and reading index 1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public void setregWithUserAccountResponse(Context context, final WebView webView, Object response) {
        SignetResult result = (SignetResult)response;
        String retValue = result.getProcessRetVal().toString();
        String[] retValues = retValue.split("\\+");
        final String maxDevCount  = escapeJs(retValues[0]);
        final String needPinFlag  = escapeJs(retValues[1]);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:analyzePolicyCallBack('"+ maxDevCount +"','"+needPinFlag+"')");
            }
        });
    }
    /**
     * Same parsing, edge cases and analyzePolicyCallBack call as setregWithUserAccountResponse.
     */
    public void setRegwithAuthCodeResponse(Context context, final WebView webView, Object response) {
        SignetResult result = (SignetResult)response;
        String retValue = result.getProcessRetVal().toString();
        String[] retValues = retValue.split("\\+");
        final String maxDevCount  = escapeJs(retValues[0]);
        final String needPinFlag  = escapeJs(retValues[1]);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:analyzePolicyCallBack('"+ maxDevCount +"','"+needPinFlag+"')");
            }
        });
    }

    /*
     * 激活设备
     */
    public void userActive2(Context context, final WebView webView, Object response) {
        // Uses a fixed path and a fixed callback name instead of config keys.
        final String activeReqData = escapeJs(((SignetResult)response).getProcessRetVal().toString());
        String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");
        final String fullURL = escapeJs(servURL + "m2/useractive");
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:userActive2CallBack('"+ activeReqData + "','"+fullURL+"')");
            }
        });
    }

    /*
     * 注册用户
     */
    public void userRegiest(Context context, final WebView webView, Object response) {
        final String regReqData = escapeJs(((SignetResult)response).getProcessRetVal().toString());
        String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");
        // Both the path (key USERREG) and the callback name (key REGIESTCALLBACK) come from
        // configuration.
        String method = SignetConfig.getSignetConfigInfo(USERREG);
        final String fullURL = escapeJs(servURL + method);
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(REGIESTCALLBACK);
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:"+callBackJSFunc+"('"+ regReqData + "','"+ fullURL +"')");
            }
        });
    }

    /*
     * 用户激活
     */
    public void userActive(Context context, final WebView webView, Object response) {
        // Same pattern as userRegiest, with the USERACTIVE path and the ACTIVECALLBACK function.
        String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");
        String method = SignetConfig.getSignetConfigInfo(USERACTIVE);
        final String fullURL = escapeJs(servURL + method);
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(ACTIVECALLBACK);
        final String activeReqData = escapeJs(((SignetResult)response).getProcessRetVal().toString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:"+callBackJSFunc+"('"+ activeReqData + "','"+fullURL+"')");
            }
        });
    }

    /*
     * 重新激活
     */
    public void userReActive(Context context, final WebView webView, Object response) {
        // Same pattern again, with the USERREACTIVE and REACTIVECALLBACK keys.
        String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");
        String method = SignetConfig.getSignetConfigInfo(USERREACTIVE);
        final String fullURL = escapeJs(servURL + method);
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(REACTIVECALLBACK);
        final String reActiveReqData = escapeJs(((SignetResult)response).getProcessRetVal().toString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:"+callBackJSFunc+"('"+ reActiveReqData + "','"+fullURL+"')");
            }
        });
    }

    /*
     * 签发证书2
     */
    public void userRequestCert2(Context context, final WebView webView, Object response) {
        String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");
        // Uses the fixed path m2/reqcert and the fixed userRequestCert2CallBack function, with no
        // config keys.
        final String fullURL = escapeJs(servURL + "m2/reqcert");
        final String reqCertReqData = escapeJs(((SignetResult)response).getProcessRetVal().toString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:userRequestCert2CallBack('"+ reqCertReqData + "','"+fullURL+"')");
            }
        });
    }

    /*
     * 签发证书
     */
    public void userRequestCert(Context context, final WebView webView, Object response) {
        String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");
        String method = SignetConfig.getSignetConfigInfo(USERREQCERT);
        final String fullURL = escapeJs(servURL + method);
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(REQCERTCALLBACK);
        final String reqCertReqData = escapeJs(((SignetResult)response).getProcessRetVal().toString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:"+callBackJSFunc+"('"+ reqCertReqData + "','"+fullURL+"')");
            }
        });
    }

    /*
     * 获取已绑定设备列表
     */
    public void loadDeviceList(Context context, final WebView webView, Object response) {
        String servURL = SignetConfig.getSignetConfigInfo("SERVICE_URL");
        // Uses the config keys GETDEVICELIST and GETDEVICELISTCALLBACK, and passes the escaped
        // return value as the request data.
        String method = SignetConfig.getSignetConfigInfo(GETDEVICELIST);
        final String fullURL = escapeJs(servURL + method);
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(GETDEVICELISTCALLBACK);
        final String getDocuListReqData = escapeJs(((SignetResult)response).getProcessRetVal().toString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:"+callBackJSFunc+"('"+ getDocuListReqData + "','"+fullURL+"')");
            }
        });
    }

    /*
    * 获取用户基本信息
    */
    public void getUserBaseInfo(Context context, final WebView webView, Object response) {
        // Passes only the escaped return value; no URL is built.
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(GETUSERBASEINFOCALLBACK);
        final String userBaseInfo = escapeJs(((SignetResult)response).getProcessRetVal().toString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:"+callBackJSFunc+"('"+ userBaseInfo + "')");
            }
        });
    }

    /*
    * 获取用户设备信息
    */
    public void getUserDeviceInfo(Context context, final WebView webView, Object response) {
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(GETUSERDEVINFOCALLBACK);
        final String userDevInfo = escapeJs(((SignetResult)response).getProcessRetVal().toString());
        // The app ID is read from DeviceStore under KEY_APP_ID using this method's context, and
        // escapeJs turns a null result into the text null.
        final String appId = escapeJs(DeviceStore.getCipherInfo(context,"KEY_APP_ID"));
        final String servURL = escapeJs(SignetConfig.getSignetConfigInfo("SERVICE_URL"));
        webView.post(new Runnable() {
            @Override
            public void run() {
                // The callback receives four strings: the device info, the literal YWQ_SDK, the
                // app ID and the bare SERVICE_URL with no path.
                webView.loadUrl("javascript:"+callBackJSFunc+"('"+ userDevInfo + "','YWQ_SDK','"+appId+"','"+servURL+"')");
            }
        });
    }

    /*
    * remove info
    */

    public void removeInfo(Activity activity,final WebView webView,Object response){
        // Takes an Activity rather than a Context and does not read the response. It shows a
        // dialog, and only when the dialog's button is pressed does it hide the button's parent,
        // which must be a LinearLayout for the cast to succeed, and then start the page callback.
        DialogUtils.showMsg(activity, "提示", "此设备未注册,请重新登陆系统","关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LinearLayout) v.getParent()).setVisibility(View.GONE);
                Log.d("ResBuilder","Load url:"+"javascript:findBackPwdCallBack()");
                // In one posted task, the callback is started first and clearHistory then empties
                // the WebView's back/forward list.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:findBackPwdCallBack()");
                        webView.clearHistory();
                    }
                });
            }
        });
    }

    public void userEncPin(Context context, final WebView webView, Object response) {
        final String callBackJSFunc = SignetConfig.getSignetConfigInfo(USERENCPINCALLBACK);
        // Passes the escaped return value as the only argument to the USERENCPINCALLBACK function.
        final String encPinBack = escapeJs(((SignetResult)response).getProcessRetVal().toString());
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:"+callBackJSFunc+"('"+ encPinBack + "')");
            }
        });
    }

}

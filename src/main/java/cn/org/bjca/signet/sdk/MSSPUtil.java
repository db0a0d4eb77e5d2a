/*
 * Process-wide singleton that prepares a WebView to host the H5 signing pages and pushes signing
 * results into page JavaScript. initWebView or initNative first make sure the signing component
 * package is installed. setWebViewParam then enables JavaScript, exposes a SignetSDKInstance as
 * the Android object, loads the start URL and limits navigation to that URL's origin.
 * showSignResult and verifyWebView post a javascript call with single-quoted, escaped arguments.
 */
package cn.org.bjca.signet.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Map;

public class MSSPUtil {
	/**
	 * Static and public; while it is null, getSignetErrorInfo returns the raw code.
	 */
	public static Map<String,String> errorMap;
	private static MSSPUtil instance;
	/**
	 * Replaced on every setWebViewParam call with the instance for that microSSPID, so the WebView
	 * set up last decides which instance is held.
	 */
	private SignetSDKInstance webappManager;

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static MSSPUtil getInstance(){
	    //首先检测实例是否已经存在，如果不存在在创建实例
	    if(instance==null){
	        instance = new MSSPUtil();
	    }
	    //返回单例对象
	    return instance;
	}

	
	
	/**
	 * CN:线上验证后  跳转至前端方法
	 * English: Online verification, jump to the front of the method
	 * @Title: showSignResult 
	 * @param webView  H5的view容器
	 * @param signId
	 * @param signData
	 * @param cert
	 */
	public void showSignResult(final WebView webView, final String signId, final String signData,
			final String cert) {

		if (webView != null) {
			// post queues loadUrl on the WebView's UI thread, so this may be called from any
			// thread.
			webView.post(new Runnable() {
				public void run() {
					// Example: a signId of O'K is sent as 'O\'K', so a quote in the data cannot
					// end the JavaScript string early.
					webView.loadUrl("javascript:showSignResult('" + escapeJs(signId) + "','" + escapeJs(signData) + "','" + escapeJs(cert) + "')");
				}
			});
		}
	}

	/**
	 * CN:验证后  跳转至前端方法，得到SignId，data字段进行验证
	 * English: Verified after the jump to the front-end approach, SignId, data field to be verified
	 * @Title: verifyWebView 
	 * @param webView
	 * @param signId
	 * @param signData
	 * @param cert
	 */
	public void verifyWebView(final WebView webView, final String signId, final String signData,
			final String cert) {
		if (webView != null) {

			webView.post(new Runnable() {
				public void run() {
					webView.loadUrl("javascript:verify('" + escapeJs(signId) + "','" + escapeJs(signData) + "','" + escapeJs(cert) + "')");
				}
			});
		}
	}

	// 转义拼入JS单引号字符串的值，null仍按原样输出"null"
	private static String escapeJs(String value) {
		if (value == null) {
			return "null";
		}
		// Backslashes are escaped first; if quotes were escaped first, the backslash step would
		// double the backslash just added, turning ' into \\' and ending the string.
		return value.replace("\\", "\\\\").replace("'", "\\'")
				.replace("\n", "\\n").replace("\r", "\\r");
	}

	public void verifySign(String signId, String signData, String cert) {
	}

	// 判断两个地址是否同源（协议、主机、端口一致）
	private static boolean isSameOrigin(Uri a, Uri b) {
		// A null scheme on the first Uri fails the check. Hosts compare case-insensitively, and
		// ports compare as getPort returns them, so an explicit :443 does not match a URL with no
		// port, which gives -1.
		String ha = a.getHost();
		String hb = b.getHost();
		return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
				&& (ha == null ? hb == null : ha.equalsIgnoreCase(hb))
				&& a.getPort() == b.getPort();
	}
	
	/**
	 * CN:检查签章组件是否已安装，并初始化WebView
	 * English: Check that the signet component is installed and set up the WebView
	 * @Title: initWebView 
	 * @param wView  用于加载H5的webview容器
	 * @param url    H5地址
	 */
	public void initWebView(Activity act, String microSSPID, WebView wView, String url) {
		// installAPK only opens the system installer and returns; WebView setup continues whether
		// or not the install finishes.
		if (!APPUtils.isPkgInstalled(act, MSSPConst.SIGNET_PACKAGENAME)) {
			APPUtils.installAPK(act);
		}
		if (wView != null) {
			setWebViewParam(act, microSSPID, wView, url);
		}
	}

	/**
	 * CN:初始化函数
	 * English:Initialization function
	 * @Title: initNative 
	 * @param ctx
	 */
	public void initNative(Context ctx) {
		if (!APPUtils.isPkgInstalled(ctx, MSSPConst.SIGNET_PACKAGENAME)) {
			APPUtils.installAPK(ctx);
		}
	}

	public void setWebViewParam(Activity act, String microSSPID, WebView wView, String url) {
		if (wView != null && act != null) {
			WebSettings ws = wView.getSettings();
			ws.setJavaScriptEnabled(true);
			ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
			ws.setDefaultTextEncodingName("UTF-8");
			ws.setUseWideViewPort(true);
			ws.setLoadWithOverviewMode(true);
			ws.setSupportZoom(true);

			// The bridge is added before loadUrl so the first page can already call the Android
			// object.
			webappManager = SignetSDKInstance.getInstance(microSSPID);
			wView.addJavascriptInterface(webappManager, "Android");
			// Fixes the allowed origin from the initial url; every later navigation is compared
			// against it.
			final Uri homeUri = Uri.parse(url);
			wView.loadUrl(url);
			wView.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Same-origin links load in place. Returning true for every URL means links to
					// other origins are dropped and are not passed to the default handler.
					if (isSameOrigin(homeUri, Uri.parse(url))) {
						view.loadUrl(url);
					}
					return true;
				}

				@Override
				public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
					// Any certificate error cancels the load.
					handler.cancel();
				}

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					// A load error replaces the page with the bundled 404 asset.
					view.loadUrl("file:///android_asset/404.html");
				}
			});

			wView.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(view.getContext());
					dialog.setTitle("警告提示").
						setMessage(message).
						setPositiveButton("确定",null);
					// Consuming every key, back included, together with setCancelable(false),
					// leaves the OK button as the only way to close the dialog.
					dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						@Override
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							Log.v("onJsAlert", "keyCode==" + keyCode + "event=" + event);
							return true;
						}
					});
					dialog.setCancelable(false);
					dialog.create().show();
					// confirm runs right after show, so the page's alert call returns without
					// waiting for the user.
					result.confirm();
					return true;
				}
			});
		} else {
			Log.e(MSSPConst.TAG, "传入参数:WebView或Context为空");
		}
	}
	
	/**
	 * CN:错误信息转义
	 * English:Wrong information escape
	 * @Title: getSignetErrorInfo 
	 * @param errorCode  错误码
	 * @return String 描述
	 */
	public static String getSignetErrorInfo(String errorCode){
		// Falls back to the code itself when no map is set or the map has no entry, e.g. an
		// unmapped code X returns X.
		if(MSSPUtil.errorMap==null){
			return errorCode;
		}else{
			String errorInfo = MSSPUtil.errorMap.get(errorCode);
			
			if(errorInfo!=null){
				return errorInfo;
			}else{
				return errorCode;
			}
		}
	}
	
}

/*
 * Displays whatever URL arrives in the url intent extra and lets the page hand a string back to
 * the caller. onCreate enables JavaScript, file access and zoom, starts loading the URL and then
 * installs the clients; the chrome client copies page titles into the header. WebAppInterface is
 * registered under the name android only when the page follows a link. Its sendMessage returns the
 * message under url with RESULT_OK and closes the screen. There is no loading overlay or network
 * check here.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;

import java.io.IOException;

public class PrescribeWebActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv1;
    private WebView webview;
    /** 标题 */
    private TextView title_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_prescribe);
        tv1=(TextView) findViewById(R.id.title_return);
        title_name=(TextView) findViewById(R.id.title_name);
        tv1.setText("返回");
        tv1.setOnClickListener(this);
        findViewById(R.id.title_imageView1).setOnClickListener(this);
    	
        webview = (WebView) findViewById(R.id.webview);
        WebSettings setting=webview.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setAllowFileAccess(true);
        setting.setBuiltInZoomControls(true);  
        Intent intent = getIntent();
        // The page address comes entirely from the caller; nothing here builds or checks it.
        String url = intent.getStringExtra("url");
        webview.loadUrl(url);
        webview.setWebViewClient(new webViewClient());
        webview.setWebChromeClient(new ChromeClient());
          
    }

    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /** H5调用方法, 回传结果并关闭页面 */
        @JavascriptInterface
        public void sendMessage(String message) throws IOException {
            // This runs on the WebView's JavaScript bridge thread. The message goes back
            // unchanged, with no prefix, as the url extra.
            Intent intent = new Intent();
            intent.putExtra("url", message);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        public String toString() {
            return "android";
        }
    }

    @Override
    public void onClick(View v) {
    	switch (v.getId()) {
		// Both the text and the image back control use the history-first rule.
		case R.id.title_return:
		case R.id.title_imageView1:
			if(webview.canGoBack()){
			    webview.goBack();//返回上一页面
			}else{
				this.finish();
			}
			break;

		default:
			break;
		}
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Only the first back event counts, so holding the key cannot rewind several pages at once.
	  if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getRepeatCount()==0) {
		  if(webview.canGoBack()){
		    webview.goBack();//返回上一页面
		  }else{
			 this.finish();  
		  }
		  return true;
	  }
	  return super.onKeyDown(keyCode, event);
	}
    

    class ChromeClient extends WebChromeClient {
	    @Override  
        public void onProgressChanged(WebView view, int progress) {  
            super.onProgressChanged(view, progress);
        }  
         
        @Override  
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {  
            return super.onJsAlert(view, url, message, result);  
        }  
    	@Override
		public void onReceivedTitle(WebView view, String title) {
    		title_name.setText(title);
			super.onReceivedTitle(view, title);
		}
    }
    
    private class webViewClient extends WebViewClient{
    	/**
    	 * Loading the link here and returning true keeps every navigation inside this WebView.
    	 */
    	public boolean shouldOverrideUrlLoading(WebView view, String url) {
    		view.loadUrl(url);
    		// Registration happens only on link navigation, so the initial load in onCreate runs
    		// without this bridge being added.
    		webview.addJavascriptInterface(new WebAppInterface(PrescribeWebActivity.this), "android");
      	    return true;
    	}
    	
    	public void onPageFinished(WebView view, java.lang.String url) {
            super.onPageFinished(view, url);
            // Re-enables JavaScript after each page, although onCreate has already turned it on.
            webview.getSettings().setJavaScriptEnabled(true);
        };

    }
}

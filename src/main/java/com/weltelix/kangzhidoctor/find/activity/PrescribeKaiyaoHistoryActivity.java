/*
 * Shows a remote history-list page for the doctorId passed in the launch intent. onCreate wires
 * the title bar and configures the WebView with JavaScript and storage enabled. It installs
 * clients that copy the page title into the header and show the loading overlay from page start
 * until finish or error, then loads the page only when the network is up. The title-bar back
 * controls and the hardware back key share one rule: step back in WebView history if possible,
 * otherwise close the activity.
 */
package com.weltelix.kangzhidoctor.find.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;
import com.weltelix.kangzhidoctor.activity.BaseActivity;
import com.weltelix.kangzhidoctor.find.util.Utils;

/**
 * 
 * 开药历史记录
 */
public class PrescribeKaiyaoHistoryActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Read once from the launch intent in onCreate and used only to build the page query.
	 */
	private String doctorId;
	private WebView webview;
	/** 标题 */
	private TextView title_name;
	private RelativeLayout progressLayout;//加载页面
	private TextView tv1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_prescribe);
        progressLayout=(RelativeLayout) this.findViewById(R.id.progressBar);
        // Setting even a null listener marks the overlay clickable, so while it is visible it
        // takes taps instead of letting them reach the page beneath.
        progressLayout.setOnClickListener(null);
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
        setting.setAppCacheEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        // If the extra is absent this is null, and string concatenation puts the text null into
        // the query.
        doctorId = getIntent().getStringExtra("doctorId");
        final Activity activity = this;
        // The activity reference lets the anonymous client reach the activity's progress bar.
        webview.setWebChromeClient(new WebChromeClient() {  
           public void onProgressChanged(WebView view, int progress) {  
               //Activity和Webview根据加载程度决定进度条的进度大小  
               activity.setProgress(progress*1000);  
              }  
             
            @Override  
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {  
                return super.onJsAlert(view, url, message, result);  
            }  
            @Override
            public void onReceivedTitle(WebView view, String title) {
            	// The header shows whatever title the page declares, replacing the layout's
            	// default text.
            	title_name.setText(title);
            	super.onReceivedTitle(view, title);
            }
        });
        webview.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedError(WebView view, int errorCode,
            		String description, String failingUrl) {
            	// Without hiding the overlay here, a failed load would leave it covering the
            	// screen, because onPageFinished is not relied on for errors.
            	progressLayout.setVisibility(View.GONE);
            }
            
            public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
            	super.onPageStarted(view, url, favicon);
            	// The overlay is shown for each page start and hidden again in onPageFinished.
            	progressLayout.setVisibility(View.VISIBLE);
            };
            
            public void onPageFinished(WebView view, java.lang.String url) {
                super.onPageFinished(view, url);
                progressLayout.setVisibility(View.GONE);
            };
        });
        // With no connection, only the base class's network dialog is shown; nothing is loaded and
        // nothing here retries later.
        if(!Utils.isNetworkConnected(this)){
        	showNetworkDialog();
        }else{
        	webview.loadUrl("http://www.rx-portal.example/center_java/appDoctorAndroid/historyRecList.jsp?doctorId="+doctorId);
              Log.i("url=", "http://www.rx-portal.example/center_java/appDoctorAndroid/historyRecList.jsp?doctorId="+doctorId);
        }          
    }
    @Override
    public void onClick(View v) {
    	// Both the text back button and the back image run the same history-first logic.
    	switch (v.getId()) {
		case R.id.title_imageView1:
		case R.id.title_return:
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
	  // Only the first event of a back press counts; auto-repeats while the key is held fall
	  // through to the default handling.
	  if ((keyCode == KeyEvent.KEYCODE_BACK)&&event.getRepeatCount()==0) {
		  if(webview.canGoBack()){
		    webview.goBack();//返回上一页面
		  }else{
			 this.finish();  
		  }
		  // Consuming the event stops the default back handling from also closing the activity.
		  return true;
	  }
	  return super.onKeyDown(keyCode, event);
	}
}

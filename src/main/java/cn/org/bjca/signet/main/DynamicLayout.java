/*
 * Full-screen LinearLayout that fills itself with a WebView as soon as it is constructed;
 * initProcessBar can add a ProgressBar later.
 */
package cn.org.bjca.signet.main;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

public class DynamicLayout extends LinearLayout {
	public  DynamicLayout(Context ctx){
		super(ctx);
		init(ctx);
	}

	public void init(Context ctx){
		LayoutParams param_lin = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(param_lin);
		setBackgroundColor(16777216);

		// The WebView is kept in no field, so callers reach it only through the layout's children.
		WebView webV_welcome = new WebView(ctx); 
		webV_welcome.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(webV_welcome);
	}
	
	/**
	 * The constructor never calls this; each call appends another ProgressBar after the existing
	 * children and leaves the WebView in place.
	 */
	public void initProcessBar(Context ctx){
		LayoutParams param_lin = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		setLayoutParams(param_lin);
		ProgressBar progressBar = new ProgressBar(ctx);
		addView(progressBar);
	}
}

/*
 * Builds two kinds of PopupWindow from layouts: a tip with a title, text and one button, and a
 * bottom option sheet whose entries are shown according to flags. The sheet builder stores the
 * option TextViews in fields. buildPopupWindowListener must therefore run after it; it binds
 * listeners to the most recently built sheet, and calling it first fails on null fields. Neither
 * builder shows the window; the caller positions and displays it.
 */
package com.weltelix.kangzhidoctor.application.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;

/**
 * 描述: 弹窗
 */
public class PopupUtil {
	private Context context;
	public PopupUtil(Context context){
		this.context = context;
	}

	/**
	 * 功能：弹窗
	 * @param width 
	 * @param height 
	 * @param title 
	 * @param content 
	 * @param positive 
	 * @param onClickListener 
	 */
	public PopupWindow buildPopupWindow(int width, int height,
			String title, String content, String positive, View.OnClickListener onClickListener) {
		View popupView = View.inflate(context, R.layout.popup_layout_tip, null);
		// The tip is not focusable and gets no background, and nothing here dismisses it, so the
		// button listener or the caller has to.
		PopupWindow popupWindow = new PopupWindow(popupView, width,
				height, false);

		TextView tvDialogTitle = (TextView) popupView
				.findViewById(R.id.dialog_title);
		tvDialogTitle.setText(title);
		TextView tvDialogContent = (TextView) popupView.
				findViewById(R.id.dialog_content);
		tvDialogContent.setText(content);
		Button btnDialogPositiveNew = (Button) popupView
				.findViewById(R.id.dialog_button);
		btnDialogPositiveNew.setText(positive);
		btnDialogPositiveNew.setOnClickListener(onClickListener);
		return popupWindow;
	}
	
	
	
	/**
	 * These fields are overwritten by every sheet build, so they always refer to the latest
	 * inflated layout.
	 */
	private TextView camera,xiangce,cancel,weibo,weixin,store,zhuanjia,yuyue;
	
	/**
	 * 方法描述:底部弹出的选项窗口,按参数显示各选项
	 */
	public PopupWindow buildPopupWindow(
			boolean cameraVisible,
			boolean xiangceVisible,
			boolean weiboVisible,
			boolean weixinVisible,
			boolean storeVisible,
			boolean zhuanjiaVisible,
			boolean yuyueVisible){
		View popupView =View.inflate(context, R.layout.popup_layout_below, null);
		findViews(popupView);
		// Only true flags change anything. A false flag leaves an entry at whatever visibility the
		// layout declares. The cancel entry has no flag.
		initPopupWindowVisible(
				cameraVisible,
				xiangceVisible,
				weiboVisible,
				weixinVisible,
				storeVisible,
				zhuanjiaVisible,
				yuyueVisible);
		PopupWindow popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A non-null background together with focusable=true lets a touch outside the sheet or the
		// back key dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		return popupWindow;
	}
	
	private void findViews(View view){
		camera = (TextView)view.findViewById(R.id.popup_xiangji_textview);
		xiangce = (TextView)view.findViewById(R.id.popup_xiangce_textview);
		weibo = (TextView)view.findViewById(R.id.popup_weibo_textview);
		weixin = (TextView)view.findViewById(R.id.popup_weixin_textview);
		store = (TextView)view.findViewById(R.id.popup_store_textview);
		zhuanjia = (TextView)view.findViewById(R.id.popup_zhuanjia_textview);
		yuyue = (TextView)view.findViewById(R.id.popup_yuyue_textview);
		cancel = (TextView)view.findViewById(R.id.popup_cancel_textview);
	}
	
	private void initPopupWindowVisible(
			boolean cameraVisible,
			boolean xiangceVisible,
			boolean weiboVisible,
			boolean weixinVisible,
			boolean storeVisible,
			boolean zhuanjiaVisible,
			boolean yuyueVisible){
		if(cameraVisible){
			camera.setVisibility(View.VISIBLE);
		}
		if(xiangceVisible){
			xiangce.setVisibility(View.VISIBLE);
		}
		if(weiboVisible){
			weibo.setVisibility(View.VISIBLE);
		}
		if(weixinVisible){
			weixin.setVisibility(View.VISIBLE);
		}
		if(storeVisible){
			store.setVisibility(View.VISIBLE);
		}
		if(zhuanjiaVisible){
			zhuanjia.setVisibility(View.VISIBLE);
		}
		if(yuyueVisible){
			yuyue.setVisibility(View.VISIBLE);
		}
	}
	
	public void  buildPopupWindowListener(
			View.OnClickListener cameraLister,
			View.OnClickListener xiangceLister,
			View.OnClickListener weiboLister,
			View.OnClickListener weixinLister,
			View.OnClickListener storeLister,
			View.OnClickListener zhuanjiaLister,
			View.OnClickListener yuyueLister,
			View.OnClickListener cancelLister){
		// Every listener is set unconditionally, so passing null removes any earlier listener from
		// that entry.
		camera.setOnClickListener(cameraLister);
		xiangce.setOnClickListener(xiangceLister);
		weibo.setOnClickListener(weiboLister);
		weixin.setOnClickListener(weixinLister);
		store.setOnClickListener(storeLister);
		zhuanjia.setOnClickListener(zhuanjiaLister);
		yuyue.setOnClickListener(yuyueLister);
		cancel.setOnClickListener(cancelLister);
	}
}

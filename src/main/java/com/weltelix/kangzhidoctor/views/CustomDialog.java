/*
 * A dialog whose style and layout are fixed at construction, so its views can be found as soon as
 * the constructor returns.
 */
package com.weltelix.kangzhidoctor.views;

import android.app.Dialog;
import android.content.Context;

/**
 * 自定义布局和样式的对话框（抢答时的“正在抢答中...”提示）；布局在构造时设好，调用方随即可 findViewById
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int layout, int style) {
		super(context, style);
		setContentView(layout);
	}
}

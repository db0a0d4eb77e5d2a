/*
 * Builds four dialog-style Android view trees in code, each returned as a vertical LinearLayout
 * sized from the current display. Every method follows the same steps. It measures the screen,
 * derives a window width and a height of 0.618 of that width, then stacks five children: a title
 * row with an X close cell, a 1-pixel divider, a middle row, another divider and a button row. The
 * methods share no state. They differ in the id range they assign, in the middle content (an empty
 * message TextView or a password EditText) and in which buttons appear.
 */
package cn.org.bjca.signet.helper.utils;

import android.content.Context;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds only static factories, and each call allocates a new tree bound to the given Context, so
 * two dialogs never share views.
 */
public class LayoutUtils {

	/**
	 * Builds the two-button layout: a title, an empty message TextView, then confirm and back
	 * buttons side by side with a divider between them. No text is set on the message view here,
	 * so it stays blank until something sets it through messageId.
	 */
	public static LinearLayout getSelectWindowLayout(Context context) {
		// Ids in this method sit just above (1 << 30) + (1 << 28). The other three methods use
		// other bases, so no id here equals one from another layout, and findViewById on the
		// returned tree can single out each labelled view.
		int titleId = (1 << 30) + (1 << 28) + 1;
		int messageId = (1 << 30) + (1 << 28) + 2;
		int okBtnId = (1 << 30) + (1 << 28) + 3;
		int cancelBtnId = (1 << 30) + (1 << 28) + 4;
		int closeId = (1 << 30) + (1 << 28) + 5;

		LinearLayout baseLayout = new LinearLayout(context);

		// 窗口宽度
		int width = 0;
		// length is the window height; both branches below assign it, so the zero start value
		// never reaches any layout params.
		int length = 0;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// Raw pixel size of the default display at call time; every size below is a fixed pixel
		// count derived from it and is never recomputed after the tree is returned.
		int h = windowManager.getDefaultDisplay().getHeight();
		int w = windowManager.getDefaultDisplay().getWidth();

		// Width is 80% of the shorter screen side and length is 0.618 of that width. Example: a
		// 1080x1920 portrait screen gives width (int)(1080*0.8) = 864 and length (int)(864*0.618)
		// = (int)533.952 = 533. A 1920x1080 landscape screen takes the else branch with h = 1080
		// and yields the same 864 x 533.
		if(h > w) {
			width = (int)(w*0.8);
			length = (int)(width*0.618);
		} else {
			width = (int)(h*0.8);
			length = (int)(width*0.618);
		}

		// Rows below are sized as fixed fractions of length: a quarter for the title, a half for
		// the middle and a quarter for the buttons, each separated by a 1-pixel divider.
		LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(
				width, length);
		baseLayout.setLayoutParams(baseLayoutParams);
		baseLayout.setGravity(Gravity.CENTER);
		baseLayout.setBackgroundColor(0xFFEBEBEB);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setVisibility(View.VISIBLE);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setBackgroundColor(0xFFEBEBEB);
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView titleLabel = new TextView(context);
		titleLabel.setId(titleId);
		titleLabel.setBackgroundColor(0xFFEBEBEB);
		titleLabel.setPadding(20, 10, 0, 10);
		titleLabel.setGravity(Gravity.CENTER);
		titleLabel.setTextColor(0xFF717171);
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleLabel.setText("登录");
		titleLabel.setVisibility(View.VISIBLE);
		// The title label takes the width left after the close column; with width 864 and length
		// 533 that is (int)(864 - 66.625) = 797 pixels wide and (int)(133.25) = 133 tall.
		LinearLayout.LayoutParams titleLabelParams = new LinearLayout.LayoutParams(
				(int) (width - 0.125 * length), (int) (0.25 * length));
		titleLayout.addView(titleLabel, titleLabelParams);

		// closeLayout is a column at the right end of the title row, 0.125 of length wide and 0.25
		// tall. Gravity.TOP puts its square X cell, 0.125 by 0.125 of length, in the upper half
		// rather than centring it.
		LinearLayout closeLayout = new LinearLayout(context);
		closeLayout.setGravity(Gravity.TOP);
		closeLayout.setBackgroundColor(0xFFEBEBEB);
		closeLayout.setOrientation(LinearLayout.VERTICAL);
		closeLayout.setVisibility(View.VISIBLE);
		TextView closeView = new TextView(context);
		closeView.setId(closeId);
		closeView.setGravity(Gravity.CENTER);
		closeView.setPadding(0, 0, 0, 0);
		closeView.setText("X");
		closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		closeView.setBackgroundColor(0xFFEBEBEB);
		closeView.setTextColor(0xFF717171);
		LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(
				(int) (0.125 * length), (int) (0.125 * length));
		closeLayout.addView(closeView, closeLayoutParams);
		titleLayout.addView(closeLayout, new LinearLayout.LayoutParams(
				(int) (0.125 * length), (int) (0.25 * length)));
		// The title row spans the full width at a quarter of length, 133 pixels for length 533.
		baseLayout.addView(titleLayout, new LinearLayout.LayoutParams(width,
				(int) (0.25 * length)));

		// A plain TextView with a grey background and height 1 serves as the divider. It gets no
		// id in this method, so it cannot be looked up later.
		TextView horizontalLine = new TextView(context);
		horizontalLine
				.setLayoutParams(new LinearLayout.LayoutParams(width, 1));
		horizontalLine.setBackgroundColor(0xFFDDDDDD);
		// The params passed to addView replace the ones set on the line above, so a change to a
		// divider's size must be made in this call.
		baseLayout.addView(horizontalLine, new LinearLayout.LayoutParams(
				width, 1));

		LinearLayout messageLayout = new LinearLayout(context);

		messageLayout.setGravity(Gravity.CENTER);
		messageLayout.setBackgroundColor(0xFFEBEBEB);
		messageLayout.setVisibility(View.VISIBLE);

		// selectMsg is the only child of the middle row and the view reached through messageId.
		TextView selectMsg = new TextView(context);
		selectMsg.setId(messageId);
		selectMsg.setBackgroundColor(0xFFEBEBEB);
		selectMsg.setGravity(Gravity.CENTER);
		selectMsg.setTextColor(0xFF717171);
		selectMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		selectMsg.setVisibility(View.VISIBLE);

		// WRAP_CONTENT together with the parent's Gravity.CENTER places the message in the middle
		// of its row, both across and down.
		LinearLayout.LayoutParams selectMsgParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messageLayout.addView(selectMsg, selectMsgParams);
		// The middle row is (int)(0.5 * length) tall, 266 pixels for length 533.
		baseLayout.addView(messageLayout, new LinearLayout.LayoutParams(width,
				(int) (0.5 * length)));

		TextView line = new TextView(context);
		line.setLayoutParams(new LinearLayout.LayoutParams(width, 1));
		line.setBackgroundColor(0xFFDDDDDD);
		baseLayout.addView(line, new LinearLayout.LayoutParams(width, 1));

		LinearLayout buttonLayout = new LinearLayout(context);

		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setBackgroundColor(0xFFEBEBEB);
		buttonLayout.setVisibility(View.VISIBLE);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		Button okBtn = new Button(context);
		okBtn.setId(okBtnId);
		okBtn.setBackgroundColor(0xFFEBEBEB);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		okBtn.setVisibility(View.VISIBLE);
		okBtn.setText("确认");
		okBtn.setTextColor(0xFF717171);
		// Each button is half of width; with width 864 the two take 432 pixels each, beside the
		// 1-pixel divider.
		buttonLayout.addView(okBtn,
				new LinearLayout.LayoutParams((int) (0.5 * width),
						(int) (0.25 * length)));
		// 分割列
		TextView verticalLine = new TextView(context);
		// The vertical divider is 1 pixel wide and as tall as the button row, separating the
		// confirm button from the back button.
		verticalLine.setBackgroundColor(0xFFDDDDDD);
		buttonLayout.addView(verticalLine, new LinearLayout.LayoutParams(1,
				(int) (0.25 * length)));
		Button cancelBtn = new Button(context);
		// The back button carries cancelBtnId, the fourth id of this method's range.
		cancelBtn.setId(cancelBtnId);
		cancelBtn.setBackgroundColor(0xFFEBEBEB);
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		cancelBtn.setVisibility(View.VISIBLE);
		cancelBtn.setText("返回");
		cancelBtn.setTextColor(0xFF717171);
		buttonLayout.addView(cancelBtn, new LinearLayout.LayoutParams(
				(int) (0.5 * width), (int) (0.25 * length)));
		baseLayout.addView(buttonLayout, new LinearLayout.LayoutParams(width,
				(int) (0.25 * length)));
		// No click listener is attached anywhere in this method, so the buttons and the X cell do
		// nothing until handlers are set on them through their ids.
		return baseLayout;
	}

	/**
	 * Builds the one-button notice layout. The title row, dividers and empty message view match
	 * the select layout, but the button row holds only the confirm button, with no back button or
	 * vertical divider.
	 */
	public static LinearLayout getTipWindowLayout(Context context) {
		// Ids here sit just above (1 << 29). There are four of them because there is no cancel
		// button to label.
		int titleId = (1 << 29) + 1;
		int messageId = (1 << 29) + 2;
		int okBtnId = (1 << 29) + 3;
		int closeId = (1 << 29) + 4;

		LinearLayout baseLayout = new LinearLayout(context);

		// 窗口宽度
		int width = 0;
		int length = 0;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int h = windowManager.getDefaultDisplay().getHeight();
		int w = windowManager.getDefaultDisplay().getWidth();

		if(h > w) {
			width = (int)(w*0.8);
			length = (int)(width*0.618);
		} else {
			width = (int)(h*0.8);
			length = (int)(width*0.618);
		}

		LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(
				width, length);
		baseLayout.setLayoutParams(baseLayoutParams);
		baseLayout.setGravity(Gravity.CENTER);
		baseLayout.setBackgroundColor(0xFFEBEBEB);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setVisibility(View.VISIBLE);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setBackgroundColor(0xFFEBEBEB);
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView titleLabel = new TextView(context);
		titleLabel.setId(titleId);
		titleLabel.setBackgroundColor(0xFFEBEBEB);
		titleLabel.setPadding(20, 10, 0, 10);
		titleLabel.setGravity(Gravity.CENTER);
		titleLabel.setTextColor(0xFF717171);
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		// The title text is the same login caption used by the select and confirm layouts; only
		// the pop layout shows a different prompt.
		titleLabel.setText("登录");
		titleLabel.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams titleLabelParams = new LinearLayout.LayoutParams(
				(int) (width - 0.125 * length), (int) (0.25 * length));
		titleLayout.addView(titleLabel, titleLabelParams);

		LinearLayout closeLayout = new LinearLayout(context);
		closeLayout.setGravity(Gravity.TOP);
		closeLayout.setBackgroundColor(0xFFEBEBEB);
		closeLayout.setOrientation(LinearLayout.VERTICAL);
		closeLayout.setVisibility(View.VISIBLE);
		TextView closeView = new TextView(context);
		closeView.setId(closeId);
		closeView.setGravity(Gravity.CENTER);
		closeView.setPadding(0, 0, 0, 0);
		closeView.setText("X");
		closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		closeView.setBackgroundColor(0xFFEBEBEB);
		closeView.setTextColor(0xFF717171);
		LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(
				(int) (0.125 * length), (int) (0.125 * length));
		closeLayout.addView(closeView, closeLayoutParams);
		titleLayout.addView(closeLayout, new LinearLayout.LayoutParams(
				(int) (0.125 * length), (int) (0.25 * length)));
		baseLayout.addView(titleLayout, new LinearLayout.LayoutParams(width,
				(int) (0.25 * length)));

		TextView horizontalLine = new TextView(context);
		horizontalLine
				.setLayoutParams(new LinearLayout.LayoutParams(width, 1));
		horizontalLine.setBackgroundColor(0xFFDDDDDD);
		baseLayout.addView(horizontalLine, new LinearLayout.LayoutParams(
				width, 1));

		LinearLayout messageLayout = new LinearLayout(context);

		messageLayout.setGravity(Gravity.CENTER);
		messageLayout.setBackgroundColor(0xFFEBEBEB);
		messageLayout.setVisibility(View.VISIBLE);

		// notifyMsg, like the other message views, gets no text here and is reached through
		// messageId.
		TextView notifyMsg = new TextView(context);
		notifyMsg.setId(messageId);
		notifyMsg.setBackgroundColor(0xFFEBEBEB);
		notifyMsg.setGravity(Gravity.CENTER);
		notifyMsg.setTextColor(0xFF717171);
		notifyMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		notifyMsg.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams notifyMsgParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messageLayout.addView(notifyMsg, notifyMsgParams);
		baseLayout.addView(messageLayout, new LinearLayout.LayoutParams(width,
				(int) (0.5 * length)));

		TextView line = new TextView(context);
		line.setLayoutParams(new LinearLayout.LayoutParams(width, 1));
		line.setBackgroundColor(0xFFDDDDDD);
		baseLayout.addView(line, new LinearLayout.LayoutParams(width, 1));

		LinearLayout buttonLayout = new LinearLayout(context);

		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setBackgroundColor(0xFFEBEBEB);
		buttonLayout.setVisibility(View.VISIBLE);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		Button okBtn = new Button(context);
		okBtn.setId(okBtnId);
		okBtn.setBackgroundColor(0xFFEBEBEB);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		okBtn.setVisibility(View.VISIBLE);
		okBtn.setText("确认");
		okBtn.setTextColor(0xFF717171);
		// A single half-width button sits in a full-width row. Gravity.CENTER on buttonLayout
		// leaves a quarter of width empty on each side, 216 pixels each for width 864.
		buttonLayout.addView(okBtn,
				new LinearLayout.LayoutParams((int) (0.5 * width),
						(int) (0.25 * length)));
		baseLayout.addView(buttonLayout, new LinearLayout.LayoutParams(width,
				(int) (0.25 * length)));
		return baseLayout;
	}

	/**
	 * Builds a layout whose structure, texts and sizes match getSelectWindowLayout. Only the id
	 * base differs: (1 << 30) instead of (1 << 30) + (1 << 28), so both trees can sit in one view
	 * hierarchy without their ids clashing.
	 */
	public static LinearLayout getConfirmWindowLayout(Context context) {
		int titleId = (1 << 30) + 1;
		int messageId = (1 << 30) + 2;
		int okBtnId = (1 << 30) + 3;
		int cancelBtnId = (1 << 30) + 4;
		int closeId = (1 << 30) + 5;

		LinearLayout baseLayout = new LinearLayout(context);

		// 窗口宽度
		int width = 0;
		int length = 0;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int h = windowManager.getDefaultDisplay().getHeight();
		int w = windowManager.getDefaultDisplay().getWidth();

		if(h > w) {
			width = (int)(w*0.8);
			length = (int)(width*0.618);
		} else {
			width = (int)(h*0.8);
			length = (int)(width*0.618);
		}

		LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(
				width, length);
		baseLayout.setLayoutParams(baseLayoutParams);
		baseLayout.setGravity(Gravity.CENTER);
		baseLayout.setBackgroundColor(0xFFEBEBEB);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setVisibility(View.VISIBLE);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setBackgroundColor(0xFFEBEBEB);
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView titleLabel = new TextView(context);
		titleLabel.setId(titleId);
		titleLabel.setBackgroundColor(0xFFEBEBEB);
		titleLabel.setPadding(20, 10, 0, 10);
		titleLabel.setGravity(Gravity.CENTER);
		titleLabel.setTextColor(0xFF717171);
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleLabel.setText("登录");
		titleLabel.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams titleLabelParams = new LinearLayout.LayoutParams(
				(int) (width - 0.125 * length), (int) (0.25 * length));
		titleLayout.addView(titleLabel, titleLabelParams);

		LinearLayout closeLayout = new LinearLayout(context);
		closeLayout.setGravity(Gravity.TOP);
		closeLayout.setBackgroundColor(0xFFEBEBEB);
		closeLayout.setOrientation(LinearLayout.VERTICAL);
		closeLayout.setVisibility(View.VISIBLE);
		TextView closeView = new TextView(context);
		closeView.setId(closeId);
		closeView.setGravity(Gravity.CENTER);
		closeView.setPadding(0, 0, 0, 0);
		closeView.setText("X");
		closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		closeView.setBackgroundColor(0xFFEBEBEB);
		closeView.setTextColor(0xFF717171);
		LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(
				(int) (0.125 * length), (int) (0.125 * length));
		closeLayout.addView(closeView, closeLayoutParams);
		titleLayout.addView(closeLayout, new LinearLayout.LayoutParams(
				(int) (0.125 * length), (int) (0.25 * length)));
		baseLayout.addView(titleLayout, new LinearLayout.LayoutParams(width,
				(int) (0.25 * length)));

		TextView horizontalLine = new TextView(context);
		horizontalLine
				.setLayoutParams(new LinearLayout.LayoutParams(width, 1));
		horizontalLine.setBackgroundColor(0xFFDDDDDD);
		baseLayout.addView(horizontalLine, new LinearLayout.LayoutParams(
				width, 1));

		LinearLayout messageLayout = new LinearLayout(context);

		messageLayout.setGravity(Gravity.CENTER);
		messageLayout.setBackgroundColor(0xFFEBEBEB);
		messageLayout.setVisibility(View.VISIBLE);

		// confirmMsg is this dialog's empty message view, and its text must be set through
		// messageId before it shows anything.
		TextView confirmMsg = new TextView(context);
		confirmMsg.setId(messageId);
		confirmMsg.setBackgroundColor(0xFFEBEBEB);
		confirmMsg.setGravity(Gravity.CENTER);
		confirmMsg.setTextColor(0xFF717171);
		confirmMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		confirmMsg.setVisibility(View.VISIBLE);

		LinearLayout.LayoutParams confirmMsgParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messageLayout.addView(confirmMsg, confirmMsgParams);
		baseLayout.addView(messageLayout, new LinearLayout.LayoutParams(width,
				(int) (0.5 * length)));

		TextView line = new TextView(context);
		line.setLayoutParams(new LinearLayout.LayoutParams(width, 1));
		line.setBackgroundColor(0xFFDDDDDD);
		baseLayout.addView(line, new LinearLayout.LayoutParams(width, 1));

		LinearLayout buttonLayout = new LinearLayout(context);

		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setBackgroundColor(0xFFEBEBEB);
		buttonLayout.setVisibility(View.VISIBLE);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
		Button okBtn = new Button(context);
		okBtn.setId(okBtnId);
		okBtn.setBackgroundColor(0xFFEBEBEB);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		okBtn.setVisibility(View.VISIBLE);
		okBtn.setText("确认");
		okBtn.setTextColor(0xFF717171);
		buttonLayout.addView(okBtn,
				new LinearLayout.LayoutParams((int) (0.5 * width),
						(int) (0.25 * length)));
		// 分割列
		TextView verticalLine = new TextView(context);
		verticalLine.setBackgroundColor(0xFFDDDDDD);
		buttonLayout.addView(verticalLine, new LinearLayout.LayoutParams(1,
				(int) (0.25 * length)));
		Button cancelBtn = new Button(context);
		// The back button here carries (1 << 30) + 4, distinct from the select layout's back
		// button id.
		cancelBtn.setId(cancelBtnId);
		cancelBtn.setBackgroundColor(0xFFEBEBEB);
		cancelBtn.setGravity(Gravity.CENTER);
		cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		cancelBtn.setVisibility(View.VISIBLE);
		cancelBtn.setText("返回");
		cancelBtn.setTextColor(0xFF717171);
		buttonLayout.addView(cancelBtn, new LinearLayout.LayoutParams(
				(int) (0.5 * width), (int) (0.25 * length)));
		baseLayout.addView(buttonLayout, new LinearLayout.LayoutParams(width,
				(int) (0.25 * length)));
		return baseLayout;
	}

	/**
	 * Builds the PIN-entry layout: a left-aligned prompt title, a password EditText in the middle
	 * row, and a button row with a confirm-input button and a forgot-PIN button. Unlike the other
	 * methods, it also gives ids to both horizontal dividers.
	 */
	public static LinearLayout getPopWindowLayout(Context context) {
		// Ids in this method sit above (1 << 29) + (1 << 28), with offsets 1, 2, 4, 5, 7, 8 and 9.
		// The input field's id is pin_input.
		int pin_input = (1 << 29) + (1 << 28) + 7;
		int titleId = (1 << 29) + (1 << 28) + 1;
		int line1Id = (1 << 29) + (1 << 28) + 2;
		int line2Id = (1 << 29) + (1 << 28) + 4;
		int okBtnId = (1 << 29) + (1 << 28) + 5;
		int forgetId = (1 << 29) + (1 << 28) + 8;
		int closeId = (1 << 29) + (1 << 28) + 9;

		LinearLayout baseLayout = new LinearLayout(context);

		// 窗口宽度
		int width = 0;
		int length = 0;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		int h = windowManager.getDefaultDisplay().getHeight();
		int w = windowManager.getDefaultDisplay().getWidth();

		if(h > w) {
			width = (int)(w*0.8);
			length = (int)(width*0.618);
		} else {
			width = (int)(h*0.8);
			length = (int)(width*0.618);
		}

		LinearLayout.LayoutParams baseLayoutParams = new LinearLayout.LayoutParams(
				width, length);
		baseLayout.setLayoutParams(baseLayoutParams);
		baseLayout.setGravity(Gravity.CENTER);
		baseLayout.setBackgroundColor(0xFFEBEBEB);
		baseLayout.setOrientation(LinearLayout.VERTICAL);
		baseLayout.setVisibility(View.VISIBLE);

		LinearLayout titleLayout = new LinearLayout(context);
		titleLayout.setGravity(Gravity.CENTER);
		titleLayout.setBackgroundColor(0xFFEBEBEB);
		titleLayout.setVisibility(View.VISIBLE);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView titleLabel = new TextView(context);
		titleLabel.setId(titleId);
		titleLabel.setBackgroundColor(0xFFEBEBEB);
		titleLabel.setPadding(20, 10, 0, 10);
		// Left gravity and the lighter 0xFF999999 text set this title apart from the centred
		// 0xFF717171 titles of the other three layouts.
		titleLabel.setGravity(Gravity.LEFT);
		titleLabel.setTextColor(0xFF999999);
		titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleLabel.setText("请输入PIN码");
		titleLabel.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams titleLabelParams = new LinearLayout.LayoutParams(
				(int) (width - 0.125 * length), (int) (0.25 * length));
		titleLayout.addView(titleLabel, titleLabelParams);

		LinearLayout closeLayout = new LinearLayout(context);
		closeLayout.setGravity(Gravity.TOP);
		closeLayout.setBackgroundColor(0xFFEBEBEB);
		closeLayout.setOrientation(LinearLayout.VERTICAL);
		closeLayout.setVisibility(View.VISIBLE);
		TextView closeView = new TextView(context);
		closeView.setId(closeId);
		closeView.setGravity(Gravity.CENTER);
		closeView.setPadding(0, 0, 0, 0);
		closeView.setText("X");
		closeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		closeView.setBackgroundColor(0xFFEBEBEB);
		closeView.setTextColor(0xFF717171);
		LinearLayout.LayoutParams closeLayoutParams = new LinearLayout.LayoutParams(
				(int) (0.125 * length), (int) (0.125 * length));
		closeLayout.addView(closeView, closeLayoutParams);
		titleLayout.addView(closeLayout, new LinearLayout.LayoutParams(
				(int) (0.125 * length), (int) (0.25 * length)));
		baseLayout.addView(titleLayout, new LinearLayout.LayoutParams(width,
				(int) (0.25 * length)));

		TextView horizontalLine = new TextView(context);
		// Only this layout gives its dividers ids, line1Id here and line2Id below, so they can be
		// found by id in the returned tree.
		horizontalLine.setId(line1Id);
		horizontalLine
				.setLayoutParams(new LinearLayout.LayoutParams(width, 1));
		horizontalLine.setBackgroundColor(0xFFDDDDDD);
		baseLayout.addView(horizontalLine, new LinearLayout.LayoutParams(
				width, 1));

		LinearLayout inputLayout = new LinearLayout(context);
		inputLayout.setGravity(Gravity.CENTER);
		inputLayout.setBackgroundColor(0xFFEBEBEB);
		inputLayout.setVisibility(View.VISIBLE);

		// pinInputET is the only input field in any of these layouts and is reached through the
		// pin_input id.
		EditText pinInputET = new EditText(context);
		pinInputET.setId(pin_input);
		// The password variation only applies when combined with TYPE_CLASS_TEXT. It masks typed
		// characters, and because the class is text, letters are accepted as well as digits.
		pinInputET.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pinInputET.setPadding(10, 10, 10, 10);
		pinInputET.setBackgroundColor(0xFFEBEBEB);
		pinInputET.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		pinInputET.setGravity(Gravity.CENTER);

		// The field is 80% of width and a quarter of length, for example (int)691.2 = 691 by 133
		// pixels for an 864 x 533 window, centred in a row twice its height.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				(int) (0.8 * width), (int) (0.25 * length));

		inputLayout.addView(pinInputET, lp);

		// The input row keeps the half-length height used by the message rows elsewhere, so all
		// four windows share one outline.
		baseLayout.addView(inputLayout, new LinearLayout.LayoutParams(width,
				(int) (0.5 * length)));

		TextView line2 = new TextView(context);
		line2.setId(line2Id);
		line2.setLayoutParams(new LinearLayout.LayoutParams(width, 1));
		line2.setBackgroundColor(0xFFDDDDDD);
		baseLayout.addView(line2, new LinearLayout.LayoutParams(width, 1));

		LinearLayout buttonLayout = new LinearLayout(context);

		buttonLayout.setGravity(Gravity.CENTER);
		buttonLayout.setBackgroundColor(0xFFEBEBEB);
		buttonLayout.setVisibility(View.VISIBLE);
		buttonLayout.setOrientation(LinearLayout.HORIZONTAL);

		Button okBtn = new Button(context);
		okBtn.setId(okBtnId);
		okBtn.setBackgroundColor(0xFFEBEBEB);
		okBtn.setGravity(Gravity.CENTER);
		okBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		okBtn.setVisibility(View.VISIBLE);
		okBtn.setText("确认输入");
		okBtn.setTextColor(0xFF717171);
		buttonLayout.addView(okBtn,
				new LinearLayout.LayoutParams((int) (0.5 * width),
						(int) (0.25 * length)));
		// 分割列
		TextView verticalLine = new TextView(context);
		verticalLine.setBackgroundColor(0xFFDDDDDD);
		buttonLayout.addView(verticalLine, new LinearLayout.LayoutParams(1,
				(int) (0.25 * length)));
		// FpBtn holds forgetId and sits to the right of the divider, taking the other half of
		// width.
		Button FpBtn = new Button(context);
		FpBtn.setId(forgetId);
		FpBtn.setBackgroundColor(0xFFEBEBEB);
		FpBtn.setGravity(Gravity.CENTER);
		FpBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		FpBtn.setVisibility(View.VISIBLE);
		FpBtn.setText("忘记PIN码");
		FpBtn.setTextColor(0xFF717171);
		buttonLayout.addView(FpBtn, new LinearLayout.LayoutParams(
				(int) (0.5 * width), (int) (0.25 * length)));

		baseLayout.addView(buttonLayout, new LinearLayout.LayoutParams(width,
				(int) (0.25 * length)));
		// As in the other methods, no listener is set on either button or on the X cell, so click
		// handling has to be attached after this returns.
		return baseLayout;
	}
}

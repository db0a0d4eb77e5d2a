/*
 * Builds a two-button confirmation dialog: the Builder gathers the message, the button texts and
 * the listeners, then create inflates the layout and wires each button. A button without a
 * listener just dismisses the dialog. A button with one leaves dismissing to that listener, which
 * gets the dialog together with BUTTON_NEGATIVE or BUTTON_POSITIVE.
 */
package com.weltelix.kangzhidoctor.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;

/**
 * 确认对话框：一行提示和左右两个按钮（退出登录、版本更新时询问）
 */
public class ExitDialog extends Dialog {

	public ExitDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	public static class Builder {
		private final Context context;
		private String message;
		private String negativeText;
		private String positiveText;
		private DialogInterface.OnClickListener negativeListener;
		private DialogInterface.OnClickListener positiveListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/** 左边的按钮 */
		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/** 右边的按钮 */
		public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
			// The text is looked up at once from the resource id, so the context must be usable
			// when this is called.
			positiveText = context.getString(textId);
			positiveListener = listener;
			return this;
		}

		public ExitDialog create() {
			final ExitDialog dialog = new ExitDialog(context);
			// The layout is set first because the findViewById calls below need its views.
			dialog.setContentView(R.layout.dialog_exit);
			((TextView) dialog.findViewById(R.id.exit_dialog_message)).setText(message);
			bind(dialog, (TextView) dialog.findViewById(R.id.exit_dialog_negative), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			bind(dialog, (TextView) dialog.findViewById(R.id.exit_dialog_positive), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			return dialog;
		}

		private void bind(final ExitDialog dialog, TextView button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			// A null text leaves the button empty.
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// After a listener runs, the dialog stays open unless the listener dismisses
					// it.
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}

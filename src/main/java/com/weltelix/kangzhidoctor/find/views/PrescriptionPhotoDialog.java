/*
 * Builds one dialog layout whose tip text and sample image each subclass supplies. The close
 * control only dismisses, while the photo control dismisses and then fires the single stored
 * listener.
 */
package com.weltelix.kangzhidoctor.find.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevio.skin.doctor.R;

/**
 * 申请处方权的拍照对话框：说明要拍什么、示例图，“拍照上传”关闭对话框并回调
 */
class PrescriptionPhotoDialog extends Dialog {

    /** 点了“拍照上传”的回调 */
    interface OnPhotoListener {
        void onDailogTime();
    }

    private OnPhotoListener onPhotoListener;

    /**
     * tip is a string resource id and sample a drawable resource id; setContentView must run
     * first, because the findViewById calls look up views in that layout.
     */
    PrescriptionPhotoDialog(Context context, int theme, int tip, int sample) {
        super(context, theme);
        setContentView(R.layout.dialog_prescription_photo);
        ((TextView) findViewById(R.id.prescription_dialog_title)).setText(tip);
        ((ImageView) findViewById(R.id.prescription_dialog_sample)).setImageResource(sample);
        findViewById(R.id.prescription_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.prescription_dialog_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the listener always runs after the dialog
                // is closed; with no listener, the tap just closes it.
                dismiss();
                if (onPhotoListener != null) {
                    onPhotoListener.onDailogTime();
                }
            }
        });
        setCanceledOnTouchOutside(true);
    }

    void setOnPhotoListener(OnPhotoListener listener) {
        onPhotoListener = listener;
    }
}

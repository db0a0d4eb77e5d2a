/*
 * Binds the shared photo dialog to the signature tip and sample image; only the theme comes from
 * the caller.
 */
package com.weltelix.kangzhidoctor.find.views;

import android.content.Context;

import com.telvevio.skin.doctor.R;

/**
 * 申请处方权：电子签名的拍照对话框
 */
public class PrescriptionAutographimgDialog extends PrescriptionPhotoDialog {

    /** 点了“拍照上传”的回调 */
    public interface OnDailogDateClickListener extends OnPhotoListener {
    }

    public PrescriptionAutographimgDialog(Context context, int theme) {
        super(context, theme, R.string.a_pres_autograph_tip, R.drawable.autographimg_bg);
    }

    /**
     * Replaces any earlier listener; passing null makes the button only close the dialog.
     */
    public void setOnDailogDateClickListener(OnDailogDateClickListener listener) {
        setOnPhotoListener(listener);
    }
}

/*
 * Binds the shared photo dialog to the head-photo tip and sample image; only the theme comes from
 * the caller.
 */
package com.weltelix.kangzhidoctor.find.views;

import android.content.Context;

import com.telvevio.skin.doctor.R;

/**
 * 申请处方权：头像的拍照对话框
 */
public class PrescriptionHeadDialog extends PrescriptionPhotoDialog {

    /** 点了“拍照上传”的回调 */
    public interface OnDailogDateClickListener extends OnPhotoListener {
    }

    public PrescriptionHeadDialog(Context context, int theme) {
        super(context, theme, R.string.a_pres_head_tip, R.drawable.head_bg);
    }

    /**
     * Replaces any earlier listener; with null, the photo button only dismisses.
     */
    public void setOnDailogDateClickListener(OnDailogDateClickListener listener) {
        setOnPhotoListener(listener);
    }
}

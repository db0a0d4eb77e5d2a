/*
 * Photo dialog that sets PrescriptionPhotoDialog's tip string and background drawable to fixed
 * resources, and takes its listener through a subinterface that adds no callbacks of its own.
 */
package com.weltelix.kangzhidoctor.find.views;

import android.content.Context;

import com.telvevio.skin.doctor.R;

/**
 * 申请处方权：职称证明的拍照对话框
 */
public class PrescriptionZhichengDialog extends PrescriptionPhotoDialog {

    /** 点了“拍照上传”的回调 */
    public interface OnDailogDateClickListener extends OnPhotoListener {
    }

    public PrescriptionZhichengDialog(Context context, int theme) {
        super(context, theme, R.string.a_pres_zhicheng_tip, R.drawable.zhicheng_bg);
    }

    /**
     * The listener is stored through the base class's setOnPhotoListener.
     */
    public void setOnDailogDateClickListener(OnDailogDateClickListener listener) {
        setOnPhotoListener(listener);
    }
}

/*
 * Builds a new date-picking AlertDialog on every show() call. getInstance keeps one builder per
 * Context, so a listener set once stays for later show() calls from the same screen. A different
 * Context gets a fresh builder with no listener.
 */
package com.weltelix.kangzhidoctor.binlie.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.telvevio.skin.doctor.R;

import java.util.Locale;

/**
 * 日期选择对话框：选好日期后点“保存”，以 yyyy-MM-dd 交给 OnSaveListener
 */
public class DateTimeSelectorDialogBuilder {

    /** 保存所选日期的回调 */
    public interface OnSaveListener {
        void onSaveSelectedDate(String selectedDate);
    }

    private static DateTimeSelectorDialogBuilder instance;

    private final Context context;
    private OnSaveListener onSaveListener;

    private DateTimeSelectorDialogBuilder(Context context) {
        this.context = context;
    }

    /** 同一界面重复取得同一个对话框；换了界面则重新建 */
    public static DateTimeSelectorDialogBuilder getInstance(Context context) {
        if (instance == null || instance.context != context) {
            instance = new DateTimeSelectorDialogBuilder(context);
        }
        return instance;
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    public void show() {
        // A fresh view is inflated each time, so the picker opens at its default date rather than
        // at the last choice.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_selector, null);
        final DatePicker picker = (DatePicker) view.findViewById(R.id.date_picker);
        new AlertDialog.Builder(context)
                .setTitle("选择日期")
                .setView(view)
                .setPositiveButton("保存", (dialog, which) -> {
                    if (onSaveListener != null) {
                        // getMonth() counts from 0, hence the +1. %02d pads with a zero, so month
                        // index 0 and day 5 give 01 and 05. Locale.ROOT keeps the digits ASCII
                        // whatever the device language.
                        onSaveListener.onSaveSelectedDate(String.format(Locale.ROOT, "%04d-%02d-%02d",
                                picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth()));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

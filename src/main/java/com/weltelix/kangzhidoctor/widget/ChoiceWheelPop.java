/*
 * Shows a list of strings on a NumberPicker inside a full-width popup and reports the chosen one.
 * The wheel's value is an index into items, so the displayed entry and the list entry always
 * match. 确定 passes items.get(value) and that index as text to the callback, and both buttons close
 * the popup.
 */
package com.weltelix.kangzhidoctor.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.telvevio.skin.doctor.R;

import java.util.List;

/**
 * A bottom popup with a wheel over a list of choices and 取消/确定; 确定 hands the chosen entry and its index to the
 * callback.
 */
public class ChoiceWheelPop extends PopupWindow implements View.OnClickListener {

    /** Receives the chosen entry (name) and its index in the list (code). */
    public interface OnClickCallBack {
        void setAddress(String adrName, String adrCode);
    }

    private final List<String> items;
    private final NumberPicker wheel;
    private OnClickCallBack callBack;

    /** selected: the entry shown first, if the list holds it. */
    public ChoiceWheelPop(Activity context, List<String> items, String selected) {
        // Full width, as tall as its content, and focusable (the last argument is true).
        super(LayoutInflater.from(context).inflate(R.layout.choice_wheel_pop, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.items = items;
        View content = getContentView();
        wheel = (NumberPicker) content.findViewById(R.id.choice_wheel);
        // With a null or empty list the wheel keeps its defaults, and 确定 only dismisses.
        if (items != null && !items.isEmpty()) {
            wheel.setDisplayedValues(items.toArray(new String[0]));
            wheel.setMinValue(0);
            wheel.setMaxValue(items.size() - 1);
            // indexOf returns -1 when selected is absent or null, and Math.max turns that into the
            // first entry. With items [A, B, C], "C" starts at 2 and "D" starts at 0.
            wheel.setValue(Math.max(0, items.indexOf(selected)));
        }
        wheel.setWrapSelectorWheel(false);
        // Keeps the picker's inner text field from taking focus, so entries can only be scrolled,
        // not typed.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        content.findViewById(R.id.choice_wheel_cancel).setOnClickListener(this);
        content.findViewById(R.id.choice_wheel_ok).setOnClickListener(this);
        // A transparent background plus setOutsideTouchable lets a tap outside the popup dismiss
        // it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }

    public void setCallBack(OnClickCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View v) {
        // Any click other than 确定 only dismisses. For example, wheel value 2 on [A, B, C] calls
        // setAddress("C", "2").
        if (v.getId() == R.id.choice_wheel_ok && callBack != null && items != null && !items.isEmpty()) {
            int index = wheel.getValue();
            callBack.setAddress(items.get(index), String.valueOf(index));
        }
        dismiss();
    }
}

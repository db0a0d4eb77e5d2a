package com.weltelix.kangzhidoctor.wenzhen.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 未读数角标：贴在目标控件的一角显示数字，数字为 0 时隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        ShapeDrawable background = new ShapeDrawable(new OvalShape());
        background.getPaint().setColor(Color.RED);
        setBackground(background);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.RIGHT;
        setLayoutParams(params);
        setVisibility(View.GONE);
    }

    /** 把角标加到目标控件上：目标是 FrameLayout 或 RelativeLayout 时加为它的子控件 */
    public void setTargetView(ViewGroup target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target instanceof android.widget.RelativeLayout) {
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
            target.addView(this, params);
        } else {
            target.addView(this, getLayoutParams());
        }
    }

    /** 角标所在的角，如 Gravity.TOP | Gravity.RIGHT */
    public void setBadgeGravity(int gravity) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = gravity;
        } else if (params instanceof android.widget.RelativeLayout.LayoutParams) {
            android.widget.RelativeLayout.LayoutParams rl = (android.widget.RelativeLayout.LayoutParams) params;
            rl.addRule((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM
                    ? android.widget.RelativeLayout.ALIGN_PARENT_BOTTOM : android.widget.RelativeLayout.ALIGN_PARENT_TOP);
            rl.addRule((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT
                    ? android.widget.RelativeLayout.ALIGN_PARENT_LEFT : android.widget.RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        setLayoutParams(params);
    }

    /** 显示的数字；0 或更小时隐藏角标 */
    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}

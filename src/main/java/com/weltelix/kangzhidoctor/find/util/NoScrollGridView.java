/*
 * A GridView that measures to the full height of all its cells and ignores every touch event.
 */
package com.weltelix.kangzhidoctor.find.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

public class NoScrollGridView extends GridView {
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same unbounded AT_MOST height spec as in MyListView, so all rows are laid out at
        // their full height.
        int expandSpec =View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false reports each touch as unhandled, so neither the grid nor its cells
        // respond, and the parent view can take the event.
        return false;
    }
}

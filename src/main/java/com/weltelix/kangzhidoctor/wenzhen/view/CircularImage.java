/*
 * Supplies the mask used by MaskedImage. createMask paints an opaque black oval filling the view's
 * bounds onto an otherwise transparent bitmap of the same size.
 */
package com.weltelix.kangzhidoctor.wenzhen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircularImage extends MaskedImage {

    public CircularImage(Context context) {
        super(context);
    }

    public CircularImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Bitmap createMask() {
        // Width and height must both be above zero, since createBitmap rejects zero sizes, so this
        // only works after layout. A 100×60 view gets an ellipse; only equal sides give a circle.
        Bitmap mask = Bitmap.createBitmap(getWidth() ,
                getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        int width = (int) (getWidth());
        int height =(int) (getHeight());
        RectF rect = new RectF(0, 0, width, height);
        canvas.drawOval(rect, paint);

        return mask;
    }

}

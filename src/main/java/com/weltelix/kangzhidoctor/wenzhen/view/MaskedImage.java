/*
 * Draws an ImageView's picture through an alpha mask supplied by a subclass. The mask is built
 * lazily on the first draw that has a drawable and a nonzero size, then cached. Every size change
 * drops it, so the next draw calls createMask again at the new size. Each draw renders the image
 * into an offscreen layer and composites the mask over it there.
 */
package com.weltelix.kangzhidoctor.wenzhen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按形状裁剪的图片：子类用 createMask 给出与控件同大的遮罩（不透明处保留），图片只画在遮罩内
 */
public abstract class MaskedImage extends ImageView {
    /**
     * DST_IN keeps the image already drawn only where the mask has alpha, scaled by that alpha, so
     * transparent mask pixels erase the image.
     */
    private static final PorterDuffXfermode MASK_MODE = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap mask;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 与控件同宽高的遮罩 */
    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces createMask on the next draw, so the mask matches the new width and height.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Returning early means createMask is never called before the view has a drawable and a
        // real size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mask == null) {
            mask = createMask();
        }
        // The layer limits the composite to this image. Without it, DST_IN would also erase
        // whatever was drawn behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        paint.setXfermode(MASK_MODE);
        canvas.drawBitmap(mask, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}

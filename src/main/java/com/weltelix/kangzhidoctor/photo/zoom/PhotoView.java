/*
 * Shows one image fitted and centred, and lets the user pinch to zoom, drag once zoomed, and
 * double tap to reset. Three matrices work together: baseMatrix fits the drawable into the view,
 * zoomMatrix holds the user's zoom and pan on top of it, and drawMatrix is their product, which is
 * what gets drawn. Every change goes through applyMatrix, which also nudges the image back so it
 * never drifts off the view or leaves a gap at an edge.
 */
package com.weltelix.kangzhidoctor.photo.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的大图：图片居中完整显示，双指缩放（1～4 倍），放大后可拖动，双击还原；
 * 单击交给 OnClickListener
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		super(context);
		// MATRIX scale type is needed for setImageMatrix to take effect; the call goes to super so
		// the view always stays in that mode.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getZoom();
				float factor = detector.getScaleFactor();
				// 缩放后限制在 1～MAX_SCALE 倍之间
				factor = Math.max(1f / scale, Math.min(factor, MAX_SCALE / scale));
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires the click only once the detector is sure no second tap follows, so a
				// double tap never also counts as a click.
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomMatrix.reset();
				applyMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At zoom 1 the image already fits, so drags are ignored; the distances measure
				// the scroll, hence the negation to move the image with the finger.
				if (getZoom() > 1f) {
					zoomMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// ImageView 的构造方法也会调用这里，那时本类的字段还未初始化
		if (zoomMatrix != null) {
			zoomMatrix.reset();
			updateBaseMatrix();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Both detectors see every event, and returning true keeps the rest of the gesture coming
		// to this view.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	private float getZoom() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		// zoomMatrix holds only uniform scales and translations, so its x scale alone is the zoom.
		return values[Matrix.MSCALE_X];
	}

	/** 图片按 FIT_CENTER 放进视图 */
	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		baseMatrix.reset();
		// Left as identity while the view has no size yet or the drawable has no positive
		// intrinsic size; onSizeChanged runs this again once the size is known.
		if (drawable != null && getWidth() > 0 && getHeight() > 0
				&& drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
			// For example, a 400x200 image in a 1000x1000 view is scaled by 2.5 to 1000x500 and
			// moved down 250 to centre it.
			baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	/** 合成矩阵并限制平移，使放大的图片不离开视图 */
	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		Drawable drawable = getDrawable();
		if (drawable != null) {
			// The drawable's bounds mapped through both matrices give its place on screen in view
			// pixels, which the clamp below corrects.
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = clampOffset(rect.left, rect.right, getWidth());
			float dy = clampOffset(rect.top, rect.bottom, getHeight());
			if (dx != 0 || dy != 0) {
				// The correction also goes into zoomMatrix, so the next gesture starts from the
				// corrected position.
				zoomMatrix.postTranslate(dx, dy);
				drawMatrix.postTranslate(dx, dy);
			}
		}
		setImageMatrix(drawMatrix);
	}

	/** 比视图小的一边居中，比视图大的一边不留空白 */
	private static float clampOffset(float start, float end, int viewSize) {
		// A 500-wide image at left 100 in a 1000-wide view gets 250 - 100 = 150 and moves to
		// 250..750; a 2000-wide image at left 50 gets -50, so no gap shows on the left.
		float size = end - start;
		if (size <= viewSize) {
			return (viewSize - size) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < viewSize) {
			return viewSize - end;
		}
		return 0;
	}
}

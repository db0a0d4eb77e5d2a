/*
 * Draws a round 跳过 button whose ring advances in STEPS equal steps over timeMillis. A Runnable
 * posted to the view adds one step, redraws and reposts itself until step reaches STEPS. The
 * running flag and removeCallbacks together stop it. getProgress turns the step into the filled
 * share according to progressType, and onDraw sweeps the arc by that share. Each tick reads
 * timeMillis for its delay, so a change takes effect from the next step.
 */
package com.weltelix.kangzhidoctor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 欢迎页右上角的"跳过"倒计时圆环：在 timeMillis 内把圆环走满（COUNT）或走空（COUNT_BACK）
 */
public class CountDownProgressView extends View {
	private static final int STEPS = 100;

	public enum ProgressType {
		COUNT, COUNT_BACK
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcRect = new RectF();
	private ProgressType progressType = ProgressType.COUNT;
	private long timeMillis = 3000;
	/**
	 * Ranges from 0 to STEPS and is only raised by tick.
	 */
	private int step;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Stops a tick that was already queued when stop ran.
			if (!running) {
				return;
			}
			if (step < STEPS) {
				step++;
				invalidate();
				// The delay per step is timeMillis / STEPS in whole milliseconds: 3000 gives 30
				// ms. Below 100 it is 0, so the steps follow one another with no delay.
				postDelayed(this, timeMillis / STEPS);
			} else {
				running = false;
			}
		}
	};

	public CountDownProgressView(Context context) {
		this(context, null);
	}

	public CountDownProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgressType(ProgressType progressType) {
		this.progressType = progressType;
		invalidate();
	}

	public void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	/** 从头开始倒计时 */
	public void reStart() {
		// Stopping first removes any pending tick, so a restart never leaves two tick chains
		// running.
		stop();
		step = 0;
		running = true;
		post(tick);
	}

	public void stop() {
		running = false;
		removeCallbacks(tick);
	}

	/** 圆环已走过的比例，0 到 100 */
	public int getProgress() {
		// For example, step 30 gives 30 for COUNT and 70 for COUNT_BACK.
		return progressType == ProgressType.COUNT ? step : STEPS - step;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = getWidth() / 12f;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#80000000"));
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stroke);
		paint.setColor(Color.parseColor("#FF4FC3F7"));
		// The rect is inset by one stroke width. The stroke is centred on the arc, so half a
		// stroke stays inside the disc's edge. In a 96 px view the stroke is 8 and the rect runs
		// from 8 to 88.
		arcRect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
		// Starts at -90 degrees (the top) and sweeps clockwise 360 * progress / 100 degrees, so
		// progress 25 gives 90 degrees.
		canvas.drawArc(arcRect, -90, 360f * getProgress() / STEPS, false, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(getHeight() / 4f);
		paint.setTextAlign(Paint.Align.CENTER);
		// Subtracting half of descent + ascent puts the text's vertical middle on the view's
		// centre.
		canvas.drawText("跳过", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Ends the tick chain so nothing keeps reposting to a detached view.
		stop();
		super.onDetachedFromWindow();
	}
}

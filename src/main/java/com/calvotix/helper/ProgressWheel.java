/*
 * Draws a grey rim with a blue arc over it in one of two modes: a fixed arc set by
 * incrementProgress, or a 60-degree arc that steps around while spinning. Both modes share the
 * progress field.
 */
package com.calvotix.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills as a request is sent, or turns while it waits.
 */
public class ProgressWheel extends View {

	private int progress = 0;
	private boolean spinning = false;
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(8);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(8);
		barPaint.setColor(Color.rgb(0x1e, 0x5a, 0xa8));
	}

	public void spin() {
		spinning = true;
		invalidate();
	}

	public void incrementProgress(int degrees) {
		spinning = false;
		// The argument is the arc's sweep in degrees, capped at 360 for a full ring; it replaces
		// the old value and is not added to it.
		progress = Math.min(360, degrees);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		bounds.set(8, 8, getWidth() - 8, getHeight() - 8);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		if (spinning) {
			// Each frame moves the arc 10 degrees and schedules the next frame 30 ms later, so one
			// turn takes 36 frames, about 1.1 s.
			progress = (progress + 10) % 360;
			canvas.drawArc(bounds, progress - 90, 60, false, barPaint);
			postInvalidateDelayed(30);
		} else {
			canvas.drawArc(bounds, -90, progress, false, barPaint);
		}
	}
}

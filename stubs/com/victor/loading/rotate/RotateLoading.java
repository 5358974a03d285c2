// Stand-in for RotateLoading (not served): a spinning arc shown while something loads.
package com.victor.loading.rotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class RotateLoading extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private boolean started;
	private int angle;

	public RotateLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		// Fixed here; the library's RotateLoading reads colour and width from its loading_color
		// and loading_width attributes.
		paint.setStrokeWidth(6);
	}

	public void start() {
		started = true;
		invalidate();
	}

	public void stop() {
		started = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!started) {
			return;
		}
		oval.set(6, 6, getWidth() - 6, getHeight() - 6);
		canvas.drawArc(oval, angle, 270, false, paint);
		angle = (angle + 10) % 360;
		postInvalidateDelayed(30);
	}
}

/*
 * Draws its own on/off switch on top of CompoundButton, which holds the checked state and flips it
 * on each click. onDraw reads isChecked() to choose the track colour and which end the knob sits
 * at.
 */
package com.obrevio.weiyu.tv.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/** An on/off switch: a track (green when on, grey when off) with a white knob; a click toggles it. */
public class SwitchButton extends CompoundButton {
	/**
	 * The paint and rect are reused on every frame, so drawing allocates nothing new.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setFocusable(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		// The default size is 52 × 28 dp, or 104 × 56 px at density 2. resolveSize keeps an exact
		// size from the parent and shrinks to an AT_MOST limit when that limit is smaller.
		setMeasuredDimension(resolveSize((int) (52 * d), widthMeasureSpec), resolveSize((int) (28 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// With the corner radius at half the height, the track ends are full semicircles.
		float h = getHeight(), r = h / 2;
		track.set(0, 0, getWidth(), h);
		paint.setColor(isChecked() ? Color.rgb(76, 175, 80) : Color.rgb(160, 160, 160));
		canvas.drawRoundRect(track, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob's centre sits r from one end, which puts it concentric with that rounded end.
		// Its radius r - 3 leaves a 3 px ring of track colour around it.
		canvas.drawCircle(isChecked() ? getWidth() - r : r, r, r - 3, paint);
	}
}

/*
 * Holds the image's placement in one Matrix that pinch, drag and resize all change. Every change
 * goes through apply(), which pushes the image back to cover or centre in the view and updates the
 * edge flags. The pager reads those flags and pagerCanScroll() to decide whether a drag belongs to
 * the pager or to the image.
 */
package com.obrevio.weiyu.tv.view.imageshow;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that can be pinched to zoom (1x to 4x) and dragged while zoomed. It tells its pager
 * when paging may take a drag: unzoomed, or when the image's left/right edge is reached.
 */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	/**
	 * This is the zoom relative to the fitted image, where 1 means fitted. The onScale clamping
	 * keeps it between 1 and MAX_SCALE.
	 */
	private float scale = 1f;
	private float lastX, lastY;
	/** The image's left / right edge is on the view's edge. */
	public boolean onLeftSide = true, onRightSide = true;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The factor is clamped so the resulting scale stays between 1 and 4. For example,
				// at scale 3 a gesture factor of 2 becomes min(2, 4/3) ≈ 1.33 and lands exactly on
				// 4; at scale 1 a factor of 0.8 is raised to 1.
				float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
				scale *= factor;
				// The zoom is centred on the pinch focus, so the point under the fingers stays
				// where it is before apply() shifts the image back inside the view.
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
	}

	/** @return true while the image is not zoomed in */
	public boolean pagerCanScroll() {
		return scale <= 1f;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		Drawable d = getDrawable();
		// A drawable without an intrinsic size cannot be fitted, so the matrix is left unchanged.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			matrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, w, h),
					Matrix.ScaleToFit.CENTER);
			// The new fit becomes the unzoomed state, which makes pagerCanScroll() true again
			// after a resize.
			scale = 1f;
			apply();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector sees every event first, so a second finger starts a pinch before the move
		// handling below runs.
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Panning happens only while zoomed in and not pinching. An unzoomed image never moves
			// with a single finger.
			if (!scaleDetector.isInProgress() && scale > 1f) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				apply();
			}
			// The last position is updated on every move, even when nothing pans, so the first pan
			// step after a pinch ends does not jump.
			lastX = event.getX();
			lastY = event.getY();
			break;
		}
		// Returning true claims the whole gesture, including later moves, for this view.
		return true;
	}

	/** Keeps the zoomed image covering the view, and notes which edges are reached. */
	private void apply() {
		Drawable d = getDrawable();
		if (d != null) {
			RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			matrix.mapRect(r);
			// An image narrower than the view is centred. A wider one is pulled back only if an
			// edge has come inside the view. For example, in a 400 px view an 800 px image at left
			// 50 gives dx = -50; at left -900 its right edge is -100, so dx = 500.
			float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
					: r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
			float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
					: r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
			matrix.postTranslate(dx, dy);
			// The 1 px slack lets an edge count as reached despite float rounding. When the image
			// is narrower than the view, both flags end up true.
			onLeftSide = r.left + dx >= -1;
			onRightSide = r.right + dx <= getWidth() + 1;
		}
		setImageMatrix(matrix);
	}
}

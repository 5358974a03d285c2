// Stand-in for the Venvy video SDK's JjVideoRelativeLayout (not served): the layout that holds the player.
package cn.com.oblenex.venvy.param;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class JjVideoRelativeLayout extends RelativeLayout {
	public JjVideoRelativeLayout(Context context) {
		super(context);
	}

	public JjVideoRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The layout that outside-link overlays would cover; this stand-in shows no overlays. */
	public void setJjToFront(RelativeLayout layout) {
	}

	/** The layout's own size, kept while the window is full screen. */
	private ViewGroup.LayoutParams kept;

	/**
	 * While its window has FLAG_FULLSCREEN the player fills the space its window gives the content;
	 * otherwise it keeps the layout's size. A change applies from the next layout pass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		boolean full = getContext() instanceof Activity
				&& (((Activity) getContext()).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
		final ViewGroup.LayoutParams params = getLayoutParams();
		if (params != null && full != (kept != null)) {
			if (full) {
				kept = new ViewGroup.LayoutParams(params);
				params.width = params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			} else {
				params.width = kept.width;
				params.height = kept.height;
				kept = null;
			}
			post(new Runnable() {
				@Override
				public void run() {
					setLayoutParams(params);
				}
			});
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

// Stand-in for the Venvy video SDK's JjVideoRelativeLayout (not served): the layout that holds the player.
package cn.com.oblenex.venvy.param;

import android.content.Context;
import android.util.AttributeSet;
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
}

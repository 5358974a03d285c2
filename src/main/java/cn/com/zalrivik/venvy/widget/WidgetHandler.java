/*
 * Performs the icon swing for an IvaTitleTag on the handler's thread. Message 1 rotates from -45
 * to 45 degrees, message 2 rotates back, and other codes do nothing. Each case clears the running
 * animation and keeps the end angle, so alternating messages continue from where the icon rests.
 */
package cn.com.zalrivik.venvy.widget;

import android.os.Handler;
import android.os.Message;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

final class WidgetHandler extends Handler {
	final IvaTitleTag owner;

	WidgetHandler(IvaTitleTag titleTag) {
		this.owner = titleTag;
	}

	@Override
	public final void handleMessage(Message msg) {
		// RELATIVE_TO_SELF with 0.5 pivots the rotation on the icon's center. Each swing lasts 1000
		// ms, shorter than the 1500 ms timer period.
		switch (msg.what) {
		case 1:
			this.owner.iconView.clearAnimation();
			RotateAnimation animation = new RotateAnimation(-45.0F, 45.0F, Animation.RELATIVE_TO_SELF, 0.5F,
					Animation.RELATIVE_TO_SELF, 0.5F);
			animation.setDuration(1000L);
			animation.setFillAfter(true);
			animation.setFillEnabled(true);
			this.owner.iconView.setAnimation(animation);
			break;
		case 2:
			this.owner.iconView.clearAnimation();
			animation = new RotateAnimation(45.0F, -45.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
			animation.setDuration(1000L);
			animation.setFillAfter(true);
			animation.setFillEnabled(true);
			this.owner.iconView.setAnimation(animation);
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}

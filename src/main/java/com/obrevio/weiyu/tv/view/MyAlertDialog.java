/*
 * Builds a confirm dialog in code, with no layout file, through a chained Builder. Setters only
 * record values. create() then makes the dialog and stacks the content, a divider and a button row
 * in a white vertical LinearLayout. Each button calls its listener with the dialog and then
 * dismisses it. show() reuses the dialog from an earlier create() and calls create() itself only
 * when none exists yet.
 */
package com.obrevio.weiyu.tv.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The app's confirm dialog: a message (or a content view) above a row of cancel / confirm buttons. */
public class MyAlertDialog extends Dialog {

	public MyAlertDialog(Context context) {
		super(context);
		// The no-title feature must be requested before any content is set. Here that always
		// holds, because create() calls setContentView only after this constructor has run.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Fields left at 0 or null mean "not set": create() skips the matching step, and the platform
	 * defaults stay in place.
	 */
	public static class Builder {
		private final Context context;
		private CharSequence message;
		private View contentView;
		private ViewGroup.LayoutParams contentParams;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;
		private int pButtonBackground, pButtonTextColor, buttonLayoutBackground;
		private float[] buttonLayoutMargin;
		private int dividerVisibility = View.VISIBLE;
		/**
		 * This is set by create() and read at click time by every button listener, so buttons
		 * always act on the dialog most recently created.
		 */
		private MyAlertDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setContentView(View view, ViewGroup.LayoutParams params) {
			contentView = view;
			contentParams = params;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(int textRes, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(textRes), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public Builder setPButtonBackground(int drawableRes) {
			pButtonBackground = drawableRes;
			return this;
		}

		public Builder setPButtonTextColor(int colorRes) {
			pButtonTextColor = colorRes;
			return this;
		}

		public Builder setButtonLinearLayoutBackground(int res) {
			buttonLayoutBackground = res;
			return this;
		}

		/** Margins of the button row in dp: left, top, right, bottom. */
		public Builder setButtonLinearLayoutMargin(float[] margin) {
			buttonLayoutMargin = margin;
			return this;
		}

		public Builder setDividerVIsibility(int visibility) {
			dividerVisibility = visibility;
			return this;
		}

		/**
		 * Width 0 with weight 1 splits the button row equally. With both buttons present, each
		 * takes half.
		 */
		private Button button(String text, final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener is allowed. The click then only dismisses the dialog.
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					// The dialog is dismissed after the listener returns, so the listener still
					// sees it open.
					dialog.dismiss();
				}
			});
			button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			return button;
		}

		public MyAlertDialog create() {
			dialog = new MyAlertDialog(context);
			// The density converts dp to pixels below. For example, at density 1.5 the 24 dp
			// padding becomes 36 px.
			float d = context.getResources().getDisplayMetrics().density;
			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			// A content view replaces the message completely. setMessage has no effect once
			// setContentView has been used.
			if (contentView != null) {
				root.addView(contentView, contentParams);
			} else {
				TextView text = new TextView(context);
				text.setText(message);
				text.setTextColor(Color.BLACK);
				text.setGravity(Gravity.CENTER);
				text.setPadding((int) (24 * d), (int) (24 * d), (int) (24 * d), (int) (24 * d));
				root.addView(text);
			}
			View divider = new View(context);
			divider.setBackgroundColor(Color.LTGRAY);
			divider.setVisibility(dividerVisibility);
			// Math.max keeps the divider at least 1 px tall. At density 0.75, (int) d is 0 and the
			// divider is drawn 1 px; at density 2 it is 2 px.
			root.addView(divider, ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) d));
			LinearLayout buttons = new LinearLayout(context);
			if (buttonLayoutBackground != 0) {
				buttons.setBackgroundResource(buttonLayoutBackground);
			}
			// The negative button is added first, so it sits to the left of the positive one. A
			// button whose text was never set is left out entirely.
			if (negativeText != null) {
				buttons.addView(button(negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
			}
			if (positiveText != null) {
				Button positive = button(positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
				// The custom background and text colour apply only to the positive button. Both
				// are resource ids, and 0 means the default is kept.
				if (pButtonBackground != 0) {
					positive.setBackgroundResource(pButtonBackground);
				}
				if (pButtonTextColor != 0) {
					positive.setTextColor(context.getResources().getColor(pButtonTextColor));
				}
				buttons.addView(positive);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// The array must hold at least four values in the order left, top, right, bottom. Each
			// value is scaled by the density and truncated: {8, 0, 8, 8} at density 1.5 gives 12,
			// 0, 12, 12 px.
			if (buttonLayoutMargin != null) {
				params.setMargins((int) (buttonLayoutMargin[0] * d), (int) (buttonLayoutMargin[1] * d),
						(int) (buttonLayoutMargin[2] * d), (int) (buttonLayoutMargin[3] * d));
			}
			root.addView(buttons, params);
			dialog.setContentView(root);
			return dialog;
		}

		/** Shows the dialog made by create(), making it first if needed. */
		public MyAlertDialog show() {
			// Only the first show() builds a dialog. Later calls show the same dialog again, and
			// so does a show() after an explicit create().
			if (dialog == null) {
				create();
			}
			dialog.show();
			return dialog;
		}
	}
}

/*
 * Converts dp to pixels using the screen density.
 */
package com.obrevio.weiyu.tv.tool;

import android.content.Context;

/** Unit conversions. */
public class DataTools {
	/** @return dp converted to pixels */
	public static int dip2px(Context context, int dp) {
		// Adding 0.5 before the cast rounds: 3 dp at density 1.5 gives 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

/*
 * Lets a host reset or set the selection on a channel page; the WatchTVBean names the channel.
 */
package com.obrevio.weiyu.tv.minterface;

import com.obrevio.weiyu.tv.bean.WatchTVBean;

/** A channel page whose selected channel can be reset or set. */
public interface ResetState {
	void resetSelector(boolean reset);

	void setSelector(boolean select, WatchTVBean watchTVBean);

	void resetAllSelector(boolean reset, WatchTVBean watchTVBean);
}

package com.obrevio.weiyu.tv.minterface;

import com.obrevio.weiyu.tv.bean.WatchTVBean;

/** A channel page whose selected channel can be reset or set. */
public interface ResetState {
	void resetSelector(boolean b);

	void setSelector(boolean b, WatchTVBean watchTVBean);

	void resetAllSelector(boolean b, WatchTVBean watchTVBean);
}

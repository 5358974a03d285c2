/*
 * Lets a page ask its host to change tab; each call returns a boolean.
 */
package com.obrevio.weiyu.tv.minterface;

import com.obrevio.weiyu.tv.bean.TvWallData;

/** Something that can switch to a tab: by its number/category id, or for a TV wall item. */
public interface JumpTab {
	boolean jumpTab(String num);

	boolean jumpTab(TvWallData data);
}

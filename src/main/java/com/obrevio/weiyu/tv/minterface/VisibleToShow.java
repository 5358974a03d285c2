/*
 * Lets a page be told, through one boolean, whether it is showing.
 */
package com.obrevio.weiyu.tv.minterface;

/** Told when its page becomes visible or hidden. */
public interface VisibleToShow {
	void toShow(boolean b);
}

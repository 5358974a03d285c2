/*
 * Lets a page ask its host to play a stream or toggle a detail page.
 */
package com.obrevio.weiyu.tv.minterface;

/** Something that can play a live channel or open its detail page. */
public interface PlayLiving {
	boolean playLiving(String url);

	boolean enterDetailPage(boolean enter);
}

/*
 * A Serializable type with no fields, so an instance serializes as nothing but its class.
 */
package com.obrevio.weiyu.tv.bean;

import java.io.Serializable;

/** The node of a collect reply (no caller reads a member of it). */
public class CollectDramaSeriesDetail implements Serializable {
	private static final long serialVersionUID = 1L;
}

/*
 * Holds only a thumb string. No serialVersionUID is declared, so Java derives one from the class,
 * and changing its members changes that id.
 */
package com.obrevio.weiyu.tv.bean;

import java.io.Serializable;

/** A banner programme of the older home layout (HomeTopViewPagerAdapterC). */
public class ListBeanC implements Serializable {
	private String thumb;

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
}

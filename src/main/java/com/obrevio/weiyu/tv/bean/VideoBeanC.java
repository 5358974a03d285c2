/*
 * Holds one banner section's programmes in a list that starts empty; setList replaces it with
 * whatever list is given, null included.
 */
package com.obrevio.weiyu.tv.bean;

import java.util.ArrayList;
import java.util.List;

/** A banner section of the older home layout: its programmes (HomeTopViewPagerAdapterC). */
public class VideoBeanC {
	private List<ListBeanC> list = new ArrayList<ListBeanC>();

	public List<ListBeanC> getList() {
		return list;
	}

	public void setList(List<ListBeanC> list) {
		this.list = list;
	}
}

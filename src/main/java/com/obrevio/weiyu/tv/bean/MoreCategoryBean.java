/*
 * Maps each JSON object of a fastjson array to a sub-category, copying catid and name by key name.
 */
package com.obrevio.weiyu.tv.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** A sub-category tab of "more videos" (/android/channelbyid "data"). */
public class MoreCategoryBean {
	private String catid;
	private String name;

	/**
	 * Converts the items in order, so list index i matches array index i. An empty array gives an
	 * empty list and a null array throws. toString gives "catid:name", e.g. "12:Drama".
	 */
	public static List<MoreCategoryBean> build(JSONArray array) {
		List<MoreCategoryBean> result = new ArrayList<MoreCategoryBean>();
		for (int i = 0; i < array.size(); i++) {
			result.add(array.getJSONObject(i).toJavaObject(MoreCategoryBean.class));
		}
		return result;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return catid + ":" + name;
	}
}

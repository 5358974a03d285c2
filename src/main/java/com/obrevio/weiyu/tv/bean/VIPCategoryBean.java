/*
 * Same shape as MoreCategoryBean: catid and name are copied by key from each JSON item, but build
 * returns an ArrayList.
 */
package com.obrevio.weiyu.tv.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/** A channel tab (catid, name), stored in LiteOrm for the next start. */
public class VIPCategoryBean {
	private String catid;
	private String name;

	public VIPCategoryBean() {
	}

	/**
	 * Keeps the array order, so tab i is array item i; an empty array gives an empty list.
	 */
	public static ArrayList<VIPCategoryBean> build(JSONArray array) {
		ArrayList<VIPCategoryBean> result = new ArrayList<VIPCategoryBean>();
		for (int i = 0; i < array.size(); i++) {
			result.add(array.getJSONObject(i).toJavaObject(VIPCategoryBean.class));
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

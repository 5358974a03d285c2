/*
 * Describes one membership plan (its name, its price in value and the product type); build turns a
 * JSON array of plans into beans in array order.
 */
package com.obrevio.weiyu.tv.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;

/**
 * 会员套餐 (an item of "viplist"): name, price and the product type an order is created with.
 */
public class VipInfoBean {
	private String name;
	private String value;
	private String type;

	/**
	 * Each element is mapped by fastjson onto the setters, so keys other than name, value and type
	 * are not kept.
	 */
	public static ArrayList<VipInfoBean> build(JSONArray array) {
		ArrayList<VipInfoBean> list = new ArrayList<VipInfoBean>();
		for (int i = 0; i < array.size(); i++) {
			list.add(array.getJSONObject(i).toJavaObject(VipInfoBean.class));
		}
		return list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

/*
 * Builds an immutable list of hot words from a fastjson array.
 */
package com.obrevio.weiyu.tv.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

/** A hot search word (an item of /android/hotvideo's "data": {title}). */
public class SearchHotWords {
	private String title;

	public SearchHotWords(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	/** The same word, under the name the older search screen reads. */
	public String getmHotwords() {
		return title;
	}

	/**
	 * Reads only the "title" key of each item, in array order. An item without that key yields a
	 * word whose title is null, and an empty array gives an empty list.
	 */
	public static ArrayList<SearchHotWords> build(JSONArray array) {
		ArrayList<SearchHotWords> list = new ArrayList<SearchHotWords>();
		for (int i = 0; i < array.size(); i++) {
			JSONObject item = array.getJSONObject(i);
			list.add(new SearchHotWords(item.getString("title")));
		}
		return list;
	}
}

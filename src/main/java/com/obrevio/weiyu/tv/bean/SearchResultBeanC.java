package com.obrevio.weiyu.tv.bean;

/** A search result of the other source; the detail screen only declares a field of this type. */
public class SearchResultBeanC {
}

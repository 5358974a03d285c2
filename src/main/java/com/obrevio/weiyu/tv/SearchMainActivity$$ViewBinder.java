/*
 * Connects SearchMainActivity's nine view fields to the views in its layout and routes clicks on
 * four of them to the activity's onClick. bind looks up each view by id in source, casts it to the
 * field's type and stores it in the target. unbind sets all nine fields back to null so the
 * activity no longer holds those views. bind must run before the activity touches any of these
 * fields.
 */
package com.obrevio.weiyu.tv;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SearchMainActivity$$ViewBinder<T extends SearchMainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the quoted description names the field and
    // the method in that error.
    view = finder.findRequiredView(source, R.id.titlebar_search_back, "field 'titlebarSearchBack' and method 'onClick'");
    target.titlebarSearchBack = finder.castView(view, R.id.titlebar_search_back, "field 'titlebarSearchBack'");
    // The debouncing listener ignores repeat clicks that arrive too close together. Each click it
    // lets through goes to onClick with the view, and onClick switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onClick'");
    target.btnSearch = finder.castView(view, R.id.btn_search, "field 'btnSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_clear, "field 'searchClear' and method 'onClick'");
    target.searchClear = finder.castView(view, R.id.search_clear, "field 'searchClear'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The edit box and the views after it are bound without a click listener.
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
    view = finder.findRequiredView(source, R.id.btn_clear_search_history, "field 'btnClearSearchHistory' and method 'onClick'");
    target.btnClearSearchHistory = finder.castView(view, R.id.btn_clear_search_history, "field 'btnClearSearchHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.search_history, "field 'searchHistory'");
    target.searchHistory = finder.castView(view, R.id.search_history, "field 'searchHistory'");
    view = finder.findRequiredView(source, R.id.hot_words_listview, "field 'hotWordsListview'");
    target.hotWordsListview = finder.castView(view, R.id.hot_words_listview, "field 'hotWordsListview'");
    view = finder.findRequiredView(source, R.id.rotateloading, "field 'rotateloading'");
    target.rotateloading = finder.castView(view, R.id.rotateloading, "field 'rotateloading'");
    view = finder.findRequiredView(source, R.id.no_data_message, "field 'no_data_message'");
    target.no_data_message = finder.castView(view, R.id.no_data_message, "field 'no_data_message'");
  }

  /**
   * Clears exactly the fields bind set. The click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.titlebarSearchBack = null;
    target.btnSearch = null;
    target.searchClear = null;
    target.searchEdit = null;
    target.btnClearSearchHistory = null;
    target.searchHistory = null;
    target.hotWordsListview = null;
    target.rotateloading = null;
    target.no_data_message = null;
  }
}

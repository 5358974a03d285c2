/*
 * Connects SearchResultActivity's annotated view fields to views in its layout and sends clicks on
 * the back and search buttons to its onClick. bind must run after the activity's content view is
 * set, because each view is looked up by id in the source. unbind clears the same five fields.
 */
package com.obrevio.weiyu.tv;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.flyco.tablayout.SlidingTabLayout;

public class SearchResultActivity$$ViewBinder<T extends SearchResultActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string is
    // used only to name the field and method in that error.
    view = finder.findRequiredView(source, R.id.titlebar_search_back, "field 'titlebarSearchBack' and method 'onClick'");
    target.titlebarSearchBack = finder.castView(view, R.id.titlebar_search_back, "field 'titlebarSearchBack'");
    // The debouncing listener drops a click that arrives right after one it has just delivered, so
    // a quick double tap reaches onClick once.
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
    // The remaining three views only get a field assigned, with no listener.
    view = finder.findRequiredView(source, R.id.search_edit, "field 'searchEdit'");
    target.searchEdit = finder.castView(view, R.id.search_edit, "field 'searchEdit'");
    view = finder.findRequiredView(source, R.id.search_result_sliding_tab, "field 'searchResultSlidingTab'");
    target.searchResultSlidingTab = finder.castView(view, R.id.search_result_sliding_tab, "field 'searchResultSlidingTab'");
    view = finder.findRequiredView(source, R.id.search_result_view_pager, "field 'searchResultViewPager'");
    target.searchResultViewPager = finder.castView(view, R.id.search_result_view_pager, "field 'searchResultViewPager'");
  }

  /**
   * Only the field references are cleared, and the two click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.titlebarSearchBack = null;
    target.btnSearch = null;
    target.searchEdit = null;
    target.searchResultSlidingTab = null;
    target.searchResultViewPager = null;
  }
}

/*
 * Connects MainActivity's annotated view fields to the inflated layout and routes its tab clicks
 * back to it. bind finds each required view by id and casts it into the matching field. For the
 * four tab buttons it also installs a debouncing listener that forwards to target.onClick. unbind
 * clears the same seven fields so the activity stops holding the views.
 */
package com.obrevio.weiyu.tv;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevio.weiyu.tv.view.EnScrollbleViewpager;

public class MainActivity$$ViewBinder<T extends com.obrevio.weiyu.tv.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from the layout, so the layout must contain all
   * seven ids. The description strings are used only in that error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.shouye, "field 'shouye' and method 'onClick'");
    target.shouye = finder.castView(view, R.id.shouye, "field 'shouye'");
    // All four tab buttons share target.onClick, which tells them apart by view id. The debouncing
    // wrapper drops repeat taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvwall, "field 'tvwall' and method 'onClick'");
    target.tvwall = finder.castView(view, R.id.tvwall, "field 'tvwall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.livetv, "field 'livetv' and method 'onClick'");
    target.livetv = finder.castView(view, R.id.livetv, "field 'livetv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ziji, "field 'ziji' and method 'onClick'");
    target.ziji = finder.castView(view, R.id.ziji, "field 'ziji'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tabMenu and titleLayout get fields only, with no click handling.
    view = finder.findRequiredView(source, R.id.tab_menu, "field 'tabMenu'");
    target.tabMenu = finder.castView(view, R.id.tab_menu, "field 'tabMenu'");
    view = finder.findRequiredView(source, R.id.titleLayout, "field 'titleLayout'");
    target.titleLayout = finder.castView(view, R.id.titleLayout, "field 'titleLayout'");
  }

  /**
   * Nulls exactly the fields that bind set. The activity must not touch them again until it is
   * bound again.
   */
  @Override public void unbind(T target) {
    target.pager = null;
    target.shouye = null;
    target.tvwall = null;
    target.livetv = null;
    target.ziji = null;
    target.tabMenu = null;
    target.titleLayout = null;
  }
}

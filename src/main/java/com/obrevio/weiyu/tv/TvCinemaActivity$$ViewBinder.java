/*
 * Binds the goumai_layout view to the activity's goumaiLayout field, failing if the layout lacks
 * that view. unbind clears the field again, so the activity keeps no view reference afterwards.
 */
package com.obrevio.weiyu.tv;

import android.view.View;

import butterknife.ButterKnife;

public class TvCinemaActivity$$ViewBinder<T extends TvCinemaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.goumai_layout, "field 'goumaiLayout'");
    target.goumaiLayout = finder.castView(view, R.id.goumai_layout, "field 'goumaiLayout'");
  }

  @Override
  public void unbind(T target) {
    target.goumaiLayout = null;
  }
}

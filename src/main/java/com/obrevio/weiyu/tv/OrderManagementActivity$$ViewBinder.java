/*
 * Binds the order screen's views to the activity's fields and routes the back arrow's clicks to
 * its onClick, then drops those references on unbind. bind looks up each view by id through the
 * Finder, which throws with the quoted description if a required view is absent, and casts it to
 * the field's type. unbind only nulls the five fields, so the activity stops holding the views.
 */
package com.obrevio.weiyu.tv;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.victor.loading.rotate.RotateLoading;

public class OrderManagementActivity$$ViewBinder<T extends OrderManagementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titlebar_about_back, "field 'titlebarBack' and method 'onClick'");
    target.titlebarBack = finder.castView(view, R.id.titlebar_about_back, "field 'titlebarBack'");
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding one to the activity,
    // so a double tap on back reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.comment_name, "field 'commentName'");
    target.commentName = finder.castView(view, R.id.comment_name, "field 'commentName'");
    view = finder.findRequiredView(source, R.id.lv_order_list, "field 'lvOrderList'");
    target.lvOrderList = finder.castView(view, R.id.lv_order_list, "field 'lvOrderList'");
    view = finder.findRequiredView(source, R.id.id_order_manage_tv_no_data, "field 'tv_no_data'");
    target.tv_no_data = finder.castView(view, R.id.id_order_manage_tv_no_data, "field 'tv_no_data'");
    view = finder.findRequiredView(source, R.id.id_order_mannage_rotateloading, "field 'rotateloading'");
    target.rotateloading = finder.castView(view, R.id.id_order_mannage_rotateloading, "field 'rotateloading'");
  }

  @Override public void unbind(T target) {
    target.titlebarBack = null;
    target.commentName = null;
    target.lvOrderList = null;
    target.tv_no_data = null;
    target.rotateloading = null;
  }
}

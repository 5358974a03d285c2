/*
 * Binds the pay result screen's views to the activity's fields, and wires both buttons to its
 * onClick. bind looks up each view by id in the source, casts it to the field's type and stores it
 * on the target. The two buttons also get a debouncing click listener that forwards to
 * target.onClick. unbind nulls the same eight fields so the target no longer holds the views.
 */
package com.obrevio.weiyu.tv.wxapi;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.obrevio.weiyu.tv.R;

public class WXPayEntryActivity$$ViewBinder<T extends WXPayEntryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // source; that text only serves as the error message.
    view = finder.findRequiredView(source, R.id.id_pay_result_rl, "field 'mPayResultRl'");
    target.mPayResultRl = finder.castView(view, R.id.id_pay_result_rl, "field 'mPayResultRl'");
    view = finder.findRequiredView(source, R.id.id_pay_result_rotateloading, "field 'rotateloading'");
    target.rotateloading = finder.castView(view, R.id.id_pay_result_rotateloading, "field 'rotateloading'");
    view = finder.findRequiredView(source, R.id.id_pay_result_tv_title, "field 'mIdPayResultTvTitle'");
    target.mIdPayResultTvTitle = finder.castView(view, R.id.id_pay_result_tv_title, "field 'mIdPayResultTvTitle'");
    view = finder.findRequiredView(source, R.id.id_pay_result_img_icon1, "field 'mIdPayResultImgIcon1'");
    target.mIdPayResultImgIcon1 = finder.castView(view, R.id.id_pay_result_img_icon1, "field 'mIdPayResultImgIcon1'");
    view = finder.findRequiredView(source, R.id.id_pay_result_img_icon2, "field 'mIdPayResultImgIcon2'");
    target.mIdPayResultImgIcon2 = finder.castView(view, R.id.id_pay_result_img_icon2, "field 'mIdPayResultImgIcon2'");
    view = finder.findRequiredView(source, R.id.id_pay_result_btn_confirm, "field 'mIdPayResultBtnConfirm' and method 'onClick'");
    target.mIdPayResultBtnConfirm = finder.castView(view, R.id.id_pay_result_btn_confirm, "field 'mIdPayResultBtnConfirm'");
    // A DebouncingOnClickListener drops clicks that arrive right after one it has handled, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.id_pay_result_btn_review, "field 'mIdPayResultBtnReview' and method 'onClick'");
    target.mIdPayResultBtnReview = finder.castView(view, R.id.id_pay_result_btn_review, "field 'mIdPayResultBtnReview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.id_pay_result_tv_reuslt, "field 'mIdPayResultTvReuslt'");
    target.mIdPayResultTvReuslt = finder.castView(view, R.id.id_pay_result_tv_reuslt, "field 'mIdPayResultTvReuslt'");
  }

  /**
   * Must clear every field that bind sets; a field left out here would keep its view after unbind.
   */
  @Override
  public void unbind(T target) {
    target.mPayResultRl = null;
    target.rotateloading = null;
    target.mIdPayResultTvTitle = null;
    target.mIdPayResultImgIcon1 = null;
    target.mIdPayResultImgIcon2 = null;
    target.mIdPayResultBtnConfirm = null;
    target.mIdPayResultBtnReview = null;
    target.mIdPayResultTvReuslt = null;
  }
}

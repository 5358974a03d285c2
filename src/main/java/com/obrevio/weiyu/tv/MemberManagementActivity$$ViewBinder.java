/*
 * Connects MemberManagementActivity's annotated view fields to the views in its layout and routes
 * clicks to its onClick. bind looks up each id in the given source, casts the view to the field's
 * type and stores it on the target. Five of those views also get a debouncing click listener that
 * forwards to target.onClick, where the view id decides the action. unbind clears every field that
 * bind set, but leaves the listeners on the views. bind must run after the layout is set, since
 * every lookup is required.
 */
package com.obrevio.weiyu.tv;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MemberManagementActivity$$ViewBinder<T extends MemberManagementActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup only feeds the error message. findRequiredView
   * fails the bind when the id is absent from the source, so a layout missing any of these ids
   * breaks bind at that line rather than leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_name, "field 'commentName'");
    target.commentName = finder.castView(view, R.id.comment_name, "field 'commentName'");
    view = finder.findRequiredView(source, R.id.tv_member_price1, "field 'tvMemberPrice1'");
    target.tvMemberPrice1 = finder.castView(view, R.id.tv_member_price1, "field 'tvMemberPrice1'");
    view = finder.findRequiredView(source, R.id.tv_member_price2, "field 'tvMemberPrice2'");
    target.tvMemberPrice2 = finder.castView(view, R.id.tv_member_price2, "field 'tvMemberPrice2'");
    view = finder.findRequiredView(source, R.id.tv_member_price3, "field 'tvMemberPrice3'");
    target.tvMemberPrice3 = finder.castView(view, R.id.tv_member_price3, "field 'tvMemberPrice3'");
    view = finder.findRequiredView(source, R.id.tv_member_price4, "field 'tvMemberPrice4'");
    target.tvMemberPrice4 = finder.castView(view, R.id.tv_member_price4, "field 'tvMemberPrice4'");
    // This view is needed twice, as a field and as a click source, so its description names both.
    // The cast on the next line stores the same view before the listener is attached to it.
    view = finder.findRequiredView(source, R.id.tv_member_pay, "field 'tvMemberPay' and method 'onClick'");
    target.tvMemberPay = finder.castView(view, R.id.tv_member_pay, "field 'tvMemberPay'");
    // DebouncingOnClickListener suppresses rapid repeat clicks before they reach doClick, which
    // keeps a double tap on the pay view from reaching onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
           View p0
      ) {
        // Every listener here passes the clicked view through unchanged, because onClick tells the
        // sources apart by view.getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_member_price1, "field 'imgMemberPrice1' and method 'onClick'");
    target.imgMemberPrice1 = finder.castView(view, R.id.img_member_price1, "field 'imgMemberPrice1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
           View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_member_price2, "field 'imgMemberPrice2' and method 'onClick'");
    target.imgMemberPrice2 = finder.castView(view, R.id.img_member_price2, "field 'imgMemberPrice2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
           View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_member_price3, "field 'imgMemberPrice3' and method 'onClick'");
    target.imgMemberPrice3 = finder.castView(view, R.id.img_member_price3, "field 'imgMemberPrice3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
           View p0
      ) {
        target.onClick(p0);
      }
    });
    // The back arrow shares the same onClick; its id is the case that finishes the activity
    // instead of opening the purchase screen.
    view = finder.findRequiredView(source, R.id.titlebar_about_back, "field 'titlebar_about_back' and method 'onClick'");
    target.titlebar_about_back = finder.castView(view, R.id.titlebar_about_back, "field 'titlebar_about_back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
           View p0
      ) {
        target.onClick(p0);
      }
    });
    // From here on, the views are bound as fields only, with no listener; the activity sets their
    // text and visibility later.
    view = finder.findRequiredView(source, R.id.tv_member_type1, "field 'mTvMemberType1'");
    target.mTvMemberType1 = finder.castView(view, R.id.tv_member_type1, "field 'mTvMemberType1'");
    view = finder.findRequiredView(source, R.id.tv_member_date1, "field 'mTvMemberDate1'");
    target.mTvMemberDate1 = finder.castView(view, R.id.tv_member_date1, "field 'mTvMemberDate1'");
    view = finder.findRequiredView(source, R.id.tv_member_date2, "field 'mTvMemberDate2'");
    target.mTvMemberDate2 = finder.castView(view, R.id.tv_member_date2, "field 'mTvMemberDate2'");
    view = finder.findRequiredView(source, R.id.tv_member_surplusdate1, "field 'mTvMemberSurplusdate1'");
    target.mTvMemberSurplusdate1 = finder.castView(view, R.id.tv_member_surplusdate1, "field 'mTvMemberSurplusdate1'");
    view = finder.findRequiredView(source, R.id.id_member_img_avatar, "field 'mIdMemberImgAvatar'");
    target.mIdMemberImgAvatar = finder.castView(view, R.id.id_member_img_avatar, "field 'mIdMemberImgAvatar'");
    view = finder.findRequiredView(source, R.id.id_member_rl, "field 'mIdMemberRl'");
    target.mIdMemberRl = finder.castView(view, R.id.id_member_rl, "field 'mIdMemberRl'");
    view = finder.findRequiredView(source, R.id.id_member_rl_login, "field 'mIdMemberRlLogin'");
    target.mIdMemberRlLogin = finder.castView(view, R.id.id_member_rl_login, "field 'mIdMemberRlLogin'");
    view = finder.findRequiredView(source, R.id.id_member_manage_ll_list, "field 'id_member_manage_ll_list'");
    target.id_member_manage_ll_list = finder.castView(view, R.id.id_member_manage_ll_list, "field 'id_member_manage_ll_list'");
    view = finder.findRequiredView(source, R.id.tv_member_def, "field 'mTvMemberDef'");
    target.mTvMemberDef = finder.castView(view, R.id.tv_member_def, "field 'mTvMemberDef'");
  }

  /**
   * The binder keeps no references of its own, so this is what releases the views. After this the
   * target's fields are null, and activity code that touches them later would throw.
   */
  @Override public void unbind(T target) {
    target.commentName = null;
    target.tvMemberPrice1 = null;
    target.tvMemberPrice2 = null;
    target.tvMemberPrice3 = null;
    target.tvMemberPrice4 = null;
    target.tvMemberPay = null;
    target.imgMemberPrice1 = null;
    target.imgMemberPrice2 = null;
    target.imgMemberPrice3 = null;
    target.titlebar_about_back = null;
    target.mTvMemberType1 = null;
    target.mTvMemberDate1 = null;
    target.mTvMemberDate2 = null;
    target.mTvMemberSurplusdate1 = null;
    target.mIdMemberImgAvatar = null;
    target.mIdMemberRl = null;
    target.mIdMemberRlLogin = null;
    target.id_member_manage_ll_list = null;
    target.mTvMemberDef = null;
  }
}

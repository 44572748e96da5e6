/*
 * Wires the quick-login screen's views into a QuickLoginActivity. bind looks up each required view
 * by resource id and casts it into the matching activity field. It also gives five views (four of
 * those fields plus the back button) a click listener that forwards to the activity's single
 * onClick. unbind clears the eight view fields. bind must run after the layout is in place:
 * findRequiredView fails when an id is missing, and the string argument names the field or method
 * for that failure message.
 */
package com.veldalin.staff.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

public class QuickLoginActivity$$ViewBinder<T extends com.veldalin.staff.activity.QuickLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view variable is reused for every lookup, and castView takes its target type from
    // the declared type of the field being assigned.
    view = finder.findRequiredView(source, R.id.et_phonenum, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phonenum, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_verifycode, "field 'etVerifycode'");
    target.etVerifycode = finder.castView(view, R.id.et_verifycode, "field 'etVerifycode'");
    view = finder.findRequiredView(source, R.id.btn_get_verifycode, "field 'btnGetVerifycode' and method 'onClick'");
    target.btnGetVerifycode = finder.castView(view, R.id.btn_get_verifycode, "field 'btnGetVerifycode'");
    // Wrapping the call in DebouncingOnClickListener drops a second tap that arrives right after
    // the first, so a double tap reaches onClick once instead of twice.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_verify_login, "field 'btnVerifyLogin' and method 'onClick'");
    target.btnVerifyLogin = finder.castView(view, R.id.btn_verify_login, "field 'btnVerifyLogin'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_staff_rule, "field 'tvStaffRule' and method 'onClick'");
    target.tvStaffRule = finder.castView(view, R.id.tv_staff_rule, "field 'tvStaffRule'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_img_code, "field 'ivImgCode'");
    target.ivImgCode = finder.castView(view, R.id.iv_img_code, "field 'ivImgCode'");
    view = finder.findRequiredView(source, R.id.et_img_code, "field 'etImgCode'");
    target.etImgCode = finder.castView(view, R.id.et_img_code, "field 'etImgCode'");
    view = finder.findRequiredView(source, R.id.ll_change_img, "field 'llChangeImg' and method 'onClick'");
    target.llChangeImg = finder.castView(view, R.id.ll_change_img, "field 'llChangeImg'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    // The back button only gets a listener here and is not stored in any field; the activity looks
    // it up itself with findViewById.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields assigned in bind are cleared; the click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.etPhone = null;
    target.etVerifycode = null;
    target.btnGetVerifycode = null;
    target.btnVerifyLogin = null;
    target.tvStaffRule = null;
    target.ivImgCode = null;
    target.etImgCode = null;
    target.llChangeImg = null;
  }
}

/*
 * Binds the views of MyChangePwdActivity's layout to its fields by id and sends clicks on four of
 * those views to the activity's single onClick method. Each listener is a ButterKnife
 * DebouncingOnClickListener, which drops rapid repeat clicks. findRequiredView throws if an id is
 * missing from the layout, so every view listed here must exist. unbind clears the fields that
 * bind set, while the click listeners stay on the views.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class MyChangePwdActivity$$ViewBinder<T extends MyChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single `view` variable is reused for each lookup. Listeners are attached to the found
   * view, not to the cast field, so the field and its listener refer to the same widget.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phonenum, "field 'etPhonenum'");
    target.etPhonenum = (EditText) finder.castView(view, R.id.et_phonenum, "field 'etPhonenum'");
    view = finder.findRequiredView(source, R.id.et_verifycode, "field 'etVerifycode'");
    target.etVerifycode = (EditText) finder.castView(view, R.id.et_verifycode, "field 'etVerifycode'");
    // The description names both the field and the method. ButterKnife uses it only in the error
    // message raised when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.btn_get_verifycode, "field 'btnGetVerifycode' and method 'onClick'");
    target.btnGetVerifycode = (Button) finder.castView(view, R.id.btn_get_verifycode, "field 'btnGetVerifycode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_confirmpassword, "field 'etConfirmpassword'");
    target.etConfirmpassword = (EditText) finder.castView(view, R.id.et_confirmpassword, "field 'etConfirmpassword'");
    view = finder.findRequiredView(source, R.id.btn_change_pwd, "field 'btnChangePwd' and method 'onClick'");
    target.btnChangePwd = (Button) finder.castView(view, R.id.btn_change_pwd, "field 'btnChangePwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_img_code, "field 'ivImgCode'");
    target.ivImgCode = (ImageView) finder.castView(view, R.id.iv_img_code, "field 'ivImgCode'");
    view = finder.findRequiredView(source, R.id.et_img_code, "field 'etImgCode'");
    target.etImgCode = (EditText) finder.castView(view, R.id.et_img_code, "field 'etImgCode'");
    view = finder.findRequiredView(source, R.id.ll_change_img, "field 'llChangeImg' and method 'onClick'");
    target.llChangeImg = (LinearLayout) finder.castView(view, R.id.ll_change_img, "field 'llChangeImg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // Only a click listener is bound here and no field is assigned. The activity looks up btn_back
    // itself in onCreate to fill btnBack.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the nine fields assigned in bind are nulled. btnBack is not one of them, because bind
   * never sets it.
   */
  @Override public void unbind(T target) {
    target.etPhonenum = null;
    target.etVerifycode = null;
    target.btnGetVerifycode = null;
    target.etPassword = null;
    target.etConfirmpassword = null;
    target.btnChangePwd = null;
    target.ivImgCode = null;
    target.etImgCode = null;
    target.llChangeImg = null;
  }
}

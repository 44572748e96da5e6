/*
 * Connects RegisterAActivity's annotated fields and its click handler to views in the inflated
 * layout, using ButterKnife's generated-binder contract. bind looks up each id in source through
 * the Finder, casts the view to the field's type and assigns it to target. For three of the views
 * it also installs a debouncing listener that forwards to target.onClick. unbind clears the same
 * fourteen fields, so later reads of them on the target get null.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

/**
 * T is bounded by RegisterAActivity so bind and unbind can write its package-visible fields
 * directly, with no reflection.
 */
public class RegisterAActivity$$ViewBinder<T extends RegisterAActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView treats a missing id as an error instead of leaving the field null. The
    // quoted text names the field, so a layout without that id points straight at the broken
    // binding.
    view = (View) finder.findRequiredView(source, R.id.sp_p, "field 'spP'");
    target.spP = (Spinner) finder.castView(view, R.id.sp_p, "field 'spP'");
    view = (View) finder.findRequiredView(source, R.id.sp_c, "field 'spC'");
    target.spC = (Spinner) finder.castView(view, R.id.sp_c, "field 'spC'");
    view = (View) finder.findRequiredView(source, R.id.sp_a, "field 'spA'");
    target.spA = (Spinner) finder.castView(view, R.id.sp_a, "field 'spA'");
    view = (View) finder.findRequiredView(source, R.id.iv_img_code, "field 'ivImgCode'");
    target.ivImgCode = (ImageView) finder.castView(view, R.id.iv_img_code, "field 'ivImgCode'");
    // This view is both stored and made clickable, so its description names the field and the
    // onClick method. The three clickable ids match those listed in the activity's @OnClick
    // annotation.
    view = (View) finder.findRequiredView(source, R.id.ll_change_img, "field 'llChangeImg' and method 'onClick'");
    target.llChangeImg = (LinearLayout) finder.castView(view, R.id.ll_change_img, "field 'llChangeImg'");
    // DebouncingOnClickListener drops a click that arrives too soon after the previous one. Every
    // forwarded click reaches the single target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_next_one, "field 'btnNextOne' and method 'onClick'");
    target.btnNextOne = (Button) finder.castView(view, R.id.btn_next_one, "field 'btnNextOne'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_img_code, "field 'etImgCode'");
    target.etImgCode = (EditText) finder.castView(view, R.id.et_img_code, "field 'etImgCode'");
    view = (View) finder.findRequiredView(source, R.id.btn_get_verify_code, "field 'btnGetVerifyCode' and method 'onClick'");
    target.btnGetVerifyCode = (Button) finder.castView(view, R.id.btn_get_verify_code, "field 'btnGetVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.et_company_name, "field 'etCompanyName'");
    target.etCompanyName = (EditText) finder.castView(view, R.id.et_company_name, "field 'etCompanyName'");
    view = (View) finder.findRequiredView(source, R.id.et_real_name, "field 'etRealName'");
    target.etRealName = (EditText) finder.castView(view, R.id.et_real_name, "field 'etRealName'");
    view = (View) finder.findRequiredView(source, R.id.et_address, "field 'etAddress'");
    target.etAddress = (EditText) finder.castView(view, R.id.et_address, "field 'etAddress'");
    view = (View) finder.findRequiredView(source, R.id.et_phonenum, "field 'etPhone'");
    target.etPhone = (EditText) finder.castView(view, R.id.et_phonenum, "field 'etPhone'");
    view = (View) finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = (EditText) finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = (View) finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = (EditText) finder.castView(view, R.id.et_password, "field 'etPassword'");
  }

  /**
   * Nulls every field set in bind so the target stops holding its views; the click listeners stay
   * attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.spP = null;
    target.spC = null;
    target.spA = null;
    target.ivImgCode = null;
    target.llChangeImg = null;
    target.btnNextOne = null;
    target.etImgCode = null;
    target.btnGetVerifyCode = null;
    target.etCompanyName = null;
    target.etRealName = null;
    target.etAddress = null;
    target.etPhone = null;
    target.etVerifyCode = null;
    target.etPassword = null;
  }
}

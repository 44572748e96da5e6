/*
 * Wires the add-card screen's views into the fields of a MyAddCardActivity and releases them
 * again. bind looks up each view by id in source, casts it into the matching field, and gives the
 * add-card button a debounced click listener that calls the activity's onClick. unbind nulls the
 * same ten fields. bind must run before any code reads those fields.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class MyAddCardActivity$$ViewBinder<T extends com.veldalin.staff.activity.MyAddCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent from
    // source, so each of these ids must exist in the layout the activity has set.
    view = finder.findRequiredView(source, R.id.et_banknum, "field 'etBanknum'");
    target.etBanknum = finder.castView(view, R.id.et_banknum, "field 'etBanknum'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_username, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.et_bankname, "field 'etBankname'");
    target.etBankname = finder.castView(view, R.id.et_bankname, "field 'etBankname'");
    view = finder.findRequiredView(source, R.id.tv_bankmobile, "field 'tvUserMobile'");
    target.tvUserMobile = finder.castView(view, R.id.tv_bankmobile, "field 'tvUserMobile'");
    view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_code, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.btn_get_verifycode, "field 'btnGetCode'");
    target.btnGetCode = finder.castView(view, R.id.btn_get_verifycode, "field 'btnGetCode'");
    // The description names both the field and the method because this one view serves two
    // bindings.
    view = finder.findRequiredView(source, R.id.btn_add_bankcard, "field 'btnAddBankcard' and method 'onClick'");
    target.btnAddBankcard = finder.castView(view, R.id.btn_add_bankcard, "field 'btnAddBankcard'");
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a fast double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_img_code, "field 'ivImgCode'");
    target.ivImgCode = finder.castView(view, R.id.iv_img_code, "field 'ivImgCode'");
    view = finder.findRequiredView(source, R.id.et_img_code, "field 'etImgCode'");
    target.etImgCode = finder.castView(view, R.id.et_img_code, "field 'etImgCode'");
    view = finder.findRequiredView(source, R.id.ll_change_img, "field 'llChangeImg'");
    target.llChangeImg = finder.castView(view, R.id.ll_change_img, "field 'llChangeImg'");
  }

  @Override public void unbind(T target) {
    target.etBanknum = null;
    target.tvUserName = null;
    target.etBankname = null;
    target.tvUserMobile = null;
    target.etCode = null;
    target.btnGetCode = null;
    target.btnAddBankcard = null;
    target.ivImgCode = null;
    target.etImgCode = null;
    target.llChangeImg = null;
  }
}

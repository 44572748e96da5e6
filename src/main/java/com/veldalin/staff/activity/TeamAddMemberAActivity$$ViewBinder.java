/*
 * Connects TeamAddMemberAActivity to its inflated layout. bind looks up each widget by resource id
 * in the given source, casts it to the field's type and stores it on the target. It also wires the
 * image-code view and the two buttons to the target's single onClick. unbind clears the same
 * eleven fields so the activity drops its view references, and it is meant to follow a bind on the
 * same target.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class TeamAddMemberAActivity$$ViewBinder<T extends TeamAddMemberAActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view here is required: ButterKnife's findRequiredView fails with an error naming the
   * quoted field when the id is absent. A layout missing any of these ids therefore fails at bind
   * time instead of leaving a null field to fail later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_real_name, "field 'etRealName'");
    target.etRealName = finder.castView(view, R.id.et_real_name, "field 'etRealName'");
    view = finder.findRequiredView(source, R.id.sp_p, "field 'spP'");
    target.spP = finder.castView(view, R.id.sp_p, "field 'spP'");
    view = finder.findRequiredView(source, R.id.sp_c, "field 'spC'");
    target.spC = finder.castView(view, R.id.sp_c, "field 'spC'");
    view = finder.findRequiredView(source, R.id.sp_a, "field 'spA'");
    target.spA = finder.castView(view, R.id.sp_a, "field 'spA'");
    view = finder.findRequiredView(source, R.id.et_addr_detail, "field 'etAddrDetail'");
    target.etAddrDetail = finder.castView(view, R.id.et_addr_detail, "field 'etAddrDetail'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.et_img_code, "field 'etImgCode'");
    target.etImgCode = finder.castView(view, R.id.et_img_code, "field 'etImgCode'");
    view = finder.findRequiredView(source, R.id.iv_show_img_code, "field 'ivShowImgCode' and method 'onClick'");
    target.ivShowImgCode = finder.castView(view, R.id.iv_show_img_code, "field 'ivShowImgCode'");
    // ButterKnife's DebouncingOnClickListener filters out rapid repeat clicks before forwarding
    // the view to the target's onClick, which then dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.btn_get_verify_code, "field 'btnGetVerifyCode' and method 'onClick'");
    target.btnGetVerifyCode = finder.castView(view, R.id.btn_get_verify_code, "field 'btnGetVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_step, "field 'btnNextStep' and method 'onClick'");
    target.btnNextStep = finder.castView(view, R.id.btn_next_step, "field 'btnNextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views, and their
   * anonymous classes still hold the captured target.
   */
  @Override public void unbind(T target) {
    target.etRealName = null;
    target.spP = null;
    target.spC = null;
    target.spA = null;
    target.etAddrDetail = null;
    target.etMobile = null;
    target.etImgCode = null;
    target.ivShowImgCode = null;
    target.etVerifyCode = null;
    target.btnGetVerifyCode = null;
    target.btnNextStep = null;
  }
}

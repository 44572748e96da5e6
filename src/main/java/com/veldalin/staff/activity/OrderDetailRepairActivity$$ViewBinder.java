/*
 * Connects the views of the repair order detail screen to the fields of an
 * OrderDetailRepairActivity, and clears those fields again later. bind looks up each view id in
 * the source, casts the view to the declared type of the matching field and stores it on the
 * target. It also gives the back button a debouncing click listener that forwards to the target's
 * onClick. unbind is meant to follow bind for the same target; it nulls the same twenty-two fields
 * and leaves the back button's listener in place.
 */
package com.veldalin.staff.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

/**
 * T is bounded by OrderDetailRepairActivity so the assignments can reach its package-visible
 * fields directly, since the binder sits in the same package; a subclass can reuse the same
 * binder.
 */
public class OrderDetailRepairActivity$$ViewBinder<T extends OrderDetailRepairActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For an activity binding, source is the activity itself. Every id looked up here must exist in
   * the inflated layout, because findRequiredView fails with the quoted description when a view is
   * missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the field's declared type. If the view at this id has a
    // different type, the cast fails and reports the same description.
    view = finder.findRequiredView(source, R.id.tv_service_type, "field 'mServiceType'");
    target.mServiceType = finder.castView(view, R.id.tv_service_type, "field 'mServiceType'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'mOrderNumber'");
    target.mOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'mOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_service_time, "field 'mServiceTime'");
    target.mServiceTime = finder.castView(view, R.id.tv_service_time, "field 'mServiceTime'");
    view = finder.findRequiredView(source, R.id.tv_iftoday, "field 'mIfToday'");
    target.mIfToday = finder.castView(view, R.id.tv_iftoday, "field 'mIfToday'");
    view = finder.findRequiredView(source, R.id.tv_service_local, "field 'mServiceLocal'");
    target.mServiceLocal = finder.castView(view, R.id.tv_service_local, "field 'mServiceLocal'");
    view = finder.findRequiredView(source, R.id.remarks, "field 'remarks'");
    target.remarks = finder.castView(view, R.id.remarks, "field 'remarks'");
    view = finder.findRequiredView(source, R.id.tv_order_state, "field 'mOrderState'");
    target.mOrderState = finder.castView(view, R.id.tv_order_state, "field 'mOrderState'");
    view = finder.findRequiredView(source, R.id.btn_refuse_order, "field 'btnRefuseOrder'");
    target.btnRefuseOrder = finder.castView(view, R.id.btn_refuse_order, "field 'btnRefuseOrder'");
    view = finder.findRequiredView(source, R.id.btn_receive_order, "field 'btnReceiveOrder'");
    target.btnReceiveOrder = finder.castView(view, R.id.btn_receive_order, "field 'btnReceiveOrder'");
    view = finder.findRequiredView(source, R.id.ll_userimgs, "field 'llUserImgs'");
    target.llUserImgs = finder.castView(view, R.id.ll_userimgs, "field 'llUserImgs'");
    view = finder.findRequiredView(source, R.id.iv_photo1, "field 'ivPhoto1'");
    target.ivPhoto1 = finder.castView(view, R.id.iv_photo1, "field 'ivPhoto1'");
    view = finder.findRequiredView(source, R.id.iv_photo2, "field 'ivPhoto2'");
    target.ivPhoto2 = finder.castView(view, R.id.iv_photo2, "field 'ivPhoto2'");
    view = finder.findRequiredView(source, R.id.iv_photo3, "field 'ivPhoto3'");
    target.ivPhoto3 = finder.castView(view, R.id.iv_photo3, "field 'ivPhoto3'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_username, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_callname, "field 'tvCallName'");
    target.tvCallName = finder.castView(view, R.id.tv_callname, "field 'tvCallName'");
    view = finder.findRequiredView(source, R.id.rl_username, "field 'rlUserName'");
    target.rlUserName = finder.castView(view, R.id.rl_username, "field 'rlUserName'");
    view = finder.findRequiredView(source, R.id.rl_callname, "field 'rlCallName'");
    target.rlCallName = finder.castView(view, R.id.rl_callname, "field 'rlCallName'");
    view = finder.findRequiredView(source, R.id.ll_contact_username, "field 'llContactUserName'");
    target.llContactUserName = finder.castView(view, R.id.ll_contact_username, "field 'llContactUserName'");
    view = finder.findRequiredView(source, R.id.ll_contact_callname, "field 'llContactCallName'");
    target.llContactCallName = finder.castView(view, R.id.ll_contact_callname, "field 'llContactCallName'");
    view = finder.findRequiredView(source, R.id.btn_if_company, "field 'btnIfCompany'");
    target.btnIfCompany = finder.castView(view, R.id.btn_if_company, "field 'btnIfCompany'");
    view = finder.findRequiredView(source, R.id.gold, "field 'tvGold'");
    target.tvGold = finder.castView(view, R.id.gold, "field 'tvGold'");
    view = finder.findRequiredView(source, R.id.btn_navigation, "field 'btnNavigation'");
    target.btnNavigation = finder.castView(view, R.id.btn_navigation, "field 'btnNavigation'");
    // The back button is not kept in a field: its description names a method, not a field, and the
    // view only receives a listener.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier debounced click is
    // still being handled, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields assigned in bind, so the activity stops referencing the view tree; the
   * listener on the back button is not removed.
   */
  @Override public void unbind(T target) {
    target.mServiceType = null;
    target.mOrderNumber = null;
    target.mServiceTime = null;
    target.mIfToday = null;
    target.mServiceLocal = null;
    target.remarks = null;
    target.mOrderState = null;
    target.btnRefuseOrder = null;
    target.btnReceiveOrder = null;
    target.llUserImgs = null;
    target.ivPhoto1 = null;
    target.ivPhoto2 = null;
    target.ivPhoto3 = null;
    target.tvUserName = null;
    target.tvCallName = null;
    target.rlUserName = null;
    target.rlCallName = null;
    target.llContactUserName = null;
    target.llContactCallName = null;
    target.btnIfCompany = null;
    target.tvGold = null;
    target.btnNavigation = null;
  }
}

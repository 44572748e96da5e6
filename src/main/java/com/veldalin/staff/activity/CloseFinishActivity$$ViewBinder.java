/*
 * Connects CloseFinishActivity's view fields to the views of its layout and sends taps on four of
 * those views to the activity's onClick. bind asks the Finder for each id in the source, casts the
 * view to the field's declared type and stores it on the target. unbind sets the same fields back
 * to null. ButterKnife.bind(this) in the activity's onCreate runs bind, so the content view must
 * already be set at that point. btn_back gets a listener but no field, and the activity stores its
 * own btnBack separately.
 */
package com.veldalin.staff.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

/**
 * The type parameter lets this binder work for CloseFinishActivity or any subclass, because every
 * access goes through fields and the onClick method declared on CloseFinishActivity.
 */
public class CloseFinishActivity$$ViewBinder<T extends CloseFinishActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object searched for views, which is the activity itself when bound with
   * ButterKnife.bind(this). The quoted descriptions appear only in the error raised when a view is
   * missing or has the wrong type.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines reuses the local view. findRequiredView locates the id, and castView
    // matches it to the field's type. For example, tv_realprice must be a TextView because
    // tvOrderRealPrice is declared as one.
    view = finder.findRequiredView(source, R.id.tv_realprice, "field 'tvOrderRealPrice'");
    target.tvOrderRealPrice = finder.castView(view, R.id.tv_realprice, "field 'tvOrderRealPrice'");
    view = finder.findRequiredView(source, R.id.btn_statustxt, "field 'btnStatus'");
    target.btnStatus = finder.castView(view, R.id.btn_statustxt, "field 'btnStatus'");
    view = finder.findRequiredView(source, R.id.lv_itemlist, "field 'itemListView'");
    target.itemListView = finder.castView(view, R.id.lv_itemlist, "field 'itemListView'");
    view = finder.findRequiredView(source, R.id.tv_order_number, "field 'tvOrderNumber'");
    target.tvOrderNumber = finder.castView(view, R.id.tv_order_number, "field 'tvOrderNumber'");
    view = finder.findRequiredView(source, R.id.tv_service_time, "field 'tvServiceTime'");
    target.tvServiceTime = finder.castView(view, R.id.tv_service_time, "field 'tvServiceTime'");
    view = finder.findRequiredView(source, R.id.tv_iftoday, "field 'tvIftoday'");
    target.tvIftoday = finder.castView(view, R.id.tv_iftoday, "field 'tvIftoday'");
    view = finder.findRequiredView(source, R.id.tv_service_local, "field 'tvServiceLocal'");
    target.tvServiceLocal = finder.castView(view, R.id.tv_service_local, "field 'tvServiceLocal'");
    view = finder.findRequiredView(source, R.id.remarks, "field 'tvRemarks'");
    target.tvRemarks = finder.castView(view, R.id.remarks, "field 'tvRemarks'");
    view = finder.findRequiredView(source, R.id.tv_order_state, "field 'tvOrderState'");
    target.tvOrderState = finder.castView(view, R.id.tv_order_state, "field 'tvOrderState'");
    // rl_get_orderdetail is both stored and made clickable. Its taps reach onClick, which opens or
    // closes the detail scroll view.
    view = finder.findRequiredView(source, R.id.rl_get_orderdetail, "field 'rlGetOrderdetail' and method 'onClick'");
    target.rlGetOrderdetail = finder.castView(view, R.id.rl_get_orderdetail, "field 'rlGetOrderdetail'");
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_differ_fee, "field 'tvDifferFee'");
    target.tvDifferFee = finder.castView(view, R.id.tv_differ_fee, "field 'tvDifferFee'");
    view = finder.findRequiredView(source, R.id.sv_order_detail, "field 'detaileView'");
    target.detaileView = finder.castView(view, R.id.sv_order_detail, "field 'detaileView'");
    view = finder.findRequiredView(source, R.id.ll_partsfee, "field 'llPartsFee'");
    target.llPartsFee = finder.castView(view, R.id.ll_partsfee, "field 'llPartsFee'");
    view = finder.findRequiredView(source, R.id.tv_parts_fee, "field 'tvPartsFee'");
    target.tvPartsFee = finder.castView(view, R.id.tv_parts_fee, "field 'tvPartsFee'");
    view = finder.findRequiredView(source, R.id.gold, "field 'tvGold'");
    target.tvGold = finder.castView(view, R.id.gold, "field 'tvGold'");
    view = finder.findRequiredView(source, R.id.tv_username, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_username, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_callname, "field 'tvCallName'");
    target.tvCallName = finder.castView(view, R.id.tv_callname, "field 'tvCallName'");
    view = finder.findRequiredView(source, R.id.rl_username, "field 'rlUserName'");
    target.rlUserName = finder.castView(view, R.id.rl_username, "field 'rlUserName'");
    view = finder.findRequiredView(source, R.id.rl_callname, "field 'rlCallName'");
    target.rlCallName = finder.castView(view, R.id.rl_callname, "field 'rlCallName'");
    // callUserNum in the activity later sets its own listener on this view, which replaces this
    // one. Once the order detail has loaded, taps here dial the user instead of reaching onClick.
    view = finder.findRequiredView(source, R.id.ll_contact_username, "field 'llContactUserName' and method 'onClick'");
    target.llContactUserName = finder.castView(view, R.id.ll_contact_username, "field 'llContactUserName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // This view gets no listener here. The activity attaches one only when the order names a
    // separate contact.
    view = finder.findRequiredView(source, R.id.ll_contact_callname, "field 'llContactCallName'");
    target.llContactCallName = finder.castView(view, R.id.ll_contact_callname, "field 'llContactCallName'");
    view = finder.findRequiredView(source, R.id.iv_photo1, "field 'ivPhoto1'");
    target.ivPhoto1 = finder.castView(view, R.id.iv_photo1, "field 'ivPhoto1'");
    view = finder.findRequiredView(source, R.id.iv_photo2, "field 'ivPhoto2'");
    target.ivPhoto2 = finder.castView(view, R.id.iv_photo2, "field 'ivPhoto2'");
    view = finder.findRequiredView(source, R.id.iv_photo3, "field 'ivPhoto3'");
    target.ivPhoto3 = finder.castView(view, R.id.iv_photo3, "field 'ivPhoto3'");
    view = finder.findRequiredView(source, R.id.ll_userimgs, "field 'llUserImgs'");
    target.llUserImgs = finder.castView(view, R.id.ll_userimgs, "field 'llUserImgs'");
    view = finder.findRequiredView(source, R.id.iv_photo5, "field 'ivPhoto5'");
    target.ivPhoto5 = finder.castView(view, R.id.iv_photo5, "field 'ivPhoto5'");
    view = finder.findRequiredView(source, R.id.iv_photo6, "field 'ivPhoto6'");
    target.ivPhoto6 = finder.castView(view, R.id.iv_photo6, "field 'ivPhoto6'");
    view = finder.findRequiredView(source, R.id.iv_photo7, "field 'ivPhoto7'");
    target.ivPhoto7 = finder.castView(view, R.id.iv_photo7, "field 'ivPhoto7'");
    view = finder.findRequiredView(source, R.id.ll_staffimgs, "field 'llStaffImgs'");
    target.llStaffImgs = finder.castView(view, R.id.ll_staffimgs, "field 'llStaffImgs'");
    view = finder.findRequiredView(source, R.id.btn_if_company, "field 'btnIfCompany'");
    target.btnIfCompany = finder.castView(view, R.id.btn_if_company, "field 'btnIfCompany'");
    // btn_pay taps reach onClick, which opens payment only when the current user is the order's
    // assigned staff member.
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_back is looked up only to attach its click handler and has no field. The activity finds
    // it again with findViewById to store btnBack.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears every field that bind assigned, so the activity no longer holds its views. The
   * listeners set on the views stay in place, and btn_back has no field to clear.
   */
  @Override public void unbind(T target) {
    target.tvOrderRealPrice = null;
    target.btnStatus = null;
    target.itemListView = null;
    target.tvOrderNumber = null;
    target.tvServiceTime = null;
    target.tvIftoday = null;
    target.tvServiceLocal = null;
    target.tvRemarks = null;
    target.tvOrderState = null;
    target.rlGetOrderdetail = null;
    target.tvDifferFee = null;
    target.detaileView = null;
    target.llPartsFee = null;
    target.tvPartsFee = null;
    target.tvGold = null;
    target.tvUserName = null;
    target.tvCallName = null;
    target.rlUserName = null;
    target.rlCallName = null;
    target.llContactUserName = null;
    target.llContactCallName = null;
    target.ivPhoto1 = null;
    target.ivPhoto2 = null;
    target.ivPhoto3 = null;
    target.llUserImgs = null;
    target.ivPhoto5 = null;
    target.ivPhoto6 = null;
    target.ivPhoto7 = null;
    target.llStaffImgs = null;
    target.btnIfCompany = null;
    target.btnPay = null;
  }
}

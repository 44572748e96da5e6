/*
 * Binds the close-warranty order screen's layout to the activity's fields. bind runs one fixed
 * sequence: for each resource id it looks the view up in the source, casts it to the field's type
 * and writes it straight into the target. Two of the views also get a debounced click listener
 * that forwards to target.onClick, which tells the views apart by id. unbind clears the stored
 * fields afterwards, so every field must be read after bind and before unbind.
 */
package com.veldalin.staff.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

/**
 * T is bounded by the activity, so the same binder also serves its subclasses; every field it
 * writes must be visible to this package, because it is assigned directly rather than through
 * setters.
 */
public class CloseWarrantiedActivity$$ViewBinder<T extends CloseWarrantiedActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * finder hides whether source is an Activity or a View. findRequiredView fails with an error
   * that quotes the description string when an id is missing from the inflated layout, so each id
   * used here must exist in the activity's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; after each pair of lines it holds the view that was
    // just bound, which the listener code below relies on.
    View view;
    view = finder.findRequiredView(source, R.id.tv_realprice, "field 'tvOrderRealPrice'");
    // castView casts to the declared type of tvOrderRealPrice; a type mismatch between layout and
    // field fails here with the same description text.
    target.tvOrderRealPrice = finder.castView(view, R.id.tv_realprice, "field 'tvOrderRealPrice'");
    view = finder.findRequiredView(source, R.id.btn_statustxt, "field 'btnStatus'");
    target.btnStatus = finder.castView(view, R.id.btn_statustxt, "field 'btnStatus'");
    view = finder.findRequiredView(source, R.id.btn_doneafter, "field 'btnDoneafter'");
    target.btnDoneafter = finder.castView(view, R.id.btn_doneafter, "field 'btnDoneafter'");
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
    // The description names both the field and the method because this one view is stored in
    // rlGetOrderdetail and also receives the click listener that follows.
    view = finder.findRequiredView(source, R.id.rl_get_orderdetail, "field 'rlGetOrderdetail' and method 'onClick'");
    target.rlGetOrderdetail = finder.castView(view, R.id.rl_get_orderdetail, "field 'rlGetOrderdetail'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has run its next posted task, so a fast double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Both listeners call the same target.onClick with the clicked view, and that method
          // switches on view.getId() to choose the action.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.sv_order_detail, "field 'detaileView'");
    target.detaileView = finder.castView(view, R.id.sv_order_detail, "field 'detaileView'");
    view = finder.findRequiredView(source, R.id.tv_differ_fee, "field 'tvDifferFee'");
    target.tvDifferFee = finder.castView(view, R.id.tv_differ_fee, "field 'tvDifferFee'");
    view = finder.findRequiredView(source, R.id.tv_parts_fee, "field 'tvPartsFee'");
    target.tvPartsFee = finder.castView(view, R.id.tv_parts_fee, "field 'tvPartsFee'");
    view = finder.findRequiredView(source, R.id.ll_partsfee, "field 'llPartsFee'");
    target.llPartsFee = finder.castView(view, R.id.ll_partsfee, "field 'llPartsFee'");
    view = finder.findRequiredView(source, R.id.iv_star01, "field 'ivStar01'");
    target.ivStar01 = finder.castView(view, R.id.iv_star01, "field 'ivStar01'");
    view = finder.findRequiredView(source, R.id.iv_star02, "field 'ivStar02'");
    target.ivStar02 = finder.castView(view, R.id.iv_star02, "field 'ivStar02'");
    view = finder.findRequiredView(source, R.id.iv_star03, "field 'ivStar03'");
    target.ivStar03 = finder.castView(view, R.id.iv_star03, "field 'ivStar03'");
    view = finder.findRequiredView(source, R.id.iv_star04, "field 'ivStar04'");
    target.ivStar04 = finder.castView(view, R.id.iv_star04, "field 'ivStar04'");
    view = finder.findRequiredView(source, R.id.iv_star05, "field 'ivStar05'");
    target.ivStar05 = finder.castView(view, R.id.iv_star05, "field 'ivStar05'");
    view = finder.findRequiredView(source, R.id.ll_evaluate, "field 'llEvaluate'");
    target.llEvaluate = finder.castView(view, R.id.ll_evaluate, "field 'llEvaluate'");
    view = finder.findRequiredView(source, R.id.tv_evalute01, "field 'tvEvalute01'");
    target.tvEvalute01 = finder.castView(view, R.id.tv_evalute01, "field 'tvEvalute01'");
    view = finder.findRequiredView(source, R.id.ll_evalute01, "field 'llEvalute01'");
    target.llEvalute01 = finder.castView(view, R.id.ll_evalute01, "field 'llEvalute01'");
    view = finder.findRequiredView(source, R.id.tv_evalute02, "field 'tvEvalute02'");
    target.tvEvalute02 = finder.castView(view, R.id.tv_evalute02, "field 'tvEvalute02'");
    view = finder.findRequiredView(source, R.id.ll_evalute02, "field 'llEvalute02'");
    target.llEvalute02 = finder.castView(view, R.id.ll_evalute02, "field 'llEvalute02'");
    view = finder.findRequiredView(source, R.id.tv_evalute03, "field 'tvEvalute03'");
    target.tvEvalute03 = finder.castView(view, R.id.tv_evalute03, "field 'tvEvalute03'");
    view = finder.findRequiredView(source, R.id.ll_evalute03, "field 'llEvalute03'");
    target.llEvalute03 = finder.castView(view, R.id.ll_evalute03, "field 'llEvalute03'");
    view = finder.findRequiredView(source, R.id.tv_evalute04, "field 'tvEvalute04'");
    target.tvEvalute04 = finder.castView(view, R.id.tv_evalute04, "field 'tvEvalute04'");
    view = finder.findRequiredView(source, R.id.ll_evalute04, "field 'llEvalute04'");
    target.llEvalute04 = finder.castView(view, R.id.ll_evalute04, "field 'llEvalute04'");
    view = finder.findRequiredView(source, R.id.ll_evaluate_comment, "field 'llEvaluateComment'");
    target.llEvaluateComment = finder.castView(view, R.id.ll_evaluate_comment, "field 'llEvaluateComment'");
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
    // The back button only gets a listener and is not stored in a field, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Same routing as the detail row: the click arrives in target.onClick under the btn_back
          // id.
          target.onClick(p0);
        }
      });
  }

  /**
   * Sets each field that bind assigned back to null so the target no longer holds the views;
   * listeners already attached to the views are left in place.
   */
  @Override public void unbind(T target) {
    target.tvOrderRealPrice = null;
    target.btnStatus = null;
    target.btnDoneafter = null;
    target.itemListView = null;
    target.tvOrderNumber = null;
    target.tvServiceTime = null;
    target.tvIftoday = null;
    target.tvServiceLocal = null;
    target.tvRemarks = null;
    target.tvOrderState = null;
    target.rlGetOrderdetail = null;
    target.detaileView = null;
    target.tvDifferFee = null;
    target.tvPartsFee = null;
    target.llPartsFee = null;
    target.ivStar01 = null;
    target.ivStar02 = null;
    target.ivStar03 = null;
    target.ivStar04 = null;
    target.ivStar05 = null;
    target.llEvaluate = null;
    target.tvEvalute01 = null;
    target.llEvalute01 = null;
    target.tvEvalute02 = null;
    target.llEvalute02 = null;
    target.tvEvalute03 = null;
    target.llEvalute03 = null;
    target.tvEvalute04 = null;
    target.llEvalute04 = null;
    target.llEvaluateComment = null;
    target.ivPhoto1 = null;
    target.ivPhoto2 = null;
    target.ivPhoto3 = null;
    target.llUserImgs = null;
    target.ivPhoto5 = null;
    target.ivPhoto6 = null;
    target.ivPhoto7 = null;
    target.llStaffImgs = null;
    target.tvUserName = null;
    target.tvCallName = null;
    target.rlUserName = null;
    target.rlCallName = null;
    target.llContactUserName = null;
    target.llContactCallName = null;
    target.btnIfCompany = null;
    target.tvGold = null;
  }
}

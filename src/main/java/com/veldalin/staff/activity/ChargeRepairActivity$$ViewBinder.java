/*
 * Binds the charge activity's layout views to its fields and wires three of them to its click
 * handler, then releases those fields again. bind looks up each required view by id in source
 * through the finder, casts it to the field's declared type and stores it on target. The two views
 * that also drive behaviour, plus the back button, get a debouncing listener that forwards every
 * click to target.onClick. unbind nulls the same fields. bind must run after the layout has been
 * set, because every lookup here is required.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;
import com.veldalin.staff.view.ChildListView;

/**
 * Generic over T so the binder also serves subclasses of the activity. It writes the target's
 * fields directly, so those fields cannot be private in the activity.
 */
public class ChargeRepairActivity$$ViewBinder<T extends ChargeRepairActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field or method the view serves; the
   * finder uses it in the error it raises when a required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for every lookup, so each listener must be attached before
    // the next findRequiredView call replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.lv_leftlist, "field 'lvLeftlist'");
    target.lvLeftlist = finder.castView(view, R.id.lv_leftlist, "field 'lvLeftlist'");
    view = finder.findRequiredView(source, R.id.lv_rightlist, "field 'lvRightlist'");
    target.lvRightlist = finder.castView(view, R.id.lv_rightlist, "field 'lvRightlist'");
    view = finder.findRequiredView(source, R.id.total_Price, "field 'totalPrice'");
    target.totalPrice = finder.castView(view, R.id.total_Price, "field 'totalPrice'");
    view = finder.findRequiredView(source, R.id.total_Num, "field 'totalNum'");
    target.totalNum = finder.castView(view, R.id.total_Num, "field 'totalNum'");
    view = finder.findRequiredView(source, R.id.tv_goodsname, "field 'tvGoodsname'");
    target.tvGoodsname = finder.castView(view, R.id.tv_goodsname, "field 'tvGoodsname'");
    // This view is both stored and made clickable, so its description names both uses and a
    // missing view reports both.
    view = finder.findRequiredView(source, R.id.rl_orderdetail, "field 'rlOrderdetail' and method 'onClick'");
    target.rlOrderdetail = finder.castView(view, R.id.rl_orderdetail, "field 'rlOrderdetail'");
    // The debouncing listener drops a second click that arrives before the first has settled, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // onClick is shared by all three views and picks its branch from the clicked view's id.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_account, "field 'btnAccount' and method 'onClick'");
    target.btnAccount = finder.castView(view, R.id.btn_account, "field 'btnAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_cart, "field 'rlCart'");
    target.rlCart = finder.castView(view, R.id.rl_cart, "field 'rlCart'");
    view = finder.findRequiredView(source, R.id.remarks, "field 'tvRemarks'");
    target.tvRemarks = finder.castView(view, R.id.remarks, "field 'tvRemarks'");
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
    view = finder.findRequiredView(source, R.id.gold, "field 'tvGold'");
    target.tvGold = finder.castView(view, R.id.gold, "field 'tvGold'");
    view = finder.findRequiredView(source, R.id.ll_userimgs, "field 'llUserImgs'");
    target.llUserImgs = finder.castView(view, R.id.ll_userimgs, "field 'llUserImgs'");
    view = finder.findRequiredView(source, R.id.iv_photo1, "field 'ivPhoto1'");
    target.ivPhoto1 = finder.castView(view, R.id.iv_photo1, "field 'ivPhoto1'");
    view = finder.findRequiredView(source, R.id.iv_photo2, "field 'ivPhoto2'");
    target.ivPhoto2 = finder.castView(view, R.id.iv_photo2, "field 'ivPhoto2'");
    view = finder.findRequiredView(source, R.id.iv_photo3, "field 'ivPhoto3'");
    target.ivPhoto3 = finder.castView(view, R.id.iv_photo3, "field 'ivPhoto3'");
    view = finder.findRequiredView(source, R.id.btn_if_company, "field 'btnIfCompany'");
    target.btnIfCompany = finder.castView(view, R.id.btn_if_company, "field 'btnIfCompany'");
    view = finder.findRequiredView(source, R.id.btn_navigation, "field 'btnNavigation'");
    target.btnNavigation = finder.castView(view, R.id.btn_navigation, "field 'btnNavigation'");
    // The back button gets only a listener and no field, so unbind has nothing to clear for it;
    // the activity looks this view up again itself.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every field that bind assigned. The click listeners stay on the views, and they reach
   * the activity through the captured target.
   */
  @Override public void unbind(T target) {
    target.lvLeftlist = null;
    target.lvRightlist = null;
    target.totalPrice = null;
    target.totalNum = null;
    target.tvGoodsname = null;
    target.rlOrderdetail = null;
    target.btnAccount = null;
    target.rlCart = null;
    target.tvRemarks = null;
    target.tvUserName = null;
    target.tvCallName = null;
    target.rlUserName = null;
    target.rlCallName = null;
    target.llContactUserName = null;
    target.llContactCallName = null;
    target.tvGold = null;
    target.llUserImgs = null;
    target.ivPhoto1 = null;
    target.ivPhoto2 = null;
    target.ivPhoto3 = null;
    target.btnIfCompany = null;
    target.btnNavigation = null;
  }
}

/*
 * Wires CloseInstallActivity's fields to the views of its layout and routes five clickable views
 * to its single onClick(View). bind looks up each id in source, casts the view to the field's
 * declared type and stores it on the target. For btn_create_order, rl_get_orderdetail,
 * ll_clickchange, tv_editor and btn_back it also attaches a debouncing listener that forwards the
 * clicked view. unbind later clears the same thirty-one fields, so the activity must not read them
 * after unbinding.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;
import com.veldalin.staff.view.ChildListView;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("ALL")
public class CloseInstallActivity$$ViewBinder<T extends CloseInstallActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per bind, with source as the root the finder searches. Every lookup is required, so
   * a layout missing any of these ids fails the bind with an exception carrying the description
   * string, such as "field 'tvOrderRealPrice'", rather than leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each setOnClickListener call must come directly
    // after its own findRequiredView; moving a lookup between them would attach the listener to
    // the wrong view.
    View view;
    view = finder.findRequiredView(source, R.id.tv_realprice, "field 'tvOrderRealPrice'");
    // castView also checks the element against the declared field type, here TextView, so changing
    // the layout element's class without changing the field breaks the bind.
    target.tvOrderRealPrice = finder.castView(view, R.id.tv_realprice, "field 'tvOrderRealPrice'");
    view = finder.findRequiredView(source, R.id.btn_create_order, "field 'btnCreateOrder' and method 'onClick'");
    target.btnCreateOrder = finder.castView(view, R.id.btn_create_order, "field 'btnCreateOrder'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then passes the clicked view to onClick, which switches on its id. The same pattern
    // repeats for the other four clickable ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_itemlist, "field 'itemListView'");
    target.itemListView = finder.castView(view, R.id.lv_itemlist, "field 'itemListView'");
    view = finder.findRequiredView(source, R.id.lv_itemlisteditor, "field 'itemListEditorView'");
    target.itemListEditorView = finder.castView(view, R.id.lv_itemlisteditor, "field 'itemListEditorView'");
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
    view = finder.findRequiredView(source, R.id.rl_get_orderdetail, "field 'rlGetOrderdetail' and method 'onClick'");
    target.rlGetOrderdetail = finder.castView(view, R.id.rl_get_orderdetail, "field 'rlGetOrderdetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_differ_fee, "field 'tvDifferFee'");
    target.tvDifferFee = finder.castView(view, R.id.tv_differ_fee, "field 'tvDifferFee'");
    view = finder.findRequiredView(source, R.id.rl_differ_fee, "field 'rlDifferFee'");
    target.rlDifferFee = finder.castView(view, R.id.rl_differ_fee, "field 'rlDifferFee'");
    view = finder.findRequiredView(source, R.id.ll_order_detail, "field 'detaileView'");
    target.detaileView = finder.castView(view, R.id.ll_order_detail, "field 'detaileView'");
    view = finder.findRequiredView(source, R.id.rl_realprice, "field 'rlRealprice'");
    target.rlRealprice = finder.castView(view, R.id.rl_realprice, "field 'rlRealprice'");
    view = finder.findRequiredView(source, R.id.ll_clickchange, "field 'llClickchange' and method 'onClick'");
    target.llClickchange = finder.castView(view, R.id.ll_clickchange, "field 'llClickchange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_editor, "field 'tvEditor' and method 'onClick'");
    target.tvEditor = finder.castView(view, R.id.tv_editor, "field 'tvEditor'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // The three photo views and their container are only stored here; which of them show is
    // decided when the order detail images arrive.
    view = finder.findRequiredView(source, R.id.iv_photo1, "field 'ivPhoto1'");
    target.ivPhoto1 = finder.castView(view, R.id.iv_photo1, "field 'ivPhoto1'");
    view = finder.findRequiredView(source, R.id.iv_photo2, "field 'ivPhoto2'");
    target.ivPhoto2 = finder.castView(view, R.id.iv_photo2, "field 'ivPhoto2'");
    view = finder.findRequiredView(source, R.id.iv_photo3, "field 'ivPhoto3'");
    target.ivPhoto3 = finder.castView(view, R.id.iv_photo3, "field 'ivPhoto3'");
    view = finder.findRequiredView(source, R.id.ll_userimgs, "field 'llUserImgs'");
    target.llUserImgs = finder.castView(view, R.id.ll_userimgs, "field 'llUserImgs'");
    view = finder.findRequiredView(source, R.id.btn_if_company, "field 'btnIfCompany'");
    target.btnIfCompany = finder.castView(view, R.id.btn_if_company, "field 'btnIfCompany'");
    view = finder.findRequiredView(source, R.id.gold, "field 'tvGold'");
    target.tvGold = finder.castView(view, R.id.gold, "field 'tvGold'");
    // btn_navigation is only stored here; the activity installs its click listener itself after
    // binding, so its clicks do not go through onClick.
    view = finder.findRequiredView(source, R.id.btn_navigation, "field 'btnNavigation'");
    target.btnNavigation = finder.castView(view, R.id.btn_navigation, "field 'btnNavigation'");
    // etPartsFee is bound without a listener; the activity adds its text watcher only after the
    // order response arrives.
    view = finder.findRequiredView(source, R.id.et_parts_fee, "field 'etPartsFee'");
    target.etPartsFee = finder.castView(view, R.id.et_parts_fee, "field 'etPartsFee'");
    // btn_back is looked up only to attach the listener and gets no field; the activity finds the
    // same view again by id in its title setup.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls each bound field so the target no longer holds the views. The listeners set in bind stay
   * on their views, and btn_back is not listed because bind stored no field for it.
   */
  @Override public void unbind(T target) {
    target.tvOrderRealPrice = null;
    target.btnCreateOrder = null;
    target.itemListView = null;
    target.itemListEditorView = null;
    target.tvOrderNumber = null;
    target.tvServiceTime = null;
    target.tvIftoday = null;
    target.tvServiceLocal = null;
    target.tvRemarks = null;
    target.tvOrderState = null;
    target.rlGetOrderdetail = null;
    target.tvDifferFee = null;
    target.rlDifferFee = null;
    target.detaileView = null;
    target.rlRealprice = null;
    target.llClickchange = null;
    target.tvEditor = null;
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
    target.btnIfCompany = null;
    target.tvGold = null;
    target.btnNavigation = null;
    target.etPartsFee = null;
  }
}

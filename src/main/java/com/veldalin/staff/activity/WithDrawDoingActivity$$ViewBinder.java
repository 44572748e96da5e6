/*
 * Wires the withdrawal screen's views into the activity. bind looks up each required view by id,
 * casts it into the matching activity field, and attaches click handlers that all forward to the
 * activity's single onClick, which tells them apart by view id. unbind later clears the same seven
 * fields, so bind must run before the activity touches any of them.
 */
package com.veldalin.staff.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class WithDrawDoingActivity$$ViewBinder<T extends com.veldalin.staff.activity.WithDrawDoingActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the field in the error ButterKnife raises when the id is
    // missing from the layout, so a missing view fails at bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'tvBankName'");
    target.tvBankName = finder.castView(view, R.id.tv_bank_name, "field 'tvBankName'");
    view = finder.findRequiredView(source, R.id.tv_bank_afternum, "field 'tvBankAfternum'");
    target.tvBankAfternum = finder.castView(view, R.id.tv_bank_afternum, "field 'tvBankAfternum'");
    view = finder.findRequiredView(source, R.id.ll_pick_card, "field 'llPickCard' and method 'onClick'");
    target.llPickCard = finder.castView(view, R.id.ll_pick_card, "field 'llPickCard'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a quick double tap on the card row reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_withdraw_money, "field 'etWithdrawMoney'");
    target.etWithdrawMoney = finder.castView(view, R.id.et_withdraw_money, "field 'etWithdrawMoney'");
    view = finder.findRequiredView(source, R.id.tv_accountmoney, "field 'tvTotalmoney'");
    target.tvTotalmoney = finder.castView(view, R.id.tv_accountmoney, "field 'tvTotalmoney'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
    target.btnWithdraw = finder.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button gets a handler but no field; the activity fetches it separately through
    // findViewById.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the views and keep their reference to
   * the target until the views themselves are released.
   */
  @Override
  public void unbind(T target) {
    target.tvBankName = null;
    target.tvBankAfternum = null;
    target.llPickCard = null;
    target.etWithdrawMoney = null;
    target.tvTotalmoney = null;
    target.tvDate = null;
    target.btnWithdraw = null;
  }
}

/*
 * Wires the account-money screen's views to its fields and click handler. bind looks up each view
 * in the source by id, casts it into the matching field, and attaches a debouncing listener that
 * forwards clicks to the activity's single onClick, which tells views apart by id. unbind clears
 * the same fields afterwards.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class AccMoneyActivity$$ViewBinder<T extends com.veldalin.staff.activity.AccMoneyActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the layout; the quoted description is
        // only used in that error message.
        view = finder.findRequiredView(source, R.id.totalmoney, "field 'tvTotalmoney' and method 'onClick'");
        target.tvTotalmoney = finder.castView(view, R.id.totalmoney, "field 'tvTotalmoney'");
        // The debouncing listener drops repeat clicks that arrive before the previous one has been
        // handled, so a quick double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                      View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
        target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
        view = finder.findRequiredView(source, R.id.tv_cash_detail, "field 'tvCashDetail' and method 'onClick'");
        target.tvCashDetail = finder.castView(view, R.id.tv_cash_detail, "field 'tvCashDetail'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                      View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btnWithdraw' and method 'onClick'");
        target.btnWithdraw = finder.castView(view, R.id.btn_withdraw, "field 'btnWithdraw'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                      View p0
            ) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_withdraw_rule, "field 'tvWithdrawRule' and method 'onClick'");
        target.tvWithdrawRule = finder.castView(view, R.id.tv_withdraw_rule, "field 'tvWithdrawRule'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                      View p0
            ) {
                target.onClick(p0);
            }
        });
        // The back button gets a listener but no field, so unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                      View p0
            ) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls each bound field so the activity stops holding its views; the listeners set in bind
     * stay attached to the views themselves.
     */
    @Override public void unbind(T target) {
        target.tvTotalmoney = null;
        target.tvDate = null;
        target.tvCashDetail = null;
        target.btnWithdraw = null;
        target.tvWithdrawRule = null;
    }
}

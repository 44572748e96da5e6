/*
 * Connects a SettlementActivity to its layout: bind looks up each required view by id, casts it
 * into the matching field, and attaches click handlers that call pay and back, while unbind clears
 * those fields again. findRequiredView throws when an id is missing from the source and names the
 * field or method in its message, so a layout change that drops one of these ids fails at bind
 * time rather than later.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class SettlementActivity$$ViewBinder<T extends SettlementActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.linear_order, "field 'mLinearOrder'");
    target.mLinearOrder = finder.castView(view, R.id.linear_order, "field 'mLinearOrder'");
    view = finder.findRequiredView(source, R.id.total, "field 'mOrderTotal'");
    target.mOrderTotal = finder.castView(view, R.id.total, "field 'mOrderTotal'");
    view = finder.findRequiredView(source, R.id.text1, "field 'mTextVeiw1'");
    target.mTextVeiw1 = finder.castView(view, R.id.text1, "field 'mTextVeiw1'");
    view = finder.findRequiredView(source, R.id.text2, "field 'mTextVeiw2'");
    target.mTextVeiw2 = finder.castView(view, R.id.text2, "field 'mTextVeiw2'");
    view = finder.findRequiredView(source, R.id.text3, "field 'mTextVeiw3'");
    target.mTextVeiw3 = finder.castView(view, R.id.text3, "field 'mTextVeiw3'");
    view = finder.findRequiredView(source, R.id.text4, "field 'mTextVeiw4'");
    target.mTextVeiw4 = finder.castView(view, R.id.text4, "field 'mTextVeiw4'");
    // The pay view is both the mPayButton field and the pay click target, so one lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.pay, "field 'mPayButton' and method 'pay'");
    target.mPayButton = finder.castView(view, R.id.pay, "field 'mPayButton'");
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // fast double tap calls pay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
    // back has no field here, only a click handler.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clears only the view fields; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mLinearOrder = null;
    target.mOrderTotal = null;
    target.mTextVeiw1 = null;
    target.mTextVeiw2 = null;
    target.mTextVeiw3 = null;
    target.mTextVeiw4 = null;
    target.mPayButton = null;
  }
}

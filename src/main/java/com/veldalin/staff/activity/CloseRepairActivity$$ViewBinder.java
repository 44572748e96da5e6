/*
 * Binds the settlement screen's views for CloseRepairActivity. bind finds each required view in
 * the source by ID and casts it into the matching target field. For the parts-fee field, the
 * create-order button and the back button it also attaches a debouncing click listener that
 * forwards to target.onClick, where the view ID picks the action. unbind clears the same five
 * fields afterwards.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;
import com.veldalin.staff.view.ChildListView;

public class CloseRepairActivity$$ViewBinder<T extends com.veldalin.staff.activity.CloseRepairActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this ID, so every ID
    // here must exist in the layout the activity sets.
    view = finder.findRequiredView(source, R.id.et_parts_fee, "field 'etPartsFee' and method 'onClick'");
    target.etPartsFee = finder.castView(view, R.id.et_parts_fee, "field 'etPartsFee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.order_real_price, "field 'tvOrderRealPrice'");
    target.tvOrderRealPrice = finder.castView(view, R.id.order_real_price, "field 'tvOrderRealPrice'");
    view = finder.findRequiredView(source, R.id.btn_create_order, "field 'btnCreateOrder' and method 'onClick'");
    target.btnCreateOrder = finder.castView(view, R.id.btn_create_order, "field 'btnCreateOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_chargeitem, "field 'itemListView'");
    target.itemListView = finder.castView(view, R.id.lv_chargeitem, "field 'itemListView'");
    view = finder.findRequiredView(source, R.id.tv_differ_fee, "field 'tvDifferFee'");
    target.tvDifferFee = finder.castView(view, R.id.tv_differ_fee, "field 'tvDifferFee'");
    // The back button gets only a listener and no field, since the activity looks it up itself;
    // unbind therefore has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.etPartsFee = null;
    target.tvOrderRealPrice = null;
    target.btnCreateOrder = null;
    target.itemListView = null;
    target.tvDifferFee = null;
  }
}

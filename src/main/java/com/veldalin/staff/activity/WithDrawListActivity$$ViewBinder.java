/*
 * Looks up the required lv_money_detail view, casts it into lvPtr for the money-detail list, and
 * unbind clears that field again.
 */
package com.veldalin.staff.activity;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.veldalin.staff.R;

public class WithDrawListActivity$$ViewBinder<T extends com.veldalin.staff.activity.WithDrawListActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_money_detail, "field 'lvPtr'");
    target.lvPtr = finder.castView(view, R.id.lv_money_detail, "field 'lvPtr'");
  }

  @Override
  public void unbind(T target) {
    target.lvPtr = null;
  }
}

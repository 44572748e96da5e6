/*
 * Looks up the city spinner and confirm button in the given source view, casts them into the
 * activity's fields, and routes confirm-button clicks to the activity's onClick; unbind clears
 * both fields again.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class MyChangeCityActivity$$ViewBinder<T extends com.veldalin.staff.activity.MyChangeCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_city, "field 'spinnerCity'");
    target.spinnerCity = finder.castView(view, R.id.spinner_city, "field 'spinnerCity'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = finder.castView(view, R.id.btn_confirm, "field 'btnConfirm'");
    // DebouncingOnClickListener filters rapid repeated clicks before forwarding to the activity's
    // onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clearing these references stops the binder from holding views once the activity unbinds.
    target.spinnerCity = null;
    target.btnConfirm = null;
  }
}

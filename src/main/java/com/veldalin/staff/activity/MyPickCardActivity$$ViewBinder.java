/*
 * Butter Knife binder that finds the required list view by id and casts it into the activity's
 * list field, so a missing or wrong-typed view fails at bind time.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

public class MyPickCardActivity$$ViewBinder<T extends MyPickCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_displaybank, "field 'lvDisplaybank'");
    target.lvDisplaybank = finder.castView(view, R.id.lv_displaybank, "field 'lvDisplaybank'");
  }

  @Override public void unbind(T target) {
    // Clearing the field stops the activity from holding the list view after unbinding.
    target.lvDisplaybank = null;
  }
}

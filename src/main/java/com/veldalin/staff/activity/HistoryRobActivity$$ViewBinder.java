/*
 * Binds R.id.lv_display_rob_history into the activity's lvDisplayRobHistory field on bind,
 * throwing if the layout lacks that id, and clears the field on unbind.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

public class HistoryRobActivity$$ViewBinder<T extends HistoryRobActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_display_rob_history, "field 'lvDisplayRobHistory'");
    target.lvDisplayRobHistory = finder.castView(view, R.id.lv_display_rob_history, "field 'lvDisplayRobHistory'");
  }

  @Override
  public void unbind(T target) {
    target.lvDisplayRobHistory = null;
  }
}

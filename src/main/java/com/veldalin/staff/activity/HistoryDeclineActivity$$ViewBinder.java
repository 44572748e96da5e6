/*
 * Binds R.id.lv_display_decline_history into the activity's lvDisplayDeclineHistory field on bind,
 * throwing if the layout lacks that id, and clears the field on unbind.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

public class HistoryDeclineActivity$$ViewBinder<T extends HistoryDeclineActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_display_decline_history, "field 'lvDisplayDeclineHistory'");
    target.lvDisplayDeclineHistory = finder.castView(view, R.id.lv_display_decline_history, "field 'lvDisplayDeclineHistory'");
  }

  @Override
  public void unbind(T target) {
    target.lvDisplayDeclineHistory = null;
  }
}

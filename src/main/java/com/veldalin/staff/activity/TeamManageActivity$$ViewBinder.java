/*
 * Binds the required lv_team_members ListView into lvTeamMembers, throwing at bind time if the
 * layout lacks that id; unbind sets the field back to null.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

public class TeamManageActivity$$ViewBinder<T extends TeamManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_team_members, "field 'lvTeamMembers'");
    target.lvTeamMembers = finder.castView(view, R.id.lv_team_members, "field 'lvTeamMembers'");
  }

  @Override public void unbind(T target) {
    target.lvTeamMembers = null;
  }
}

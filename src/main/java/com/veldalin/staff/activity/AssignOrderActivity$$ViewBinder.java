/*
 * Binds the two views that AssignOrderActivity marks with @Bind: the tips text and the team member
 * list. Each is looked up by resource id in the source and cast to the field's type.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

public class AssignOrderActivity$$ViewBinder<T extends com.veldalin.staff.activity.AssignOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_assign_tips, "field 'tvAssignTips'");
    target.tvAssignTips = finder.castView(view, R.id.tv_assign_tips, "field 'tvAssignTips'");
    view = finder.findRequiredView(source, R.id.lv_team_members, "field 'lvTeamMembers'");
    target.lvTeamMembers = finder.castView(view, R.id.lv_team_members, "field 'lvTeamMembers'");
  }

  /**
   * Clears both bound fields so the target no longer holds the views once unbinding happens.
   */
  @Override public void unbind(T target) {
    target.tvAssignTips = null;
    target.lvTeamMembers = null;
  }
}

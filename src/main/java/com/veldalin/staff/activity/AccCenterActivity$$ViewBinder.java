/*
 * Connects the account screen's layout to AccCenterActivity. bind looks up six views by id in the
 * given source, stores five of them in the activity's fields, and gives all six a click listener
 * that forwards to the activity's single onClick. unbind clears those five fields so the activity
 * no longer holds the views.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccCenterActivity$$ViewBinder<T extends com.veldalin.staff.activity.AccCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, whose message string names the field and method
   * that need it. It is then cast to the field's type, and that same view object gets the click
   * listener.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.change_avatar, "field 'displayImage' and method 'onClick'");
    target.displayImage = (CircleImageView) finder.castView(view, R.id.change_avatar, "field 'displayImage'");
    // DebouncingOnClickListener ignores repeated clicks that come in quick succession. Its doClick
    // hands the clicked view to target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.change_account_password, "field 'rlChangeAccountPassword' and method 'onClick'");
    target.rlChangeAccountPassword = (RelativeLayout) finder.castView(view, R.id.change_account_password, "field 'rlChangeAccountPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.change_account_location, "field 'rlChangeAccountLocation' and method 'onClick'");
    target.rlChangeAccountLocation = (RelativeLayout) finder.castView(view, R.id.change_account_location, "field 'rlChangeAccountLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_check_update, "field 'rlCheckUpdate' and method 'onClick'");
    target.rlCheckUpdate = (RelativeLayout) finder.castView(view, R.id.rl_check_update, "field 'rlCheckUpdate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quit_this_account, "field 'quitThisAccount' and method 'onClick'");
    target.quitThisAccount = (Button) finder.castView(view, R.id.quit_this_account, "field 'quitThisAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_back gets only a click handler and no field here. The activity later looks it up itself
    // and sets its own listener, which replaces this one.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the five fields assigned in bind are cleared. The listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.displayImage = null;
    target.rlChangeAccountPassword = null;
    target.rlChangeAccountLocation = null;
    target.rlCheckUpdate = null;
    target.quitThisAccount = null;
  }
}

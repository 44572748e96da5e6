/*
 * Connects the views of the member detail layout to the activity's fields, and sends clicks on
 * three of them to the activity's single onClick. bind must run after the layout is in place,
 * because it searches source for each id through finder and stores the cast result on target.
 * unbind clears the same thirteen fields that bind sets.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

/**
 * The type parameter lets the same binder serve TeamMemberDetailActivity or any subclass of it,
 * since only its fields and onClick are touched.
 */
public class TeamMemberDetailActivity$$ViewBinder<T extends TeamMemberDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so an id missing from the layout makes bind throw an error
   * that quotes the field description instead of leaving a null field. The description strings
   * only feed those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_member_avatar, "field 'ivMemberAvatar'");
    target.ivMemberAvatar = finder.castView(view, R.id.iv_member_avatar, "field 'ivMemberAvatar'");
    view = finder.findRequiredView(source, R.id.iv_call_member, "field 'ivCallMember' and method 'onClick'");
    target.ivCallMember = finder.castView(view, R.id.iv_call_member, "field 'ivCallMember'");
    // The listener passes the clicked view to target.onClick, which tells the three clickable
    // views apart by id. The debouncing base class drops a repeat tap that arrives before the
    // previous one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_member_name, "field 'tvMemberName'");
    target.tvMemberName = finder.castView(view, R.id.tv_member_name, "field 'tvMemberName'");
    view = finder.findRequiredView(source, R.id.tv_member_mobile, "field 'tvMemberMobile'");
    target.tvMemberMobile = finder.castView(view, R.id.tv_member_mobile, "field 'tvMemberMobile'");
    view = finder.findRequiredView(source, R.id.tv_member_complete_order, "field 'tvMemberCompleteOrder'");
    target.tvMemberCompleteOrder = finder.castView(view, R.id.tv_member_complete_order, "field 'tvMemberCompleteOrder'");
    view = finder.findRequiredView(source, R.id.tv_member_goodrate, "field 'tvMemberGoodrate'");
    target.tvMemberGoodrate = finder.castView(view, R.id.tv_member_goodrate, "field 'tvMemberGoodrate'");
    view = finder.findRequiredView(source, R.id.tv_member_addr, "field 'tvMemberAddr'");
    target.tvMemberAddr = finder.castView(view, R.id.tv_member_addr, "field 'tvMemberAddr'");
    view = finder.findRequiredView(source, R.id.tv_ordering, "field 'tvOrdering'");
    target.tvOrdering = finder.castView(view, R.id.tv_ordering, "field 'tvOrdering'");
    view = finder.findRequiredView(source, R.id.rl_ordering, "field 'rlOrdering' and method 'onClick'");
    target.rlOrdering = finder.castView(view, R.id.rl_ordering, "field 'rlOrdering'");
    // The ongoing-orders row gets the same forwarding listener as the call icon.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_ordered, "field 'tvOrdered'");
    target.tvOrdered = finder.castView(view, R.id.tv_ordered, "field 'tvOrdered'");
    view = finder.findRequiredView(source, R.id.rl_ordered, "field 'rlOrdered' and method 'onClick'");
    target.rlOrdered = finder.castView(view, R.id.rl_ordered, "field 'rlOrdered'");
    // The finished-orders row gets the same forwarding listener, so all three clicks end in one
    // method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.line_ing, "field 'lineIng'");
    // The underline views are stored as plain View, so no cast is needed.
    target.lineIng = view;
    view = finder.findRequiredView(source, R.id.line_ed, "field 'lineEd'");
    target.lineEd = view;
  }

  /**
   * Nulling the fields lets the views be released while the target lives on. The click listeners
   * stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.ivMemberAvatar = null;
    target.ivCallMember = null;
    target.tvMemberName = null;
    target.tvMemberMobile = null;
    target.tvMemberCompleteOrder = null;
    target.tvMemberGoodrate = null;
    target.tvMemberAddr = null;
    target.tvOrdering = null;
    target.rlOrdering = null;
    target.tvOrdered = null;
    target.rlOrdered = null;
    target.lineIng = null;
    target.lineEd = null;
  }
}

/*
 * Connects the six view fields of a TeamMembersAssignAdapter holder to the views of a member row
 * and releases them. ButterKnife.bind, called from the holder's constructor, reaches bind. bind
 * looks up each id in the given source view and assigns the view to the matching field. unbind
 * sets every field back to null so the holder no longer refers to the row's views.
 */
package com.veldalin.staff.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

public class TeamMembersAssignAdapter$ViewHolder$$ViewBinder<T extends TeamMembersAssignAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required: a missing id makes findRequiredView fail with the quoted field
    // name, and castView turns the view into the field's type, such as ImageView for the avatar.
    view = finder.findRequiredView(source, R.id.iv_member_avatar, "field 'ivMemberAvatar'");
    target.ivMemberAvatar = finder.castView(view, R.id.iv_member_avatar, "field 'ivMemberAvatar'");
    view = finder.findRequiredView(source, R.id.tv_member_name, "field 'tvMemberName'");
    target.tvMemberName = finder.castView(view, R.id.tv_member_name, "field 'tvMemberName'");
    view = finder.findRequiredView(source, R.id.tv_member_mobile, "field 'tvMemberMobile'");
    target.tvMemberMobile = finder.castView(view, R.id.tv_member_mobile, "field 'tvMemberMobile'");
    view = finder.findRequiredView(source, R.id.tv_member_complete_order, "field 'tvMemberCompleteOrder'");
    target.tvMemberCompleteOrder = finder.castView(view, R.id.tv_member_complete_order, "field 'tvMemberCompleteOrder'");
    view = finder.findRequiredView(source, R.id.tv_member_goodrate, "field 'tvMemberGoodrate'");
    target.tvMemberGoodrate = finder.castView(view, R.id.tv_member_goodrate, "field 'tvMemberGoodrate'");
    view = finder.findRequiredView(source, R.id.rl_call_member, "field 'rlCallMember'");
    target.rlCallMember = finder.castView(view, R.id.rl_call_member, "field 'rlCallMember'");
  }

  @Override public void unbind(T target) {
    target.ivMemberAvatar = null;
    target.tvMemberName = null;
    target.tvMemberMobile = null;
    target.tvMemberCompleteOrder = null;
    target.tvMemberGoodrate = null;
    target.rlCallMember = null;
  }
}

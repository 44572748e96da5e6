/*
 * Implements ButterKnife's ViewBinder for RebateAdapter.ViewHolder. ButterKnife.bind, called in
 * the holder's constructor, finds this class by its name and runs bind, which looks up each view
 * by id in the row and assigns it to the matching holder field. findRequiredView fails when an id
 * is missing from the layout and names the quoted field in its message. castView converts each
 * view to the field's type, so a mismatch between layout and holder fails at bind time. unbind
 * nulls every field that bind sets.
 */
package com.veldalin.staff.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

public class RebateAdapter$ViewHolder$$ViewBinder<T extends RebateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the row view passed to ButterKnife.bind. Each pair of calls performs one lookup
   * followed by one typed assignment.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_rebate_money, "field 'tvRebateMoney'");
    target.tvRebateMoney = finder.castView(view, R.id.tv_rebate_money, "field 'tvRebateMoney'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'tvOrderTime'");
    target.tvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'tvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_order_username, "field 'tvOrderUsername'");
    target.tvOrderUsername = finder.castView(view, R.id.tv_order_username, "field 'tvOrderUsername'");
    view = finder.findRequiredView(source, R.id.tv_orderstatus, "field 'tvOrderstatus'");
    target.tvOrderstatus = finder.castView(view, R.id.tv_orderstatus, "field 'tvOrderstatus'");
    view = finder.findRequiredView(source, R.id.lv_child_item, "field 'lvChildItem'");
    target.lvChildItem = finder.castView(view, R.id.lv_child_item, "field 'lvChildItem'");
    view = finder.findRequiredView(source, R.id.tv_order_price, "field 'tvOrderPrice'");
    target.tvOrderPrice = finder.castView(view, R.id.tv_order_price, "field 'tvOrderPrice'");
    view = finder.findRequiredView(source, R.id.tv_differ_fee, "field 'tvDifferFee'");
    target.tvDifferFee = finder.castView(view, R.id.tv_differ_fee, "field 'tvDifferFee'");
    view = finder.findRequiredView(source, R.id.rl_differ_fee, "field 'rlDifferFee'");
    target.rlDifferFee = finder.castView(view, R.id.rl_differ_fee, "field 'rlDifferFee'");
    view = finder.findRequiredView(source, R.id.tv_parts_fee, "field 'tvPartsFee'");
    target.tvPartsFee = finder.castView(view, R.id.tv_parts_fee, "field 'tvPartsFee'");
    view = finder.findRequiredView(source, R.id.rl_parts_fee, "field 'rlPartsFee'");
    target.rlPartsFee = finder.castView(view, R.id.rl_parts_fee, "field 'rlPartsFee'");
    view = finder.findRequiredView(source, R.id.ll_desc, "field 'llDesc'");
    target.llDesc = finder.castView(view, R.id.ll_desc, "field 'llDesc'");
    view = finder.findRequiredView(source, R.id.ll_rootname, "field 'llRootName'");
    target.llRootName = finder.castView(view, R.id.ll_rootname, "field 'llRootName'");
    view = finder.findRequiredView(source, R.id.tv_rootgoodsname, "field 'tvRootGoodsName'");
    target.tvRootGoodsName = finder.castView(view, R.id.tv_rootgoodsname, "field 'tvRootGoodsName'");
    // The two separator lines are plain View fields, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.line_01, "field 'vLine01'");
    target.vLine01 = view;
    view = finder.findRequiredView(source, R.id.line_02, "field 'vLine02'");
    target.vLine02 = view;
  }

  /**
   * Nulls each field set by bind, which drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvRebateMoney = null;
    target.tvOrderTime = null;
    target.tvOrderUsername = null;
    target.tvOrderstatus = null;
    target.lvChildItem = null;
    target.tvOrderPrice = null;
    target.tvDifferFee = null;
    target.rlDifferFee = null;
    target.tvPartsFee = null;
    target.rlPartsFee = null;
    target.llDesc = null;
    target.llRootName = null;
    target.tvRootGoodsName = null;
    target.vLine01 = null;
    target.vLine02 = null;
  }
}

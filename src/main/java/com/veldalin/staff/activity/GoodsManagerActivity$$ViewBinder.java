/*
 * Connects GoodsManagerActivity's view fields to the inflated layout. bind looks up each widget by
 * resource id, casts it to the field's type and stores it on the target. It also wires the three
 * tab containers to the activity's onClick. unbind clears the same eleven fields. bind must run
 * after the layout has been set, because every lookup is required.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class GoodsManagerActivity$$ViewBinder<T extends GoodsManagerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws when the id is absent from source, and the quoted field and
   * method names appear in the message. So a layout missing any of these ids fails here rather
   * than later with a null field.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rl_one, "field 'rlOneTab' and method 'onClick'");
    target.rlOneTab = finder.castView(view, R.id.rl_one, "field 'rlOneTab'");
    // DebouncingOnClickListener ignores a click that comes right after another one, so a fast
    // double tap on a tab gives one onClick and therefore one list request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_two, "field 'rlTwoTab' and method 'onClick'");
    target.rlTwoTab = finder.castView(view, R.id.rl_two, "field 'rlTwoTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_three, "field 'rlThreeTab' and method 'onClick'");
    target.rlThreeTab = finder.castView(view, R.id.rl_three, "field 'rlThreeTab'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_one, "field 'tvOne'");
    target.tvOne = finder.castView(view, R.id.tv_one, "field 'tvOne'");
    view = finder.findRequiredView(source, R.id.tv_two, "field 'tvTwo'");
    target.tvTwo = finder.castView(view, R.id.tv_two, "field 'tvTwo'");
    view = finder.findRequiredView(source, R.id.tv_three, "field 'tvThree'");
    target.tvThree = finder.castView(view, R.id.tv_three, "field 'tvThree'");
    // The three indicator lines are declared as plain View fields, so the found view is stored
    // without a cast.
    view = finder.findRequiredView(source, R.id.line_one, "field 'mLineOne'");
    target.mLineOne = view;
    view = finder.findRequiredView(source, R.id.line_two, "field 'mLineTwo'");
    target.mLineTwo = view;
    view = finder.findRequiredView(source, R.id.line_three, "field 'mLineThree'");
    target.mLineThree = view;
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.lv_goods_list, "field 'lvGoodsList'");
    target.lvGoodsList = finder.castView(view, R.id.lv_goods_list, "field 'lvGoodsList'");
  }

  /**
   * Drops the references taken by bind so the target no longer holds the views; the click
   * listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.rlOneTab = null;
    target.rlTwoTab = null;
    target.rlThreeTab = null;
    target.tvOne = null;
    target.tvTwo = null;
    target.tvThree = null;
    target.mLineOne = null;
    target.mLineTwo = null;
    target.mLineThree = null;
    target.llLoading = null;
    target.lvGoodsList = null;
  }
}

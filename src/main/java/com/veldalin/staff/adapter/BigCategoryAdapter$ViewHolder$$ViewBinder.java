/*
 * Binds the four view fields of BigCategoryAdapter.ViewHolder to their views in a row and clears
 * them again. ButterKnife.bind, called from the holder's constructor, reaches bind with the holder
 * as target and the row view as source.
 */
package com.veldalin.staff.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldalin.staff.R;
import com.veldalin.staff.view.ChildGridView;

public class BigCategoryAdapter$ViewHolder$$ViewBinder<T extends BigCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is looked up as a required view, so a layout without one of these ids makes
   * ButterKnife throw here. The quoted field name only labels that error, and castView fits the
   * view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_big_category_name, "field 'tvBigCategoryName'");
    target.tvBigCategoryName = finder.castView(view, R.id.tv_big_category_name, "field 'tvBigCategoryName'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'ivArrow'");
    target.ivArrow = finder.castView(view, R.id.iv_arrow, "field 'ivArrow'");
    view = finder.findRequiredView(source, R.id.rl_big_category, "field 'rlBigCategory'");
    target.rlBigCategory = finder.castView(view, R.id.rl_big_category, "field 'rlBigCategory'");
    view = finder.findRequiredView(source, R.id.gv_second_category, "field 'gvSecondCategory'");
    target.gvSecondCategory = finder.castView(view, R.id.gv_second_category, "field 'gvSecondCategory'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvBigCategoryName = null;
    target.ivArrow = null;
    target.rlBigCategory = null;
    target.gvSecondCategory = null;
  }
}

/*
 * Binds the three TextViews of a RebateChildAdapter row holder to their views by id, and sets them
 * back to null on unbind.
 */
package com.veldalin.staff.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

public class RebateChildAdapter$ViewHolder$$ViewBinder<T extends RebateChildAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks one of these ids fails at bind time rather
   * than leaving a null field; the quoted field name is used in that failure's message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_itemname, "field 'tvItemname'");
    target.tvItemname = finder.castView(view, R.id.tv_itemname, "field 'tvItemname'");
    view = finder.findRequiredView(source, R.id.tv_itemnum, "field 'tvItemnum'");
    target.tvItemnum = finder.castView(view, R.id.tv_itemnum, "field 'tvItemnum'");
    view = finder.findRequiredView(source, R.id.tv_itemprice, "field 'tvItemprice'");
    target.tvItemprice = finder.castView(view, R.id.tv_itemprice, "field 'tvItemprice'");
  }

  @Override public void unbind(T target) {
    target.tvItemname = null;
    target.tvItemnum = null;
    target.tvItemprice = null;
  }
}

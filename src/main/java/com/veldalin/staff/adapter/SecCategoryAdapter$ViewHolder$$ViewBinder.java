/*
 * Connects the two view fields of a SecCategoryAdapter holder to a category cell and clears them
 * again; ButterKnife.bind in the holder's constructor reaches bind here.
 */
package com.veldalin.staff.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

public class SecCategoryAdapter$ViewHolder$$ViewBinder<T extends SecCategoryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the id is absent, and castView turns
    // the view into the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_sec_category_name, "field 'tvSecCategoryName'");
    target.tvSecCategoryName = finder.castView(view, R.id.tv_sec_category_name, "field 'tvSecCategoryName'");
    view = finder.findRequiredView(source, R.id.ll_sec_category_name, "field 'llSecCategoryName'");
    target.llSecCategoryName = finder.castView(view, R.id.ll_sec_category_name, "field 'llSecCategoryName'");
  }

  @Override public void unbind(T target) {
    target.tvSecCategoryName = null;
    target.llSecCategoryName = null;
  }
}

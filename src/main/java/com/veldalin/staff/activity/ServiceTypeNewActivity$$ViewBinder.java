/*
 * Connects ServiceTypeNewActivity to its inflated layout: bind looks up each required view by id,
 * casts it into the activity's field and routes clicks on the confirm and back buttons to the
 * activity's onClick; unbind clears the stored fields again.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;
import com.veldalin.staff.view.ChildListView;

public class ServiceTypeNewActivity$$ViewBinder<T extends ServiceTypeNewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_big_category, "field 'lvBigCategory'");
    target.lvBigCategory = finder.castView(view, R.id.lv_big_category, "field 'lvBigCategory'");
    view = finder.findRequiredView(source, R.id.ll_big_category, "field 'llBigCategory'");
    target.llBigCategory = finder.castView(view, R.id.ll_big_category, "field 'llBigCategory'");
    view = finder.findRequiredView(source, R.id.btn_add_sure, "field 'btnAddSure' and method 'onClick'");
    target.btnAddSure = finder.castView(view, R.id.btn_add_sure, "field 'btnAddSure'");
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap on confirm
    // reaches onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back button only gets a listener here; the activity fetches it into btnBack itself in
    // initTitle, so no field is set here or cleared in unbind.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.lvBigCategory = null;
    target.llBigCategory = null;
    target.btnAddSure = null;
  }
}

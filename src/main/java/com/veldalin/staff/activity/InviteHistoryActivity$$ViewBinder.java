/*
 * Binds R.id.ll_empty into llEmpty and R.id.lv_ptr into lvPtr on bind, throwing if either id is
 * missing from the layout, and sets both fields to null on unbind.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldalin.staff.R;

public class InviteHistoryActivity$$ViewBinder<T extends InviteHistoryActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_empty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.ll_empty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.lv_ptr, "field 'lvPtr'");
    target.lvPtr = finder.castView(view, R.id.lv_ptr, "field 'lvPtr'");
  }

  @Override
  public void unbind(T target) {
    target.llEmpty = null;
    target.lvPtr = null;
  }
}

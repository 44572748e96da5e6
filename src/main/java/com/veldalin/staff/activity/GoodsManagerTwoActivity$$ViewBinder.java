/*
 * Wires the activity's views and click handlers from its inflated layout. bind looks up each
 * required view by id, casts it and stores it in the target's field, and attaches debouncing click
 * listeners that call the activity's submit, back, shop_car and settlement methods. unbind clears
 * only the five stored view fields and leaves the listeners on the views. bind must run after the
 * layout is set, because every lookup is required and fails when an id is absent.
 */
package com.veldalin.staff.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class GoodsManagerTwoActivity$$ViewBinder<T extends com.veldalin.staff.activity.GoodsManagerTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    // One lookup serves two bindings here: the submit view is stored in a field and also gets a
    // click listener.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitTextView' and method 'submit'");
    target.mSubmitTextView = finder.castView(view, R.id.submit, "field 'mSubmitTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.money, "field 'mMoneyTextView'");
    target.mMoneyTextView = finder.castView(view, R.id.money, "field 'mMoneyTextView'");
    // The back, shop car and settlement views are only clicked, never stored, so each gets a
    // listener but no field.
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.shop_car, "method 'shop_car'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shop_car();
      }
    });
    view = finder.findRequiredView(source, R.id.settlement, "method 'settlement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.settlement();
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to its views, so code that runs after
   * unbind sees null.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mSubmitTextView = null;
    target.mListView = null;
    target.mRecyclerView = null;
    target.mMoneyTextView = null;
  }
}

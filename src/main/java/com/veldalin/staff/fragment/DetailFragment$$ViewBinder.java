/*
 * Wires the product detail layout to a DetailFragment. bind finds each required view by id in
 * source, casts it into the matching field of target, and attaches debounced click listeners that
 * forward to back, add_car, jian and add. unbind later nulls the seven view fields, while the
 * listeners stay on the views. The quoted strings only label the field or method in Butter Knife's
 * error when a view is missing or has the wrong type.
 */
package com.veldalin.staff.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class DetailFragment$$ViewBinder<T extends DetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so the layout must contain all eleven ids; a missing one makes
   * findRequiredView throw instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.image, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.image, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.remark, "field 'mRemark'");
    target.mRemark = finder.castView(view, R.id.remark, "field 'mRemark'");
    view = finder.findRequiredView(source, R.id.price1, "field 'mPrice1'");
    target.mPrice1 = finder.castView(view, R.id.price1, "field 'mPrice1'");
    view = finder.findRequiredView(source, R.id.price2, "field 'mPrice2'");
    target.mPrice2 = finder.castView(view, R.id.price2, "field 'mPrice2'");
    view = finder.findRequiredView(source, R.id.num, "field 'mNumEditText'");
    target.mNumEditText = finder.castView(view, R.id.num, "field 'mNumEditText'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // DebouncingOnClickListener drops extra clicks that land before the first one has been
    // handled, so a fast double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.add_car, "method 'add_car'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.add_car();
      }
    });
    view = finder.findRequiredView(source, R.id.jian, "method 'jian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.jian();
      }
    });
    view = finder.findRequiredView(source, R.id.add, "method 'add'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.add();
      }
    });
  }

  /**
   * Only the view fields are cleared here; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mImageView = null;
    target.mRemark = null;
    target.mPrice1 = null;
    target.mPrice2 = null;
    target.mNumEditText = null;
    target.mListView = null;
  }
}

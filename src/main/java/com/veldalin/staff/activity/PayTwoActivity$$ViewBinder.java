/*
 * Connects PayTwoActivity to its inflated layout. bind looks up each required view by id and casts
 * six of them into the activity's view fields. It also attaches click listeners to five ids, and
 * each listener calls the activity method of the same name. unbind resets the six fields to null,
 * and the click listeners stay on their views.
 */
package com.veldalin.staff.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class PayTwoActivity$$ViewBinder<T extends PayTwoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted text names the
    // field or method in that error. Removing one of these ids from the layout therefore breaks
    // binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.linear_order, "field 'mLinearOrder'");
    target.mLinearOrder = finder.castView(view, R.id.linear_order, "field 'mLinearOrder'");
    view = finder.findRequiredView(source, R.id.total, "field 'mOrderTotal'");
    target.mOrderTotal = finder.castView(view, R.id.total, "field 'mOrderTotal'");
    view = finder.findRequiredView(source, R.id.iv_weixin, "field 'mWxImageView'");
    target.mWxImageView = finder.castView(view, R.id.iv_weixin, "field 'mWxImageView'");
    view = finder.findRequiredView(source, R.id.iv_zhifubao, "field 'mPayImageView'");
    target.mPayImageView = finder.castView(view, R.id.iv_zhifubao, "field 'mPayImageView'");
    view = finder.findRequiredView(source, R.id.iv_other, "field 'mOtherImageView'");
    target.mOtherImageView = finder.castView(view, R.id.iv_other, "field 'mOtherImageView'");
    view = finder.findRequiredView(source, R.id.back, "method 'back'");
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // rapid double tap runs the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_weixin, "method 'rl_weixin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_weixin();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_zhifubao, "method 'rl_zhifubao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_zhifubao();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_other, "method 'rl_other'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rl_other();
      }
    });
    view = finder.findRequiredView(source, R.id.pay, "method 'pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mLinearOrder = null;
    target.mOrderTotal = null;
    target.mWxImageView = null;
    target.mPayImageView = null;
    target.mOtherImageView = null;
  }
}

/*
 * Binds the views of PayActivity's layout to its fields and connects clicks on four of them to its
 * onClick, then releases the same fields again. bind looks up each id in source through the
 * finder, casts the view to the field's type and stores it on target. unbind nulls the same
 * thirteen fields. PayActivity calls ButterKnife.bind(this) right after setContentView, so every
 * id here must already exist in the inflated layout.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;
import com.veldalin.staff.view.ChildListView;

public class PayActivity$$ViewBinder<T extends PayActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws instead of returning null when an id is absent from source, and
   * castView throws when the view has the wrong type. The quoted text names the field (and method)
   * that needed the view, for those error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_itemlist, "field 'itemListView'");
    target.itemListView = finder.castView(view, R.id.lv_itemlist, "field 'itemListView'");
    view = finder.findRequiredView(source, R.id.tv_total_money, "field 'tvOrderRealPrice'");
    target.tvOrderRealPrice = finder.castView(view, R.id.tv_total_money, "field 'tvOrderRealPrice'");
    view = finder.findRequiredView(source, R.id.ll_detail, "field 'llDetail'");
    target.llDetail = finder.castView(view, R.id.ll_detail, "field 'llDetail'");
    view = finder.findRequiredView(source, R.id.rl_weixin, "field 'rlWeixin' and method 'onClick'");
    target.rlWeixin = finder.castView(view, R.id.rl_weixin, "field 'rlWeixin'");
    // rlWeixin, rlZhifubao, rlOther and btnPay each get a DebouncingOnClickListener that forwards
    // to the single target.onClick, which tells them apart by view id. The debounce ignores a
    // rapid second tap until the listener re-enables itself.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_zhifubao, "field 'rlZhifubao' and method 'onClick'");
    target.rlZhifubao = finder.castView(view, R.id.rl_zhifubao, "field 'rlZhifubao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_other, "field 'rlOther' and method 'onClick'");
    target.rlOther = finder.castView(view, R.id.rl_other, "field 'rlOther'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onClick'");
    target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_weixin, "field 'ivWeixin'");
    target.ivWeixin = finder.castView(view, R.id.iv_weixin, "field 'ivWeixin'");
    view = finder.findRequiredView(source, R.id.iv_zhifubao, "field 'ivZhifubao'");
    target.ivZhifubao = finder.castView(view, R.id.iv_zhifubao, "field 'ivZhifubao'");
    view = finder.findRequiredView(source, R.id.iv_other, "field 'ivOther'");
    target.ivOther = finder.castView(view, R.id.iv_other, "field 'ivOther'");
    view = finder.findRequiredView(source, R.id.tv_differ_fee, "field 'tvDifferFee'");
    target.tvDifferFee = finder.castView(view, R.id.tv_differ_fee, "field 'tvDifferFee'");
    view = finder.findRequiredView(source, R.id.tv_parts_fee, "field 'tvPartsFee'");
    target.tvPartsFee = finder.castView(view, R.id.tv_parts_fee, "field 'tvPartsFee'");
    view = finder.findRequiredView(source, R.id.rl_partsfee, "field 'rlPartsFee'");
    target.rlPartsFee = finder.castView(view, R.id.rl_partsfee, "field 'rlPartsFee'");
  }

  /**
   * Nulls each bound field so the activity stops holding the views; the fields stay null until
   * bind runs again.
   */
  @Override public void unbind(T target) {
    target.itemListView = null;
    target.tvOrderRealPrice = null;
    target.llDetail = null;
    target.rlWeixin = null;
    target.rlZhifubao = null;
    target.rlOther = null;
    target.btnPay = null;
    target.ivWeixin = null;
    target.ivZhifubao = null;
    target.ivOther = null;
    target.tvDifferFee = null;
    target.tvPartsFee = null;
    target.rlPartsFee = null;
  }
}

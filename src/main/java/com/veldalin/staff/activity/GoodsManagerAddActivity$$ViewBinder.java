/*
 * Binds the add-goods screen's views to the activity's fields by resource id and sends clicks on
 * the add button and the image view to the activity's single onClick handler. unbind clears the
 * same eleven fields. bind must run after the layout is set, because each lookup requires its view
 * to be present.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

public class GoodsManagerAddActivity$$ViewBinder<T extends com.veldalin.staff.activity.GoodsManagerAddActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting the description string when the id is missing
    // from the layout. A renamed or removed id therefore shows up at bind time rather than as a
    // later null field. castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.et_goods_name, "field 'etGoodsName'");
    target.etGoodsName = finder.castView(view, R.id.et_goods_name, "field 'etGoodsName'");
    view = finder.findRequiredView(source, R.id.et_goods_type, "field 'etGoodsType'");
    target.etGoodsType = finder.castView(view, R.id.et_goods_type, "field 'etGoodsType'");
    view = finder.findRequiredView(source, R.id.et_goods_remark, "field 'etGoodsRemark'");
    target.etGoodsRemark = finder.castView(view, R.id.et_goods_remark, "field 'etGoodsRemark'");
    view = finder.findRequiredView(source, R.id.et_price, "field 'etPrice'");
    target.etPrice = finder.castView(view, R.id.et_price, "field 'etPrice'");
    view = finder.findRequiredView(source, R.id.et_warranty, "field 'etWarranty'");
    target.etWarranty = finder.castView(view, R.id.et_warranty, "field 'etWarranty'");
    view = finder.findRequiredView(source, R.id.et_delivery, "field 'etDelivery'");
    target.etDelivery = finder.castView(view, R.id.et_delivery, "field 'etDelivery'");
    view = finder.findRequiredView(source, R.id.et_install, "field 'etInstall'");
    target.etInstall = finder.castView(view, R.id.et_install, "field 'etInstall'");
    // This view both fills btnAddGoods and gets a click listener, so the description names both
    // uses and a missing-view error points at each.
    view = finder.findRequiredView(source, R.id.btn_add_goods, "field 'btnAddGoods' and method 'onClick'");
    target.btnAddGoods = finder.castView(view, R.id.btn_add_goods, "field 'btnAddGoods'");
    // A debouncing listener drops clicks that arrive in rapid succession, so a quick double tap
    // does not start two add requests. target is final so the anonymous listener can call its
    // onClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = finder.castView(view, R.id.ll_loading, "field 'llLoading'");
    view = finder.findRequiredView(source, R.id.iv_upload_goods, "field 'ivUploadGoods' and method 'onClick'");
    target.ivUploadGoods = finder.castView(view, R.id.iv_upload_goods, "field 'ivUploadGoods'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.spinner_goods_type, "field 'spinnerGoodsType'");
    target.spinnerGoodsType = finder.castView(view, R.id.spinner_goods_type, "field 'spinnerGoodsType'");
  }

  /**
   * Only the field references are cleared, so the activity stops holding these views; the
   * listeners set in bind stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.etGoodsName = null;
    target.etGoodsType = null;
    target.etGoodsRemark = null;
    target.etPrice = null;
    target.etWarranty = null;
    target.etDelivery = null;
    target.etInstall = null;
    target.btnAddGoods = null;
    target.llLoading = null;
    target.ivUploadGoods = null;
    target.spinnerGoodsType = null;
  }
}

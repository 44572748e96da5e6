/*
 * Binds the add-member screen's views into the activity's fields by resource id and sends taps on
 * seven of them to the activity's single onClick method. For each of the sixteen fields, bind
 * looks the view up with findRequiredView, casts it to the field's type and stores it. Where the
 * activity declares onClick for that id, it also attaches a click listener. unbind nulls the same
 * sixteen fields, so the activity stops holding references to its views once it is torn down.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;
import com.veldalin.staff.view.ChildListView;
import com.veldalin.staff.view.MyScrollView;

/**
 * The type bound lets this binder also serve subclasses of the activity, because it only assigns
 * fields and calls onClick, both declared on TeamAddMemberBActivity.
 */
public class TeamAddMemberBActivity$$ViewBinder<T extends TeamAddMemberBActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every step: look it up in source, cast and store it, then
   * attach a listener if that id is clickable. The quoted description is used in the error raised
   * when the layout lacks the id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_member_name, "field 'tvMemberName'");
    // castView fails at bind time if the widget in the layout does not match the declared type of
    // the field, here EditText, rather than failing later on first use.
    target.tvMemberName = finder.castView(view, R.id.tv_member_name, "field 'tvMemberName'");
    view = finder.findRequiredView(source, R.id.tv_member_mobile, "field 'tvMemberMobile'");
    target.tvMemberMobile = finder.castView(view, R.id.tv_member_mobile, "field 'tvMemberMobile'");
    view = finder.findRequiredView(source, R.id.tv_member_addr, "field 'tvMemberAddr'");
    target.tvMemberAddr = finder.castView(view, R.id.tv_member_addr, "field 'tvMemberAddr'");
    view = finder.findRequiredView(source, R.id.lv_big_category, "field 'lvBigCategory'");
    target.lvBigCategory = finder.castView(view, R.id.lv_big_category, "field 'lvBigCategory'");
    view = finder.findRequiredView(source, R.id.sv_add_member, "field 'svAddMember'");
    target.svAddMember = finder.castView(view, R.id.sv_add_member, "field 'svAddMember'");
    view = finder.findRequiredView(source, R.id.ll_big_category, "field 'llBigCategory'");
    target.llBigCategory = finder.castView(view, R.id.ll_big_category, "field 'llBigCategory'");
    view = finder.findRequiredView(source, R.id.btn_add_sure, "field 'btnAddSure' and method 'onClick'");
    target.btnAddSure = finder.castView(view, R.id.btn_add_sure, "field 'btnAddSure'");
    // The debouncing listener collapses rapid repeated taps into a single doClick. This stops a
    // double tap on the confirm button from firing two registration requests.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // Every listener passes the tapped view through unchanged, so the activity's one onClick
          // can switch on the view's id to decide what to do.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_upload_avatar, "field 'ivUploadAvatar' and method 'onClick'");
    target.ivUploadAvatar = finder.castView(view, R.id.iv_upload_avatar, "field 'ivUploadAvatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_upload_fore, "field 'ivUploadFore' and method 'onClick'");
    target.ivUploadFore = finder.castView(view, R.id.iv_upload_fore, "field 'ivUploadFore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_upload_reverse, "field 'ivUploadReverse' and method 'onClick'");
    target.ivUploadReverse = finder.castView(view, R.id.iv_upload_reverse, "field 'ivUploadReverse'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_loading01, "field 'llLoading01'");
    target.llLoading01 = finder.castView(view, R.id.ll_loading01, "field 'llLoading01'");
    view = finder.findRequiredView(source, R.id.ll_loading02, "field 'llLoading02'");
    target.llLoading02 = finder.castView(view, R.id.ll_loading02, "field 'llLoading02'");
    view = finder.findRequiredView(source, R.id.ll_loading03, "field 'llLoading03'");
    target.llLoading03 = finder.castView(view, R.id.ll_loading03, "field 'llLoading03'");
    // The three ll_default placeholder layouts are stored in the fields named btnUpload*. The
    // activity both reacts to taps on them and reads their visibility to decide whether a photo is
    // still missing.
    view = finder.findRequiredView(source, R.id.ll_default01, "field 'btnUploadAvatar' and method 'onClick'");
    target.btnUploadAvatar = finder.castView(view, R.id.ll_default01, "field 'btnUploadAvatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_default02, "field 'btnUploadFore' and method 'onClick'");
    target.btnUploadFore = finder.castView(view, R.id.ll_default02, "field 'btnUploadFore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_default03, "field 'btnUploadReverse' and method 'onClick'");
    target.btnUploadReverse = finder.castView(view, R.id.ll_default03, "field 'btnUploadReverse'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears exactly the fields that bind assigned. Listeners already attached to the views are not
   * removed here.
   */
  @Override public void unbind(T target) {
    target.tvMemberName = null;
    target.tvMemberMobile = null;
    target.tvMemberAddr = null;
    target.lvBigCategory = null;
    target.svAddMember = null;
    target.llBigCategory = null;
    target.btnAddSure = null;
    target.ivUploadAvatar = null;
    target.ivUploadFore = null;
    target.ivUploadReverse = null;
    target.llLoading01 = null;
    target.llLoading02 = null;
    target.llLoading03 = null;
    target.btnUploadAvatar = null;
    target.btnUploadFore = null;
    target.btnUploadReverse = null;
  }
}

/*
 * Binds RegisterBActivity's layout to its fields and its click handler. bind looks up each
 * required view by id in source and casts it into the matching target field. Each clickable view
 * gets a DebouncingOnClickListener that forwards to target.onClick. Each of the four upload slots
 * has a frame and an image view, and both are clickable. The four loading rows are only stored.
 * btn_next is both stored and clickable, while btn_back is clickable but kept in no field. unbind
 * sets the thirteen stored fields back to null.
 */
package com.veldalin.staff.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

/**
 * The type bound T must be RegisterBActivity or a subclass, so every field written here must exist
 * on that activity with a matching type.
 */
public class RegisterBActivity$$ViewBinder<T extends com.veldalin.staff.activity.RegisterBActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming this description if the id is absent from the
    // layout. The text lists both the field and the method because this view feeds both.
    view = finder.findRequiredView(source, R.id.btn_upload_avatar, "field 'btnUploadAvatar' and method 'onClick'");
    // castView casts to the declared field type, a FrameLayout here. If the layout uses another
    // widget type, it fails with the same style of description.
    target.btnUploadAvatar = finder.castView(view, R.id.btn_upload_avatar, "field 'btnUploadAvatar'");
    // The debouncing listener drops a rapid repeat click, so a double tap does not open the image
    // selector twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener calls the same onClick, and the activity tells the views apart by getId.
        target.onClick(p0);
      }
    });
    // The preview image uses the same handler as the frame, so tapping either the placeholder or
    // the preview reopens the selector for the avatar slot.
    view = finder.findRequiredView(source, R.id.iv_upload_avatar, "field 'ivUploadAvatar' and method 'onClick'");
    target.ivUploadAvatar = finder.castView(view, R.id.iv_upload_avatar, "field 'ivUploadAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_upload_fore, "field 'btnUploadFore' and method 'onClick'");
    target.btnUploadFore = finder.castView(view, R.id.btn_upload_fore, "field 'btnUploadFore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_upload_fore, "field 'ivUploadFore' and method 'onClick'");
    target.ivUploadFore = finder.castView(view, R.id.iv_upload_fore, "field 'ivUploadFore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_upload_reverse, "field 'btnUploadReverse' and method 'onClick'");
    target.btnUploadReverse = finder.castView(view, R.id.btn_upload_reverse, "field 'btnUploadReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_upload_reverse, "field 'ivUploadReverse' and method 'onClick'");
    target.ivUploadReverse = finder.castView(view, R.id.iv_upload_reverse, "field 'ivUploadReverse'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The loading rows get no listener; the activity only toggles their visibility while uploads
    // run.
    view = finder.findRequiredView(source, R.id.ll_loading01, "field 'llLoading01'");
    target.llLoading01 = finder.castView(view, R.id.ll_loading01, "field 'llLoading01'");
    view = finder.findRequiredView(source, R.id.ll_loading02, "field 'llLoading02'");
    target.llLoading02 = finder.castView(view, R.id.ll_loading02, "field 'llLoading02'");
    view = finder.findRequiredView(source, R.id.ll_loading03, "field 'llLoading03'");
    target.llLoading03 = finder.castView(view, R.id.ll_loading03, "field 'llLoading03'");
    view = finder.findRequiredView(source, R.id.btn_upload_business, "field 'btnUploadBusiness' and method 'onClick'");
    target.btnUploadBusiness = finder.castView(view, R.id.btn_upload_business, "field 'btnUploadBusiness'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_upload_business, "field 'ivUploadBusiness' and method 'onClick'");
    target.ivUploadBusiness = finder.castView(view, R.id.iv_upload_business, "field 'ivUploadBusiness'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_loading04, "field 'llLoading04'");
    target.llLoading04 = finder.castView(view, R.id.ll_loading04, "field 'llLoading04'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onClick'");
    target.btnNext = finder.castView(view, R.id.btn_next, "field 'btnNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_back is wired for clicks only, and the activity looks it up itself with findViewById.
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
    // Only the stored fields are cleared here; the click listeners stay on the views.
    target.btnUploadAvatar = null;
    target.ivUploadAvatar = null;
    target.btnUploadFore = null;
    target.ivUploadFore = null;
    target.btnUploadReverse = null;
    target.ivUploadReverse = null;
    target.llLoading01 = null;
    target.llLoading02 = null;
    target.llLoading03 = null;
    target.btnUploadBusiness = null;
    target.ivUploadBusiness = null;
    target.llLoading04 = null;
    target.btnNext = null;
  }
}

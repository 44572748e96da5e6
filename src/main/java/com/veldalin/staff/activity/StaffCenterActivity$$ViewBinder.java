/*
 * Binds the views of the StaffCenterActivity layout into the activity's fields. It also sends
 * clicks on seven views to the activity's one onClick(View) method, which tells them apart by view
 * id. bind looks up each id in source through the Finder, casts the view into the matching field,
 * and attaches a click listener to the clickable rows. unbind sets all eleven fields back to null,
 * so the activity must not touch them after unbinding.
 */
package com.veldalin.staff.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.veldalin.staff.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generic over T so that any subclass of StaffCenterActivity can use this binder. The fields it
 * writes have no access modifier, so this class must stay in the same package as the activity.
 */
public class StaffCenterActivity$$ViewBinder<T extends StaffCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView makes bind fail if an id is absent from source. The quoted description names
   * the field or method that ButterKnife reports in that failure.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    // The one local view is reassigned for every lookup. Each listener therefore has to be
    // attached right after its own findRequiredView and before the next reassignment.
    view = finder.findRequiredView(source, R.id.staff_avatar, "field 'displayImage'");
    target.displayImage = finder.castView(view, R.id.staff_avatar, "field 'displayImage'");
    view = finder.findRequiredView(source, R.id.rl_store_name, "field 'rlStoreName' and method 'onClick'");
    target.rlStoreName = finder.castView(view, R.id.rl_store_name, "field 'rlStoreName'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself after handling
    // one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_store_name, "field 'tvStoreName'");
    target.tvStoreName = finder.castView(view, R.id.tv_store_name, "field 'tvStoreName'");
    view = finder.findRequiredView(source, R.id.rl_contact_name, "field 'rlContactName' and method 'onClick'");
    target.rlContactName = finder.castView(view, R.id.rl_contact_name, "field 'rlContactName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'tvContactName'");
    target.tvContactName = finder.castView(view, R.id.tv_contact_name, "field 'tvContactName'");
    // This row gets a field but no listener, and the activity's onClick has no case for this id.
    view = finder.findRequiredView(source, R.id.rl_contact_phone, "field 'rlContactPhone'");
    target.rlContactPhone = finder.castView(view, R.id.rl_contact_phone, "field 'rlContactPhone'");
    view = finder.findRequiredView(source, R.id.tv_contact_phone, "field 'tvContactPhone'");
    target.tvContactPhone = finder.castView(view, R.id.tv_contact_phone, "field 'tvContactPhone'");
    view = finder.findRequiredView(source, R.id.rl_service_phone, "field 'rlServicePhone' and method 'onClick'");
    target.rlServicePhone = finder.castView(view, R.id.rl_service_phone, "field 'rlServicePhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_service_phone, "field 'tvServicePhone'");
    target.tvServicePhone = finder.castView(view, R.id.tv_service_phone, "field 'tvServicePhone'");
    view = finder.findRequiredView(source, R.id.rl_address, "field 'rlAddress' and method 'onClick'");
    target.rlAddress = finder.castView(view, R.id.rl_address, "field 'rlAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    // The last three ids are bound for clicks only; the activity keeps no field for them.
    view = finder.findRequiredView(source, R.id.ll_store_img, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.quit_this_store, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_version_update, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the listeners set in bind stay attached to their views.
    target.displayImage = null;
    target.rlStoreName = null;
    target.tvStoreName = null;
    target.rlContactName = null;
    target.tvContactName = null;
    target.rlContactPhone = null;
    target.tvContactPhone = null;
    target.rlServicePhone = null;
    target.tvServicePhone = null;
    target.rlAddress = null;
    target.tvAddress = null;
  }
}

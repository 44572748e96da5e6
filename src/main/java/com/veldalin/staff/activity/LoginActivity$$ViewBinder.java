/*
 * Connects LoginActivity's view fields and click handler to its inflated layout. bind looks up
 * each view by resource id through the finder, casts it into the matching field, and gives five of
 * the views a listener that forwards clicks to target.onClick. unbind clears the nine fields
 * again. bind only works after the activity has set its layout, because every view it looks up is
 * required.
 */
package com.veldalin.staff.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

public class LoginActivity$$ViewBinder<T extends com.veldalin.staff.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only in the error raised when the id is missing from the
        // layout. The same view object feeds both the cast and the listener below.
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onClick'");
        target.btn_login = finder.castView(view, R.id.btn_login, "field 'btn_login'");
        ((View) view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        // Every listener calls the same onClick, so the activity must tell the
                        // views apart by v.getId().
                        target.onClick(p0);
                    }
        });
        view = finder.findRequiredView(source, R.id.et_phonenum, "field 'etPhone'");
        target.etPhone = finder.castView(view, R.id.et_phonenum, "field 'etPhone'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.quick_login, "field 'quickLogin' and method 'onClick'");
        target.quickLogin = finder.castView(view, R.id.quick_login, "field 'quickLogin'");
        ((View) view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
        });
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
        target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
        view = finder.findRequiredView(source, R.id.tv_staff_rule, "field 'tvStaffRule' and method 'onClick'");
        target.tvStaffRule = finder.castView(view, R.id.tv_staff_rule, "field 'tvStaffRule'");
        ((View) view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
        });
        view = finder.findRequiredView(source, R.id.iv_img_code, "field 'ivImgCode'");
        target.ivImgCode = finder.castView(view, R.id.iv_img_code, "field 'ivImgCode'");
        view = finder.findRequiredView(source, R.id.et_img_code, "field 'etImgCode'");
        target.etImgCode = finder.castView(view, R.id.et_img_code, "field 'etImgCode'");
        view = finder.findRequiredView(source, R.id.ll_change_img, "field 'llChangeImg' and method 'onClick'");
        target.llChangeImg = finder.castView(view, R.id.ll_change_img, "field 'llChangeImg'");
        ((View) view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
        });
        // tv_register gets only a listener and no field. The activity looks it up again with
        // findViewById to set its text and visibility.
        view = finder.findRequiredView(source, R.id.tv_register, "method 'onClick'");
        ((View) view).setOnClickListener(
                new butterknife.internal.DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
        });
    }

    /**
     * Clears exactly the fields that bind assigned. The click listeners stay attached to the
     * views.
     */
    @Override public void unbind(T target) {
        target.btn_login = null;
        target.etPhone = null;
        target.etPassword = null;
        target.quickLogin = null;
        target.ivLogo = null;
        target.tvStaffRule = null;
        target.ivImgCode = null;
        target.etImgCode = null;
        target.llChangeImg = null;
    }
}

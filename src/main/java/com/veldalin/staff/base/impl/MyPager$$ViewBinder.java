/*
 * Binds the view fields of a MyPager to views found by resource id, and later releases them. bind
 * looks up each of the eleven ids in the given source and casts the result to the field's declared
 * type. unbind sets the same eleven fields back to null, so the pager keeps no view references
 * afterwards.
 */
package com.veldalin.staff.base.impl;

import android.view.View;

import butterknife.ButterKnife;

import com.veldalin.staff.R;

/**
 * The type parameter is bounded by MyPager, so the same binder can fill a MyPager subclass through
 * the fields it inherits.
 */
public class MyPager$$ViewBinder<T extends MyPager> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.account_image, "field 'ivCircle'");
        target.ivCircle = finder.castView(view, R.id.account_image, "field 'ivCircle'");
        view = finder.findRequiredView(source, R.id.account_nickname, "field 'tvNickName'");
        target.tvNickName = finder.castView(view, R.id.account_nickname, "field 'tvNickName'");
        view = finder.findRequiredView(source, R.id.account_phonenum, "field 'tvPhoneNum'");
        target.tvPhoneNum = finder.castView(view, R.id.account_phonenum, "field 'tvPhoneNum'");
        view = finder.findRequiredView(source, R.id.account_money, "field 'tvAccountMoney'");
        target.tvAccountMoney = finder.castView(view, R.id.account_money, "field 'tvAccountMoney'");
        view = finder.findRequiredView(source, R.id.account_card_amount, "field 'tvCardAmount'");
        target.tvCardAmount = finder.castView(view, R.id.account_card_amount, "field 'tvCardAmount'");
        view = finder.findRequiredView(source, R.id.rl_suggestion, "field 'llSuggestion'");
        target.llSuggestion = finder.castView(view, R.id.rl_suggestion, "field 'llSuggestion'");
        view = finder.findRequiredView(source, R.id.rl_service, "field 'llServiceType'");
        target.llServiceType = finder.castView(view, R.id.rl_service, "field 'llServiceType'");
        view = finder.findRequiredView(source, R.id.rl_help, "field 'llServiceRule'");
        target.llServiceRule = finder.castView(view, R.id.rl_help, "field 'llServiceRule'");
        view = finder.findRequiredView(source, R.id.rl_about_us, "field 'llAboutUs'");
        target.llAboutUs = finder.castView(view, R.id.rl_about_us, "field 'llAboutUs'");
        view = finder.findRequiredView(source, R.id.rl_exam, "field 'llExam'");
        target.llExam = finder.castView(view, R.id.rl_exam, "field 'llExam'");
        view = finder.findRequiredView(source, R.id.btn_call_support, "field 'btnCallSupport'");
        target.btnCallSupport = finder.castView(view, R.id.btn_call_support, "field 'btnCallSupport'");
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared here; the views themselves and any click listeners set
        // on them are left as they are.
        target.ivCircle = null;
        target.tvNickName = null;
        target.tvPhoneNum = null;
        target.tvAccountMoney = null;
        target.tvCardAmount = null;
        target.llSuggestion = null;
        target.llServiceType = null;
        target.llServiceRule = null;
        target.llAboutUs = null;
        target.llExam = null;
        target.btnCallSupport = null;
    }
}

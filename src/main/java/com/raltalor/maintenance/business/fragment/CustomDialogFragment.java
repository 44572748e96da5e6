package com.raltalor.maintenance.business.fragment;

import android.support.v4.app.FragmentManager;

/**
 * 加载中对话框。与 com.zongyou.library.app.CustomDialogFragment 共用同一个当前对话框，
 * 两个类的 dismissDialog() 关闭的是同一个
 */
public class CustomDialogFragment extends com.zongyou.library.app.CustomDialogFragment {

    public CustomDialogFragment() {
    }

    /** 显示文字为 msgResId 的加载对话框 */
    public static void show(FragmentManager fm, int msgResId, String tag) {
        showMessage(fm, msgResId, tag);
    }
}

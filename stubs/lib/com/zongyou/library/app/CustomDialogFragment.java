// 替身：替代未在仓库中发布的 zongyou 工具库中的 CustomDialogFragment（只含本应用调用的成员）
package com.zongyou.library.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 模态的“加载中”对话框，界面在代码中搭建。
 * 同一时刻只有一个当前对话框：显示新的会先关掉旧的，dismissDialog() 关闭当前的。
 * 应用里的同名子类（其他包）通过受保护的 show(...) / showMessage(...) 显示，与本类共用同一个当前对话框。
 */
public class CustomDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "message";
    private static final String ARG_MESSAGE_RES = "message_res";
    private static final String DEFAULT_MESSAGE = "加载中…";

    /** 当前显示的对话框，没有时为 null */
    private static CustomDialogFragment sCurrentDialog;

    /** 供 FragmentManager 重建及子类使用 */
    public CustomDialogFragment() {
    }

    /** 显示默认文字的加载对话框 */
    public static CustomDialogFragment getInstance(FragmentManager fm, String tag) {
        return show(fm, DEFAULT_MESSAGE, tag);
    }

    /** 关闭当前的加载对话框；没有时什么也不做，可重复调用 */
    public static void dismissDialog() {
        CustomDialogFragment dialog = sCurrentDialog;
        sCurrentDialog = null;
        if (dialog != null) {
            try {
                dialog.dismissAllowingStateLoss();
            } catch (IllegalStateException e) {
                // 所在的 Activity 已销毁，对话框随之消失
            }
        }
    }

    /** 显示带文字的加载对话框（文字为空时用默认文字），并设为当前对话框 */
    protected static CustomDialogFragment show(FragmentManager fm, CharSequence message, String tag) {
        Bundle args = new Bundle();
        args.putCharSequence(ARG_MESSAGE, message);
        return showWithArgs(fm, args, tag);
    }

    /** 同上，文字取自字符串资源 */
    protected static CustomDialogFragment showMessage(FragmentManager fm, int messageRes, String tag) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE_RES, messageRes);
        return showWithArgs(fm, args, tag);
    }

    /** 当前显示的对话框，没有时为 null */
    protected static CustomDialogFragment getCurrentDialog() {
        return sCurrentDialog;
    }

    private static CustomDialogFragment showWithArgs(FragmentManager fm, Bundle args, String tag) {
        dismissDialog();
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setArguments(args);
        dialog.setCancelable(false);
        sCurrentDialog = dialog;
        fm.beginTransaction().add(dialog, tag).commitAllowingStateLoss();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // 界面重建后恢复出来的对话框接替成为当前对话框，以便仍能被 dismissDialog() 关闭
            sCurrentDialog = this;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);

        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getActivity()));
        TextView text = new TextView(getActivity());
        text.setPadding(padding, 0, 0, 0);
        text.setText(getMessage());
        layout.addView(text);
        dialog.setContentView(layout);
        return dialog;
    }

    private CharSequence getMessage() {
        Bundle args = getArguments();
        if (args != null && args.getInt(ARG_MESSAGE_RES) != 0) {
            return getString(args.getInt(ARG_MESSAGE_RES));
        }
        CharSequence message = args == null ? null : args.getCharSequence(ARG_MESSAGE);
        return TextUtils.isEmpty(message) ? DEFAULT_MESSAGE : message;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (sCurrentDialog == this) {
            sCurrentDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        if (sCurrentDialog == this) {
            sCurrentDialog = null;
        }
        super.onDestroy();
    }
}

// 替身：替代未在仓库中发布的 zongyou 工具库中的 ViewFinder（只含本应用调用的成员）
package com.zongyou.library.widget;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 在一个根视图（或一个 Activity 的窗口）里按 id 查找控件
 */
public class ViewFinder {

    private final View mRoot;
    private final Activity mActivity;

    public ViewFinder(View root) {
        mRoot = root;
        mActivity = null;
    }

    /** 在 Activity 的内容中查找，setContentView 之前创建也可以 */
    public ViewFinder(Activity activity) {
        mRoot = null;
        mActivity = activity;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T find(int id) {
        View view = mActivity != null ? mActivity.findViewById(id) : mRoot.findViewById(id);
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        TextView textView = find(id);
        textView.setText(text);
    }

    public void setText(int id, int stringRes) {
        TextView textView = find(id);
        textView.setText(stringRes);
    }

    public void setDrawable(int id, int drawableRes) {
        ImageView imageView = find(id);
        imageView.setImageResource(drawableRes);
    }

    public void onClick(int id, View.OnClickListener listener) {
        find(id).setOnClickListener(listener);
    }
}

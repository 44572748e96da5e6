// 替身：替代未在仓库中发布的 zongyou 工具库中的 BaseFragment（只含本应用调用的成员）
package com.zongyou.library.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zongyou.library.widget.ViewFinder;

/**
 * Fragment 基类：子类提供布局（inflateView）并在 initView 中初始化控件
 */
public abstract class BaseFragment extends Fragment {

    /** 所在的 Activity，onAttach 时赋值 */
    protected FragmentActivity mFragmentActivity;
    /** 在 inflateView 返回的根视图中查找控件，initView 之前创建 */
    protected ViewFinder mViewFinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFragmentActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater, container);
        mViewFinder = new ViewFinder(view);
        initView();
        return view;
    }

    /** 加载本页面的布局 */
    protected abstract View inflateView(LayoutInflater inflater, ViewGroup container);

    /** 初始化控件，此时 mViewFinder 已可用 */
    protected abstract void initView();

    public void setViewClickListener(int viewId, View.OnClickListener listener) {
        mViewFinder.find(viewId).setOnClickListener(listener);
    }
}

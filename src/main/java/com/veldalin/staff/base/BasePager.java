/*
 * Base for pager screens: the Activity constructor inflates a shared layout with a title, back
 * button, logo and content frame, and subclasses fill flContent and override initData.
 */
package com.veldalin.staff.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.staff.R;

public class BasePager {
    public View mRootView;//根视图
    public Context mContext;
    public Activity mActivity;
    public TextView tvTitle;
    public ImageButton btnBack;
    public ImageView ivLog;
    public FrameLayout flContent;

    public BasePager(Activity activity) {
        mActivity = activity;
        mRootView = initView();
    }

    /**
     * This constructor does not call initView or set mActivity, so mRootView and the view fields
     * stay null.
     */
    public BasePager(Context context) {
        mContext = context;
    }

    //初始化布局
    public View initView() {

        View view = View.inflate(mActivity, R.layout.pager_base, null);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        ivLog = (ImageView) view.findViewById(R.id.iv_log);
        flContent = (FrameLayout) view.findViewById(R.id.fl_content);

        return view;
    }

    //获取数据,初始化数据
    public void initData() {
    }
}

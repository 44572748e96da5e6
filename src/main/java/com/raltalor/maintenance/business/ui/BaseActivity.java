/*
 * Base for screens with a custom title bar. onCreate requests the custom title feature; a subclass
 * then sets its content view and calls setTitleListener, which installs the bar layout, wires the
 * left button to finishActivity and hands the three views to the TitleListener. The overridden
 * setTitle keeps the bar text in step afterwards.
 */
package com.raltalor.maintenance.business.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;
import com.zongyou.library.widget.ViewFinder;

/**
 * 旧版界面的基类：窗口使用自定义标题栏（标题、左侧返回、右侧按钮），由 setTitleListener 装上
 */
public class BaseActivity extends FragmentActivity {

    /**
     * Created in onCreate, so subclasses can use it only after calling super.onCreate.
     */
    protected ViewFinder mViewFinder;
    private TextView mTitleView;

    /** 装上标题栏后回调，由界面设置标题与左右按钮 */
    public interface TitleListener {
        void setTitle(TextView title, ImageButton left, View right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs ahead of
        // super.onCreate and the subclass's setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.onCreate(savedInstanceState);
        mViewFinder = new ViewFinder(this);
    }

    /** 使用默认标题栏（标题、返回、右侧文字按钮） */
    public void setTitleListener(TitleListener listener) {
        setTitleListener(listener, R.layout.titlebar);
    }

    /** 使用指定布局的标题栏，布局中有 title、title_left、title_right */
    public void setTitleListener(TitleListener listener, int titleLayout) {
        // 先装好窗口，自定义标题的容器才存在
        getWindow().getDecorView();
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, titleLayout);
        mTitleView = (TextView) findViewById(R.id.title);
        ImageButton left = (ImageButton) findViewById(R.id.title_left);
        View right = findViewById(R.id.title_right);
        if (mTitleView != null) {
            // Starts with the activity's own title; the listener may overwrite it right after.
            mTitleView.setText(getTitle());
        }
        if (left != null) {
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through finishActivity rather than finish, so a subclass that overrides
                    // it also changes what the left title button does.
                    finishActivity();
                }
            });
        }
        if (listener != null) {
            listener.setTitle(mTitleView, left, right);
        }
    }

    /** 标题文字也显示在自定义标题栏上 */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        // The field is null until setTitleListener has run; until then only the window title
        // changes.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setViewClickListener(int viewId, View.OnClickListener listener) {
        // Call after setContentView so that viewId can be found in the current layout.
        mViewFinder.find(viewId).setOnClickListener(listener);
    }

    public void finishActivity() {
        finish();
    }
}

/*
 * Base screen with a single text field and a commit button. onCreate builds the layout, hides the
 * title bar's right view, routes the commit button to onCommit, and calls initView last.
 * Subclasses can therefore use getContent and setContentHint once the field exists.
 */
package com.raltalor.maintenance.business.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;

/**
 * 输入一段文字后提交的界面：子类在 initView 中设置标题与提示，在 onCommit 中提交
 */
public abstract class TextInputActivity extends BaseActivity {

    private EditText mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_input);
        setTitleListener(new TitleListener() {
            @Override
            public void setTitle(TextView title, ImageButton left, View right) {
                right.setVisibility(View.GONE);
            }
        });
        mContent = mViewFinder.find(R.id.content);
        setViewClickListener(R.id.commit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCommit();
            }
        });
        initView();
    }

    /**
     * Called at the end of onCreate, after mContent is found, so setContentHint works here.
     */
    protected abstract void initView();

    protected abstract void onCommit();

    public String getContent() {
        // Leading and trailing whitespace is removed; input made only of spaces gives "".
        return mContent.getText().toString().trim();
    }

    public void setContentHint(String hint) {
        mContent.setHint(hint);
    }
}

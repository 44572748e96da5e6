package com.veldalin.staff.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * 显示一个自定义布局的对话框
 */
public class MyDialog extends Dialog {

    private View layout;

    public MyDialog(Context context, View layout, int theme) {
        super(context, theme);
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
    }
}

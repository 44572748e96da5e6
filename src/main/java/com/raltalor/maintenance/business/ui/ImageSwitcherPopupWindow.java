/*
 * Bottom popup offering camera or album: both choices go to the caller's listener, which tells
 * them apart by view id, while cancel only dismisses the popup.
 */
package com.raltalor.maintenance.business.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raltalor.maintenance.business.R;

/**
 * 选择图片来源的弹出框：拍照（R.id.photograph）或相册（R.id.photo_album），点击交给调用方处理（tag 为调用方给的标识，这里不用）
 */
public class ImageSwitcherPopupWindow extends PopupWindow {

    public ImageSwitcherPopupWindow(Activity activity, View.OnClickListener listener, String tag) {
        // Full width, as tall as its content, and focusable, so the popup receives key events such
        // as back while it is shown.
        super(LayoutInflater.from(activity).inflate(R.layout.popup_image_switcher, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        // The same listener serves both choices and the popup does not dismiss itself here, so the
        // caller decides when to close it.
        content.findViewById(R.id.photograph).setOnClickListener(listener);
        content.findViewById(R.id.photo_album).setOnClickListener(listener);
        content.findViewById(R.id.photo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Together with setOutsideTouchable, the background lets a tap outside the content dismiss
        // the popup.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    /** 在 anchor 所在窗口的底部弹出 */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}

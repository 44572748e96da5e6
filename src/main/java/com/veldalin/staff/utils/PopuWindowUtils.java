/*
 * Shows popups centered on an anchor view with a transparent background. One form builds a
 * full-screen focusable popup from a content view. The other forms reuse a popup the caller passes
 * in and show it as non-focusable.
 */
package com.veldalin.staff.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

public class PopuWindowUtils {



    public static void showPopwindow(View v, View rl) {
        // 创建全屏的PopupWindow实例
        final PopupWindow pop = new PopupWindow(v,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        // 设置好参数之后再show
        pop.setFocusable(true);
        // The popup is held only in this local variable, so the caller gets no handle to dismiss
        // it later.
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.showAtLocation(rl, Gravity.CENTER, 0, 0);
    }

    /**
     * 以透明背景居中显示PopupWindow
     * @param pop
     * @param view
     */
    public static void showPopwindow(PopupWindow pop, View view) {
        // Non-focusable, unlike the overload that builds its own popup, so key input stays with
        // the window underneath.
        pop.setFocusable(false);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);

    }

    /**
     * 设置文字后以透明背景居中显示PopupWindow
     * @param pop
     * @param view
     * @param back
     * @param content
     */
    public static void showPopwindow(PopupWindow pop, View view, TextView back, String content) {
        // The text is set before showing, so the popup appears with the new content already in
        // place.
        back.setText(content);
        pop.setFocusable(false);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pop.showAtLocation(view, Gravity.CENTER, 0, 0);

    }
}

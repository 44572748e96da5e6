/*
 * Text field that shows a clear icon at its right edge only while it has focus and is not empty.
 * Focus changes and text edits both recompute the icon through setClearIconVisible. onTouchEvent
 * clears the text when a finger lifts inside the icon's area.
 */
package com.raltalor.maintenance.business.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：有内容且获得焦点时右侧显示清除图标，点它清空内容
 */
public class CleanableEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

    private Drawable mClearDrawable;

    public CleanableEditText(Context context) {
        super(context);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square 1.5 times the text size, for example 24 px for 16 px text. Bounds
        // must be set because setCompoundDrawables draws with the drawable's own bounds.
        int size = (int) (getTextSize() * 1.5f);
        mClearDrawable.setBounds(0, 0, size, size);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
        setClearIconVisible(false);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Only the right slot changes; any left, top or bottom drawables are kept.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable, so taps count only while the icon is visible.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The icon lies between the width minus the total right padding, which includes the
            // icon, and the width minus the plain right padding. For example, width 300, total
            // right padding 40 and padding 10 give 260 < x < 290.
            boolean onIcon = event.getX() > getWidth() - getTotalPaddingRight()
                    && event.getX() < getWidth() - getPaddingRight();
            if (onIcon) {
                setText("");
            }
        }
        // The touch is still passed on, so cursor placement and focus keep working after a clear.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        setClearIconVisible(hasFocus && length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        setClearIconVisible(hasFocus() && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}

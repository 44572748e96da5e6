package com.veldalin.staff.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 嵌套在滚动布局里、按全部内容高度显示的 ListView
 */
public class ChildListView extends ListView {

    public ChildListView(Context context) {
        super(context);
    }

    public ChildListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
        // 上面按回收的行量高，不含行里展开、收起的变化；行已全部摆出时按这些行本身量
        if (getCount() > 0 && getChildCount() == getCount()) {
            int childWidthSpec = MeasureSpec.makeMeasureSpec(
                    getMeasuredWidth() - getListPaddingLeft() - getListPaddingRight(), MeasureSpec.EXACTLY);
            int height = getListPaddingTop() + getListPaddingBottom() + getDividerHeight() * (getCount() - 1);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height += child.getMeasuredHeight();
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }
}

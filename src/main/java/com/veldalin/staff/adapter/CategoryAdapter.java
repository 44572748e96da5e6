/*
 * Adapter for the left-hand purchase category list that shows each category's name and highlights
 * the row whose index equals mPosition.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.Category;

/**
 * 采购商品分类（左侧列表），选中的一行白底黄字
 */
public class CategoryAdapter extends FjcAdapter<Category> {

    /**
     * Starts at 0, so the first category is highlighted before any selection.
     */
    private int mPosition = 0;

    public CategoryAdapter(Context context) {
        super(context);
    }

    /**
     * 设置选中的行
     */
    public void setPosition(int position) {
        // Only stores the index and triggers no redraw, so the list must be refreshed for the
        // highlight to move.
        this.mPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_category, parent, false);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tv_category_name);
        tvName.setText(mList.get(position).getName());
        // Both branches set the background and text colour, because a recycled row may still carry
        // the highlight of another position.
        if (position == mPosition) {
            convertView.setBackgroundColor(Color.WHITE);
            tvName.setTextColor(Color.parseColor("#F5A623"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#F2F2F2"));
            tvName.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }
}

/*
 * Lists the subcategories of charge items. The row at mChickType is highlighted with a white
 * background and pink text, and a category's count is shown only when it is above zero. The
 * selection is a plain index that setList and setchickType both set before redrawing, so callers
 * must pass a valid position.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.map.GoodsTypeNew;

import java.util.List;

/**
 * 收费项目的小类列表：选中的一类高亮，右侧是购物车里该类的件数
 */
public class ClassListAdapter extends BaseAdapter {

    private final Activity mContext;
    private List<GoodsTypeNew> mList;
    /**
     * Index of the selected row; it starts at 0, so the first category is highlighted before any
     * selection call.
     */
    private int mChickType = 0;

    public ClassListAdapter(Activity context, List<GoodsTypeNew> list) {
        mContext = context;
        mList = list;
    }

    /** 选中第 position 类 */
    public void setchickType(int position) {
        mChickType = position;
        notifyDataSetChanged();
    }

    /** 换成新的分类数据，选中第 position 类 */
    public void setList(List<GoodsTypeNew> list, int position) {
        mList = list;
        mChickType = position;
        notifyDataSetChanged();
    }

    /** 选中的位置 */
    public int getChildPosition() {
        return mChickType;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public GoodsTypeNew getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_list, parent, false);
        }
        GoodsTypeNew item = getItem(position);
        TextView name = (TextView) convertView.findViewById(R.id.tv_class_name);
        TextView num = (TextView) convertView.findViewById(R.id.tv_class_num);
        name.setText(item.name);
        // Counts of zero or below hide the badge with GONE, which also frees its space; for
        // example, 0 hides it and 3 shows "3".
        if (item.num > 0) {
            num.setVisibility(View.VISIBLE);
            num.setText(String.valueOf(item.num));
        } else {
            num.setVisibility(View.GONE);
        }
        // Colors are set for both the selected and the unselected case, so a recycled row drops an
        // old highlight.
        convertView.setBackgroundColor(mContext.getResources().getColor(
                position == mChickType ? R.color.white : R.color.shallow_white));
        name.setTextColor(mContext.getResources().getColor(position == mChickType ? R.color.pink : R.color.gray_text));
        return convertView;
    }
}

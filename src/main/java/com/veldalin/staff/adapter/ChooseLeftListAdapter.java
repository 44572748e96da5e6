/*
 * Adapter that shows a list of category name strings, one TextView per row. Rows are recycled
 * through a ViewHolder kept in the view tag.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.staff.R;

import java.util.ArrayList;

/**
 * 维修类收费项目左侧的分类名称列表（选中行的背景由页面设置）
 */
public class ChooseLeftListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<String> mList;

    public ChooseLeftListAdapter(Context context, ArrayList<String> list) {
        this.mContext = context;
        // The list is kept by reference, so changes the caller makes to it show once the adapter
        // is notified.
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its TextView cached only when no recycled view is given;
        // otherwise the cached holder is reused.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_left_list, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_left_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mList.get(position));
        return convertView;
    }

    static class ViewHolder {
        public TextView tvName;
    }
}

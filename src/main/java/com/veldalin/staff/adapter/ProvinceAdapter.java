/*
 * Shows each RegAddrLevel.DataBean's name as one row of a drop-down. Rows are inflated from the
 * province spinner layout and reused through a ViewHolder kept in the view tag. The list is read
 * directly on every call, so its contents decide what the drop-down offers.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.RegAddrLevel;

import java.util.List;

/**
 * 省、市、区下拉框的适配器，显示地区名称
 */
public class ProvinceAdapter extends BaseAdapter {

    private Context ctx;
    private List<RegAddrLevel.DataBean> list;

    public ProvinceAdapter(Context ctx, List<RegAddrLevel.DataBean> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // There is no null check here, so the list must be non-null before the drop-down first
        // asks for its count.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_spinner_province, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_province_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every bind, because a reused row still carries the previous region's
        // text.
        holder.tvName.setText(list.get(position).getName());
        return convertView;
    }

    /**
     * Holds the single name view of a row, so the lookup runs once per inflated row.
     */
    static class ViewHolder {
        TextView tvName;
    }
}

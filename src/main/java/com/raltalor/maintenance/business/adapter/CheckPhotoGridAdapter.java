/*
 * Renders each service item awaiting inspection as one grid cell from the list passed to the
 * constructor. A cell shows the item's name, whether it has been checked, and how many local
 * photos it has. Cells are recycled through convertView, so each bind resets every view it
 * touches.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.OrderServiceExpandInfo;

import java.util.List;

/**
 * 待检验的服务项：名称、是否已检验、照片张数
 */
public class CheckPhotoGridAdapter extends BaseAdapter {

    private final Activity mContext;
    private final List<OrderServiceExpandInfo> mItems;

    public CheckPhotoGridAdapter(Activity context, List<OrderServiceExpandInfo> items) {
        mContext = context;
        mItems = items;
    }

    @Override
    public int getCount() {
        // A null list is reported as zero cells, so getItem and getView are never reached for it.
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public OrderServiceExpandInfo getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_check_photo_grid, parent, false);
        }
        OrderServiceExpandInfo item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_check_name)).setText(item.name);
        TextView state = (TextView) convertView.findViewById(R.id.tv_check_state);
        // A null photo list counts as zero, so a checked item with no photos reads as having 0
        // photos.
        int photos = item.localImages == null ? 0 : item.localImages.size();
        state.setText(item.isChecked ? "已检验 照片" + photos + "张" : "未检验");
        // Both branches set a background, so a recycled cell never keeps the previous item's red
        // or gray state.
        convertView.setBackgroundResource(item.isChecked ? R.drawable.corners_order_red : R.drawable.corners_order_gray);
        return convertView;
    }
}

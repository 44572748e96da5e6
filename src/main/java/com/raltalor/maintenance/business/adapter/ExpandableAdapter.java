/*
 * Backs an expandable schedule list in which each group is an inner list of orders and each child
 * is one order. A group row sums up its list by the first order's service time and the number of
 * orders. A child row shows the order number, time, customer name and address. Ids are plain
 * positions and hasStableIds is false, so ids should not be relied on to survive data changes.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.OrderScheduleInfo;

import java.util.List;

/**
 * 日程：每组一个时间段的订单。组标题为第一单的服务时间与单数
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    private final Activity mContext;
    private final List<List<OrderScheduleInfo>> mGroups;

    public ExpandableAdapter(Activity context, List<List<OrderScheduleInfo>> groups) {
        mContext = context;
        mGroups = groups;
    }

    @Override
    public int getGroupCount() {
        // Only the outer list is null-checked; getChildrenCount expects every inner group list to
        // be non-null.
        return mGroups == null ? 0 : mGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mGroups.get(groupPosition).size();
    }

    @Override
    public List<OrderScheduleInfo> getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public OrderScheduleInfo getChild(int groupPosition, int childPosition) {
        return mGroups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in each group, so they are unique only within their own group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expandable_group, parent, false);
        }
        List<OrderScheduleInfo> group = getGroup(groupPosition);
        // An empty group shows the no-orders label. Otherwise, a group of three orders reads as
        // the first order's service time followed by 共3单.
        String text = group.isEmpty() ? "暂无订单" : group.get(0).serviceTime + "  共" + group.size() + "单";
        ((TextView) convertView.findViewById(R.id.tv_group_title)).setText(text);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_expandable_child, parent, false);
        }
        OrderScheduleInfo item = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_order_sn)).setText(item.sn);
        ((TextView) convertView.findViewById(R.id.tv_service_time)).setText(item.serviceTime);
        ((TextView) convertView.findViewById(R.id.tv_customer_name)).setText(item.userName);
        ((TextView) convertView.findViewById(R.id.tv_service_addr)).setText(item.address);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child click handling fires for all orders.
        return true;
    }
}

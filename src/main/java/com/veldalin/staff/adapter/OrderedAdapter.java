/*
 * Lists orders in a ListView, one row per order showing service time, status name in red, address
 * and order sn, with the order's cart items in a nested ListView. getView reuses a recycled row
 * through the holder kept in its tag and fills the text fields. It then builds a fresh
 * OrderedOrderedComplexAdapter for that order's carts and hands the nested list to Utility for
 * sizing. The constructor's list is used by reference.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.OrderedBean;
import com.veldalin.staff.utils.Utility;

import java.util.List;

public class OrderedAdapter extends BaseAdapter {
    private Context ctx;
    private List<OrderedBean.DataBean.ListBean> list;
    /**
     * Holds only the cart adapter made by the latest getView call; each row gets its own new
     * adapter.
     */
    private OrderedOrderedComplexAdapter itemAdapter;

    public OrderedAdapter(Context ctx, List<OrderedBean.DataBean.ListBean> list) {
        this.ctx = ctx;
        this.list = list;

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an order when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated and its views are looked up only when no recycled view is offered;
        // otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ctx, R.layout.item_complex, null);
            // 上门时间
            holder.serviceTime = (TextView) convertView
                    .findViewById(R.id.tv_service_time);
            holder.serviceLocal = (TextView) convertView
                    .findViewById(R.id.tv_service_local);
            holder.itemListView = (ListView) convertView
                    .findViewById(R.id.lv_item_install);
            holder.serviceState = (TextView) convertView.findViewById(R.id.tv_status);

            holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderedBean.DataBean.ListBean item = (OrderedBean.DataBean.ListBean) getItem(position);
        // An empty service time shows a "now" label in size 15 black text; a non-empty one has a
        // fixed year text stripped before display.
        if (item.getServiceTime().equals("")) {
            holder.serviceTime.setText("上门时间(现在)");
            holder.serviceTime.setTextSize(15);
            holder.serviceTime.setTextColor(Color.BLACK);
        } else {
            String serviceTime = item.getServiceTime();
            if (serviceTime.contains("2016年")) {
                String replaceTime = serviceTime.replace("2016年", "");
                holder.serviceTime.setText("上门时间:"+replaceTime);
            } else {
                holder.serviceTime.setText("上门时间:" + serviceTime);
            }

        }

        holder.serviceState.setText(item.getStaffStatusName());
        holder.serviceState.setTextColor(Color.rgb(255, 0, 0));

        holder.serviceLocal.setText(item.getAddress());

        holder.tvOrderSn.setText(item.getSn());

        // 商品数据
        List<OrderedBean.DataBean.ListBean.CartsBean> carts = list.get(position).getCarts();
        itemAdapter = new OrderedOrderedComplexAdapter(ctx, carts);
        holder.itemListView.setAdapter(itemAdapter);

        // Runs after the adapter is set, so the helper works with this order's cart rows.
        Utility.setListViewHeightBasedOnChildren(holder.itemListView);

        return convertView;
    }

    static class ViewHolder {
        /**
         * 复杂单的控件集合
         */
        public TextView serviceLocal, serviceType, serviceTime, serviceIftoday,
                serviceState;
        // 商品数据
        public ListView itemListView;
        public TextView tvOrderSn;
    }

}

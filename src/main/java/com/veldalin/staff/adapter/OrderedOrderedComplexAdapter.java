/*
 * Adapts one order's cart items to a ListView, showing each item's name followed by " * ", its
 * quantity and its price in three text views. Rows are recycled through a holder stored in the
 * view tag, so view lookups happen once per inflated row. The list from the constructor replaces
 * the initial empty list and must not be null, since getCount calls size on it.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.OrderedBean;

import java.util.ArrayList;
import java.util.List;

public class OrderedOrderedComplexAdapter extends BaseAdapter {
    public Context ctx;
    public List<OrderedBean.DataBean.ListBean.CartsBean> list = new ArrayList<OrderedBean.DataBean.ListBean.CartsBean>();

    public OrderedOrderedComplexAdapter(Context ctx, List<OrderedBean.DataBean.ListBean.CartsBean> list) {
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
        // The position serves as the id; no item field is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up views only for a new row; a recycled row brings its holder in its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ctx, R.layout.item_item_rob_install, null);
            holder.tvItemName = (TextView) convertView.findViewById(R.id.tv_itemname);
            holder.tvItemNum = (TextView) convertView.findViewById(R.id.tv_itemnum);
            holder.tvItemPrice = (TextView) convertView.findViewById(R.id.tv_itemprice);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderedBean.DataBean.ListBean.CartsBean item = (OrderedBean.DataBean.ListBean.CartsBean) getItem(position);
        holder.tvItemName.setText(item.getItemName() + " * ");
        // Appending "" turns the number into text, because setText given an int treats it as a
        // string resource id.
        holder.tvItemNum.setText(item.getNum() + "");
        holder.tvItemPrice.setText(item.getPrice() + "");


        return convertView;
    }

    /**
     * Plain view cache for one cart row, filled once at inflation and read back from the tag on
     * reuse.
     */
    static class ViewHolder {
        public TextView tvItemName;
        public TextView tvItemNum;
        public TextView tvItemPrice;
    }

}

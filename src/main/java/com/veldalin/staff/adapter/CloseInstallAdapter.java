/*
 * Binds a read-only list of order cart lines to rows that show each line's item name, quantity and
 * line total, reading the caller's list on every bind.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.OrderDetailBean;

import java.util.List;

public class CloseInstallAdapter extends BaseAdapter {

    /**
     * Holds the caller's list as passed to the constructor; getCount treats a null list as empty.
     */
    public List<OrderDetailBean.DataBean.OrderBean.CartsBean> mList;
    public Context ctx;
    public String mItemName;
    private int mItemNum;
    private double mItemPrice;


    public CloseInstallAdapter(Context ctx, List<OrderDetailBean.DataBean.OrderBean.CartsBean> ItemsArrayList) {
        this.ctx = ctx;
        this.mList = ItemsArrayList;
    }

    @Override
    public int getCount() {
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

    static class ViewHolder {

        public TextView tvItemName;
        public TextView tvItemNum;
        public TextView tvItemPrice;

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CloseInstallAdapter.ViewHolder holder = null;
        // Only a new row is inflated and its three TextViews cached; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new CloseInstallAdapter.ViewHolder();
            convertView = View.inflate(ctx, R.layout.item_close_install, null);

            holder.tvItemName = (TextView) convertView.findViewById(R.id.tv_itemname);
            holder.tvItemNum = (TextView) convertView.findViewById(R.id.tv_itemnum);
            holder.tvItemPrice = (TextView) convertView.findViewById(R.id.tv_itemprice);

            convertView.setTag(holder);
        } else {
            holder = (CloseInstallAdapter.ViewHolder) convertView.getTag();
        }

        final OrderDetailBean.DataBean.OrderBean.CartsBean items = (OrderDetailBean.DataBean.OrderBean.CartsBean) getItem(position);
        // mItemName, mItemNum and mItemPrice are rewritten on every bind and only hold the row
        // being drawn.
        mItemName = items.getItemName();
        mItemNum = items.getNum();
        mItemPrice = items.getPrice();
        // The line total is quantity times unit price, e.g. 3 at 2.5 gives 7.5; the int is widened
        // to double, so whole amounts show as 10.0.
        double itemAllPrice = mItemNum * mItemPrice;

        holder.tvItemName.setText(mItemName + "");
        holder.tvItemNum.setText(mItemNum + "");
        holder.tvItemPrice.setText(itemAllPrice + "");
        return convertView;
    }
}

/*
 * Feeds a list view with cart line entries, one row per entry, showing the item name, the quantity
 * and the line total of quantity times unit price. Each row's three text views are looked up once,
 * kept in a holder stored in the view's tag, and refilled by getView whenever a row is shown or
 * reused.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.RobListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * descript：抢安装Fragment明细
 */
public class RobInstallItemAdapter extends BaseAdapter {
    public Context ctx;
    public List<RobListBean.DataBean.ListBean.CartsBean> list = new ArrayList<>();

    public RobInstallItemAdapter(Context ctx, List<RobListBean.DataBean.ListBean.CartsBean> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the list view never asks getItem for a
        // position in a null list.
        return list == null || list.size() == 0 ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // A null parent means the list's layout parameters are not applied to the inflated
            // row; storing the holder as the tag lets reused rows skip the findViewById lookups.
            convertView = View.inflate(ctx, R.layout.item_item_rob_install, null);

            holder.tvItemName = (TextView) convertView.findViewById(R.id.tv_itemname);
            holder.tvItemNum = (TextView) convertView.findViewById(R.id.tv_itemnum);
            holder.tvItemPrice = (TextView) convertView.findViewById(R.id.tv_itemprice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        RobListBean.DataBean.ListBean.CartsBean itemBean = (RobListBean.DataBean.ListBean.CartsBean) getItem(position);

        float numf = itemBean.getNum();
        double pricef = itemBean.getPrice();
        // The float quantity widens to double before the multiply, so a quantity of 2 at a price
        // of 15.5 shows 31.0; a zero or negative product leaves the price text blank.
        double itemprice = numf * pricef;
        holder.tvItemName.setText(itemBean.getItemName() + "");
        // Both branches set the text, so a reused row never keeps the previous entry's quantity; a
        // quantity of 3 prints as 3.0 because it is a float.
        if (numf > 0) {
            holder.tvItemNum.setText(numf + "");
        } else {
            holder.tvItemNum.setText("");
        }
        if (itemprice > 0) {
            holder.tvItemPrice.setText(itemprice + "");
        } else {
            holder.tvItemPrice.setText("");
        }
        return convertView;
    }


    static class ViewHolder {
        public TextView tvItemName;
        public TextView tvItemNum;
        public TextView tvItemPrice;
    }
}

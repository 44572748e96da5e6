/*
 * Fills a nested ListView with one row per cart line, showing the item name, the quantity and the
 * line total of quantity times unit price rounded to two decimals. OrderingAdapter creates a new
 * instance for each order row it binds.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.OrderingBean;

import java.util.ArrayList;
import java.util.List;

public class OrderingOrderingComplexAdapter extends BaseAdapter {

    public Context ctx;
    public List<OrderingBean.DataBean.ListBean.CartsBean> list = new ArrayList<>();

    public OrderingOrderingComplexAdapter(Context ctx, List<OrderingBean.DataBean.ListBean.CartsBean> list) {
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
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in the tag, so recycled rows only set
        // their text again.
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
        OrderingBean.DataBean.ListBean.CartsBean cartBean = (OrderingBean.DataBean.ListBean.CartsBean) getItem(position);
        String itemName = cartBean.getItemName();
        int itemNum = cartBean.getNum();
        double itemPrice = cartBean.getPrice();
        // Example: 3 at 19.99 gives 59.97. Math.round on the value times 100, then division by
        // 100.0, cuts floating-point noise past the cents. A null name prints as the text null
        // through string concatenation.
        double itemAllPrice = itemNum*itemPrice;
        holder.tvItemName.setText(""+itemName);
        holder.tvItemNum.setText(""+itemNum);
        holder.tvItemPrice.setText("￥"+Math.round(itemAllPrice*100)/100.0);

        return convertView;
    }

    static class ViewHolder {

        public TextView tvItemName;

        public TextView tvItemNum;

        public TextView tvItemPrice;
    }
}

/*
 * Binds a list of orders to a RecyclerView, one card per order. Each card shows the order number,
 * address, store and phone, status and pay time, one inflated line per cart entry, and a summary
 * of the line count and total. Each bind rebuilds the cart lines from scratch, and tapping a card
 * opens SettlementActivity with the order id. setList swaps the list reference without notifying
 * the view, and getList hands out that same reference.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.activity.SettlementActivity;
import com.veldalin.staff.model.Order;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Order> mList;
    private Context mContext;

    public OrderAdapter(Context context) {
        this.mList = new ArrayList<>();
        this.mContext = context;
    }



    /**
     * Callers must notify the adapter after calling this, and the list must not be null, because
     * getItemCount and binding read it directly.
     */
    public void setList(List<Order> ls) {
        mList = ls;
    }

    public List<Order> getList() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root element's layout_ attributes in
        // recycler_view_order are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_order, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only this class's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;
        final Order data = mList.get(position);

        viewHolder.orderNum.setText(data.getOrderNo());
        viewHolder.orderAddr.setText(data.getAddress());
        viewHolder.orderRecever.setText(data.getStore() + "  " + data.getStorePhone());
        viewHolder.orderStatus.setText(data.getStateName());
        // payTime is cast to long and read as epoch milliseconds, shown as yyyy-MM-dd HH:mm:ss. If
        // formatting fails, the date text keeps whatever the recycled holder showed last.
        Date date = new Date((long) data.getPayTime());
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String realTime = sdf.format(date);
            viewHolder.orderDate.setText(realTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Recycled holders still carry the previous order's cart lines, so they are cleared before
        // the new ones are added.
        viewHolder.linearLayout.removeAllViews();
        List<Order.cart> carts = data.getCarts();

        // With null carts, no lines are added and the total text is cleared.
        if (carts != null) {

            // Each line shows its own quantity times realPrice, and money sums those products. The
            // summary counts cart lines, not units: lines with quantities 2 and 3 give 共2件商品.
            double money = 0;

            for (int i = 0; i < carts.size(); i++) {
                Order.cart temp = carts.get(i);
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order, null);
                TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
                TextView countTextView = (TextView) convertView.findViewById(R.id.count);
                TextView moneyTextView = (TextView) convertView.findViewById(R.id.money);

                nameTextView.setText(temp.getItemName() + "    " +
                        String.valueOf(temp.getQuantity() + "*" + String.valueOf(temp.getRealPrice())));

                moneyTextView.setText(String.valueOf(temp.getQuantity() * temp.getRealPrice()));

                viewHolder.linearLayout.addView(convertView);
                money += temp.getQuantity() * temp.getRealPrice();
            }

            // The order is attached to the line container as its tag, and only when carts exist.
            viewHolder.linearLayout.setTag(data);

            viewHolder.orderTotal.setText("共" + String.valueOf(carts.size()) + "件商品,  合计: " + String.valueOf(money));
        } else {
            viewHolder.orderTotal.setText("");
        }

        // A new listener is set on each bind and captures this position's order, so a reused view
        // opens the order it currently shows.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,SettlementActivity.class);
                intent.putExtra("orderId", data.getOrderId());
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView orderNum;
        public TextView orderDate;
        public TextView orderRecever;
        public TextView orderAddr;
        public TextView orderStatus;
        public LinearLayout linearLayout;
        public TextView orderTotal;
        public View space;

        public ViewHolder(View view) {
            super(view);
            orderNum = (TextView) view.findViewById(R.id.order_num);
            orderDate = (TextView) view.findViewById(R.id.order_date);
            orderRecever = (TextView) view.findViewById(R.id.order_recever);
            orderAddr = (TextView) view.findViewById(R.id.order_addr);
            orderStatus = (TextView) view.findViewById(R.id.order_status);
            linearLayout = (LinearLayout) view.findViewById(R.id.content);
            orderTotal = (TextView) view.findViewById(R.id.total);

        }
    }
}

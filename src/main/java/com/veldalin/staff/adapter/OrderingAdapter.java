/*
 * Binds a list of order records into rows of the item_complex layout, each showing an order's
 * service time, address, number, status, cart lines and price breakdown. getView recycles rows
 * through a tagged ViewHolder, rereads the cached role and user id on every call, and nests an
 * OrderingOrderingComplexAdapter in each row's ListView for the cart lines. The same pass sums
 * quantity times price over the carts and adds the parts amount. It compares that sum with the
 * order's low amount and shows either a door fee with the low amount as the total, or the rounded
 * sum as the total. Pay and respond taps start other activities and finish the hosting one, so the
 * context must be an Activity.
 */
package com.veldalin.staff.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.activity.CloseFinishActivity;
import com.veldalin.staff.activity.PayActivity;
import com.veldalin.staff.model.OrderingBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.Utility;
import com.veldalin.staff.utils.XxjCacheUtils;

import java.util.List;

public class OrderingAdapter extends BaseAdapter {

    private Context ctx;
    /**
     * Overwritten with the current item's staff id and name on every getView call, so they hold
     * the values of whichever row was bound last.
     */
    public String staffId, staffName;
    private List<OrderingBean.DataBean.ListBean> list;
    /**
     * itemNum is reset to 0 on each bind and then holds the quantity of the last cart line summed.
     */
    public int itemNum, status;
    private String userId;
    private int role;
    /**
     * Per-bind working values: sumPrice accumulates quantity times price over the row's carts,
     * itemPrice keeps the last line's price, and partAmount is the item's parts amount, all reset
     * or overwritten in getView before use.
     */
    public double itemPrice, sumPrice, partAmount;

    /**
     * The list is stored as passed, not copied. Entries are cast to ListBean in getItemViewType
     * and getView, so an element of any other type fails there with ClassCastException.
     */
    public OrderingAdapter(Context ctx, List list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives 0 rows.
        return (list == null || list.size() == 0) ? 0 : list.size();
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
    public int getItemViewType(int position) {
        OrderingBean.DataBean.ListBean item = (OrderingBean.DataBean.ListBean) getItem(position);
        int listtype = item.getListType();
        // Any listType other than 0 maps to type 1, which keeps the result inside the 0 to 1 range
        // that getViewTypeCount declares.
        return listtype == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final OrderingBean.DataBean.ListBean item = (OrderingBean.DataBean.ListBean) getItem(position);
        ViewHolder holder;
        // A fresh row inflates the layout and caches its views in a holder stored as the tag. A
        // recycled row reuses that holder, so each view state set below must be set again on every
        // bind.
        if (convertView == null) {
            // Both view types inflate item_complex and look up the same views. The split only
            // keeps ListView's recycled rows separated by type.
            if (getItemViewType(position) == 0) {//组装模式
                holder = new ViewHolder();
                convertView = View.inflate(ctx, R.layout.item_complex, null);
                holder.serviceTime = (TextView) convertView.findViewById(R.id.tv_service_time);
                holder.serviceLocal = (TextView) convertView.findViewById(R.id.tv_service_local);
                holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
                holder.itemListView = (ListView) convertView.findViewById(R.id.lv_item_install);
                holder.serviceState = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tv_order_price);
                holder.btnPay = (Button) convertView.findViewById(R.id.btn_pay);
                holder.rlPay = (RelativeLayout) convertView.findViewById(R.id.rl_pay);
                holder.llForResonce = (LinearLayout) convertView.findViewById(R.id.ll_for_responce);
                holder.llMemberName = (LinearLayout) convertView.findViewById(R.id.ll_member_name);
                holder.tvMemberName = (TextView) convertView.findViewById(R.id.tv_member_name);
                holder.rlAllPrice = (RelativeLayout) convertView.findViewById(R.id.rl_all_price);
                holder.tvAllPrice = (TextView) convertView.findViewById(R.id.tv_all_price);

                //配件费
                holder.rlPartAmount = (RelativeLayout) convertView.findViewById(R.id.rl_part_amount);
                holder.tvPartAmount = (TextView) convertView.findViewById(R.id.tv_part_amount);
                //上门费
                holder.rlDoorAmount = (RelativeLayout) convertView.findViewById(R.id.rl_door_amount);
                holder.tvDoorAmount = (TextView) convertView.findViewById(R.id.tv_door_amount);

            } else {

                //抢单模式
                holder = new ViewHolder();
                convertView = View.inflate(ctx, R.layout.item_complex, null);
                holder.serviceTime = (TextView) convertView.findViewById(R.id.tv_service_time);
                holder.serviceLocal = (TextView) convertView.findViewById(R.id.tv_service_local);
                holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
                holder.itemListView = (ListView) convertView.findViewById(R.id.lv_item_install);
                holder.serviceState = (TextView) convertView.findViewById(R.id.tv_status);
                holder.tvOrderPrice = (TextView) convertView.findViewById(R.id.tv_order_price);
                holder.btnPay = (Button) convertView.findViewById(R.id.btn_pay);
                holder.rlPay = (RelativeLayout) convertView.findViewById(R.id.rl_pay);
                holder.llForResonce = (LinearLayout) convertView.findViewById(R.id.ll_for_responce);
                holder.llMemberName = (LinearLayout) convertView.findViewById(R.id.ll_member_name);
                holder.tvMemberName = (TextView) convertView.findViewById(R.id.tv_member_name);
                holder.rlAllPrice = (RelativeLayout) convertView.findViewById(R.id.rl_all_price);
                holder.tvAllPrice = (TextView) convertView.findViewById(R.id.tv_all_price);
                //配件费
                holder.rlPartAmount = (RelativeLayout) convertView.findViewById(R.id.rl_part_amount);
                holder.tvPartAmount = (TextView) convertView.findViewById(R.id.tv_part_amount);
                //上门费
                holder.rlDoorAmount = (RelativeLayout) convertView.findViewById(R.id.rl_door_amount);
                holder.tvDoorAmount = (TextView) convertView.findViewById(R.id.tv_door_amount);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //装配员显示
        role = XxjCacheUtils.getInt(ctx, "role", 1);
        userId = XxjCacheUtils.getString(ctx, "userid", "");
        staffId = item.getStaffId();
        staffName = item.getStaffName();
        partAmount = item.getPartAmount();
        LogUtils.d("userId", userId);
        LogUtils.d("staffId", staffId);
        if (role == 5) {
            if (!staffId.equals(userId)) {
                holder.llMemberName.setVisibility(View.VISIBLE);
                holder.tvMemberName.setText("" + staffName);
            } else {
                holder.llMemberName.setVisibility(View.GONE);
            }
        } else {
            holder.llMemberName.setVisibility(View.GONE);
        }

        //上门时间
        if (item.getServiceTime() != null && !item.getServiceTime().equals("")) {
            String st = item.getServiceTime();
            if (st.contains("2016年")) {
                String replace = st.replace("2016年", "");
                holder.serviceTime.setText("上门时间:" + replace);
            } else {
                holder.serviceTime.setText("上门时间:" + st);
            }

        } else {
            holder.serviceTime.setText("上门时间(现在)");
            holder.serviceTime.setTextSize(15);
            holder.serviceTime.setTextColor(Color.BLACK);
        }

        holder.serviceState.setText(item.getStaffStatusName());
        holder.serviceState.setTextColor(Color.rgb(255, 0, 0));
        holder.serviceLocal.setText(item.getAddress());
        holder.tvOrderSn.setText(item.getSn());
        holder.tvOrderPrice.setText("￥" + item.getTotalPrice());

        // The listener is replaced on every bind so that a recycled button acts on the current
        // row's order. It passes orderId and orderSn to PayActivity, then finishes the host
        // activity and applies the slide animation.
        holder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ctx, PayActivity.class);
                intent.putExtra("orderId", item.getOrderId());
                intent.putExtra("orderSn", item.getSn());
                ctx.startActivity(intent);
                ((Activity) ctx).finish();
                ((Activity) ctx).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
        // The totals are reset before summing because these fields survive from the previous row.
        // Example: carts of 2 at 30.5 and 1 at 10 give sumPrice 61 + 10 = 71.
        itemNum = 0;
        itemPrice = 0;
        sumPrice = 0;
        //组装模式
        if (getItemViewType(position) == 0) {
            final List<OrderingBean.DataBean.ListBean.CartsBean> carts = list.get(position).getCarts();
            for (int i = 0; i < carts.size(); i++) {
                itemNum = (carts.get(i).getNum());
                itemPrice = (carts.get(i).getPrice());
                sumPrice += itemNum * itemPrice;
            }
            // A new nested adapter is created on each bind, and the height helper is called only
            // after it has been set on the ListView.
            OrderingOrderingComplexAdapter itemAdapter = new OrderingOrderingComplexAdapter(ctx, carts);
            holder.itemListView.setAdapter(itemAdapter);
            Utility.setListViewHeightBasedOnChildren(holder.itemListView);
        } else {
            final List<OrderingBean.DataBean.ListBean.CartsBean> carts = list.get(position).getCarts();
            for (int i = 0; i < carts.size(); i++) {
                itemNum = (carts.get(i).getNum());
                itemPrice = (carts.get(i).getPrice());
                sumPrice += itemNum * itemPrice;
            }
            OrderingOrderingComplexAdapter itemAdapter = new OrderingOrderingComplexAdapter(ctx, carts);
            holder.itemListView.setAdapter(itemAdapter);
            Utility.setListViewHeightBasedOnChildren(holder.itemListView);
        }

        //待响应抢单拼装改装
        if (item.getStatus() == 10) {
            //显示支付
            holder.rlPay.setVisibility(View.VISIBLE);
            // For status 10, a tap on the respond area compares the userId field with this item's
            // staff id. userId is the value reloaded by the most recent bind of any row. On a
            // mismatch it shows a toast; otherwise it opens CloseFinishActivity with the order id
            // and finishes the host activity.
            holder.llForResonce.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (!userId.equals(item.getStaffId())) {
                        ToastUtils.showShort(ctx, "订单已经指派给成员，请由成员进行操作!");
                    } else {
                        Intent intent = new Intent(ctx, CloseFinishActivity.class);
                        intent.putExtra("orderId", item.getOrderId());
                        ctx.startActivity(intent);
                        ((Activity) ctx).finish();
                        ((Activity) ctx).overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                    }
                }
            });

            // In this state the total row is hidden, but the door-fee and parts rows below are
            // still updated.
            holder.rlAllPrice.setVisibility(View.GONE);
        } else {
            holder.rlPay.setVisibility(View.GONE);
            // Clearing the listener and clickability stops a recycled row from keeping a handler
            // set for a status-10 order.
            holder.llForResonce.setOnClickListener(null);
            holder.llForResonce.setClickable(false);
            holder.rlAllPrice.setVisibility(View.VISIBLE);
        }
        // Example: low amount 100, sum 71 and parts 5 give 76, which is below 100. The door fee
        // then shows ￥24.0 (100 - 76, rounded to cents) and the total shows the low amount.
        // Otherwise the total is the sum rounded to two decimals, so 76.333 becomes 76.33.
        if ((sumPrice + partAmount) < item.getLowAmount()) {
            holder.rlDoorAmount.setVisibility(View.VISIBLE);
            holder.tvDoorAmount.setText("￥" + Math.round((item.getLowAmount() - (sumPrice + partAmount)) * 100) / 100.0);
            holder.tvAllPrice.setText("￥" + item.getLowAmount());
        } else {
            holder.rlDoorAmount.setVisibility(View.GONE);
            holder.tvAllPrice.setText("￥" + Math.round((sumPrice + partAmount) * 100) / 100.0);
        }
        // Only a parts amount of exactly 0 hides the parts row. Any other value, negative
        // included, is shown without rounding.
        if (partAmount != 0) {
            holder.rlPartAmount.setVisibility(View.VISIBLE);
            holder.tvPartAmount.setText("￥" + partAmount);
        } else {
            holder.rlPartAmount.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Per-row cache of view lookups, kept as the row's tag so that findViewById runs only when a
     * row is inflated.
     */
    static class ViewHolder {

        //上门时间
        public TextView serviceTime;

        //上门地点
        public TextView serviceLocal;

        //订单号
        public TextView tvOrderSn;

        //套餐内被约
        public TextView serviceIftoday;

        //组装服务供应和购买
        public TextView serviceType;

        //待响应
        public TextView serviceState;

        public ListView itemListView;

        public TextView tvOrderPrice;
        //是否显示支付
        public RelativeLayout rlPay;
        //待支付
        public Button btnPay;
        //待响应
        public LinearLayout llForResonce;
        //成员名称
        public LinearLayout llMemberName;
        public TextView tvMemberName;

        public RelativeLayout rlAllPrice;

        public TextView tvAllPrice;
        //配件费
        public RelativeLayout rlPartAmount;
        public TextView tvPartAmount;
        //上门费
        public RelativeLayout rlDoorAmount;
        public TextView tvDoorAmount;

    }

}

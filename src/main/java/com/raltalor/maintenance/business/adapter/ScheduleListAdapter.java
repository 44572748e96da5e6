/*
 * Binds one day's booking orders to the shared order-row layout, filling in the order number,
 * time, customer, phone, address and status. The amount is shown only when the constructor flag
 * was true, and the customer and map sections of the row are always hidden.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.view.View;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.OrderInfo;
import com.zongyou.library.widget.adapter.CommonAdapter;
import com.zongyou.library.widget.adapter.ViewHolder;

import java.util.List;

/**
 * 一天的预定订单；showAmount 为 true 时显示金额
 */
public class ScheduleListAdapter extends CommonAdapter<OrderInfo> {

    private final boolean mShowAmount;

    public ScheduleListAdapter(Activity context, List<OrderInfo> list, boolean showAmount) {
        super(context, list, R.layout.order_list_items);
        mShowAmount = showAmount;
    }

    /**
     * Empties the adapter's data list in place when one exists, then redraws so the list appears
     * empty.
     */
    public void clear() {
        if (mDatas != null) {
            mDatas.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, OrderInfo item, int position) {
        helper.setText(R.id.tv_order_sn, item.sn);
        helper.setText(R.id.tv_service_time, item.serviceTime);
        helper.setText(R.id.tv_customer_name, item.userName);
        helper.setText(R.id.tv_customer_tel, item.mobile);
        helper.setText(R.id.tv_service_addr, item.address);
        helper.setText(R.id.tv_order_status, item.orderStatusStr);
        helper.setText(R.id.tv_order_amount, "￥" + item.payFee + "元");
        // Visibility is set on every bind, so recycled rows always follow the flag.
        helper.getView(R.id.tv_order_amount).setVisibility(mShowAmount ? View.VISIBLE : View.GONE);
        helper.getView(R.id.item_customer).setVisibility(View.GONE);
        helper.getView(R.id.item_map).setVisibility(View.GONE);
    }
}

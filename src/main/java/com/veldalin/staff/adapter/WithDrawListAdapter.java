/*
 * Shows a list of withdraw and payment records as rows in an Android list, one row per ListBean.
 * getView reuses recycled rows through a ViewHolder cached in the view's tag, so each row's child
 * views are looked up only once. For each position it copies the record's fields into the
 * adapter's m* fields, then writes them into the row. The payment type chooses the row's label and
 * whether the serial-number line or the order-number line is visible.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.WithdrawBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class WithDrawListAdapter extends BaseAdapter {
    public Context ctx;
    public List<WithdrawBean.DataBean.ListBean> mList;

    /**
     * These fields hold the values of the row most recently bound by getView and are overwritten
     * on every call, so after rendering they reflect only the last position drawn.
     */
    public String mStatusName;
    public double mMoney;
    public long mCreatTime;
    public String mRemarks;
    public String mOrderSn;
    public String mSn;

    public WithDrawListAdapter(Context context, List<WithdrawBean.DataBean.ListBean> mWithDrawList) {
        this.ctx = context;
        this.mList = mWithDrawList;
    }


    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows, so getItem is not called when there is
        // no data.
        return (mList == null || mList.size() == 0) ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow a record if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means there is no recycled row: inflate one, look up its children once and
        // store them as the tag so later calls can skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(ctx, R.layout.item_withdraw, null);
            holder.tvStatusName = (TextView) view.findViewById(R.id.tv_status_name);
            holder.tvCreatTime = (TextView) view.findViewById(R.id.tv_create_time);
            holder.tvMoney = (TextView) view.findViewById(R.id.tv_money);
            holder.tvSn = (TextView) view.findViewById(R.id.tv_sn);
            holder.tvOrderSn = (TextView) view.findViewById(R.id.tv_order_sn);
            holder.tvRemarks = (TextView) view.findViewById(R.id.tv_remarks);

            holder.llsn = (LinearLayout) view.findViewById(R.id.ll_sn);
            holder.llOrderSn = (LinearLayout) view.findViewById(R.id.ll_order_sn);
            holder.llremarks = (LinearLayout) view.findViewById(R.id.ll_remarks);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        final WithdrawBean.DataBean.ListBean mWithDraw = (WithdrawBean.DataBean.ListBean) getItem(position);

        mStatusName = mWithDraw.getPayType();

        mMoney = mWithDraw.getAmount();
        mCreatTime = mWithDraw.getDate();
        mRemarks = mWithDraw.getRemark();
        mOrderSn = mWithDraw.getOrderSn();
        mSn = mWithDraw.getSn();

        // "WithDraw" shows the sn line and hides the order-sn line, while GetOrder, PayOrder,
        // Topup and Rebate do the opposite; any other value changes neither the label nor
        // visibility, so a recycled row keeps its previous settings.
        if (mStatusName.equals("GetOrder")) {
            holder.tvStatusName.setText("订单分成");
            holder.llOrderSn.setVisibility(View.VISIBLE);
            holder.llsn.setVisibility(View.GONE);
        } else if (mStatusName.equals("WithDraw")) {
            holder.tvStatusName.setText("账户提现");
            holder.llOrderSn.setVisibility(View.GONE);
            holder.llsn.setVisibility(View.VISIBLE);
        } else if (mStatusName.equals("PayOrder")) {
            holder.tvStatusName.setText("支付订单");
            holder.llOrderSn.setVisibility(View.VISIBLE);
            holder.llsn.setVisibility(View.GONE);
        } else if (mStatusName.equals("Topup")) {
            holder.tvStatusName.setText("用户充值");
            holder.llOrderSn.setVisibility(View.VISIBLE);
            holder.llsn.setVisibility(View.GONE);
        } else if (mStatusName.equals("Rebate")) {
            holder.tvStatusName.setText("订单返利");
            holder.llOrderSn.setVisibility(View.VISIBLE);
            holder.llsn.setVisibility(View.GONE);
        }



        //格式化日期 long to yyyy-MM-dd HH:mm:ss
        Date date = new Date(mCreatTime);

        // If formatting throws, the row shows the empty string; the date is taken as milliseconds
        // since the epoch and printed in the device's default time zone.
        String realTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            realTime = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }


        holder.tvOrderSn.setText(mOrderSn);
        holder.tvSn.setText(mSn);
        holder.tvCreatTime.setText(""+realTime);
        // The amount uses Java's double-to-string conversion, so 12.5 shows as "12.5元" and 10
        // shows as "10.0元".
        holder.tvMoney.setText(mMoney+"元");
        holder.tvRemarks.setText(mRemarks);

        return view;
    }

    /**
     * The remarks LinearLayout is looked up but its visibility is never changed in this adapter.
     */
    static class ViewHolder {

        public TextView tvStatusName;
        public TextView tvCreatTime;
        public TextView tvMoney;
        public TextView tvSn;
        public TextView tvOrderSn;
        public TextView tvRemarks;

        public LinearLayout llsn;
        public LinearLayout llOrderSn;
        public LinearLayout llremarks;
    }
}

/*
 * Shows one row per rebate record from the item_rebate layout, with the rebate, service time, user
 * name, status text, total price and parts fee. A row with cart lines nests a RebateChildAdapter,
 * which receives the low amount and the row's shortfall views. A row without carts shows the
 * package name instead. View lookups go through the ButterKnife-bound ViewHolder, which is built
 * once per inflated row and kept as the row's tag.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldalin.staff.R;
import com.veldalin.staff.model.RebateBean;
import com.veldalin.staff.utils.Utility;

import java.util.List;

public class RebateAdapter extends BaseAdapter{

    public Context ctx;

    public List<RebateBean.DataBean.ListBean> mList;
    public RebateAdapter(Context ctx, List<RebateBean.DataBean.ListBean> list) {
        this.ctx = ctx;
        this.mList = list;

    }

    @Override
    public int getCount() {
        // mList is stored as passed and must be non-null, because size is called on it directly.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            convertView = View.inflate(ctx, R.layout.item_rebate, null);
            // The holder's constructor binds its fields through ButterKnife, so for recycled rows
            // the tag already holds ready views.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        RebateBean.DataBean.ListBean listBean = mList.get(position);

        String orderTime = listBean.getServiceTime();
        String userName = listBean.getUserName();
        String orderStatus = listBean.getUserStatusName();
        double rebateMoney = listBean.getRebateMoney();
        double totalPrice = listBean.getTotalPrice();
        double lowAmount = listBean.getLowAmount();
        double partAmount = listBean.getPartAmount();
        int status = listBean.getStatus();
        //配件费
        if (partAmount == 0){
            holder.rlPartsFee.setVisibility(View.GONE);
        }else {
            holder.rlPartsFee.setVisibility(View.VISIBLE);
            holder.tvPartsFee.setText(""+partAmount);
        }
        // Only statuses 5, 6, 8 and 9 show the record's rebate. Every other status shows 0.0, so a
        // record at status 7 with a rebate of 20 displays 0.0.
        if(status ==5||status==6||status==8||status==9){
            holder.tvRebateMoney.setText(""+rebateMoney);

        }else{
            holder.tvRebateMoney.setText("0.0");
        }
        holder.tvOrderTime.setText(orderTime);
        holder.tvOrderUsername.setText(userName);
        holder.tvOrderstatus.setText(orderStatus);
        // The total price is printed as the raw double, without the rounding to cents used for
        // other amounts.
        holder.tvOrderPrice.setText(""+totalPrice);
        List<RebateBean.DataBean.ListBean.CartsBean> carts = listBean.getCarts();
        // With null or empty carts, the child list, description, separator lines and shortfall fee
        // are hidden, and the package name is shown.
        if(carts == null||carts.size()==0){
            //没有子订单，显示套餐名
            String goodsName = listBean.getGoodsName();
            holder.llDesc.setVisibility(View.GONE);
            holder.lvChildItem.setVisibility(View.GONE);
            holder.llRootName.setVisibility(View.VISIBLE);
            holder.vLine01.setVisibility(View.GONE);
            holder.vLine02.setVisibility(View.GONE);
            holder.rlDifferFee.setVisibility(View.GONE);
            holder.tvRootGoodsName.setText(goodsName);
        }else{
            //有子订单
            holder.llDesc.setVisibility(View.VISIBLE);
            holder.lvChildItem.setVisibility(View.VISIBLE);
            holder.llRootName.setVisibility(View.GONE);
            holder.vLine01.setVisibility(View.VISIBLE);
            holder.vLine02.setVisibility(View.VISIBLE);
            // The child adapter receives lowAmount together with the shortfall text and row views.
            // This branch leaves the visibility of the shortfall row to the child adapter. A new
            // child adapter is created on each bind, and the height helper runs once it has been
            // set.
            RebateChildAdapter rebateChildAdapter = new RebateChildAdapter(ctx,carts,lowAmount,holder.tvDifferFee,holder.rlDifferFee);
            holder.lvChildItem.setAdapter(rebateChildAdapter);
            Utility.setListViewHeightBasedOnChildren(holder.lvChildItem);
        }


        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.tv_rebate_money)
        TextView tvRebateMoney;
        @Bind(R.id.tv_order_time)
        TextView tvOrderTime;
        @Bind(R.id.tv_order_username)
        TextView tvOrderUsername;
        @Bind(R.id.tv_orderstatus)
        TextView tvOrderstatus;
        @Bind(R.id.lv_child_item)
        ListView lvChildItem;
        @Bind(R.id.tv_order_price)
        TextView tvOrderPrice;
        @Bind(R.id.tv_differ_fee)
        TextView tvDifferFee;
        @Bind(R.id.rl_differ_fee)
        RelativeLayout rlDifferFee;
        @Bind(R.id.tv_parts_fee)
        TextView tvPartsFee;
        @Bind(R.id.rl_parts_fee)
        RelativeLayout rlPartsFee;
        @Bind(R.id.ll_desc)
        LinearLayout llDesc;
        @Bind(R.id.ll_rootname)
        LinearLayout llRootName;
        @Bind(R.id.tv_rootgoodsname)
        TextView tvRootGoodsName;
        @Bind(R.id.line_01)
        View vLine01;
        @Bind(R.id.line_02)
        View vLine02;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

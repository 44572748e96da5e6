/*
 * Binds order summaries to RecyclerView rows, where a type code fixed at construction decides
 * which fees, totals, action button and row-click targets each row gets. For each order,
 * onBindViewHolder rebuilds the cart rows and sums the cart's goods, install and delivery amounts.
 * It then takes one of two paths: types 1, 4 and 5 show the fees and pay amount stored on the
 * order, with an optional action bar, while other types show locally computed fees and wire a row
 * click that opens a detail, close or pay screen. Both paths then wire the action button to the
 * hosting OrderStatusActivity and the call icon to a phone call. The list is supplied from
 * outside, and the adapter never signals changes itself.
 */
package com.veldalin.staff.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.activity.CloseFinishActivity;
import com.veldalin.staff.activity.CloseInstallActivity;
import com.veldalin.staff.activity.CloseWarrantiedActivity;
import com.veldalin.staff.activity.OrderDetailInstallActivity;
import com.veldalin.staff.activity.OrderStatusActivity;
import com.veldalin.staff.activity.PayActivity;
import com.veldalin.staff.model.OrderStatus;
import com.veldalin.staff.model.OrderStatusCar;
import com.veldalin.staff.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context mContext;
    /**
     * Type code that steers onBindViewHolder: 1, 4 and 5 use the order's stored fees, 4 and 5 can
     * also show the action bar, and 0, 2 and 3 each have their own row-click target.
     */
    private int mType;
    private List<OrderStatus> mList = new ArrayList<OrderStatus>();

    public OrderStatusAdapter(Context context, int type) {
        this.mContext = context;
        this.mType = type;
    }

    /**
     * Replaces the backing list by reference without calling notifyDataSetChanged, so the caller
     * must notify after setting it.
     */
    public void setList(List<OrderStatus> list){
        this.mList = list;
    }

    /**
     * Returns the live list, so edits made through it change what the next bind shows.
     */
    public List<OrderStatus> getList(){
        return this.mList;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Inflated against the list, so the root layout params in the XML apply.
        view = LayoutInflater.from(mContext).inflate(R.layout.recycler_view_order_status, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Final because the click listeners below capture this order.
        final OrderStatus data = mList.get(position);
        viewHolder.textViewOne.setText("编号 " + data.getSn());
        viewHolder.textViewTwo.setText( data.getStaffStatusName());
        viewHolder.textViewThree.setText("下单人 " + data.getUserName() + "-" +data.getUserMobile());
        viewHolder.textViewFour.setText("上门时间 " + data.getServiceTime());
        viewHolder.textViewFive.setText(data.getAddress());
        // Rows are recycled, so the previous order's cart or service views must be cleared before
        // this order's are added, or they would pile up.
        viewHolder.linearLayout.removeAllViews();
        /**
         * 显示商品
         */
        final List<OrderStatusCar> carts = data.getCarts() != null ? data.getCarts() : new ArrayList<OrderStatusCar>();
        // Running sums over the cart: the goods total adds num times realPrice per item, install
        // fees are added up, and delivery keeps only the largest single item fee rather than a
        // sum.
        double totalPrice = 0;
        float installPrice = 0;
        float deliveryPrice = 0;
        // Null carts are treated as an empty list, so the fee, total, visibility and row-click
        // setup below runs for every order.
        if(carts !=null){
            for (int i=0;i<carts.size();i++){
                OrderStatusCar temp = carts.get(i);
                // Inflated without a parent, so the root layout params in item_order are dropped
                // and the container's defaults apply.
                View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order,null);
                TextView name = (TextView)convertView.findViewById(R.id.name);
                TextView count = (TextView)convertView.findViewById(R.id.count);
                TextView money = (TextView)convertView.findViewById(R.id.money);
                name.setText(temp.getItemName() + "    " + String.valueOf(temp.getNum() + "*" + String.valueOf(temp.getRealPrice())));
                money.setText(String.valueOf(temp.getNum() *temp.getRealPrice()));
                viewHolder.linearLayout.addView(convertView);
                totalPrice += temp.getNum() *temp.getRealPrice();
                installPrice += temp.getInstall();
                if(temp.getDelivery()>deliveryPrice){
                    deliveryPrice= temp.getDelivery();
                }

            }
            viewHolder.linearLayout.setTag(data);
            // Types 1, 4 and 5 display the fees and pay amount stored on the order; the sums
            // computed above are not shown on this path, only the cart count is used.
            if (mType ==1 || mType == 4 || mType == 5) {
                if (data.getSn().equals("20171207095720440")){
                    Log.i("qqq1","111");
                }

                viewHolder.textViewSix.setText("配送费 ￥" + data.getDeliveryPrice());
                viewHolder.textViewSeven.setText("安装费 ￥" + data.getInstallPrice());
                // The delivery row hides when the delivery price is missing or parses to zero, or
                // when the order needs no install; the null check comes first so Float.valueOf
                // never receives null.
                if (data.getDeliveryPrice()==null || Float.valueOf(data.getDeliveryPrice()) == 0 || data.getIsInstall() == 0){
                    viewHolder.linearLayout1.setVisibility(View.GONE);
                } else {
                    viewHolder.linearLayout1.setVisibility(View.VISIBLE);
                }
                // installVisibility holds a View visibility constant and drives both the install-fee row and
                // the "needs install" label.
                int installVisibility;
                if (data.getIsInstall() == 0 ){
                    installVisibility = View.GONE;
                } else {
                    installVisibility = View.VISIBLE;
                }
                viewHolder.linearLayout2.setVisibility(installVisibility);
                // The label stays visible either way; only its text switches between the two
                // install wordings.
                viewHolder.install.setVisibility(View.VISIBLE);
                String installLabel;
                if (installVisibility == View.VISIBLE) {
                    installLabel = "需安装";
                } else {
                    installLabel = "不需要安装";
                }

                viewHolder.install.setText(installLabel);
                // The total here is the order's pay amount, not the cart sum.
                viewHolder.orderTotal.setText("共" + String.valueOf(carts.size()) + "件商品,  合计: " + String.valueOf(data.getPayAmount()));
                // Type 4 always shows the action bar with the ship label; type 5 shows it only
                // when the pay way is the string "3"; type 1 hides it.
                if (mType==4){
                    viewHolder.relativeLayout.setVisibility(View.VISIBLE);
                    viewHolder.submit.setText("发货");
                } else if (mType == 5){
                    int actionBarVisibility = data.getPayWay().equals("3") ? View.VISIBLE : View.GONE;
                    viewHolder.relativeLayout.setVisibility(actionBarVisibility);
                    viewHolder.submit.setText("完成");
                } else {
                    viewHolder.relativeLayout.setVisibility(View.GONE);
                }

            } else {
                // Fee text comes from the local sums, but row visibility follows the order's own
                // fee strings, so a row can be hidden even when its local sum is nonzero.
                viewHolder.textViewSix.setText("配送费 ￥" + String.valueOf(deliveryPrice));
                viewHolder.textViewSeven.setText("安装费 ￥" + String.valueOf(installPrice));
                if (data.getDeliveryPrice() == null || Float.valueOf(data.getDeliveryPrice()) == 0){
                    viewHolder.linearLayout1.setVisibility(View.GONE);
                } else {
                    viewHolder.linearLayout1.setVisibility(View.VISIBLE);
                }

                if (data.getInstallPrice() == null || Float.valueOf(data.getInstallPrice()) == 0){
                    viewHolder.linearLayout2.setVisibility(View.GONE);
                } else {
                    viewHolder.linearLayout2.setVisibility(View.VISIBLE);
                }
                // Example: items of 2 at 10 (delivery 5, install 3) and 1 at 30 (delivery 8,
                // install 4) give goods 50, delivery 8 (the max), install 7, total 65.
                double totalPrice1 = deliveryPrice + totalPrice + installPrice;
                viewHolder.orderTotal.setText("共" + String.valueOf(carts.size()) + "件商品,  合计: " + String.valueOf(totalPrice1));
                viewHolder.totalLinear.setVisibility(View.VISIBLE);

                //没有商品的纯服务订单显示服务名称
                if (carts==null || carts.size() == 0){
                    // A pure service order (no cart items and order type 3) shows its root and
                    // goods names instead, and the total row is hidden since every sum here is
                    // zero.
                    if (data.getOrderType()==3) {
                        View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_server,null);
                        TextView root_good_name = (TextView)convertView.findViewById(R.id.root_good_name);
                        TextView goods_name = (TextView)convertView.findViewById(R.id.goods_name);
                        root_good_name.setText(data.getRootGoodsName());
                        goods_name.setText(data.getGoodsName());
                        viewHolder.linearLayout.addView(convertView);
                        viewHolder.totalLinear.setVisibility(View.GONE);
                    }
                }
                // Row clicks are wired only on this path, so rows of types 1, 4 and 5 get no
                // listener set here. Each branch starts a screen and then finishes the host, which
                // requires mContext to be an Activity.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mType == 2){
                            Intent intent = new Intent(mContext, OrderDetailInstallActivity.class);
                            intent.putExtra("orderId",data.getOrderId());
                            // carts is never null here, since null carts are replaced by an
                            // empty list.
                            intent.putExtra("cartSize",String.valueOf(carts.size()));
                            intent.putExtra("isFromRob",false);
                            intent.putExtra("goodsId",data.getGoodsId());
                            intent.putExtra("cityId",data.getCityId());
                            intent.putExtra("goodsName",data.getGoodsName());
                            mContext.startActivity(intent);
                            ((Activity)mContext).finish();
                        }else if (mType == 3){
                            // Status 3 or 4 opens the finish screen with only the order id; any
                            // other status opens the install-close screen with goods, city and
                            // user ids.
                            if (data.getStatus() == 3 || data.getStatus() == 4) {
                                Intent intent = new Intent(mContext, CloseFinishActivity.class);
                                intent.putExtra("orderId",data.getOrderId());
                                mContext.startActivity(intent);
                                ((Activity)mContext). finish();
                            } else {
                                Intent intent = new Intent(mContext, CloseInstallActivity.class);
                                intent.putExtra("orderId",data.getOrderId());
                                intent.putExtra("rootGoodsId",data.getRootGoodsId());
                                intent.putExtra("cityId",data.getCityId());
                                intent.putExtra("rootGoodsName",data.getGoodsName());
                                intent.putExtra("personalUserId",data.getUserId());
                                mContext.startActivity(intent);
                                ((Activity)mContext). finish();
                            }


                        }  else if (mType == 0){
                            Intent intent = new Intent(mContext, CloseWarrantiedActivity.class);
                            intent.putExtra("orderId",data.getOrderId());
                            intent.putExtra("personalUserId",data.getUserId());
                            intent.putExtra("status",data.getStatus());
                            intent.putExtra("IS_FROM_PAY",false);
                            mContext.startActivity(intent);
                            ((Activity)mContext). finish();
                        } else if (data.getStatus() == 8){
                            Intent intent = new Intent(mContext, CloseWarrantiedActivity.class);
                            intent.putExtra("orderId",data.getOrderId());
                            intent.putExtra("status",data.getStatus());
                            intent.putExtra("IS_FROM_PAY",false);
                            mContext.startActivity(intent);
                            ((Activity)mContext). finish();
                        }else if (data.getStatus() == 9){
                            Intent intent = new Intent(mContext, CloseWarrantiedActivity.class);
                            intent.putExtra("orderId",data.getOrderId());
                            intent.putExtra("status",data.getStatus());
                            intent.putExtra("IS_FROM_PAY",false);
                            mContext.startActivity(intent);
                            ((Activity)mContext). finish();
                        } else if (data.getStatus() == 10){
                            Intent intent = new Intent(mContext, PayActivity.class);
                            intent.putExtra("orderId",data.getOrderId());
                            intent.putExtra("status",data.getStatus());
                            intent.putExtra("orderSn",data.getSn());
                            mContext.startActivity(intent);
                            ((Activity)mContext). finish();
                        }

                    }
                });
            }

        }
        // Set for every row, even when the action bar is hidden; type 4 opens a time picker on the
        // host and any other type completes the order goods, so mContext must be an
        // OrderStatusActivity.
        viewHolder.submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == 4) {
                    ((OrderStatusActivity)mContext).onTimePicker(data.getOrderId());
                } else {
                    ((OrderStatusActivity)mContext).completeOrderGoods(data.getOrderId());
                }
            }
        });

        try {
            viewHolder.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String callphone = "tel:" + data.getUserMobile();
                    LogUtils.d("callphone",callphone);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callphone));
                    // Without the CALL_PHONE permission the click is dropped silently; no
                    // permission request is made here.
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mContext.startActivity(intent);
                }
            });
        }catch (Exception e){

        }
    }



    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Caches the row's views, found once per inflated row; linearLayout holds cart or service
     * rows, linearLayout1 the delivery fee row, linearLayout2 the install fee row, and
     * relativeLayout the action bar with submit.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textViewOne;
        public TextView textViewTwo;
        public TextView textViewThree;
        public TextView textViewFour;
        public TextView textViewFive;
        public TextView textViewSix;
        public TextView textViewSeven;
        public TextView install;
        public LinearLayout linearLayout;
        public LinearLayout linearLayout1;
        public LinearLayout linearLayout2;
        public TextView orderTotal;
        public RelativeLayout relativeLayout;
        public TextView submit;
        public ImageView call;
        public LinearLayout totalLinear;
        public ViewHolder(View view) {
            super(view);

            textViewOne = (TextView) view.findViewById(R.id.text_one);
            textViewTwo = (TextView) view.findViewById(R.id.text_two);
            textViewThree = (TextView) view.findViewById(R.id.text_three);
            textViewFour = (TextView) view.findViewById(R.id.text_four);
            textViewFive = (TextView) view.findViewById(R.id.text_five);
            textViewSix = (TextView) view.findViewById(R.id.text_six);
            textViewSeven = (TextView) view.findViewById(R.id.text_seven);
            install = (TextView) view.findViewById(R.id.install);
            linearLayout = (LinearLayout) view.findViewById(R.id.content);
            linearLayout1 = (LinearLayout) view.findViewById(R.id.linear1);
            linearLayout2 = (LinearLayout) view.findViewById(R.id.linear2);
            orderTotal = (TextView) view.findViewById(R.id.total);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.fun);
            submit = (TextView) view.findViewById(R.id.submit);
            call = (ImageView) view.findViewById(R.id.call);
            totalLinear = (LinearLayout) view.findViewById(R.id.total_linear);

        }
    }
}

/*
 * Shows order cart lines with plus and minus buttons that change each line's quantity right away
 * and then sync it with the server. Each click updates the shared list first, posts the unit-price
 * change on AppBus as an OttoUnitPriceInstall, picks the add, modify or delete request from the
 * new count, and refreshes the rows. The requests run asynchronously, and on error they call
 * revertChange, which undoes the count by item id and posts the opposite price change. The request
 * methods read the userId and differPrice fields, so each click sets them before calling a
 * request.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.global.AppBus;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.model.OttoUnitPriceInstall;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CloseInstallEditAdapter extends BaseAdapter {

    /**
     * The caller's list, changed in place by the click handlers and by revertChange.
     */
    public List<OrderDetailBean.DataBean.OrderBean.CartsBean> mList;
    public Context mContext;
    public int mGoodsNum;
    public boolean ITEMDEL_CLICK = true;
    /**
     * The cached user id, read from XxjCacheUtils on each bind and click; the request methods use
     * it both as the appkey param and as the secret passed to MgqUtils.ApiSecurity.
     */
    private String userId;
    private String goodsId;
    private String itemId;
    /**
     * The unit-price change from the latest click: plus the price on add, minus it on remove. Each
     * request method copies it when it starts.
     */
    private double differPrice;
    private boolean isChecked = false;
    /**
     * orderId and personalUserId come from the constructor and are sent as order_id and user_id
     * with every request.
     */
    private String orderId;
    private String personalUserId;

    public CloseInstallEditAdapter(Context Ctx, List<OrderDetailBean.DataBean.OrderBean.CartsBean> ItemsArrayList, String mOrderId, String mPersonalUserId) {
        mContext = Ctx;
        mList = ItemsArrayList;
        orderId = mOrderId;
        personalUserId = mPersonalUserId;
        LogUtils.d("personalUserId", personalUserId);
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
        public ImageView itemDel;
        public TextView ItemName;
        public TextView goodsNum;
        public ImageView goodDel;
        public ImageView goodAdd;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflation and holder setup happen only for a new row; a recycled row takes its holder
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_edit_install, null);
            holder = new ViewHolder();
            holder.ItemName = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goodsNum = (TextView) convertView.findViewById(R.id.goods_number);
            holder.goodAdd = (ImageView) convertView.findViewById(R.id.goods_number_add);
            holder.goodDel = (ImageView) convertView.findViewById(R.id.goods_number_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderDetailBean.DataBean.OrderBean.CartsBean goods = (OrderDetailBean.DataBean.OrderBean.CartsBean) getItem(position);
        userId = XxjCacheUtils.getString(mContext, "userid", "");

        goodsId = goods.getGoodsId();
        itemId = goods.getItemId();
        mGoodsNum = goods.getNum();
        holder.ItemName.setText("" + goods.getItemName());
        holder.goodsNum.setText("" + goods.getNum());
        // A final copy of the holder, so the minus listener can reach this row's button.
        final ViewHolder holder1 = holder;

        holder.goodAdd.setTag(position);
        holder.goodDel.setTag(position);

        // At quantity 0 the minus button is hidden and the plus button gets its normal background;
        // at any higher count both show their pressed backgrounds.
        if (mGoodsNum == 0) {
            holder.goodDel.setVisibility(View.GONE);
            holder.goodAdd.setBackgroundResource(R.drawable.add_normal);
        } else {
            holder.goodDel.setVisibility(View.VISIBLE);
            holder.goodAdd.setBackgroundResource(R.drawable.add_pressed);
            holder.goodDel.setBackgroundResource(R.drawable.sub_pressed);
        }

        // Listeners are set again on every bind, so they close over this row's position and not
        // the one the recycled view held before.
        holder.goodAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again from mList at click time, because its count may have
                // changed since this row was bound.
                Integer k = mList.get(position).getNum();
                userId = XxjCacheUtils.getString(mContext, "userid", "");
                goodsId = mList.get(position).getGoodsId();
                itemId = mList.get(position).getItemId();
                int nowNum = Integer.valueOf(k + 1);
                mList.get(position).setNum(nowNum);
                differPrice = mList.get(position).getPrice();
                LogUtils.d("differPriceAdd", "" + differPrice);
                AppBus.getInstance().post(new OttoUnitPriceInstall(differPrice));
                // Going from 0 to 1 adds the item to the cart; any higher count only updates the
                // quantity, e.g. going from 2 to 3 sends num 3.
                if (nowNum == 1) {
                    addCartToServer(personalUserId, goodsId, itemId, orderId);
                } else {
                    modifyItemToServer(personalUserId, itemId, nowNum, orderId);
                }
                notifyDataSetChanged();
            }
        });

        holder.goodDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer k = mList.get(position).getNum();
                userId = XxjCacheUtils.getString(mContext, "userid", "");
                goodsId = mList.get(position).getGoodsId();
                itemId = mList.get(position).getItemId();
                int nowNum = k;
                // A count already at 0 stays 0 and only hides the minus button; any other count
                // drops by one.
                if (k == 0) {
                    holder1.goodDel.setVisibility(View.INVISIBLE);
                } else {
                    nowNum = Integer.valueOf(k - 1);
                    mList.get(position).setNum(nowNum);
                }
                differPrice = -mList.get(position).getPrice();
                LogUtils.d("differPriceDel", "" + differPrice);
                AppBus.getInstance().post(new OttoUnitPriceInstall(differPrice));
                // A remaining count of 1 or more is sent as a quantity update; a count of 0 sends
                // a delete for the item.
                if (nowNum >= 1) {
                    modifyItemToServer(personalUserId, itemId, nowNum, orderId);
                } else {
                    delCartFromServer(personalUserId, itemId, orderId);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    /**
     * Signs the request with a fresh timestamp and posts the new quantity. Nothing in the list
     * changes on success, since the change was already applied locally.
     */
    private void modifyItemToServer(String personalUserId, String itemId, int num, String orderId) {
        String appSecret = userId;
        String sign_timestamp = MgqUtils.GetTime();
        String signParam = "appkey=" + userId + "sign_timestamp=" + sign_timestamp;
        String sign = MgqUtils.ApiSecurity(appSecret, signParam);

        LogUtils.d("personalUserId", personalUserId);
        final String cartItemId = itemId;
        // The item id and price change are copied into finals because later clicks overwrite the
        // fields before this asynchronous call returns.
        final double diff = differPrice;
        OkHttpUtils
                .post()
                .url("https://www.staff-api.example/api/order/cartnum")
                .addParams("user_id", personalUserId)
                .addParams("item_id", itemId)
                .addParams("num", String.valueOf(num))
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", sign_timestamp)
                .addParams("appkey", userId)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The sign of the copied change shows which way to undo. A positive diff
                        // came from an add, so the count goes down by 1; otherwise it goes up by
                        // 1. For example, if a 12.0 item moved from 2 to 3 and the call fails, the
                        // count returns to 2 and -12.0 is posted.
                        revertChange(cartItemId, Double.compare(diff, 0.0) >= 0 ? -1 : 1, diff);
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("modifynum", response);
                    }

                });
    }

    /**
     * Sent only when a count moves from 0 to 1; a failure takes the count back down by one.
     */
    private void addCartToServer(String personalUserId, String goodsId, String itemId, String orderId) {
        String appSecret = userId;
        String sign_timestamp = MgqUtils.GetTime();
        String signParam = "appkey=" + userId + "sign_timestamp=" + sign_timestamp;
        String sign = MgqUtils.ApiSecurity(appSecret, signParam);

        LogUtils.d("personalUserId", personalUserId);
        final String cartItemId = itemId;
        final double diff = differPrice;
        OkHttpUtils
                .post()
                .url("https://www.staff-api.example/api/order/addcart")

                .addParams("user_id", personalUserId)
                .addParams("goods_id", goodsId)
                .addParams("item_id", itemId)
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", sign_timestamp)
                .addParams("appkey", userId)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        revertChange(cartItemId, -1, diff);
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("addcart", response);
                    }
                });

    }

    /**
     * Sent when a minus click leaves the count below 1; a failure adds one back to the count.
     */
    private void delCartFromServer(String personalUserId, String itemId, String orderId) {
        String appSecret = userId;
        String sign_timestamp = MgqUtils.GetTime();
        String signParam = "appkey=" + userId + "sign_timestamp=" + sign_timestamp;
        String sign = MgqUtils.ApiSecurity(appSecret, signParam);
        LogUtils.d("personalUserId", personalUserId);
        final String cartItemId = itemId;
        final double diff = differPrice;
        OkHttpUtils
                .post()
                .url("https://www.staff-api.example/api/order/delcart")
                .addParams("user_id", personalUserId)
                .addParams("item_id", itemId)
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", sign_timestamp)
                .addParams("appkey", userId)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        revertChange(cartItemId, 1, diff);
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("delcart", response);
                    }
                });
    }

    /**
     * Applies numDelta to the first cart line whose item id matches, compared with the
     * null-tolerant TextUtils.equals. If no line matches, the counts stay as they are, but the
     * opposite price change is still posted and the rows are redrawn.
     */
    private void revertChange(String cartItemId, int numDelta, double diff) {
        for (OrderDetailBean.DataBean.OrderBean.CartsBean cart : mList) {
            if (TextUtils.equals(cart.getItemId(), cartItemId)) {
                cart.setNum(cart.getNum() + numDelta);
                break;
            }
        }
        AppBus.getInstance().post(new OttoUnitPriceInstall(-diff));
        notifyDataSetChanged();
    }
}

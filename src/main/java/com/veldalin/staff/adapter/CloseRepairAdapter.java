/*
 * Shows order cart lines whose unit price can be edited in place, and keeps a running price change
 * in step through AppBus. Tapping a line's price swaps it for an edit row. Its Done button parses
 * the old and new prices, writes the new price into the item, posts the total change as an
 * OttoUnitPriceRepair and sends the new amount to the server. If that request fails,
 * ChangeUnitPrice restores the old price and posts the opposite change. The oldamount and
 * modifyprice fields carry values from the Done handler into ChangeUnitPrice, so the handler must
 * set them before the call.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.global.AppBus;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.model.OttoUnitPriceRepair;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;

public class CloseRepairAdapter extends BaseAdapter {
    /**
     * The caller's list; the Done handler and the error callback change item prices in it
     * directly.
     */
    public List<OrderDetailBean.DataBean.OrderBean.CartsBean> mList;
    public Context ctx;
    public String mItemName;
    private int mItemNum;
    private String mItemPrice;
    /**
     * userId is read again from XxjCacheUtils on each request and serves as both the appkey and
     * the signing secret; personalUserId is sent as user_id.
     */
    public String userId;
    public String cartId;
    public String itemId;
    public String personalUserId;
    /**
     * ChangeUnitPrice reads oldamount and modifyprice when it starts, so the Done handler sets
     * them first.
     */
    private double oldamount;
    public double amount;
    private double modifyprice;

    public CloseRepairAdapter(Context context, List<OrderDetailBean.DataBean.OrderBean.CartsBean> items, String PersonalUserId) {
        this.ctx = context;
        this.mList = items;
        this.personalUserId = PersonalUserId;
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
        public EditText etItemPrice;
        public TextView tvDone;
        public LinearLayout llItemAfterPrice;
        public LinearLayout llItemPrice;
        public TextView tvItemNum;
        public TextView tvItemName;
        public TextView tvItemPrice;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new row is inflated and its views cached; a recycled row reuses the holder in its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ctx, R.layout.item_close_repair, null);
            holder.tvItemName = (TextView) convertView.findViewById(R.id.tv_itemname);
            holder.tvItemNum = (TextView) convertView.findViewById(R.id.tv_itemnum);
            holder.tvItemPrice = (TextView) convertView.findViewById(R.id.tv_itemprice);
            holder.llItemAfterPrice = (LinearLayout) convertView.findViewById(R.id.ll_itemafterprice);
            holder.llItemPrice = (LinearLayout) convertView.findViewById(R.id.ll_itemprice);
            holder.tvDone = (TextView) convertView.findViewById(R.id.tv_done);
            holder.etItemPrice = (EditText) convertView.findViewById(R.id.et_itemprice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final OrderDetailBean.DataBean.OrderBean.CartsBean item = (OrderDetailBean.DataBean.OrderBean.CartsBean) getItem(position);

        mItemName = item.getItemName();
        mItemNum = item.getNum();
        mItemPrice = String.valueOf(item.getPrice());
        // The name is followed by an asterisk, so the row reads as name * quantity.
        holder.tvItemName.setText(mItemName + "  *  ");
        holder.tvItemNum.setText(mItemNum + "");
        holder.tvItemPrice.setText(mItemPrice);
        // The edit box is reset to the stored price on every bind, so a redraw replaces any text
        // that was typed but not confirmed.
        holder.etItemPrice.setText(mItemPrice);
        holder.tvItemPrice.setTag(position);
        final ViewHolder holder1 = holder;

        holder.llItemPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder1.llItemPrice.setVisibility(View.GONE);
                holder1.llItemAfterPrice.setVisibility(View.VISIBLE);

                // The Done listener is attached only after the price row is tapped, so it refers
                // to the item bound at that moment.
                holder1.tvDone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The old price comes from the shown text, not from the item. If either
                        // text fails to parse, the handler returns and leaves the edit row open
                        // with nothing changed.
                        try {
                            oldamount = Double.valueOf(holder1.tvItemPrice.getText().toString().trim());
                            LogUtils.d("oldamount", "" + oldamount);
                            amount = Double.valueOf(holder1.etItemPrice.getText().toString().trim());
                        } catch (NumberFormatException e) {
                            return;
                        }
                        item.setPrice(amount);
                        LogUtils.d("newprice", "" + amount);
                        // new BigDecimal(double) takes each price's exact binary value, so the
                        // subtraction is exact before it is turned back into a double and scaled
                        // by quantity. For example, 20.0 changed to 25.5 on 2 units gives 11.0.
                        BigDecimal b1 = new BigDecimal(amount);
                        BigDecimal b2 = new BigDecimal(oldamount);
                        modifyprice = b1.subtract(b2).doubleValue() * item.getNum();
                        LogUtils.d("differprice", "" + modifyprice);
                        AppBus.getInstance().post(new OttoUnitPriceRepair(modifyprice));
                        cartId = item.getCartId().toString();
                        itemId = item.getItemId().toString();
                        // The server is called after the local price and event are already
                        // applied, so a failure has to undo both.
                        ChangeUnitPrice(cartId, itemId, personalUserId, String.valueOf(amount));
                        notifyDataSetChanged();
                        holder1.llItemPrice.setVisibility(View.VISIBLE);
                        holder1.llItemAfterPrice.setVisibility(View.GONE);
                    }
                });

            }
        });
        return convertView;
    }

    private void ChangeUnitPrice(String cartId, String itemId, String personalUserId, String newprice) {
        // The cart id, old price and change are copied into finals because later edits overwrite
        // the fields before this asynchronous GET returns.
        final String revertCartId = cartId;
        final double revertPrice = oldamount;
        final double revertDiff = modifyprice;
        userId = XxjCacheUtils.getString(ctx, "userid", "");
        String appSecret = userId;
        String sign_timestamp = MgqUtils.GetTime();
        String signParam = "appkey=" + userId + "sign_timestamp=" + sign_timestamp;
        String sign = MgqUtils.ApiSecurity(appSecret, signParam);
        // The timestamp and sign go through MgqUtils.toURLEncoded before they are placed in the
        // query; the other params are added as they are.
        String EnterTime = MgqUtils.toURLEncoded(sign_timestamp);
        String EnterSign = MgqUtils.toURLEncoded(sign);
        LogUtils.d("cartId", cartId);
        LogUtils.d("personalUserId", personalUserId);
        LogUtils.d("amount", newprice);
        OkHttpUtils
                .get()
                .url("https://www.staff-api.example/api/order/uptcartamount")
                .addParams("cart_id", cartId)
                .addParams("user_id", personalUserId)
                .addParams("amount", newprice)
                .addParams("sign_timestamp", EnterTime)
                .addParams("appkey", userId)
                .addParams("sign", EnterSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // Each line whose cart id matches gets its old price back. Then the
                        // opposite change is posted, so the running total returns to where it was.
                        for (OrderDetailBean.DataBean.OrderBean.CartsBean cart : mList) {
                            if (revertCartId.equals(cart.getCartId().toString())) {
                                cart.setPrice(revertPrice);
                            }
                        }
                        AppBus.getInstance().post(new OttoUnitPriceRepair(-revertDiff));
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("modifyunitprice", response);
                    }

                });
    }
}

/*
 * Shows a list of install-type goods rows from GoodsItemRightNewBean.DataBean, each with plus and
 * minus buttons that change the item's count in place. Unlike a full recount, each click posts on
 * AppBus only the change it caused, as an OttoCountPriceNumInstall holding plus or minus one
 * unit's price and a count of 1 or -1. It then sends one signed POST to keep the server cart in
 * step: add when the count goes from 0 to 1, set the count when it stays above 0, and delete when
 * it reaches 0. The data comes in through setList after construction, and getView and the click
 * handlers share the goodsId, itemId and userId fields as scratch state.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.global.AppBus;
import com.veldalin.staff.model.CartsResult;
import com.veldalin.staff.model.GoodsItemLeftBean;
import com.veldalin.staff.model.GoodsItemRightNewBean;
import com.veldalin.staff.model.OttoCountPriceNumInstall;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 安装类商品条目列表的Adapter，增减数量时同步到服务器的购物车
 */
public class ChooseSecondListInstallAdapter extends BaseAdapter {

    /**
     * Holds the rows in display order; clicks change counts on these beans directly, so whoever
     * passed the list to setList sees the new counts too.
     */
    public List<GoodsItemRightNewBean.DataBean> mList = new ArrayList<>();
    public List<GoodsItemLeftBean.DataBean.GlistBean> glist = new ArrayList<>();
    public Context mContext;

    public CartsResult cartsResult;
    /**
     * Set from the "userid" cache entry in getView and on minus clicks. Every request uses it both
     * as the appkey and as the secret passed to the signing helper.
     */
    private String userId;

    public String cartId;

    /**
     * item中商品的id
     */
    private String goodsId;
    /**
     * Overwritten on every bind and click, so each listener reloads goodsId and itemId from its
     * own row before it builds a request.
     */
    private String itemId;

    /**
     * 每个商品的商品数量
     */
    public int mGoodsNum;

    /**
     * 本次点击引起的价格变化
     */
    public double sumPriceList;

    /**
     * 本次点击引起的数量变化
     */
    public int sumNumList;
    public String glistGoodsId;
    public GoodsItemRightNewBean goodsItemRightBean;
    private String orderId;
    private String personalUserId;
    public int cityId;

    /**
     * No list is supplied here, so the adapter shows nothing until setList is called, because
     * mList starts empty.
     */
    public ChooseSecondListInstallAdapter(Context context, String orderId, String personalUserId, int cityid) {
        this.mContext = context;
        this.orderId = orderId;
        this.cityId = cityid;
        this.personalUserId = personalUserId;
        LogUtils.d("personalUserId", personalUserId);
    }

    /**
     * A null argument keeps the list that was already there, so passing null for one list changes
     * only the other. Call notifyDataSetChanged afterwards to show the new data.
     */
    public void setList(List<GoodsItemRightNewBean.DataBean> list, List<GoodsItemLeftBean.DataBean.GlistBean> lis) {
        if (list != null) {
            this.mList = list;
        }
        if (lis != null) {
            this.glist = lis;
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as an empty one.
        return mList == null || mList.size() == 0 ? 0 : mList.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        // A recycled row reuses its ViewHolder tag, which avoids repeating the findViewById
        // lookups.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_right_list, null);
            holder = new ViewHolder();
            holder.ItemName = (TextView) convertView
                    .findViewById(R.id.goods_name);
            holder.goodsPrice = (TextView) convertView
                    .findViewById(R.id.goods_price);
            holder.goodsNum = (TextView) convertView
                    .findViewById(R.id.goods_number);
            holder.goodAdd = (ImageView) convertView
                    .findViewById(R.id.goods_number_add);
            holder.goodDel = (ImageView) convertView
                    .findViewById(R.id.goods_number_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GoodsItemRightNewBean.DataBean goodsItemList = (GoodsItemRightNewBean.DataBean) getItem(position);
        // Rereads the cached user id on every bind. The plus listener does not reread it, so its
        // requests use the value set by the most recent bind.
        userId = XxjCacheUtils.getString(mContext, "userid", "");
        goodsId = goodsItemList.getGoodsId();
        itemId = goodsItemList.getItemId();
        mGoodsNum = goodsItemList.getNum();
        holder.ItemName.setText(goodsItemList.getItemName());
        holder.goodsPrice.setText(goodsItemList.getPrice() + "");
        holder.goodsNum.setText(goodsItemList.getNum() + "" );
        holder.goodAdd.setTag(position);
        holder.goodDel.setTag(position);
        // With a zero count the minus button is GONE and takes no space, while the count text is
        // INVISIBLE and keeps its place.
        if (mGoodsNum == 0) {
            holder.goodDel.setVisibility(View.GONE);
            holder.goodAdd.setBackgroundResource(R.drawable.add_normal);
            holder.goodsNum.setVisibility(View.INVISIBLE);
        } else {
            holder.goodDel.setVisibility(View.VISIBLE);
            holder.goodAdd.setBackgroundResource(R.drawable.add_pressed);
            holder.goodDel.setBackgroundResource(R.drawable.sub_pressed);
            holder.goodsNum.setVisibility(View.VISIBLE);
        }
        // A new listener is set on each bind, so the final position it captures always refers to
        // the row this view is showing now.
        holder.goodAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer k = mList.get(position).getNum();
                goodsId = mList.get(position).getGoodsId();
                itemId = mList.get(position).getItemId();
                int nowNum = k + 1;
                // The count is raised locally before the request; if the request fails, only a
                // toast is shown and the new count stays.
                mList.get(position).setNum(nowNum);
                sumPriceList = 0;
                sumNumList = 0;

                // Only the change is sent, not a running total; for example, a unit price of 30
                // posts 30.0 and 1, and subscribers must add it to their own sums.
                sumPriceList = mList.get(position).getPrice();
                sumNumList = 1;

                AppBus.getInstance().post(new OttoCountPriceNumInstall(sumPriceList, sumNumList));

                // A new count of 1 means the item was not in the cart yet, so it is added; any
                // higher count is sent as the new absolute count.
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
                Integer nowNum;
                userId = XxjCacheUtils.getString(mContext, "userid", "");
                goodsId = mList.get(position).getGoodsId();
                itemId = mList.get(position).getItemId();

                // When the count is already 0 it stays 0 and the views are hidden, but the -price
                // and -1 change is still posted and the delete request is still sent.
                if (k == 0) {
                    nowNum = k;
                    holder.goodDel.setVisibility(View.INVISIBLE);
                    holder.goodsNum.setVisibility(View.INVISIBLE);

                } else {
                    nowNum = k - 1;
                    mList.get(position).setNum(nowNum);
                    holder.goodsNum.setVisibility(View.VISIBLE);
                }
                sumPriceList = 0;
                sumNumList = 0;

                // Example: a unit price of 30 posts -30.0 and -1, which undoes the matching plus
                // click.
                sumPriceList = -mList.get(position).getPrice();
                sumNumList = -1;
                AppBus.getInstance().post(new OttoCountPriceNumInstall(sumPriceList, sumNumList));
                // 减少后数量仍大于0时修改数量，否则从购物车删除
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
     * 修改数量的api
     *
     * @param personalUserId
     * @param itemId
     */
    private void modifyItemToServer(String personalUserId, String itemId, int num, String orderId) {
        // The signing input is "appkey=" plus the user id, then "sign_timestamp=" plus the time
        // with no separator; the result is sent as the sign parameter.
        String secretId = userId;
        String appId = userId;
        String stampTime = MgqUtils.GetTime();
         String tempauth = "appkey=" + appId + "sign_timestamp=" + stampTime;
        String authorization = MgqUtils.ApiSecurity(secretId, tempauth);
        LogUtils.d("personalUserId", personalUserId);
        // This is an asynchronous form POST, so the click handler returns before the server
        // answers.
        OkHttpUtils
                .post()
                .url("https://www.shop-api.example/api/order/cartnum")
                .addParams("user_id", personalUserId)
                .addParams("item_id", itemId)
                .addParams("num", String.valueOf(num))
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", stampTime)
                .addParams("appkey", appId)
                .addParams("sign", authorization)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A failure leaves the local count and the posted change as they are; it
                        // only logs the error and shows a toast.
                        Log.e("modifynum", "request failed", e);
                        ToastUtils.showShort(mContext, "修改数量失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        // The response is logged but not parsed, so an error that the server
                        // reports inside the body is ignored.
                        Log.d("modifynum", response);
                    }
                });

    }

    /**
     * 加入购物车的api
     *
     * @param personalUserId
     * @param goodsId
     * @param itemId
     */
    private void addCartToServer(String personalUserId, String goodsId, String itemId, String orderId) {
        String secretId = userId;
        String appId = userId;
        String stampTime = MgqUtils.GetTime();
         String tempauth = "appkey=" + appId + "sign_timestamp=" + stampTime;
        String authorization = MgqUtils.ApiSecurity(secretId, tempauth);
        LogUtils.d("personalUserId", personalUserId);
        OkHttpUtils
                .post()
                .url("https://www.shop-api.example/api/order/addcart")
                .addParams("user_id", personalUserId)
                .addParams("goods_id", goodsId)
                .addParams("item_id", itemId)
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", stampTime)
                .addParams("appkey", appId)
                .addParams("sign", authorization)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("addcart", "request failed", e);
                        ToastUtils.showShort(mContext, "加入购物车失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("addcart", response);
                    }
                });
    }

    /**
     * The delete request carries no goods_id, only the user, item and order ids plus the signing
     * fields.
     */
    private void delCartFromServer(String personalUserId, String itemId, String orderId) {
        String secretId = userId;
        String appId = userId;
        String stampTime = MgqUtils.GetTime();
         String tempauth = "appkey=" + appId + "sign_timestamp=" + stampTime;
        String authorization = MgqUtils.ApiSecurity(secretId, tempauth);
        LogUtils.d("personalUserId", personalUserId);
        OkHttpUtils
                .post()
                .url("https://www.shop-api.example/api/order/delcart")
                .addParams("user_id", personalUserId)
                .addParams("item_id", itemId)
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", stampTime)
                .addParams("appkey", appId)
                .addParams("sign", authorization)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("delcart", "request failed", e);
                        ToastUtils.showShort(mContext, "删除失败，请检查网络后重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("delcart", response);
                    }
                });
    }

    /**
     * Holds the five row views; it is stored as the row's tag so that recycled rows skip lookups.
     */
    static class ViewHolder {
        public TextView ItemName;
        public TextView goodsPrice;
        public TextView goodsNum;
        public ImageView goodAdd;
        public ImageView goodDel;
    }
}

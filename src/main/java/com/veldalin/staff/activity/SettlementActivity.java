/*
 * Shows one order's details: onCreate reads the order id and isShop flag from the launching
 * intent, binds views, registers a payment receiver and starts loadData. loadData posts a signed
 * request, and its callback parses the reply into mOrder, rebuilds one row per cart entry and
 * fills the summary fields. pay forwards the loaded order and isShop to PayTwoActivity, and the
 * screen closes itself when the pay-successful broadcast arrives. The receiver registered in
 * onCreate is removed in onDestroy.
 */
package com.veldalin.staff.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.veldalin.staff.R;
import com.veldalin.staff.model.BeanServerReturn;
import com.veldalin.staff.model.Order;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

public class SettlementActivity extends Activity {
    private final String TAG = SettlementActivity.class.getSimpleName();
    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.linear_order)
    LinearLayout mLinearOrder;
    @Bind(R.id.total)
    TextView mOrderTotal;
    @Bind(R.id.text1)
    TextView mTextVeiw1;
    @Bind(R.id.text2)
    TextView mTextVeiw2;
    @Bind(R.id.text3)
    TextView mTextVeiw3;
    @Bind(R.id.text4)
    TextView mTextVeiw4;
    @Bind(R.id.pay)
    Button mPayButton;
    private String mOrderId;
    /**
     * Null until a reply parses; pay does nothing while it is null.
     */
    private Order mOrder;
    private Boolean isShop = false;
    private PayListener payListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement);
        // Binding must come before initView and loadData, since both write into the bound views.
        ButterKnife.bind(this);
        mOrderId = getIntent().getStringExtra("orderId");
        isShop = getIntent().getBooleanExtra("isShop", false);
        registerReceiver();
        initView();
        loadData();
    }

    private void initView() {
        mTitleTextView.setText("订单详情");
    }

    @OnClick(R.id.back)
    public void back() {
        SettlementActivity.this.finish();
    }

    @OnClick(R.id.pay)
    public void pay() {
        // Ignores taps made before the order has loaded, or after a reply parsed to a null order.
        if (mOrder != null) {
            Intent intent = new Intent(SettlementActivity.this, PayTwoActivity.class);
            intent.putExtra("order", mOrder);
            intent.putExtra("isShop", isShop);
            startActivity(intent);
        }
    }

    /**
     * 请求订单详情
     */
    private void loadData() {
        String userid = XxjCacheUtils.getString(SettlementActivity.this, "userid", "");
        String time = MgqUtils.GetTime();
        // The signed text joins both pairs with no separator, for userid u1 giving
        // appkey=u1sign_timestamp= followed by the time; the same userid is passed to ApiSecurity
        // as the key and sent as appkey.
        String temp = "appkey=" + userid + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(userid, temp);
        String url = "https://www.service.example/api/store/orderdetail";
        OkHttpUtils
                .post()//
                .url(url)
                .addParams("order_id", mOrderId)
                .addParams("sign_timestamp", time)
                .addParams("appkey", userid)
                .addParams("sign", sign)
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(SettlementActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d(TAG, s + "");
                        // Any exception here, including a null body or envelope, is logged and
                        // reported with a toast. The screen then keeps what it showed before, because
                        // removeAllViews runs only after parsing succeeds.
                        try {
                            BeanServerReturn beanServerReturn = JSON.parseObject(s, BeanServerReturn.class);
                            mOrder = JSON.parseObject(beanServerReturn.getData(), Order.class);
                            // Old rows are cleared only here, after both parses succeed, so a
                            // repeated load replaces the rows rather than appending to them.
                            mLinearOrder.removeAllViews();
                            if (mOrder != null) {
                                List<Order.cart> carts = mOrder.getCarts();
                                // With no cart list, neither the rows nor the summary fields nor
                                // the pay button change.
                                if (carts != null) {
                                    for (int i = 0; i < carts.size(); i++) {
                                        Order.cart temp = carts.get(i);
                                        // Inflated with a null parent, so the layout params on the
                                        // item layout's root are not applied.
                                        View convertView = LayoutInflater.from(SettlementActivity.this).inflate(R.layout.item_order, null);
                                        TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
                                        TextView view = (TextView) convertView.findViewById(R.id.count);
                                        TextView moneyTextView = (TextView) convertView.findViewById(R.id.money);
                                        // For quantity 3 and real price 2 the name reads the item
                                        // name, four spaces, then 3*2, and the money text below
                                        // shows the product 6.
                                        nameTextView.setText(temp.getItemName() + "    " + String.valueOf(temp.getQuantity() + "*" + String.valueOf(temp.getRealPrice())));
                                        moneyTextView.setText(String.valueOf(temp.getQuantity() * temp.getRealPrice()));
                                        mLinearOrder.addView(convertView);
                                    }
                                    // The count is the number of cart entries, not the summed
                                    // quantity: two entries of quantity 3 each show 2.
                                    mOrderTotal.setText("共" + String.valueOf(carts.size()) + "件商品,  合计: " + String.valueOf(mOrder.getTotalPrice()));
                                    mTextVeiw1.setText(mOrder.getOrderNo());
                                    mTextVeiw2.setText(getTime(mOrder.getCreateTime()));
                                    mTextVeiw3.setText(mOrder.getStorePhone());
                                    mTextVeiw4.setText(mOrder.getAddress());
                                    // Only states 0 and 1 show the pay button; every other state
                                    // hides it and frees its space.
                                    if (mOrder.getState() == 0 || mOrder.getState() == 1) {
                                        mPayButton.setVisibility(View.VISIBLE);
                                    } else {
                                        mPayButton.setVisibility(View.GONE);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.d(TAG, "order detail parse failed: " + e);
                            ToastUtils.showShort(SettlementActivity.this, "订单详情加载失败");
                        }
                    }
                });
    }

    /**
     * 格式化时间
     */
    private String getTime(long time) {
        // Takes milliseconds since the epoch and formats them in the device's default time zone; a
        // non-breaking space separates date from time, so the two are not split across lines.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd\u00a0HH:mm:ss");
        Date date = new Date(time);
        return simpleDateFormat.format(date);
    }

    /**
     * Listens for the pay-successful action so that a payment finished on the next screen also
     * closes this one.
     */
    private void registerReceiver() {
        final IntentFilter filter = new IntentFilter(
                "com.veldalin.staff.pay.successful");
        payListener = new PayListener();
        registerReceiver(payListener, filter);
    }

    protected class PayListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(
                    "com.veldalin.staff.pay.successful")) {
                SettlementActivity.this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the destroyed activity would keep
        // its receiver registered.
        unregisterReceiver(payListener);
    }
}

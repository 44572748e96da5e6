/*
 * Lists a staff member's orders for the status chosen by the launching intent and runs two order
 * actions from this screen. onCreate reads the "flag", "rob" and "title" extras, builds the
 * RecyclerView with OrderStatusAdapter, optionally shows a rob-success dialog, then loadData
 * fetches a page of up to 100 orders. sendOrderGoods (reached through onTimePicker with a chosen
 * duration) and completeOrderGoods call the order endpoints. When one succeeds it broadcasts a
 * refresh action and shows a toast, and after any parsed reply it reloads the current page. Both
 * the back view and the hardware back key return to MainActivity on tab index 1.
 */
package com.veldalin.staff.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.OrderStatusAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.BeanServerReturn;
import com.veldalin.staff.model.OrderStatus;
import com.veldalin.staff.picker.ConvertUtils;
import com.veldalin.staff.picker.TimePicker;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class OrderStatusActivity extends Activity {
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.title)
    TextView mTitleTextView;
    private LinearLayoutManager mLinearLayoutManager;
    private OrderStatusAdapter mAdapter;
    /**
     * The order status filter, defaulting to 0; it is sent as the "flag" query parameter and also
     * passed to the adapter.
     */
    private int mFlag;
    private String mTitleString;
    private boolean mIsRob;
    /**
     * A 1-based page number sent as curr_page; only loadMoreData changes it.
     */
    private int mPage = 1;
    /**
     * The page size sent as page_size, which loadMoreData also uses to turn the current item count
     * into a page number.
     */
    private final int mStep = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_status);
        ButterKnife.bind(this);
        // The CALL_PHONE permission is requested before any data loads, and only on API 23 and
        // above, where runtime permissions exist.
        requestPermission();
        mFlag = getIntent().getIntExtra("flag", 0);
        mIsRob = getIntent().getBooleanExtra("rob", false);
        mTitleString = getIntent().getStringExtra("title");
        mTitleTextView.setText(mTitleString);
        // initView must run before loadData, because the response handler writes into mAdapter.
        initView();
        loadData();
    }

    private void initView() {
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new OrderStatusAdapter(this, mFlag);
        mRecyclerView.setAdapter(mAdapter);
        //抢单成功弹窗
        if (mIsRob) {
            // The dialog's confirm button is hidden, so the delete icon is the only control that
            // dismisses it.
            final View view = View.inflate(OrderStatusActivity.this, R.layout.dialog_rob_success_new, null);
            final MyDialog dialog = new MyDialog(OrderStatusActivity.this, view, R.style.dialog);
            Button btnSure = (Button) view.findViewById(R.id.btn_i_know);
            ImageView ivCancel = (ImageView) view.findViewById(R.id.iv_delete);
            btnSure.setVisibility(View.GONE);
            TextView tv_tishi_message = (TextView) view.findViewById(R.id.tv_tishi_message);
            tv_tishi_message.setText("抢单成功，请准时上门服务");
            ivCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @OnClick(R.id.back)
    public void back() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        startActivity(intent);
        this.finish();
    }

    /**
     * Works out the next page from how many items are loaded: 100 items give 100/100=1, so page 2,
     * and 150 items also give page 2 because of integer division. An empty list sends no request.
     */
    public void loadMoreData() {
        int size = mAdapter.getList().size();
        if (size != 0) {
            mPage = size / mStep;
            mPage++;
            loadData();
        }
    }

    /**
     * Signs the request the same way as the other calls, but passes the time and signature
     * unencoded. The reply's "data" field is a JSON string holding a "list" array of orders.
     */
    private void loadData() {
        String userid = XxjCacheUtils.getString(OrderStatusActivity.this, "userid", "");
        String secret = userid;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userid + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        final String url = "https://www.staffapp.example/api/orderstaff/list";
        OkHttpUtils.get().url(url).addParams("user_id", userid).addParams("flag", String.valueOf(mFlag))
                .addParams("page_size", String.valueOf(mStep)).addParams("curr_page", String.valueOf(mPage))
                .addParams("sign_timestamp", time).addParams("appkey", userid).addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(OrderStatusActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String s) {
                LogUtils.d("whensuccess", s + "");
                try {
                    BeanServerReturn bean_server_return = JSON.parseObject(s, BeanServerReturn.class);
                    JSONObject jsonObject = JSON.parseObject(bean_server_return.getData());
                    // If "list" is missing, getJSONArray returns null and the call here throws,
                    // which the catch below only logs.
                    String orderStatusJson = jsonObject.getJSONArray("list").toJSONString();
                    List<OrderStatus> orderList = JSON.parseArray(orderStatusJson, OrderStatus.class);
                    // A null or empty page leaves the current rows alone, except on page 1, where
                    // an empty list replaces them so the screen shows no orders.
                    if (orderList == null || orderList.size() == 0) {
                        if (mPage == 1 && orderList != null) {
                            mAdapter.setList(orderList);
                            mAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    // setList replaces the adapter's data with this page instead of adding to it.
                    mAdapter.setList(orderList);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtils.d("whensuccess", e.getMessage() + "");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handling the key-down event and returning true keeps the default back handling from also
        // finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Asks for a duration with a hour/minute picker and then ships the order with it; the picker's
     * range and starting selection are set here.
     */
    public void onTimePicker(final String orderId) {
        /*时间选择器*/
        TimePicker picker = new TimePicker(this, 3);
        picker.setUseWeight(false);
        picker.setCycleDisable(false);
        picker.setGravity(Gravity.CENTER);
        picker.setRangeStart(1, 0);
        picker.setRangeEnd(24, 50);
        picker.setSelectedItem(0, 0); //默认选中0时0分
        picker.setTopLineVisible(true);
        picker.setTextPadding(ConvertUtils.toPx(this, 15f));
        picker.setTextSizeAutoFit(false);

        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                //回调返回 时、分
                String timeStr = hour + "小时" + minute + "分";
                sendOrderGoods(orderId, timeStr);
            }
        });
        picker.show();
    }

    /**
     * Reports an order as shipped. Only error code "0" triggers the refresh broadcast and success
     * toast, but the list reloads after any reply that parses, staying on the current mPage.
     */
    public void sendOrderGoods(String orderId, String service_time) {
        String userid = XxjCacheUtils.getString(OrderStatusActivity.this, "userid", "");
        String secret = userid;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userid + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        final String url = "https://www.staffapp.example/api/ordergoods/send";
        OkHttpUtils.get().url(url).addParams("user_id", userid).addParams("order_id", orderId).addParams("service_time", service_time)
                .addParams("sign_timestamp", time).addParams("appkey", userid).addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(OrderStatusActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String s) {
                LogUtils.d("whensuccess", s + "");
                try {
                    BeanServerReturn bean_server_return = JSON.parseObject(s, BeanServerReturn.class);
                    if (bean_server_return.getErrorCode().equals("0")) {
                        Intent intent = new Intent("com.veldalin.staff.base.impl");
                        sendBroadcast(intent);
                        ToastUtils.showShort(OrderStatusActivity.this, "发货成功");
                    }
                    loadData();
                } catch (Exception e) {
                    LogUtils.d("whensuccess", e.getMessage() + "");
                }
            }
        });
    }

    /**
     * Reports an order as completed, using the same signing and reply handling as sendOrderGoods
     * but without a service time.
     */
    public void completeOrderGoods(String orderId) {
        String userid = XxjCacheUtils.getString(OrderStatusActivity.this, "userid", "");
        String secret = userid;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userid + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        final String url = "https://www.staffapp.example/api/ordergoods/complete";
        OkHttpUtils.get().url(url).addParams("user_id", userid).addParams("order_id", orderId).addParams("sign_timestamp", time)
                .addParams("appkey", userid).addParams("sign", sign).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(OrderStatusActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String s) {
                LogUtils.d("whensuccess", s + "");
                try {
                    BeanServerReturn bean_server_return = JSON.parseObject(s, BeanServerReturn.class);
                    if (bean_server_return.getErrorCode().equals("0")) {
                        Intent intent = new Intent("com.veldalin.staff.base.impl");
                        sendBroadcast(intent);
                        ToastUtils.showShort(OrderStatusActivity.this, "收货成功");
                    }
                    loadData();
                } catch (Exception e) {
                    LogUtils.d("whensuccess", e.getMessage() + "");
                }
            }
        });
    }

    private void requestPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 1000 identifies this permission request when its result comes back.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 1000);
            }
        }
    }
}

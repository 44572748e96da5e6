/*
 * Older order detail screen built on a single layout, where two header tabs switch between a
 * confirmation panel and a service panel by toggling visibility and text colors. onCreate reads
 * the order id, and loadData posts it and stores the returned OrderInfo in orderInfo. The start,
 * refuse and reply actions each post to their own endpoint and, when the reply is accepted and has
 * data, replace orderInfo and call setViewData. Taps on the contact number and the address hand
 * the stored phone number or map point to the system dialer or map app. A CountDownTimer subclass
 * writes the remaining time into the start button's text.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.OrderInfo;
import com.raltalor.maintenance.business.model.PointInfo;
import com.raltalor.maintenance.business.model.result.OrderInfoResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.app.IntentUtils;
import com.zongyou.library.util.DateUtil;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.HashMap;

public class OrderDetailsOldActivity extends BaseActivity implements View.OnClickListener, BaseActivity.TitleListener {
    private TextView detail_username, detail_status, detail_date, detail_mobile, detail_deal_mobile, detail_address_text, detail_deal_address, detail_code, detail_buyRemark, detail_price_type, detail_price_text;
    private RelativeLayout order_confirmation, service_content;
    private LinearLayout order_confirmation_layout;
    private RelativeLayout service_content_layout;
    private TextView order_confirmation_text, service_content_text;
    private ImageView order_confirmation_image, service_content_image;
    private TextView start_service, text_detail, cancel_service;
    /**
     * Sent as "orderId" by the load, status and reply requests alike.
     */
    private int orderId = 0;
    /**
     * Sent as "id" with the reply request in replyService.
     */
    private int orderRateId;
    private OrderInfo orderInfo;
    /**
     * Holds the countdown started by downTimer.
     */
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 0 when the extra is missing, and that 0 is what loadData then posts.
        orderId = getIntent().getIntExtra("orderId", 0);
        initView();
        loadData();

        setTitleListener(this);
    }

    /**
     * The layout must be set before the lookups. The six listeners registered at the end are the
     * only clicks onClick handles.
     */
    private void initView() {
        setContentView(R.layout.order_details_layout);
        order_confirmation = (RelativeLayout) findViewById(R.id.order_confirmation);
        order_confirmation_layout = (LinearLayout) findViewById(R.id.order_confirmation_layout);
        service_content = (RelativeLayout) findViewById(R.id.service_content);
        service_content_layout = (RelativeLayout) findViewById(R.id.service_content_layout);
        service_content_image = (ImageView) findViewById(R.id.service_content_image);
        order_confirmation_image = (ImageView) findViewById(R.id.order_confirmation_image);
        order_confirmation_text = (TextView) findViewById(R.id.order_confirmation_text);
        service_content_text = (TextView) findViewById(R.id.service_content_text);
        start_service = (TextView) findViewById(R.id.start_service);
        text_detail = (TextView) findViewById(R.id.text_detail);
        cancel_service = (TextView) findViewById(R.id.cancel_service);

        detail_username = (TextView) findViewById(R.id.detail_username);
        detail_status = (TextView) findViewById(R.id.detail_status);
        detail_date = (TextView) findViewById(R.id.detail_date);
        detail_mobile = (TextView) findViewById(R.id.detail_mobile);
        detail_deal_mobile = (TextView) findViewById(R.id.detail_deal_mobile);
        detail_address_text = (TextView) findViewById(R.id.detail_address_text);
        detail_deal_address = (TextView) findViewById(R.id.detail_deal_address);
        detail_code = (TextView) findViewById(R.id.detail_code);
        detail_buyRemark = (TextView) findViewById(R.id.detail_buyRemark);
        detail_price_type = (TextView) findViewById(R.id.detail_price_type);
        detail_price_text = (TextView) findViewById(R.id.detail_price_text);


        detail_deal_mobile.setOnClickListener(this);
        order_confirmation.setOnClickListener(this);
        service_content.setOnClickListener(this);
        start_service.setOnClickListener(this);
        cancel_service.setOnClickListener(this);
        detail_deal_address.setOnClickListener(this);
    }

    protected void loadData() {
        if (NetworkUtils.isNetworkAvaiable(this)) {
            // Both callbacks dismiss this dialog; without a network only a toast is shown.
            CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading, OrderDetailsOldActivity.class.getName());
            ApiUtils.post(this, "https://api.repair.example/staff/v1/order.details", getLoadParams(), OrderInfoResult.class, new Response.Listener<OrderInfoResult>() {
                        @Override
                        public void onResponse(OrderInfoResult response) {
                            CustomDialogFragment.dismissDialog();
                            // orderInfo is replaced only when checkResponse accepts the reply, and
                            // the view is rebuilt only when the reply carries data.
                            if (O2OUtils.checkResponse(OrderDetailsOldActivity.this, response)) {
                                orderInfo = response.data;
                                if (orderInfo != null) {
                                    setViewData();
                                }
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CustomDialogFragment.dismissDialog();
                            ToastUtils.show(OrderDetailsOldActivity.this, R.string.label_check_mobile);
                        }
                    });
        } else {
            ToastUtils.show(this, R.string.label_check_mobile);
        }
    }

    protected HashMap<String, String> getLoadParams() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("orderId", String.valueOf(orderId));
        return data;
    }

    /**
     * Builds the same single-entry map as getLoadParams; the start and refuse requests use this
     * one.
     */
    protected HashMap<String, String> getupLoadParams() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("orderId", String.valueOf(orderId));
        return data;
    }

    private void setViewData() {
    }

    /**
     * longtime is in milliseconds. For example, 90000 runs a 90-second countdown that ticks every
     * 1000 ms and ends in onFinish, while zero or a negative value sets the ongoing-service text
     * at once.
     */
    private void downTimer(long longtime) {

        if (longtime > 0) {
            time = new TimeCount(longtime, 1000);
            time.start();
        } else {
            start_service.setText(R.string.detail_keeping_service);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Selecting a tab shows its panel and marker image, hides the other pair, and colors
            // the selected title pink and the other gray.
            case R.id.order_confirmation:
                order_confirmation_layout.setVisibility(View.VISIBLE);
                service_content_layout.setVisibility(View.GONE);
                service_content_image.setVisibility(View.GONE);
                order_confirmation_image.setVisibility(View.VISIBLE);
                order_confirmation_text.setTextColor(getResources().getColor(R.color.pink));
                service_content_text.setTextColor(getResources().getColor(R.color.gray_text));
                break;

            case R.id.service_content:
                order_confirmation_layout.setVisibility(View.GONE);
                service_content_layout.setVisibility(View.VISIBLE);
                service_content_image.setVisibility(View.VISIBLE);
                order_confirmation_image.setVisibility(View.GONE);
                order_confirmation_text.setTextColor(getResources().getColor(R.color.gray_text));
                service_content_text.setTextColor(getResources().getColor(R.color.pink));
                break;
            case R.id.detail_deal_mobile:
                // Dials only when an order has been loaded with a non-empty mobile; any exception
                // from the dial intent is printed and otherwise ignored.
                if (orderInfo != null && !TextUtils.isEmpty(orderInfo.mobile)) {
                    try {
                        IntentUtils.dial(OrderDetailsOldActivity.this, orderInfo.mobile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case R.id.detail_deal_address:

                // Any exception here, including one from a missing order or map point, ends in the
                // map error toast instead of opening the map.
                try {
                    PointInfo mapPoint = orderInfo.mapPoint;
                    if (TextUtils.isEmpty(mapPoint.address)) {
                        // This writes into the stored map point, so the filled-in address stays on
                        // orderInfo for later taps.
                        mapPoint.address = orderInfo.address;
                    }
                    O2OUtils.openSysMap(OrderDetailsOldActivity.this, mapPoint);
                } catch (Exception e) {
                    ToastUtils.show(OrderDetailsOldActivity.this, getResources().getString(R.string.err_map_info));
                }
                break;
            case R.id.cancel_service:
                cancelService();
                break;
            case R.id.start_service:
                // Starting is blocked until an order is loaded and also while the status is 106 or
                // 105; every other status posts a status update.
                if (orderInfo != null && orderInfo.status != 106 && orderInfo.status != 105) {
                    postupdatestatus();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void setTitle(TextView text, ImageButton back, View toolbarRight) {
        text.setText(R.string.order_detail);
    }

    /**
     * Counts down on the main thread and rewrites the start button's text on each tick, then sets
     * the finished text at the end.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            start_service.setText(R.string.detail_finsh_service);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // millisUntilFinished shrinks by about one interval per tick, so the label counts down
            // in whole seconds.
            start_service.setText("剩余时间：" + DateUtil.UTC2GMT("mm:ss", millisUntilFinished));//设置倒计时时间
        }
    }

    private void postupdatestatus() {
        String path;
        // Status 101 posts to the receive endpoint; every other allowed status posts to the start
        // endpoint with the same parameters.
        if (orderInfo.status == 101) {
            path = "https://api.repair.example/staff/v1/order.receiveservice";
        } else {
            path = "https://api.repair.example/staff/v1/order.startservice";
        }
        // Unlike loadData, no loading dialog is shown or checked for a network; on success the
        // server's msg is shown as a toast.
        ApiUtils.post(this, path, getupLoadParams(), OrderInfoResult.class, new Response.Listener<OrderInfoResult>() {
            @Override
            public void onResponse(OrderInfoResult response) {
                if (O2OUtils.checkResponse(OrderDetailsOldActivity.this, response)) {
                    orderInfo = response.data;
                    if (orderInfo != null) {
                        ToastUtils.show(OrderDetailsOldActivity.this, response.msg);
                        setViewData();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show(OrderDetailsOldActivity.this, R.string.label_check_mobile);
            }
        });


    }

    private void cancelService() {
        // Posts the refuse request with no status check in onClick, so it runs whether or not an
        // order has been loaded.
        ApiUtils.post(this, "https://api.repair.example/staff/v1/order.refuseservice", getupLoadParams(), OrderInfoResult.class, new Response.Listener<OrderInfoResult>() {
            @Override
            public void onResponse(OrderInfoResult response) {
                if (O2OUtils.checkResponse(OrderDetailsOldActivity.this, response)) {
                    orderInfo = response.data;
                    if (orderInfo != null) {
                        ToastUtils.show(OrderDetailsOldActivity.this, response.msg);
                        setViewData();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show(OrderDetailsOldActivity.this, R.string.label_check_mobile);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Only request code 101 with result code 100 starts a reply; other results, or a
            // missing intent, are ignored.
            if (101 == requestCode && resultCode == 100) {
                replyService(data.getStringExtra("content"));
            }
        }
    }

    private void replyService(String content) {
        HashMap<String, String> data = new HashMap<String, String>();
        // orderRateId is sent as "id" alongside the order id and the reply text taken from the
        // result's "content" extra.
        data.put("id", String.valueOf(orderRateId));
        data.put("orderId", String.valueOf(orderId));
        data.put("content", content);
        CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading, OrderDetailsOldActivity.class.getName());
        ApiUtils.post(this, "https://api.repair.example/staff/v1/rate.staff.reply", data, OrderInfoResult.class, new Response.Listener<OrderInfoResult>() {
            @Override
            public void onResponse(OrderInfoResult response) {
                // Both callbacks close the loading dialog, and a successful reply replaces
                // orderInfo only when it carries data.
                CustomDialogFragment.dismissDialog();
                if (O2OUtils.checkResponse(OrderDetailsOldActivity.this, response)) {
                    orderInfo = response.data;
                    if (orderInfo != null) {
                        setViewData();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CustomDialogFragment.dismissDialog();
                ToastUtils.show(OrderDetailsOldActivity.this, R.string.label_check_mobile);
            }
        });
    }
}

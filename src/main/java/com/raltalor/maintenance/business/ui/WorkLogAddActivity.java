/*
 * Adds a work-log entry to an order, using the text-input screen that TextInputActivity supplies.
 * initView reads the order id, onCommit rejects empty text, and commitData posts orderId and
 * content to order.stafflog. When a successful reply carries data, the returned order info goes
 * back to the caller as the "data" extra with RESULT_OK and the screen closes. Otherwise the
 * screen stays open.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.result.OrderInfoResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.HashMap;

public class WorkLogAddActivity extends TextInputActivity {

    private int mOrderId;

    @Override
    protected void initView() {
        setTitle(getString(R.string.title_activity_log));
        setContentHint(getString(R.string.add_log_content_hint));
        // The caller passes the order id as the int extra "data"; without it, 0 is sent as
        // orderId.
        mOrderId = getIntent().getIntExtra("data", 0);
    }

    @Override
    protected void onCommit() {
        // The hint string doubles as the empty-input toast.
        if (TextUtils.isEmpty(getContent())) {
            ToastUtils.show(this, R.string.add_log_content_hint);
        } else {
            commitData();
        }
    }

    protected HashMap<String, String> getLoadParams() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("orderId", String.valueOf(mOrderId));
        data.put("content", String.valueOf(getContent()));
        return data;
    }

    protected void commitData() {
        // Without a network connection no dialog is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvaiable(this)) {
            ToastUtils.show(this, R.string.label_check_mobile);
            return;
        }
        CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading,
                OrderDetailsActivity.class.getName());

        ApiUtils.post(WorkLogAddActivity.this, "http://api.servicehub.example/staff/v1/order.stafflog", getLoadParams(), OrderInfoResult.class,
                new Response.Listener<OrderInfoResult>() {

                    @Override
                    public void onResponse(OrderInfoResult response) {
                        CustomDialogFragment.dismissDialog();
                        // A failed check or a reply without data dismisses the dialog but leaves
                        // the activity open and sets no result.
                        if (O2OUtils.checkResponse(WorkLogAddActivity.this, response)) {
                            if (response.data != null) {
                                Intent intent = new Intent();
                                intent.putExtra("data", response.data);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any request error shows the network-check message.
                        CustomDialogFragment.dismissDialog();
                        ToastUtils.show(WorkLogAddActivity.this, R.string.label_check_mobile);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired across this activity's resume and pause so
        // the analytics session is tracked.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}

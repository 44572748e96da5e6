/*
 * Screen where staff write a reply to a rating on one order, using TextInputActivity for the text
 * box and the commit action. initView reads the order id from the data extra, and onCommit rejects
 * empty text. commitData then posts id and content and, when the server answers, hands the
 * returned data back to the caller as RESULT_OK.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.result.OrderInfoResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.HashMap;

public class ReplyAddActivity extends TextInputActivity {

    private int mOrderId;

    @Override
    protected void initView() {
        // Defaults to 0 when the caller passes no data extra, and is sent unchanged as the id
        // parameter.
        mOrderId = getIntent().getIntExtra("data", 0);
        setTitle(getString(R.string.title_activity_reply));
        setContentHint(getString(R.string.add_reply_content_hint));
    }

    @Override
    protected void onCommit() {
        // TextUtils.isEmpty is true for null or zero-length text, so a blank reply never reaches
        // the network; text of only spaces still passes.
        if (TextUtils.isEmpty(getContent())) {
            ToastUtils.show(this, R.string.add_reply_content_hint);
        } else {
            commitData();
        }
    }

    protected HashMap<String, String> getLoadParams() {
        HashMap<String, String> data = new HashMap<>();
        data.put("id", String.valueOf(mOrderId));
        data.put("content", getContent());
        return data;
    }

    protected void commitData() {
        if (!NetworkUtils.isNetworkAvaiable(this)) {
            ToastUtils.show(this, R.string.label_check_mobile);
        } else {
            // The loading dialog is dismissed in both the success and the error listener, so
            // either outcome of the request closes it.
            CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading, OrderDetailsActivity.class.getName());
            ApiUtils.post(this, "http://api.service.example/staff/v1/rate.staff.reply", getLoadParams(), OrderInfoResult.class, new Response.Listener<OrderInfoResult>() {
                @Override
                public void onResponse(OrderInfoResult response) {
                    CustomDialogFragment.dismissDialog();
                    if (O2OUtils.checkResponse(ReplyAddActivity.this, response)) {
                        // If the response check passes but data is null, the screen stays open and
                        // returns nothing.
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
                    CustomDialogFragment.dismissDialog();
                    ToastUtils.show(ReplyAddActivity.this, R.string.label_check_mobile);
                }
            });
        }
    }
}

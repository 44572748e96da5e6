/*
 * Shows the current user's orders in a vertical list. onCreate binds the views, sets up the
 * RecyclerView with a LinearLayoutManager and an OrderAdapter, and then calls loadData. loadData
 * posts a signed request for page mCurPage of up to page_size orders. The response envelope is
 * parsed with fastjson, and its data string is then parsed as a list of Order. A non-empty result
 * goes to the adapter, while a parse failure shows an error toast.
 */
package com.veldalin.staff.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.OrderAdapter;
import com.veldalin.staff.model.BeanServerReturn;
import com.veldalin.staff.model.Order;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MyOrderActivity extends Activity {

    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private OrderAdapter mAdapter;
    private String mOrderId;
    /**
     * Sent as the text "100" in the page_size parameter.
     */
    private final int page_size = 100;
    /**
     * Pages are counted from 1, and this value is sent as curr_page.
     */
    private int mCurPage = 1;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.activity_my_order);
        ButterKnife.bind(this);
        mOrderId = "0";
        // initView must come before loadData, because the response callback writes into mAdapter.
        initView();
        loadData();
    }

    private void initView() {
        mTitleTextView.setText("我的订单");
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter = new OrderAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @OnClick(R.id.back) public void back() {
        finish();
    }

    private void loadData() {
        // The signature uses the same scheme as the password screen, with userid as the secret and
        // "appkey=<userid>sign_timestamp=<time>" as the string to sign.
        String userid = XxjCacheUtils.getString(this, "userid", "");
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userid + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(userid, temp);
        String url = "https://www.service.example/api/store/orderlist";
        OkHttpUtils
                .post()
                .url(url)
                .addParams("user_id", userid)
                .addParams("page_size", String.valueOf(page_size))
                .addParams("curr_page", String.valueOf(mCurPage))
                .addParams("sign_timestamp", time)
                .addParams("appkey", userid)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(MyOrderActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("whensuccess", "" + response);
                        try {
                            // The data field is parsed in two steps: first the envelope, then its
                            // data string as an Order array. Any exception from either step, or
                            // from a null envelope, is caught below and shows the load-failure
                            // toast.
                            BeanServerReturn beanServerReturn = JSON.parseObject(response, BeanServerReturn.class);
                            List<Order> list = JSON.parseArray(beanServerReturn.getData(), Order.class);
                            // A null or empty list leaves the adapter unchanged and shows nothing
                            // to the user.
                            if (list == null || list.size() == 0) {
                                return;
                            } else {
                                mAdapter.setList(list);
                                // A full data-set refresh makes the RecyclerView rebind every
                                // visible row to the new list.
                                mAdapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {
                            LogUtils.d("whensuccess", "" + e.getMessage());
                            ToastUtils.showShort(MyOrderActivity.this, "数据加载失败");
                        }
                    }
                });
    }
}

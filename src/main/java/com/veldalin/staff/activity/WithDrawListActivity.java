/*
 * Shows the account's money detail in a pull-to-refresh list, paged five rows at a time from a
 * signed GET. initListData always loads page 1 and, when rows come back, replaces the adapter;
 * loadMoreData requests page mPage and appends to mList, which the adapter was built from. Pulling
 * down resets mPage to 1 and reloads, pulling up advances it and loads more. Every response path
 * in both loaders calls onRefreshComplete so the list's refresh indicator stops.
 */
package com.veldalin.staff.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.WithDrawListAdapter;
import com.veldalin.staff.model.WithdrawBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * Description：金额明细
 */

public class WithDrawListActivity extends BaseActivity {
    @Bind(R.id.lv_money_detail)
    PullToRefreshListView lvPtr;

    public ImageButton btnBack;
    public String userId;

    /**
     * Rows requested per page; both loaders send it as page_size.
     */
    public int PAGE_SIZE = 5;

    /**
     * Last page asked for; 1 after a fresh load, raised by each pull-up and lowered again when
     * that request fails.
     */
    public int mPage = 1;

    public WithdrawBean withdrawBean;
    /**
     * Rows on screen; the adapter is built over this list and loadMoreData adds to it.
     */
    public List<WithdrawBean.DataBean.ListBean> mList;
    public WithDrawListAdapter mWithDrawListAdapter;
    /**
     * Holds only the most recent extra page, which is merged into mList or becomes mList.
     */
    private List<WithdrawBean.DataBean.ListBean> mMoreList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_detail);

        ButterKnife.bind(this);

        userId = XxjCacheUtils.getString(WithDrawListActivity.this, "userid", "");

        initTitle();

        initListData();

        // BOTH enables pull-down and pull-up, which the OnRefreshListener2 below splits into its
        // two callbacks.
        lvPtr.setMode(PullToRefreshBase.Mode.BOTH);

        lvPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // the list restarts from the first page
                mPage = 1;
                initListData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is raised before the request: after the first load mPage is 1, so the
                // first pull-up asks for page 2.
                mPage++;
                loadMoreData(mPage);
            }
        });

    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("金额明细");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The override after finish sets the slide animation used when this screen leaves.
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
    }


    private void initListData() {

        String secret = userId;
        String time = MgqUtils.GetTime();

        String temp = "appkey=" + userId + "sign_timestamp=" + time;

        String sign = MgqUtils.ApiSecurity(secret, temp);

        //URLEncode
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);


        // curr_page is fixed at "1", so this method never reads mPage; a pull-down has already
        // reset mPage to match.
        OkHttpUtils.get().url("https://www.shop.example/api/topup/listamount")
                .addParams("user_id", userId)
                .addParams("page_size", String.valueOf(PAGE_SIZE))
                .addParams("curr_page", "1")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(WithDrawListActivity.this, "请检查您的网络连接");
                        lvPtr.onRefreshComplete();

                    }

                    @Override
                    public void onResponse(String s) {

                        LogUtils.d("withdrawlist", s);

                        Gson gson = new Gson();
                        withdrawBean = gson.fromJson(s, WithdrawBean.class);
                        if (withdrawBean.getErrorCode().equals("0")) {

                            mList = withdrawBean.getData().getList();
                            // An empty page leaves the previous adapter and its rows untouched.
                            if (mList != null && mList.size() != 0) {

                                // A new adapter over the fresh first page replaces the old one,
                                // dropping any rows appended by earlier pull-ups.
                                mWithDrawListAdapter = new WithDrawListAdapter(WithDrawListActivity.this, mList);
                                lvPtr.setAdapter(mWithDrawListAdapter);

                                lvPtr.onRefreshComplete();
                            } else {
                                lvPtr.onRefreshComplete();
                            }


                        } else {
                            String tip = withdrawBean.getErrorMsg();

                            ToastUtils.showShort(WithDrawListActivity.this, tip);
                            lvPtr.onRefreshComplete();
                        }

                    }
                });
    }


    /**
     * The parameter shadows the field of the same name, which is why the error handler names
     * WithDrawListActivity.this.mPage.
     */
    private void loadMoreData(int mPage) {

        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;

        String sign = MgqUtils.ApiSecurity(secret, temp);

        //URLEncode
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);


        OkHttpUtils.get().url("https://www.shop.example/api/topup/listamount")
                .addParams("user_id", userId)
                .addParams("page_size", String.valueOf(PAGE_SIZE))
                .addParams("curr_page", String.valueOf(mPage))
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        ToastUtils.showShort(WithDrawListActivity.this, "请检查您的网络连接");
                        // Undoing the increment lets the next pull-up ask for the same page again:
                        // at mPage 3 a failure returns it to 2, and the retry requests 3.
                        WithDrawListActivity.this.mPage--;
                        lvPtr.onRefreshComplete();

                    }

                    @Override
                    public void onResponse(String s) {


                        LogUtils.d("morewithdrawlist", s);

                        Gson gson = new Gson();
                        withdrawBean = gson.fromJson(s, WithdrawBean.class);

                        if (withdrawBean.getErrorCode().equals("0")) {

                            // 处理数据
                            mMoreList = withdrawBean.getData().getList();
                            if (mMoreList != null && mMoreList.size() != 0) {

                                // If no first page ever loaded, the new rows become the list and
                                // get an adapter; otherwise they are appended to mList and the
                                // adapter is notified.
                                if (mList == null || mWithDrawListAdapter == null) {
                                    mList = mMoreList;
                                    mWithDrawListAdapter = new WithDrawListAdapter(WithDrawListActivity.this, mList);
                                    lvPtr.setAdapter(mWithDrawListAdapter);
                                } else {
                                    mList.addAll(mMoreList);
                                    mWithDrawListAdapter.notifyDataSetChanged();
                                }
                                lvPtr.onRefreshComplete();
                            } else {
                                lvPtr.onRefreshComplete();
                            }

                        } else {

                            String tip = withdrawBean.getErrorMsg();

                            ToastUtils.showShort(WithDrawListActivity.this, tip);
                            lvPtr.onRefreshComplete();
                        }
                    }
                });
    }
}

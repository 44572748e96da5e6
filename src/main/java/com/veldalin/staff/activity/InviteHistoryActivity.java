/*
 * Shows the user's invitation and rebate records as a paged pull-to-refresh list. onCreate builds
 * the title bar, reads the cached user id and loads page 1. Pulling down reloads page 1 and
 * replaces the list, while pulling up asks for the next page and appends it. Both requests hit the
 * same signed GET endpoint with page_size from PAGE_SIZE and curr_page from mPage. Together with
 * mList and rebateAdapter, these fields are the state the two callbacks share. An empty first page
 * swaps the list for llEmpty, and back navigation returns to InviteActivity.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.RebateAdapter;
import com.veldalin.staff.model.RebateBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 返利即邀请记录列表
 */
public class InviteHistoryActivity extends BaseActivity {

    public String userId;
    public ImageButton btnBack;
    public RebateBean rebateBean;
    public List<RebateBean.DataBean.ListBean> mList;
    public List<RebateBean.DataBean.ListBean> mMoreList;
    public RebateAdapter rebateAdapter;
    /**
     * Sent as page_size on every request. mPage starts at 1 and holds the page most recently asked
     * for.
     */
    public int PAGE_SIZE = 10;//默认一页10条数据
    public int mPage = 1;
    @Bind(R.id.lv_ptr)
    PullToRefreshListView lvPtr;
    @Bind(R.id.ll_empty)
    LinearLayout llEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_log);
        ButterKnife.bind(this);

        initTitle();

        //请求网络数据
        userId = XxjCacheUtils.getString(this, "userid", "");
        // userId must be set first, because the request signs with it and sends it as user_id and
        // appkey.
        initInviteData();

        //上拉加载,下拉刷新
        lvPtr.setMode(PullToRefreshBase.Mode.BOTH);
        lvPtr.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新
                mPage = 1;
                initInviteData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉加载
                mPage = mPage+1;
                loadMoreInviteData(mPage);
            }
        });
    }

    //标题
    private void initTitle() {
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("邀请记录");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(InviteHistoryActivity.this, InviteActivity.class);
                backPreActivity(intent);
            }
        });
    }

    //分理请求网络数据,邀请列表,返利即邀请榜单
    private void initInviteData() {
        String secret = userId;
        String time = MgqUtils.GetTime();

        // The signed text has no separators, e.g. "appkey=42sign_timestamp=T"; only the
        // URL-encoded time and sign are sent.
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        final String nowTime = MgqUtils.toURLEncoded(time);
        final String nowSign = MgqUtils.toURLEncoded(sign);

        OkHttpUtils.get()
                .url("https://www.staffapp.example/api/order/rebate")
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
                        ToastUtils.showShort(InviteHistoryActivity.this, "请检查您的网络连接");
                        lvPtr.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("invitelist",s);
                        Gson gson = new Gson();
                        // Stored on the activity and overwritten by each response from either
                        // request.
                        rebateBean = gson.fromJson(s, RebateBean.class);
                        if (rebateBean.getErrorCode().equals("0")) {
                            mList = rebateBean.getData().getList();
                            if (mList!=null && mList.size()!=0) {
                                // A new adapter replaces any earlier one, dropping rows appended
                                // by previous pull-ups.
                                rebateAdapter = new RebateAdapter(InviteHistoryActivity.this, mList);
                                lvPtr.setAdapter(rebateAdapter);
                                rebateAdapter.notifyDataSetChanged();
                                // Every branch ends with onRefreshComplete; otherwise the list
                                // stays in its refreshing state.
                                lvPtr.onRefreshComplete();
                            }else {
                                llEmpty.setVisibility(View.VISIBLE);
                                // With no adapter, the list shows llEmpty. rebateAdapter is nulled
                                // so a later pull-up builds a new adapter instead of appending.
                                lvPtr.setEmptyView(llEmpty);
                                lvPtr.setAdapter(null);
                                rebateAdapter = null;
                                lvPtr.onRefreshComplete();
                            }
                        } else {
                            String errorMsg = rebateBean.getErrorMsg();
                            ToastUtils.showShort(InviteHistoryActivity.this, errorMsg);
                            lvPtr.onRefreshComplete();
                        }
                    }
                });
    }

    //上拉加载更多数据
    private void loadMoreInviteData(int mPage) {
        String secret = userId;
        String time = MgqUtils.GetTime();

        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        final String nowTime = MgqUtils.toURLEncoded(time);
        final String nowSign = MgqUtils.toURLEncoded(sign);

        OkHttpUtils.get()
                .url("https://www.staffapp.example/api/order/rebate")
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
                        ToastUtils.showShort(InviteHistoryActivity.this, "请检查您的网络连接");
                        // Undoes the increment from onPullUpToRefresh so the same page is
                        // requested next time.
                        InviteHistoryActivity.this.mPage--;
                        lvPtr.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("moreinvitelist",s);
                        Gson gson = new Gson();
                        rebateBean = gson.fromJson(s, RebateBean.class);
                        if (rebateBean.getErrorCode().equals("0")) {
                            mMoreList = rebateBean.getData().getList();
                            if (mMoreList!=null && mMoreList.size()!=0) {
                                // After an empty first page there is no adapter, so this page
                                // becomes the whole list.
                                if (rebateAdapter == null) {
                                    mList = mMoreList;
                                    rebateAdapter = new RebateAdapter(InviteHistoryActivity.this, mList);
                                    lvPtr.setAdapter(rebateAdapter);
                                } else {
                                    // Appends into mList, the list the current adapter was built
                                    // with, before notifyDataSetChanged.
                                    mList.addAll(mMoreList);
                                }
                                rebateAdapter.notifyDataSetChanged();
                                lvPtr.onRefreshComplete();
                            }else {
                                // An empty page only ends the refresh and leaves mPage advanced,
                                // so after an empty page 3 the next pull-up asks for page 4.
                                lvPtr.onRefreshComplete();
                            }
                        } else {
                            String errorMsg = rebateBean.getErrorMsg();
                            ToastUtils.showShort(InviteHistoryActivity.this, errorMsg);
                            InviteHistoryActivity.this.mPage--;
                            lvPtr.onRefreshComplete();
                        }
                    }
                });
    }

    //返回到上一个Activity
    @Override
    public void onBackPressed() {
        // Runs the inherited back handling first, then goes to InviteActivity like the title-bar
        // button.
        super.onBackPressed();
        Intent intent = new Intent(this, InviteActivity.class);
        backPreActivity(intent);
    }
}

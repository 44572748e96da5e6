/*
 * Builds the order-grab tab page: a pull-to-refresh list of orders fetched page by page from a
 * signed HTTP endpoint, plus a profile request that caches the staff name. initData reads the
 * cached user id, city, coordinates and a flag. It then starts the first page load and the profile
 * load, wires the history button and the pull listener, and adds the inflated view to flContent.
 * Pulling down resets mPage to 1 and replaces both the list and the adapter. Pulling up increments
 * mPage and appends into mRobList through the existing mRobAdapter, so load-more relies on an
 * earlier successful first load having created that adapter.
 */
package com.veldalin.staff.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.ExamQuesActivity;
import com.veldalin.staff.activity.HistoryRobActivity;
import com.veldalin.staff.adapter.RobAdapter;
import com.veldalin.staff.base.BasePager;
import com.veldalin.staff.model.RobListBean;
import com.veldalin.staff.model.UserCenter;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

public class RobPager extends BasePager {
    /**
     * Assigned in initTitle and used by every list callback to end the refresh spinner, so it must
     * be set before any request returns.
     */
    public PullToRefreshListView refreshListView;
    public MyDialog dialog;
    /**
     * Backs the current adapter. A pull-down refresh replaces it with the server's first page, and
     * a pull-up load appends to it in place.
     */
    public ArrayList<RobListBean.DataBean.ListBean> mRobList = new ArrayList<RobListBean.DataBean.ListBean>();
    public RobAdapter mRobAdapter;
    /**
     * Holds only the most recent page returned by a load-more request, before it is appended to
     * mRobList.
     */
    public ArrayList<RobListBean.DataBean.ListBean> mMoreRobList;
    /**
     * userId doubles as the signing secret and as the appkey parameter of every request.
     */
    public String userId;
    public int cityId;
    public String mLatitude;
    public String mLongitude;
    /**
     * One-based page counter. It is incremented before a load-more request and decremented again
     * if that request fails at the network level.
     */
    public int mPage = 1;
    public UserCenter userCenter;
    /**
     * Sent as page_size together with curr_page, so each pull-up asks the server for another batch
     * of this size.
     */
    public int PAGE_SIZE = 5;
    /**
     * Read from cache with a default of true, so the exam dialog can appear unless the flag was
     * explicitly stored as false.
     */
    public boolean IS_FROM_ROB;
    /**
     * Stays visible until a first-page response either succeeds with error code "0" or fails to
     * parse.
     */
    public LinearLayout llLoading;
    public RobPager(Activity activity) {
        super(activity);
    }

    @Override
    public void initData() {
        // Call order matters: initElement must fill userId and the coordinates before the first
        // request is built, and initTitle must assign refreshListView before initPTRMode and the
        // callbacks use it.
        Log.d("RobPager", "抢单页面初始化");
        View view = initTitle();
        initElement();
        getRobListFromServer(1,userId,mLatitude,mLongitude);
        getPersonalData(userId);
        openRobLog();
        initPTRMode();
        flContent.addView(view);
    }

    @NonNull
    private View initTitle() {
        tvTitle.setText("抢单");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17.0f);
        // The history icon is hidden even though openRobLog attaches a click listener to it.
        btnBack.setVisibility(View.INVISIBLE);
        ivLog.setVisibility(View.INVISIBLE);
        View view = View.inflate(mActivity, R.layout.pager_tab_snatch, null);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
        llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
        llLoading.setVisibility(View.VISIBLE);
        return view;
    }


    private void initElement() {
        // Missing cache entries fall back to an empty user id, city 0 and coordinates "0".
        userId = XxjCacheUtils.getString(mActivity, "userid", "");
        cityId = XxjCacheUtils.getInt(mActivity, "cityId", 0);
        mLatitude = XxjCacheUtils.getString(mActivity,"lat","0");
        mLongitude = XxjCacheUtils.getString(mActivity,"lng","0");
        IS_FROM_ROB = XxjCacheUtils.getBoolean(mActivity,"is_from_rob",true);
    }


    private void initPTRMode() {
        // BOTH enables pull-down and pull-up gestures, which map to the two callbacks below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts from the first page, discarding any pages appended
                // earlier.
                mPage = 1;
                getRobListFromServer(mPage,userId,mLatitude,mLongitude);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request is made. The error callback in
                // getMoreList undoes this on failure.
                mPage++;
                getMoreRobListFromServer(mPage,userId,mLatitude,mLongitude);
            }
        });
    }


    private void openRobLog() {
        ivLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startActivity(new Intent(mActivity, HistoryRobActivity.class));
            }
        });
    }


    private void getRobListFromServer(int page,String userId,String mLatitude,String mLongitude) {
        // The token for the first-page request comes from the "deviceToken" cache key.
        String deviceToken = XxjCacheUtils.getString(mActivity, "deviceToken", "");
        String lat = mLatitude;
        String lng = mLongitude;
        // "4.9E-324" means no location fix was obtained; send 0 instead
        if(lat.equals("4.9E-324") && lng.equals("4.9E-324") ){
            getRobList(page, userId, deviceToken, "0", "0");
        }else{
            getRobList(page, userId, deviceToken, lat, lng);
        }
    }

    /**
     * Builds the signature from the appkey and the timestamp, using userId as the secret. It sends
     * the URL-encoded timestamp and sign alongside the city, coordinates, page size and page
     * number.
     */
    private void getRobList(int  page,String userId,String deviceToken,String lat,String lng) {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret,temp);
        // Both values are URL-encoded here, before being handed to addParams.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils
                .get()
                .url("https://www.service.example/api/order/listorder")
                .addParams("city_id", String.valueOf(cityId))
                .addParams("user_id",userId)
                .addParams("lat", lat)
                .addParams("lng", lng)
                .addParams("page_size", String.valueOf(PAGE_SIZE))
                .addParams("curr_page", String.valueOf(page))
                .addParams("token", deviceToken)
                .addParams("device", "android")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign",nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "请检查您的网络连接");
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("getroblist", s);
                        try {
                            Gson gson = new Gson();
                            RobListBean robListBean = gson.fromJson(s, RobListBean.class);
                            // Error code "0" marks success. An exception raised while parsing or
                            // reading the response, for example from an unparsable body, is
                            // handled by the catch below.
                            if (robListBean.getErrorCode().equals("0")) {
                                llLoading.setVisibility(View.GONE);
                                mRobList = robListBean.data.list;
                                // A null or empty page is replaced with a fresh empty list and
                                // adapter. This way mRobList and mRobAdapter are both non-null for
                                // a later load-more.
                                if (mRobList == null || mRobList.size() == 0) {
                                    mRobList = new ArrayList<RobListBean.DataBean.ListBean>();
                                    mRobAdapter = new RobAdapter(mActivity, mRobList);
                                    refreshListView.setAdapter(mRobAdapter);
                                    refreshListView.onRefreshComplete();
                                } else {
                                    // A new adapter is created on every refresh, so the one
                                    // load-more later notifies is always the one wrapping the
                                    // current mRobList.
                                    mRobAdapter = new RobAdapter(mActivity, mRobList);
                                    refreshListView.setAdapter(mRobAdapter);
                                    mRobAdapter.notifyDataSetChanged();
                                    refreshListView.onRefreshComplete();
                                }
                                int robOrder = robListBean.getData().getRobOrder();
                                // For example, robOrder 3 with no stored "is_from_rob" value gives
                                // true, so the exam prompt is shown after this successful load.
                                if(robOrder == 3 && IS_FROM_ROB){
                                    showExamDialog();

                                }
                            } else {
                                // On a server error the loading indicator is left visible. Only
                                // the message is shown and the spinner stopped.
                                String errorMsg = robListBean.getErrorMsg();
                                ToastUtils.showShort(mActivity, errorMsg);
                                refreshListView.onRefreshComplete();
                            }
                        } catch (Exception e) {
                            // Hides the loading indicator even on failure, so the page does not
                            // stay on the loading view.
                            llLoading.setVisibility(View.GONE);
                            refreshListView.onRefreshComplete();
                        }
                    }

                });

    }

    /**
     * The dialog is stored in a field so both click listeners can dismiss it.
     */
    private void showExamDialog() {
        View goExamView = View.inflate(mActivity, R.layout.dialog_go_exam, null);
        dialog = new MyDialog(mActivity,goExamView, R.style.dialog);
        Button btnIKnow = (Button) goExamView.findViewById(R.id.btn_i_know);
        ImageView ivDelete = (ImageView)goExamView.findViewById(R.id.iv_delete);
        btnIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting opens the exam screen, finishes the host activity with a fade
                // transition, and then dismisses the dialog.
                Intent intent = new Intent(mActivity, ExamQuesActivity.class);
                mActivity.startActivity(intent);
                mActivity.finish();
                mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                dialog.dismiss();
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Same signing scheme as getRobList, but computed here and passed down. The token for
     * load-more requests is read from the "clientid" cache key.
     */
    private void getMoreRobListFromServer(int page,String userId,String mLatitude,String mLongitude) {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret,temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        String deviceToken = XxjCacheUtils.getString(mActivity, "clientid", "");
        String lat = mLatitude;
        String lng = mLongitude;
        if(lat.equals("4.9E-324") && lng.equals("4.9E-324")){
            getMoreList(page, userId, nowTime, nowSign, deviceToken, "0", "0");
        }else{
            getMoreList(page, userId, nowTime, nowSign, deviceToken, lat, lng);
        }
    }

    /**
     * Sends the same parameters as the first-page request, with the current mPage as curr_page.
     */
    private void getMoreList(int page,String userId,String nowTime, String nowSign,String deviceToken,String lat,String lng) {
        OkHttpUtils
                .get()
                .url("https://www.service.example/api/order/listorder")
                .addParams("city_id", String.valueOf(cityId))
                .addParams("user_id", userId)
                .addParams("lat", lat)
                .addParams("lng", lng)
                .addParams("page_size", String.valueOf(PAGE_SIZE))
                .addParams("curr_page", String.valueOf(page))
                .addParams("token", deviceToken)
                .addParams("device", "android")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign",nowSign)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(mActivity, "请检查您的网络连接");
                        // Rolling the page back means the next pull-up requests the same page
                        // again. For example, after a failure on page 3, mPage returns to 2 and
                        // the next pull asks for 3.
                        mPage--;
                        refreshListView.onRefreshComplete();
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            LogUtils.d("getmoreroblist", s);
                            Gson gson = new Gson();
                            RobListBean robListBean = gson.fromJson(s, RobListBean.class);
                            if (robListBean.getErrorCode().equals("0")) {
                                mMoreRobList = robListBean.data.list;
                                // An empty page appends nothing and mPage is not rolled back.
                                // After an empty page 3, the next pull-up requests page 4.
                                if (mMoreRobList == null || mMoreRobList.size() == 0) {
                                    refreshListView.onRefreshComplete();
                                    return;
                                }
                                // Appends into the same list object the adapter wraps, so
                                // notifyDataSetChanged is enough to show the new rows.
                                mRobList.addAll(mMoreRobList);
                                mRobAdapter.notifyDataSetChanged();
                                refreshListView.onRefreshComplete();
                            } else {
                                String errorMsg = robListBean.getErrorMsg();
                                ToastUtils.showShort(mActivity, errorMsg);
                                refreshListView.onRefreshComplete();
                            }
                        } catch (Exception e) {
                            refreshListView.onRefreshComplete();
                        }
                    }
                });
    }

    /**
     * Fetches the user-center record with the same appkey and timestamp signature. On success it
     * caches the returned name under "staffName" for use elsewhere.
     */
    private void getPersonalData(String userId) {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        String deviceToken = XxjCacheUtils.getString(mActivity, "deviceToken", "");
        OkHttpUtils
                .get()
                .url("https://www.service.example/api/user/usercenter")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .addParams("token", deviceToken)
                .addParams("device", "android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // This request does not touch the list, so a failure only shows a toast.
                        ToastUtils.showShort(mActivity, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("staffpersonalData", s + "");
                        try {
                            Gson gson = new Gson();
                            userCenter = gson.fromJson(s, UserCenter.class);
                            if (userCenter.getErrorCode().equals("0")) {
                                String staffName = userCenter.getData().getName();
                                XxjCacheUtils.setString(mActivity, "staffName", staffName);
                                LogUtils.d("staffName", staffName);
                            } else {
                                String errorMsg = userCenter.getErrorMsg();
                                ToastUtils.showShort(mActivity, errorMsg);
                            }
                        } catch (Exception e) {
                            // Parse failures are only logged, and any previously cached staff name
                            // is left unchanged.
                            LogUtils.d("staffpersonalData", e + "");
                        }
                    }

                });
    }
}

/*
 * Builds the order-centre tab of a pager and fills it from three signed GET endpoints, choosing
 * the layout by the cached role. With role 5, initData inflates a nine-cell dashboard, wires each
 * cell to onClick, registers UpdateListener and loads the counts through getManagerOrder, and each
 * matching broadcast reloads them. Any other role gets two tabs backed by ListViews: initData
 * loads the in-progress list, and clicking either tab header restyles the tab bar and refetches
 * that tab's list. Tapping an item routes by its status, and for some statuses its list type, to a
 * detail activity through skipWithAnimSlide, which also finishes the host activity. Each request
 * signs userId and a fresh timestamp the same way before it is sent.
 */
package com.veldalin.staff.base.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.AccMoneyActivity;
import com.veldalin.staff.activity.CloseFinishActivity;
import com.veldalin.staff.activity.CloseInstallActivity;
import com.veldalin.staff.activity.CloseWarrantiedActivity;
import com.veldalin.staff.activity.HistoryDeclineActivity;
import com.veldalin.staff.activity.OrderDetailInstallActivity;
import com.veldalin.staff.activity.OrderStatusActivity;
import com.veldalin.staff.activity.PayActivity;
import com.veldalin.staff.adapter.OrderingAdapter;
import com.veldalin.staff.base.BasePager;
import com.veldalin.staff.model.BeanServerReturn;
import com.veldalin.staff.model.OrderingBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 订单中心页面
 */

public class OrderPager extends BasePager implements View.OnClickListener {

    /**
     * Broadcast action that UpdateListener listens for; its value equals this class's package
     * name. Sending it while the role-5 dashboard is registered reloads the dashboard counts.
     */
    public static final String UPDATE_ORDER = "com.veldalin.staff.base.impl";
    /**
     * Receiver created only in registerReceiver on the role-5 path. It is null on the other path
     * and after unregisterReceiver, which lets unregisterReceiver run more than once without
     * error.
     */
    private UpdateListener listener;
    /**
     * Last parsed in-progress response, overwritten on every response including error responses;
     * the completed response below is parsed into the same OrderingBean class.
     */
    public OrderingBean mOrderingBean;
    public OrderingBean mOrderedBean;
    /**
     * Rows behind lvOrdering, replaced by the list from each successful response and read by
     * position in the item click handler, so it must stay in step with what the adapter shows.
     */
    public ArrayList<OrderingBean.DataBean.ListBean> mOrderingList = new ArrayList<>();
    public ArrayList<OrderingBean.DataBean.ListBean> mOrderedList = new ArrayList<>();
    private RelativeLayout mChooseOrdering;//进行中订单布局
    private RelativeLayout mChooseOrdered;//已完成订单布局
    private View mLineIng;//进行中下面的线
    private View mLineEd;//已完成下面的线
    private ListView lvOrdering;
    private ListView lvOrdered;
    private ImageView ivOrdering;
    private ImageView ivOrdered;
    private TextView tvOrdering;
    private TextView tvOrdered;
    private TextView tvWhiteNum;
    public OrderingAdapter mOrderingAdapter;
    /**
     * Status of the completed order last tapped, set in the completed list's click handler before
     * it decides whether to open a screen.
     */
    public int edstatus;
    /**
     * Cached user id read in initData; it is sent as both user_id and appkey and is also passed as
     * the signing secret for every request.
     */
    public String userId;
    /**
     * Loading indicator of the two-tab layout, shown when that layout is inflated and hidden only
     * after a successful in-progress response; it stays null on the role-5 path.
     */
    public LinearLayout llLoading;
    private ImageView ivRedPoint;
    private ImageView ivRedPointed;
    private TextView tvWhiteNumed;
    private TextView mTextViewOne;
    private TextView mTextViewTwo;
    private TextView mTextViewThree;
    private TextView mTextViewFour;
    private TextView mTextViewFive;
    private TextView mTextViewSix;
    private TextView mTextViewSeven;
    private TextView mTextViewEight;
    private TextView mTextViewNine;
    /**
     * Role read from the cache in initData: 5 selects the dashboard layout, and a missing value
     * defaults to 0, which selects the two-tab layout.
     */
    private int role;
    /**
     * Adapter for lvOrdered, rebuilt on every successful completed-orders response.
     */
    public OrderingAdapter mOrderedAdapter;

    /**
     * Only forwards the host activity to BasePager; mActivity, flContent and the title views used
     * below are not declared in this class.
     */
    public OrderPager(Activity activity) {
        super(activity);
    }

    /**
     * Pager的初始化方法
     */
    @Override
    public void initData() {

        Log.d("OrderPager", "订单页面初始化");

        // The title is set first and on both role paths, so both layouts share the same header.
        initTitleView();

        // An empty string is the fallback when no user id is cached, and that value then goes into
        // every request and signature as it is.
        userId = XxjCacheUtils.getString(mActivity, "userid", "");

        role = XxjCacheUtils.getInt(mActivity, "role", 0);

        // The dashboard path wires its views and registers the receiver before the first load, so
        // a broadcast that arrives after start-up triggers another reload.
        if (role == 5) {//店长或监管

            View view = View.inflate(mActivity, R.layout.pager_tab_orderstaff, null);
            flContent.addView(view);

            // All nine cells route to this pager's onClick, which tells them apart by view id.
            view.findViewById(R.id.order_one).setOnClickListener(this);
            view.findViewById(R.id.order_two).setOnClickListener(this);
            view.findViewById(R.id.order_three).setOnClickListener(this);
            view.findViewById(R.id.order_four).setOnClickListener(this);
            view.findViewById(R.id.order_five).setOnClickListener(this);
            view.findViewById(R.id.order_six).setOnClickListener(this);
            view.findViewById(R.id.order_seven).setOnClickListener(this);
            view.findViewById(R.id.order_eight).setOnClickListener(this);
            view.findViewById(R.id.order_nine).setOnClickListener(this);

            // initViewOne must run before getManagerOrder's response arrives, because the response
            // writes straight into these nine TextViews.
            initViewOne(view);

            registerReceiver();
            getManagerOrder();

        } else {
            // The two-tab layout is added to flContent only after its request starts; the request
            // is asynchronous and its callback needs only the fields that initViewElement sets.
            View view = View.inflate(mActivity, R.layout.pager_tab_order, null);

            llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
            // Shown until the first successful in-progress response; an error response or a
            // network failure leaves it visible.
            llLoading.setVisibility(View.VISIBLE);

            initViewElement(view);

            // Only the in-progress tab is loaded at start-up; the completed tab is fetched when
            // the user selects it.
            getOrderingListFromServer();

            // Marks the in-progress header as selected without going through onClick, so no second
            // request is sent; the tab icons and labels keep their layout defaults.
            setDefaultPage();

            flContent.addView(view);

        }

    }

    /**
     * Sets the shared header from BasePager: a black 17sp title, the back button hidden but still
     * taking space, and the log icon removed from the layout.
     */
    private void initTitleView() {

        tvTitle.setText("订单中心");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack.setVisibility(View.INVISIBLE);
        ivLog.setVisibility(View.GONE);
    }

    /**
     * Wires both tab headers to onClick; only the in-progress header gets the selected and pressed
     * states here.
     */
    private void setDefaultPage() {

        mChooseOrdering.setOnClickListener(this);
        mChooseOrdering.setSelected(true);
        mChooseOrdering.setPressed(true);

        mChooseOrdered.setOnClickListener(this);
    }

    /**
     * Makes the log icon open HistoryDeclineActivity; unlike skipWithAnimSlide, it keeps the host
     * activity and uses the platform's slide-in-left and slide-out-right animations.
     */
    private void openLog() {

        ivLog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mActivity.startActivity(new Intent(mActivity, HistoryDeclineActivity.class));
                mActivity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);

            }
        });
    }

    /**
     * Binds the nine dashboard TextViews; text_one to text_nine pair in order with the response
     * keys read in getManagerOrder.
     */
    private void initViewOne(View view) {

        mTextViewOne = (TextView) view.findViewById(R.id.text_one);
        mTextViewTwo = (TextView) view.findViewById(R.id.text_two);
        mTextViewThree = (TextView) view.findViewById(R.id.text_three);
        mTextViewFour = (TextView) view.findViewById(R.id.text_four);
        mTextViewFive = (TextView) view.findViewById(R.id.text_five);
        mTextViewSix = (TextView) view.findViewById(R.id.text_six);
        mTextViewSeven = (TextView) view.findViewById(R.id.text_seven);
        mTextViewEight = (TextView) view.findViewById(R.id.text_eight);
        mTextViewNine = (TextView) view.findViewById(R.id.text_nine);
    }

    /**
     * Binds the two-tab layout's views. The header, icon, label, underline, list and badge views
     * come in in-progress and completed pairs that onClick toggles.
     */
    private void initViewElement(View view) {
        mChooseOrdering = (RelativeLayout) view.findViewById(R.id.rl_ordering);
        mChooseOrdered = (RelativeLayout) view.findViewById(R.id.rl_ordered);

        ivOrdering = (ImageView) view.findViewById(R.id.iv_ordering);
        ivOrdered = (ImageView) view.findViewById(R.id.iv_ordered);

        tvOrdering = (TextView) view.findViewById(R.id.tv_ordering);
        tvOrdered = (TextView) view.findViewById(R.id.tv_ordered);

        mLineIng = (View) view.findViewById(R.id.line_ing);
        mLineEd = (View) view.findViewById(R.id.line_ed);

        lvOrdering = (ListView) view.findViewById(R.id.lv_ordering);
        lvOrdered = (ListView) view.findViewById(R.id.lv_ordered);

        // Each tab has a badge made of a red dot image and a count TextView, which are shown or
        // hidden together.
        ivRedPoint = (ImageView) view.findViewById(R.id.iv_red_point);
        tvWhiteNum = (TextView) view.findViewById(R.id.tv_white_num);
        ivRedPointed = (ImageView) view.findViewById(R.id.iv_red_point_ed);
        tvWhiteNumed = (TextView) view.findViewById(R.id.tv_white_num_ed);
    }

    /**
     * 获取进行中订单列表
     */
    private void getOrderingListFromServer() {

        LogUtils.d("userId",userId);

        // The user id serves both as the signing secret and as the appkey parameter.
        String secret = userId;

        String time = MgqUtils.GetTime();

        // The string to sign joins the two pairs with no separator, so a user id u1 and a
        // timestamp T give appkey=u1sign_timestamp=T.
        String temp = "appkey=" + userId + "sign_timestamp=" + time;

        // MgqUtils.ApiSecurity receives the secret and that string; its result becomes the sign
        // parameter.
        String sign = MgqUtils.ApiSecurity(secret, temp);

        // The timestamp and the signature are URL-encoded before they are added as parameters,
        // while the signed string above used the raw timestamp.
        String nowTime = MgqUtils.toURLEncoded(time);

        String nowSign = MgqUtils.toURLEncoded(sign);

        LogUtils.d("sign_timestamp", nowTime);

        LogUtils.d("sign", nowSign);

        // GET with user_id, sign_timestamp, appkey and sign; the same four parameters and signing
        // steps recur in getOrderedListFromServer and getManagerOrder.
        OkHttpUtils.get()
                .url("https://www.staffapp.example/api/orderstaff/ordering")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                             // A network failure only shows a toast; the list, badges and loading
                             // indicator keep their current state.
                             @Override
                             public void onError(Call call, Exception e) {

                                 ToastUtils.showShort(mActivity, "请检查您的网络连接");

                             }

                             @Override
                             public void onResponse(String s) {

                                 LogUtils.d("orderinglistinfo", s);
                                 Gson gson = new Gson();

                                 // The whole body is parsed with Gson into OrderingBean and kept
                                 // in mOrderingBean; errorCode is compared with the string 0.
                                 mOrderingBean = gson.fromJson(s, OrderingBean.class);

                                 if (mOrderingBean.getErrorCode().equals("0")) {

                                     llLoading.setVisibility(View.GONE);

                                     // The server list replaces mOrderingList outright, so the
                                     // click listener below reads the new rows.
                                     mOrderingList = (ArrayList<OrderingBean.DataBean.ListBean>) mOrderingBean.data.list;

                                     // An empty or missing list clears the adapter and hides the
                                     // in-progress badge; otherwise the badge shows the row count,
                                     // so 3 rows show 3.
                                     if (mOrderingList == null || mOrderingList.size() == 0) {
                                         lvOrdering.setAdapter(null);
                                         ivRedPoint.setVisibility(View.INVISIBLE);//默认进行中有无数据
                                         tvWhiteNum.setVisibility(View.INVISIBLE);
                                     } else {
                                         // A new adapter is built on each successful non-empty
                                         // load rather than updating the old one.
                                         mOrderingAdapter = new OrderingAdapter(mActivity, mOrderingList);
                                         lvOrdering.setAdapter(mOrderingAdapter);
                                         ivRedPoint.setVisibility(View.VISIBLE);//默认进行中有无数据
                                         tvWhiteNum.setVisibility(View.VISIBLE);
                                         tvWhiteNum.setText("" + mOrderingList.size());

                                         // The listener is set again on each non-empty load and
                                         // reads mOrderingList by the tapped position at tap time.
                                         lvOrdering.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                             @Override
                                             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                 String orderId = mOrderingList.get(position).getOrderId();
                                                 String personalUserId = mOrderingList.get(position).getUserId();
                                                 String goodsId = mOrderingList.get(position).getGoodsId();
                                                 int cityId = mOrderingList.get(position).getCityId();
                                                 String goodsName = mOrderingList.get(position).getGoodsName();
                                                 String rootGoodsId = mOrderingList.get(position).getRootGoodsId();
                                                 String rootGoodsName = mOrderingList.get(position).getRootGoodsName();
                                                 String sn = mOrderingList.get(position).getSn();
                                                 int listType = mOrderingList.get(position).getListType();
                                                 int status = mOrderingList.get(position).getStatus();

                                                 // cartSize is the number of carts on the row, or 0
                                                 // when carts is null or empty; only the status 1
                                                 // branches pass it on.
                                                 List<OrderingBean.DataBean.ListBean.CartsBean> cartsBeanList = mOrderingList.get(position).getCarts();

                                                 int cartSize = 0;
                                                 if (cartsBeanList != null && cartsBeanList.size() != 0) {
                                                     cartSize = cartsBeanList.size();
                                                 }

                                                 // Status 1 opens OrderDetailInstallActivity and
                                                 // status 2 opens CloseInstallActivity, each with the
                                                 // same extras for listType 0 and 1. With any other
                                                 // listType, status 1 or 2 falls through to the later
                                                 // checks, matches none of them, and the tap does
                                                 // nothing.
                                                 if (status == 1 && listType == 0) {
                                                     Intent intent = new Intent(mActivity, OrderDetailInstallActivity.class);
                                                     intent.putExtra("orderId", orderId);
                                                     intent.putExtra("personalUserId", personalUserId);
                                                     intent.putExtra("cartSize", cartSize);
                                                     intent.putExtra("isFromRob", false);
                                                     intent.putExtra("goodsId", goodsId);
                                                     intent.putExtra("cityId", cityId);
                                                     intent.putExtra("goodsName", goodsName);
                                                     skipWithAnimSlide(intent);
                                                     LogUtils.d("personalUserId",personalUserId);
                                                 } else if (status == 1 && listType == 1) {
                                                     Intent intent = new Intent(mActivity, OrderDetailInstallActivity.class);//服务单
                                                     intent.putExtra("orderId", orderId);
                                                     intent.putExtra("personalUserId", personalUserId);
                                                     intent.putExtra("cartSize", cartSize);
                                                     intent.putExtra("isFromRob", false);
                                                     intent.putExtra("goodsId", goodsId);
                                                     intent.putExtra("cityId", cityId);
                                                     intent.putExtra("goodsName", goodsName);
                                                     skipWithAnimSlide(intent);
                                                     LogUtils.d("personalUserId",personalUserId);
                                                 } else if (status == 2 && listType == 0) {
                                                     Intent intent = new Intent(mActivity, CloseInstallActivity.class);
                                                     intent.putExtra("personalUserId", personalUserId);
                                                     intent.putExtra("orderId", orderId);
                                                     intent.putExtra("rootGoodsId", rootGoodsId);
                                                     intent.putExtra("cityId", cityId);
                                                     intent.putExtra("rootGoodsName", rootGoodsName);
                                                     skipWithAnimSlide(intent);

                                                 } else if (status == 2 && listType == 1) {
                                                     Intent intent = new Intent(mActivity, CloseInstallActivity.class);
                                                     intent.putExtra("personalUserId", personalUserId);
                                                     intent.putExtra("orderId", orderId);
                                                     intent.putExtra("rootGoodsId", rootGoodsId);
                                                     intent.putExtra("cityId", cityId);
                                                     intent.putExtra("rootGoodsName", rootGoodsName);
                                                     skipWithAnimSlide(intent);

                                                 } else if (status == 3 || status == 4) {
                                                     Intent intent = new Intent(mActivity, CloseFinishActivity.class);
                                                     intent.putExtra("orderId", orderId);
                                                     skipWithAnimSlide(intent);

                                                 } else if (status == 8) {
                                                     Intent intent = new Intent(mActivity, CloseWarrantiedActivity.class);
                                                     intent.putExtra("orderId", orderId);
                                                     intent.putExtra("personalUserId", personalUserId);
                                                     intent.putExtra("status", status);
                                                     intent.putExtra("IS_FROM_PAY", false);
                                                     skipWithAnimSlide(intent);
                                                 } else if (status == 9) {
                                                     Intent intent = new Intent(mActivity, CloseWarrantiedActivity.class);
                                                     intent.putExtra("orderId", orderId);
                                                     intent.putExtra("personalUserId", personalUserId);
                                                     intent.putExtra("status", status);
                                                     intent.putExtra("IS_FROM_PAY", false);
                                                     skipWithAnimSlide(intent);
                                                 } else if (status == 10) {
                                                     Intent intent = new Intent(mActivity, PayActivity.class);
                                                     intent.putExtra("orderId", orderId);
                                                     intent.putExtra("personalUserId", personalUserId);
                                                     intent.putExtra("status", status);
                                                     intent.putExtra("orderSn", sn);
                                                     skipWithAnimSlide(intent);
                                                 }

                                             }
                                         });
                                     }
                                 } else {
                                     // A non-zero errorCode shows the server's errorMsg and leaves
                                     // the previous list, adapter and badge in place.
                                     String errorMsg = mOrderingBean.getErrorMsg();
                                     ToastUtils.showShort(mActivity, errorMsg);
                                 }
                             }
                         }
                );

    }

    /**
     * 获取已完成订单列表
     */
    private void getOrderedListFromServer() {

        // Signed exactly as in getOrderingListFromServer.
        String secret = userId;

        String time = MgqUtils.GetTime();

        String temp = "appkey=" + userId + "sign_timestamp=" + time;

        String sign = MgqUtils.ApiSecurity(secret, temp);

        String nowTime = MgqUtils.toURLEncoded(time);

        String nowSign = MgqUtils.toURLEncoded(sign);

        LogUtils.d("sign_timestamp", nowTime);

        LogUtils.d("sign", nowSign);

        // Requests only the first page, with a page size of 30; no later page is requested here.
        OkHttpUtils.get()
                .url("https://www.staffapp.example/api/orderstaff/finishorder")
                .addParams("user_id", String.valueOf(userId))
                .addParams("page_size", "30")
                .addParams("curr_page", "1")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                             // A network failure only shows a toast and leaves the completed list
                             // as it was.
                             @Override
                             public void onError(Call call, Exception e) {

                                 ToastUtils.showShort(mActivity, "请检查您的网络连接");
                             }

                             @Override
                             public void onResponse(String s) {
                                 LogUtils.d("orderedlistinfo", s);
                                 Gson gson = new Gson();

                                 mOrderedBean = gson.fromJson(s, OrderingBean.class);

                                 if (mOrderedBean.getErrorCode().equals("0")) {
                                     // The completed list is replaced and a new adapter is set
                                     // even when the list is empty, unlike the in-progress
                                     // handler.
                                     mOrderedList = (ArrayList<OrderingBean.DataBean.ListBean>) mOrderedBean.data.list;
                                     mOrderedAdapter = new OrderingAdapter(mActivity, mOrderedList);
                                     lvOrdered.setAdapter(mOrderedAdapter);

                                     // Only the badge text is updated here; the completed badge
                                     // keeps the visibility that onClick gave it.
                                     if (mOrderedList != null && mOrderedList.size() != 0) {
                                         tvWhiteNumed.setText("" + mOrderedList.size());
                                     }

                                     // Only completed orders with status 5 or 6 open a screen,
                                     // CloseWarrantiedActivity; taps on rows with any other status
                                     // do nothing.
                                     lvOrdered.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                         @Override
                                         public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                             String orderId = mOrderedList.get(position).getOrderId();
                                             String personalUserId = mOrderedList.get(position).getUserId();
                                             edstatus = mOrderedList.get(position).getStatus();

                                             if (edstatus == 5 || edstatus == 6) {
                                                 Intent intent = new Intent(mActivity, CloseWarrantiedActivity.class);
                                                 intent.putExtra("orderId", orderId);
                                                 intent.putExtra("personalUserId", personalUserId);
                                                 intent.putExtra("status", edstatus);
                                                 intent.putExtra("IS_FROM_PAY", false);
                                                 skipWithAnimSlide(intent);
                                             }

                                         }
                                     });
                                 } else {
                                     // A non-zero errorCode shows the server's errorMsg and keeps
                                     // the previous completed list.
                                     String errorMsg = mOrderedBean.getErrorMsg();
                                     ToastUtils.showShort(mActivity, errorMsg);
                                 }
                             }
                         }
                );
    }

    /**
     * Fetches the dashboard totals for the role-5 layout, signed like the list requests; it runs
     * at start-up and again on every UPDATE_ORDER broadcast.
     */
    private void getManagerOrder() {

        String secret = userId;

        String time = MgqUtils.GetTime();

        String temp = "appkey=" + userId + "sign_timestamp=" + time;

        String sign = MgqUtils.ApiSecurity(secret, temp);

        String nowTime = MgqUtils.toURLEncoded(time);

        String nowSign = MgqUtils.toURLEncoded(sign);

        LogUtils.d("sign_timestamp", nowTime);

        LogUtils.d("sign", nowSign);

        OkHttpUtils
                .get()
                .url("https://www.staffapp.example/api/orderstaff/manager")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    // A network failure only shows a toast; the counters keep their last values.
                    @Override
                    public void onError(Call call, Exception e) {

                        ToastUtils.showShort(mActivity, "请检查您的网络连接");

                    }

                    @Override
                    public void onResponse(String s) {

                        Log.e(OrderPager.class.getSimpleName(), s);

                        // The body is parsed with fastjson in two steps: first the envelope into
                        // BeanServerReturn, whose data is a string, then that string into a
                        // JSONObject. A null at either step returns early and leaves the counters
                        // unchanged.
                        BeanServerReturn beanServerReturn = JSON.parseObject(s, BeanServerReturn.class);

                        if (beanServerReturn == null) {
                            return;
                        }

                        String data = beanServerReturn.getData();

                        JSONObject jsonObject = JSON.parseObject(data);

                        if (jsonObject == null) {
                            return;
                        }

                        // Each counter is written from one key. For an absent key getInteger gives
                        // null, which String.valueOf renders as the text null.
                        mTextViewOne.setText(String.valueOf(jsonObject.getInteger("servicedNum")));
                        mTextViewTwo.setText(String.valueOf(jsonObject.getInteger("goodsedNum")));
                        // The third cell holds an amount read as a float, so it shows a decimal
                        // such as 12.5 or 12.0.
                        mTextViewThree.setText(String.valueOf(jsonObject.getFloat("account")));

                        // Cells four to nine map assigningNum, assigedNum, serviceingNum, sendNum,
                        // sendingNum and repairingNum in order, and the key spellings must match
                        // the response exactly.
                        mTextViewFour.setText(String.valueOf(jsonObject.getInteger("assigningNum")));
                        mTextViewFive.setText(String.valueOf(jsonObject.getInteger("assigedNum")));
                        mTextViewSix.setText(String.valueOf(jsonObject.getInteger("serviceingNum")));
                        mTextViewSeven.setText(String.valueOf(jsonObject.getInteger("sendNum")));
                        mTextViewEight.setText(String.valueOf(jsonObject.getInteger("sendingNum")));
                        mTextViewNine.setText(String.valueOf(jsonObject.getInteger("repairingNum")));

                    }
                });

    }

    /**
     * One handler serves both layouts; the view id separates the two tab headers from the nine
     * dashboard cells.
     */
    @Override
    @OnClick({R.id.rl_ordering, R.id.rl_ordered})
    public void onClick(View view) {

        switch (view.getId()) {
            // Selecting the in-progress tab restyles both tabs, refetches the list, swaps the
            // ListViews and hides the completed badge; the in-progress badge is set again by the
            // response.
            case R.id.rl_ordering:
                ivOrdering.setImageResource(R.drawable.icon_ordering_press);
                ivOrdered.setImageResource(R.drawable.icon_ordered_normal);

                tvOrdering.setTextColor(Color.BLACK);
                tvOrdered.setTextColor(Color.GRAY);

                mLineIng.setVisibility(View.VISIBLE);
                mLineEd.setVisibility(View.INVISIBLE);

                // The request is sent before the lists are swapped, but its response arrives
                // later, so the visible list shows the old rows until then.
                getOrderingListFromServer();

                lvOrdering.setVisibility(View.VISIBLE);
                lvOrdered.setVisibility(View.GONE);

                ivRedPointed.setVisibility(View.INVISIBLE);
                tvWhiteNumed.setVisibility(View.INVISIBLE);

                break;

            // Selecting the completed tab hides both badges; the completed rows arrive
            // asynchronously from getOrderedListFromServer.
            case R.id.rl_ordered:
                ivOrdered.setImageResource(R.drawable.icon_ordered_press);
                ivOrdering.setImageResource(R.drawable.icon_ordering_normal);

                tvOrdered.setTextColor(Color.BLACK);
                tvOrdering.setTextColor(Color.GRAY);

                mLineEd.setVisibility(View.VISIBLE);
                mLineIng.setVisibility(View.INVISIBLE);

                getOrderedListFromServer();

                lvOrdering.setVisibility(View.GONE);
                lvOrdered.setVisibility(View.VISIBLE);

                ivRedPoint.setVisibility(View.INVISIBLE);
                tvWhiteNum.setVisibility(View.INVISIBLE);

                ivRedPointed.setVisibility(View.INVISIBLE);
                tvWhiteNumed.setVisibility(View.INVISIBLE);

                break;

            // Cells one, two and four to nine open OrderStatusActivity with a flag and a title
            // without finishing the host; in cell order the flags are 0, 1, 7, 2, 3, 4, 5 and 6,
            // so cell four uses 7.
            case R.id.order_one:
                Intent orderone = new Intent(mActivity, OrderStatusActivity.class);
                orderone.putExtra("flag", 0);
                orderone.putExtra("title", "已完成服务单");
                mActivity.startActivity(orderone);
                break;

            case R.id.order_two:
                Intent ordertwo = new Intent(mActivity, OrderStatusActivity.class);
                ordertwo.putExtra("flag", 1);
                ordertwo.putExtra("title", "已完成商品单");
                mActivity.startActivity(ordertwo);
                break;

            // Cell three opens AccMoneyActivity with backNo set to 1 and, unlike the other cells,
            // finishes the host activity through skipWithAnimSlide.
            case R.id.order_three:
                Intent accintent = new Intent(mActivity, AccMoneyActivity.class);
                accintent.putExtra("backNo", 1);
                skipWithAnimSlide(accintent);
                break;

            case R.id.order_four:
                Intent assigning = new Intent(mActivity, OrderStatusActivity.class);
                assigning.putExtra("flag", 7);
                assigning.putExtra("title", "待指派服务单");
                mActivity.startActivity(assigning);
                break;

            case R.id.order_five:
                Intent orderfive = new Intent(mActivity, OrderStatusActivity.class);
                orderfive.putExtra("flag", 2);
                orderfive.putExtra("title", "待上门订单");
                mActivity.startActivity(orderfive);
                break;

            case R.id.order_six:
                Intent ordersix = new Intent(mActivity, OrderStatusActivity.class);
                ordersix.putExtra("flag", 3);
                ordersix.putExtra("title", "服务中订单");
                mActivity.startActivity(ordersix);
                break;

            case R.id.order_seven:
                Intent orderseven = new Intent(mActivity, OrderStatusActivity.class);
                orderseven.putExtra("flag", 4);
                orderseven.putExtra("title", "待发货商品订单");
                mActivity.startActivity(orderseven);
                break;

            case R.id.order_eight:
                Intent ordereight = new Intent(mActivity, OrderStatusActivity.class);
                ordereight.putExtra("flag", 5);
                ordereight.putExtra("title", "配送中订单");
                mActivity.startActivity(ordereight);
                break;

            case R.id.order_nine:
                Intent orderNine = new Intent(mActivity, OrderStatusActivity.class);
                orderNine.putExtra("flag", 6);
                orderNine.putExtra("title", "售后订单");
                mActivity.startActivity(orderNine);
                break;

            default:
                break;
        }

    }

    /**
     * Starts the target, finishes the host activity and then sets the slide transition;
     * overridePendingTransition takes effect only when it is called right after startActivity or
     * finish.
     */
    private void skipWithAnimSlide(Intent it) {

        mActivity.startActivity(it);
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);

    }

    /**
     * Called once, from the role-5 path in initData; each call creates a new receiver and
     * overwrites listener, so only the latest receiver can be unregistered.
     */
    private void registerReceiver() {

        IntentFilter filter = new IntentFilter(UPDATE_ORDER);
        listener = new UpdateListener();
        mActivity.registerReceiver(listener, filter);

    }

    /**
     * Public for callers outside this class; the null check makes it a no-op on the two-tab path
     * and on repeated calls.
     */
    public void unregisterReceiver() {
        if (listener != null) {
            mActivity.unregisterReceiver(listener);
            listener = null;
        }
    }

    /**
     * Reloads the dashboard counts when an UPDATE_ORDER broadcast arrives; as an inner class it
     * calls this pager's getManagerOrder directly.
     */
    protected class UpdateListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(UPDATE_ORDER)) {
                getManagerOrder();
            }
        }
    }
}

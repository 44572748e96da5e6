/*
 * Shows a finished order's bill: the charged total, the parts fee, the itemised cart and its
 * shortfall below the minimum amount. On request it also shows a detail panel with service time,
 * address, contacts and photos. onCreate reads the user id from the cache and the order id from
 * the intent, then sends two signed GET requests to the same order endpoint. initCartDetail fills
 * the price and cart area. initOrderDetail fills the panel and pay controls, and it runs again
 * each time the panel opens. Both responses overwrite the shared orderDetailBean, and only the
 * detail response sets the staffId that gates payment.
 */
package com.veldalin.staff.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.CloseInstallAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.utils.XxjImgsUtils;
import com.veldalin.staff.view.ChildListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CloseFinishActivity extends BaseActivity {

    @Bind(R.id.tv_order_number)
    TextView tvOrderNumber;
    @Bind(R.id.tv_service_time)
    TextView tvServiceTime;
    @Bind(R.id.tv_iftoday)
    TextView tvIftoday;
    @Bind(R.id.tv_service_local)
    TextView tvServiceLocal;
    @Bind(R.id.remarks)
    TextView tvRemarks;
    @Bind(R.id.tv_order_state)
    TextView tvOrderState;
    @Bind(R.id.lv_itemlist)
    ChildListView itemListView;

    /**
     * Found with findViewById in initTitle rather than bound, although taps on it still reach
     * onClick through the binding.
     */
    public ImageButton btnBack;

    /**
     * Read from the cache in initTitle. It serves as both the signing secret and the appkey for
     * both requests.
     */
    public String userId;
    public String orderId;
    private String personalUserId;
    private List<OrderDetailBean.DataBean.OrderBean.CartsBean> mCartList;
    public CloseInstallAdapter closeInstallAdapter;
    /**
     * Set only when the order carries a separate contact. mobile is read when that contact row is
     * tapped.
     */
    public String callName;
    public String mobile;
    private String remark;
    /**
     * Filled by the detail response. userMobile is the number that the listener installed by
     * callUserNum dials.
     */
    public String userName;
    public String userMobile;
    public OrderDetailBean orderDetailBean;
    /**
     * Recomputed by the cart response. sumPriceCart is the cart total of price times quantity, and
     * differPrice is how far that total falls below the order's minimum amount.
     */
    public double sumPriceCart;
    public List<OrderDetailBean.DataBean.OrderBean.UserImgsBean> userImgs;
    private List<OrderDetailBean.DataBean.OrderBean.StaffImgsBean> staffImgs;
    public double differPrice;
    /**
     * Holds the order's pay type. A value of 2 shows btnIfCompany instead of making btnPay
     * visible.
     */
    private int userType;
    /**
     * Filled by the detail response and compared with userId before payment is allowed.
     */
    public String staffId;


    @Bind(R.id.tv_realprice)
    TextView tvOrderRealPrice;
    @Bind(R.id.btn_statustxt)
    Button btnStatus;


    @Bind(R.id.rl_get_orderdetail)
    RelativeLayout rlGetOrderdetail;
    /**
     * true while the detail panel is hidden, so the next header tap opens it and fetches the
     * detail again.
     */
    public boolean DETAIL_CLICK = true;
    @Bind(R.id.tv_differ_fee)
    TextView tvDifferFee;
    @Bind(R.id.sv_order_detail)
    ScrollView detaileView;
    @Bind(R.id.ll_partsfee)
    RelativeLayout llPartsFee;
    @Bind(R.id.tv_parts_fee)
    TextView tvPartsFee;

    @Bind(R.id.gold)
    TextView tvGold;

    @Bind(R.id.tv_username)
    TextView tvUserName;
    @Bind(R.id.tv_callname)
    TextView tvCallName;

    @Bind(R.id.rl_username)
    RelativeLayout rlUserName;
    @Bind(R.id.rl_callname)
    RelativeLayout rlCallName;

    @Bind(R.id.ll_contact_username)
    LinearLayout llContactUserName;
    @Bind(R.id.ll_contact_callname)
    LinearLayout llContactCallName;

    @Bind(R.id.iv_photo1)
    ImageView ivPhoto1;
    @Bind(R.id.iv_photo2)
    ImageView ivPhoto2;
    @Bind(R.id.iv_photo3)
    ImageView ivPhoto3;
    @Bind(R.id.ll_userimgs)
    LinearLayout llUserImgs;


    @Bind(R.id.iv_photo5)
    ImageView ivPhoto5;
    @Bind(R.id.iv_photo6)
    ImageView ivPhoto6;
    @Bind(R.id.iv_photo7)
    ImageView ivPhoto7;
    @Bind(R.id.ll_staffimgs)
    LinearLayout llStaffImgs;


    @Bind(R.id.btn_if_company)
    Button btnIfCompany;
    @Bind(R.id.btn_pay)
    Button btnPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_finish);
        // The layout must already be set, because bind looks the views up in it.
        ButterKnife.bind(this);

        // initTitle must run first, because it sets the userId and orderId that both requests use.
        initTitle();
        // The two requests are independent, and their callbacks may run in either order.
        initCartDetail(orderId);
        initOrderDetail();



        LogUtils.d("finishorderId",orderId);

    }

    /**
     * Sets the title bar, shows the back button and loads the ids the requests need. The launching
     * intent must carry extras. If the orderId or personalUserId key is absent, that value becomes
     * an empty string.
     */
    private void initTitle() {
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("账单详情");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17f);


        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);

        // If no user id is cached, the value is an empty string, and that empty string is then
        // used as both the secret and the appkey.
        userId = XxjCacheUtils.getString(CloseFinishActivity.this, "userid", "");
        orderId = this.getIntent().getExtras().getString("orderId", "");
        personalUserId = this.getIntent().getExtras().getString("personalUserId", "");

    }

    /**
     * Fetches the full order and fills the detail panel, the contact rows, the photo strips and
     * the pay controls. It is called from onCreate and again each time the panel is opened, so the
     * views are refilled from a fresh response each time.
     */
    private void initOrderDetail() {
        String secret = userId;
        String time = MgqUtils.GetTime();
        // The signed text is the appkey followed directly by the raw timestamp, with no separator.
        // MgqUtils.toURLEncoded is applied to the timestamp and the signature but not to the
        // appkey.
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils
                .get()
                .url("https://www.orders.example/api/order/orderdetail")
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    // These fields belong to this callback instance, so each call to
                    // initOrderDetail starts with a fresh set.
                    public String mOrderId;
                    public String mServiceTime;
                    public String mAddress;
                    public String mStaffStatusName;
                    public double mtotalPrice;
                    public String mUserName;
                    public String mUserMobile;
                    public OrderDetailBean.DataBean.OrderBean orderElement;

                    @Override
                    public void onError(Call call, Exception e) {
                        // Any request failure shows the same connectivity toast. The panel keeps
                        // whatever it showed before.
                        ToastUtils.showShort(CloseFinishActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("finishorderdetail", response);
                        Gson gson = new Gson();
                        // Overwrites the shared orderDetailBean, which the cart callback also
                        // writes. It therefore holds whichever response was parsed last.
                        orderDetailBean = gson.fromJson(response, OrderDetailBean.class);

                        // An errorCode of "0" means success. Any other value shows the server's
                        // errorMsg and leaves the views unchanged.
                        if (orderDetailBean.getErrorCode().equals("0")) {
                            // initElement must run first. It sets orderElement, which the two
                            // helpers after callUserNum read, and it sets userMobile, which
                            // callUserNum's listener dials.
                            initElement();
                            evenShowPayBtn();
                            callUserNum();
                            ifInsteadCall();
                            userImgs = orderDetailBean.getData().getOrder().getUserImgs();
                            staffImgs = orderDetailBean.getData().getOrder().getStaffImgs();
                            // Each photo list is passed to a new XxjImgsUtils and then to its
                            // static display method. User photos go into ivPhoto1 to ivPhoto3 and
                            // staff photos into ivPhoto5 to ivPhoto7, each set with its container.
                            new XxjImgsUtils(CloseFinishActivity.this, userImgs);
                            XxjImgsUtils.showUserImgs(userImgs, ivPhoto1, ivPhoto2, ivPhoto3, llUserImgs);
                            new XxjImgsUtils(CloseFinishActivity.this, staffImgs);
                            XxjImgsUtils.showStaffImgs(staffImgs, ivPhoto5, ivPhoto6, ivPhoto7, llStaffImgs);

                            // This check runs after evenShowPayBtn. For order type 3 the buttons
                            // therefore end up hidden, even if that helper had just shown btnPay.
                            if (orderDetailBean.getData().getOrder().getOrderType() == 3) {   //订单类型为3时隐藏状态和支付按钮
                                btnStatus.setVisibility(View.GONE);
                                btnPay.setVisibility(View.GONE);
                            }

                        } else {
                            String errorMsg = orderDetailBean
                                    .getErrorMsg();
                            ToastUtils.showShort(CloseFinishActivity.this, errorMsg);
                        }

                    }

                    // Copies the order's fields into the callback and activity fields, then writes
                    // them to the panel. Each text except the order number and the user name is
                    // joined with "", so a null value appears as the text "null".
                    private void initElement() {
                        orderElement = orderDetailBean
                                .getData().getOrder();
                        mOrderId = orderElement.getSn();//订单编号
                        mServiceTime = orderElement.getServiceTime();//服务时间
                        mAddress = orderElement.getAddress();//服务地点
                        mStaffStatusName = orderElement.getStaffStatusName(); //工单状态
                        remark = orderElement.getRemark(); //备注
                        mtotalPrice = orderElement.getTotalPrice(); //最终费用
                        userName = orderElement.getUserName();  //用户姓名
                        userMobile = orderElement.getUserMobile();
                        staffId = orderElement.getStaffId();


                        tvOrderNumber.setText(mOrderId);
                        tvServiceTime.setText("" + mServiceTime);
                        tvServiceLocal.setText("" + mAddress);
                        tvOrderState.setText("" + mStaffStatusName);
                        tvRemarks.setText("" + remark);
                        tvUserName.setText(userName);

                    }

                    // Pay type 2 shows btnIfCompany and leaves btnPay as it was. Any other type
                    // hides btnIfCompany and shows btnPay. An isMember value of 1 shows tvGold,
                    // and any other value hides it.
                    private void evenShowPayBtn() {
                        userType = orderElement.getPayType();
                        if (userType == 2) {
                            btnIfCompany.setVisibility(View.VISIBLE);
                        } else {
                            btnIfCompany.setVisibility(View.GONE);
                            btnPay.setVisibility(View.VISIBLE);
                        }

                        if (orderElement.getIsMember() == 1) {
                            tvGold.setVisibility(View.VISIBLE);
                        } else {
                            tvGold.setVisibility(View.GONE);
                        }

                    }

                    // Acts only when the order names a separate contact. Otherwise rlCallName
                    // keeps the visibility set by the layout and no listener is added.
                    private void ifInsteadCall() {
                        if (!TextUtils.isEmpty(orderElement.getCallName())) {
                            rlCallName.setVisibility(View.VISIBLE);
                            callName = orderElement.getCallName();
                            mobile = orderElement.getMobile();
                            tvCallName.setText(callName);

                            llContactCallName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The number is read when the row is tapped. For example, a
                                    // mobile of 5550100 gives tel:5550100.
                                    String callphone = "tel:" + mobile;
                                    LogUtils.d("callphone", callphone);
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callphone));
                                    // ACTION_CALL needs CALL_PHONE. If it is not granted, the tap
                                    // does nothing, because no permission request is made here.
                                    if (ActivityCompat.checkSelfPermission(CloseFinishActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                        startActivity(intent);
                                }
                            });
                        }


                    }
                });
    }

    /**
     * Makes the user contact row dial userMobile directly. setOnClickListener replaces the
     * listener the binder set on this view, so after this runs the row's taps no longer reach
     * onClick.
     */
    private void callUserNum() {
        llContactUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userphone = "tel:" + userMobile;
                LogUtils.d("userphone", userphone);
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(userphone));
                // Uses the same CALL_PHONE check as the separate-contact row: without the
                // permission the tap is ignored.
                if (ActivityCompat.checkSelfPermission(CloseFinishActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    startActivity(intent);
            }
        });

    }

    /**
     * Fetches the same order endpoint to fill the charged total, the parts fee, the cart list and
     * the shortfall. The parameter shadows the orderId field, and onCreate passes the field's
     * value.
     */
    private void initCartDetail(String orderId) {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils
                .get()
                .url("https://www.orders.example/api/order/orderdetail")
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(CloseFinishActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("test", response);
                        Gson gson = new Gson();
                        orderDetailBean = gson.fromJson(response, OrderDetailBean.class);
                        if (orderDetailBean.getErrorCode().equals("0")) {


                            OrderDetailBean.DataBean.OrderBean orderElement = orderDetailBean
                                    .getData().getOrder();
                            double totalPrice = orderElement.getTotalPrice();
                            LogUtils.d("totalPrice", totalPrice + "");
                            tvOrderRealPrice.setText("\uffe5" + totalPrice);
                            int listType = orderElement.getListType();
                            double partAmount = orderElement.getPartAmount();
                            // Only list types 0 and 1 show the parts fee row. For other types the
                            // row keeps the visibility set by the layout.
                            if (listType == 0 || listType == 1) {
                                llPartsFee.setVisibility(View.VISIBLE);
                                LogUtils.d("partAmount", partAmount + "");
                                tvPartsFee.setText("" + partAmount);
                            }

                            mCartList = orderElement.getCarts();

                            // The adapter receives the cart list from this response. A later
                            // response creates a new adapter instead of updating this one.
                            closeInstallAdapter = new CloseInstallAdapter(CloseFinishActivity.this, mCartList);
                            itemListView.setFocusable(false);
                            itemListView.setAdapter(closeInstallAdapter);

                            //showDifferPrice
                            sumPriceCart = 0;
                            // sumPriceCart is reset just before the loop, so this total does not
                            // add onto the previous response's total. Each cart line adds its
                            // price times its quantity.
                            for (int i = 0; i < mCartList.size(); i++) {
                                sumPriceCart = sumPriceCart + mCartList.get(i).getPrice() * mCartList.get(i).getNum();
                            }
                            double lowAmount = orderElement.getLowAmount();
                            // Example: cart lines of 30 x 2 and 15 x 1 sum to 75. With a lowAmount
                            // of 100, differPrice is 25 and shows as 25.0. With a lowAmount of 60,
                            // the fee shows as 0.0.
                            if (sumPriceCart < lowAmount) {
                                differPrice = lowAmount - sumPriceCart;
                                tvDifferFee.setText("" + differPrice);
                            } else {
                                tvDifferFee.setText("0.0");
                            }

                            // The detail response applies the same type-3 rule, so the buttons are
                            // hidden whichever request finishes first.
                            if (orderDetailBean.getData().getOrder().getOrderType() == 3) {     //订单类型为3时隐藏状态和支付按钮
                                btnStatus.setVisibility(View.GONE);
                                btnPay.setVisibility(View.GONE);
                            }

                        } else {
                            String errorMsg = orderDetailBean
                                    .getErrorMsg();
                            ToastUtils.showShort(CloseFinishActivity.this, errorMsg);
                        }

                    }
                });

    }

    /**
     * ll_contact_username is in the list but has no case, so its taps fall to default. Once
     * callUserNum has run, those taps no longer arrive here at all.
     */
    @OnClick({R.id.rl_get_orderdetail, R.id.ll_contact_username, R.id.btn_pay, R.id.btn_back,})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_get_orderdetail:
                // Opening the panel fetches the detail again, while closing only hides it. For
                // example, the first tap shows and loads, the second hides, and the third shows
                // and loads again.
                if (DETAIL_CLICK) {
                    detaileView.setVisibility(View.VISIBLE);
                    initOrderDetail();
                    DETAIL_CLICK = false;
                } else {
                    detaileView.setVisibility(View.GONE);
                    DETAIL_CLICK = true;
                }
                break;


            case R.id.btn_pay:
                    // Only the detail response sets staffId. Until that response arrives, or when
                    // another member holds the order, this branch shows the toast instead of
                    // opening payment.
                    if(userId.equals(staffId)){
                        Intent intent01 = new Intent(CloseFinishActivity.this, PayActivity.class);
                        intent01.putExtra("orderId", orderId);
                        // If the order or its sn cannot be read, the exception is ignored and
                        // PayActivity opens without orderSn.
                        try {
                            intent01.putExtra("orderSn", orderDetailBean.getData().order.getSn());
                        } catch (Exception ex) {

                        }
                        slideNextActivity(intent01);
                    }else{
                        ToastUtils.showShort(CloseFinishActivity.this, "订单已经指派给成员，请由成员进行操作!");
                    }
                break;
            case R.id.btn_back:
                // Goes back to MainActivity with index 1 passed under
                // ContentFragment.CLICLK_INDEX, the same as the system back key.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
                backPreActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // The default back handling starts before the index-1 MainActivity intent is built and
        // handed to backPreActivity.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        backPreActivity(intent);
    }
}

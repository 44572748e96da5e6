/*
 * Shows one repair order to a staff member and lets them accept it, refuse it with a reason, call
 * the customer or a named contact, or open walking directions to the order address. onCreate reads
 * the order id, user id and flags from the launching intent, then fetches the order with a signed
 * GET request. Only a response whose error code is "0" fills the views and attaches listeners to
 * the accept and refuse buttons, so those two buttons get no handler until the detail has loaded.
 * Accepting opens one of two follow-up screens, chosen by the order's list type, and finishes this
 * one. Refusing sends the chosen reason and shows the refusal count the server returns. All three
 * requests sign the same way, using the cached user id as both appkey and secret together with the
 * current timestamp.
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
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.model.ReceiveSuccessBean;
import com.veldalin.staff.model.RefuseBean;
import com.veldalin.staff.utils.CacheUtils;
import com.veldalin.staff.utils.CommonUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.utils.XxjImgsUtils;
import com.veldalin.staff.view.MyDialog;
import com.veldalin.staff.view.RefuseDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.List;

import okhttp3.Call;

public class OrderDetailRepairActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled by the generated view binder during ButterKnife.bind in onCreate; these fields are
     * null before that call.
     */
    @Bind(R.id.tv_service_type)
    TextView mServiceType;
    @Bind(R.id.tv_order_number)
    TextView mOrderNumber;
    @Bind(R.id.tv_service_time)
    TextView mServiceTime;
    @Bind(R.id.tv_iftoday)
    TextView mIfToday;
    @Bind(R.id.tv_service_local)
    TextView mServiceLocal;
    @Bind(R.id.remarks)
    TextView remarks;
    @Bind(R.id.tv_order_state)
    TextView mOrderState;
    @Bind(R.id.btn_refuse_order)
    Button btnRefuseOrder;
    @Bind(R.id.btn_receive_order)
    Button btnReceiveOrder;


    @Bind(R.id.ll_userimgs)
    LinearLayout llUserImgs;
    @Bind(R.id.iv_photo1)
    ImageView ivPhoto1;
    @Bind(R.id.iv_photo2)
    ImageView ivPhoto2;
    @Bind(R.id.iv_photo3)
    ImageView ivPhoto3;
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
    @Bind(R.id.btn_if_company)
    Button btnIfCompany;
    @Bind(R.id.gold)
    TextView tvGold;
    @Bind(R.id.btn_navigation)
    Button btnNavigation;


    /**
     * The title and back button are looked up by hand in initTitle instead of being bound.
     */
    public TextView mTitle;
    public ImageButton mbtnBack;

    /**
     * Holds the last parsed detail response; it is kept even when that response's error code is
     * not "0".
     */
    private OrderDetailBean orderDetailBean;
    private ReceiveSuccessBean receiveSuccessBean;
    /**
     * Order id from the launching intent. doRefuse sends this field, while doReceive is given the
     * order id parsed from the server response.
     */
    public String orderId;


    public List<OrderDetailBean.DataBean.OrderBean.UserImgsBean> userImgs;
    public String userId;
    public String personalUserId;
    public String callName;
    /**
     * Number for the named contact; set only when the order has a non-empty call name.
     */
    public String mobile;
    public String remark;
    public String userName;
    /**
     * Customer number dialed from the customer row and from the isFromRob dialog; it stays null
     * until a detail response with error code "0" is applied.
     */
    public String userMobile;
    public int cityId;
    public int status;

    private OrderDetailBean.DataBean.OrderBean orderElement;
    /**
     * Holds the order's pay type; the value 2 shows btnIfCompany.
     */
    private int userType;


    /**
     * Re-read from the cache on every navigation click, so a changed value takes effect without
     * reopening the screen.
     */
    private String staffAddress;
    /**
     * Destination for navigation, taken from the order; null before the detail has loaded.
     */
    public String userAddress;
    private Intent intentBD;
    private PopupWindow popupWindow;
    /**
     * Read from the intent with a default of false; when true, isFromRobShow opens its dialog on
     * creation.
     */
    private boolean isFromRob;



    private TextView tv_tishi_message;
    private MyDialog dialog;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_repair);
        // Binding must come before initNavigate, which sets a listener on the bound btnNavigation.
        ButterKnife.bind(this);
        // Must run before the request, because it fills userId and orderId, which sign and address
        // that request.
        initTitle();
        // The request is asynchronous, so the two calls after it run before any order data is
        // available.
        getOrderDetailFromServer();
        initNavigate();
        // The fetch has only been started at this point, so this dialog can appear before
        // userMobile is known.
        isFromRobShow();


    }


    private void initTitle() {
        userId = XxjCacheUtils.getString(this, "userid", "");
        // getExtras() must be non-null, so the launching intent has to carry extras. orderId and
        // personalUserId are null when absent, and isFromRob defaults to false.
        orderId = getIntent().getExtras().getString("orderId");
        personalUserId=getIntent().getExtras().getString("personalUserId");
        isFromRob = getIntent().getExtras().getBoolean("isFromRob", false);

        mTitle = (TextView) findViewById(R.id.tv_title);
        mbtnBack = (ImageButton) findViewById(R.id.btn_back);

        mbtnBack.setVisibility(View.VISIBLE);
        mTitle.setText("订单详情");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);

        // This replaces the debouncing listener the generated binder put on the same button, so
        // back clicks reach onClick directly.
        mbtnBack.setOnClickListener(this);
    }

    /**
     * Runs only when the isFromRob extra is true. Its dialog's confirm button calls the customer,
     * and its close icon just dismisses it.
     */
    private void isFromRobShow() {
        if (isFromRob == true) {
            View robSuccessView = View.inflate(this, R.layout.dialog_rob_success_new, null);
            dialog = new MyDialog(this, robSuccessView, R.style.dialog);
            Button btnIKnow = (Button) robSuccessView.findViewById(R.id.btn_i_know);
            ImageView ivDelete = (ImageView) robSuccessView.findViewById(R.id.iv_delete);
            btnIKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // userMobile comes from the detail response. Until it arrives, the confirm
                    // button returns early and leaves the dialog open.
                    if (TextUtils.isEmpty(userMobile)) {
                        return;
                    }
                    String callphone = "tel:" + userMobile;
                    LogUtils.d("callphone", callphone);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callphone));
                    // The call starts and the dialog closes only if CALL_PHONE is already granted.
                    // Otherwise the click does nothing, and no permission is requested.
                    if (ActivityCompat.checkSelfPermission(OrderDetailRepairActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                        dialog.dismiss();
                    }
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
    }


    private void initNavigate() {
        btnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both addresses are read when the button is clicked, so the click uses whatever
                // the cache and the last applied response hold at that moment.
                staffAddress = XxjCacheUtils.getString(OrderDetailRepairActivity.this, "staffAddress", "");
                LogUtils.d("userAddress", userAddress);

                // Directions are offered only when the app with this package is installed;
                // otherwise a toast asks the user to install it.
                if (CommonUtils.isAvilible(OrderDetailRepairActivity.this, "com.baidu.BaiduMap")) {
                    intentBD = new Intent();
                    try {
                        // Builds an intent URI for walking directions, with the staff address as
                        // the origin name and the order address as the destination. Both are
                        // URI-encoded so spaces and non-ASCII text survive, and the part after #
                        // names the scheme and the target package.
                        intentBD = Intent
                                .getIntent("intent://map/direction?"
                                        +
                                        "origin=name:"
                                        + Uri.encode(staffAddress)
                                        + "&destination="
                                        + Uri.encode(userAddress)
                                        + "&mode=walking&src=xxj|xxjstaff#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");

                    } catch (URISyntaxException e) {

                        // A malformed URI ends the click here, without starting anything or
                        // telling the user.
                        e.printStackTrace();
                        return;
                    }

                    startActivity(intentBD);
                } else {


                    ToastUtils.showShort(OrderDetailRepairActivity.this, "请您先安装百度地图");
                }

            }

        });
    }


    /**
     * 从服务器获取数据
     */
    private void getOrderDetailFromServer() {
        // Secret and appkey are the same cached user id. The signed text joins both pairs with no
        // separator: user id 42 and time T give "appkey=42sign_timestamp=T".
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        // Only the timestamp and the signature are URL-encoded before being added; appkey and
        // order_id go in as they are.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get().url("https://www.repairservice.example/api/order/orderdetail").addParams("order_id", orderId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                // A network failure only shows a toast; the views keep their layout defaults, and
                // accept and refuse stay without listeners.
                ToastUtils.showShort(OrderDetailRepairActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                LogUtils.d("orderdetailstartpage", response);
                orderDetailBean = gson.fromJson(response, OrderDetailBean.class);
                // Takes the customer id from the response whenever it carries an order, even if
                // the error code is not "0", replacing the id from the intent.
                if (orderDetailBean.getData() != null && orderDetailBean.getData().getOrder() != null) {
                    personalUserId=orderDetailBean.getData().getOrder().getUserId();
                }
                // Only error code "0" fills the screen; any other code shows the server's message
                // and leaves the views as they were.
                if (orderDetailBean.getErrorCode().equals("0")) {

                    initOrderElment(orderDetailBean);
                    personalUserId=orderDetailBean.getData().getOrder().getUserId();
                    // The raw response is cached twice, once under the orderdetail key and once
                    // keyed by the request URL, and only on success.
                    XxjCacheUtils.setString(OrderDetailRepairActivity.this, "orderdetail", response);
                    CacheUtils.setCache("https://www.repairservice.example/api/order/orderdetail", response, OrderDetailRepairActivity.this);
                } else {
                    String errorMsg = orderDetailBean.getErrorMsg();
                    ToastUtils.showShort(OrderDetailRepairActivity.this, errorMsg);
                }
            }
        });
    }


    /**
     * 定义全局变量并初始化订单的必备元素
     */
    private void initOrderElment(OrderDetailBean orderDetailBean) {
        // Called only after a "0" error code; the data.order chain is read without null checks.
        orderElement = orderDetailBean.data.order;
        // These finals are captured by the accept listener below. The locals cityId and orderId
        // shadow the fields of the same name, so doReceive gets the server's order id and city.
        final int listType = orderElement.getListType();
        final String goodsId = orderElement.getGoodsId();
        final String rootGoodsId = orderElement.getRootGoodsId();
        final int cityId = orderElement.getCityId();
        final String goodsName = orderElement.getGoodsName();
        final String rootGoodsName = orderElement.getRootGoodsName();
        final String orderId = orderElement.getOrderId();
        userAddress = orderElement.getAddress();
        userName = orderElement.getUserName();
        userMobile = orderElement.getUserMobile();
        userType = orderElement.getPayType();
        // Pay type 2 shows btnIfCompany, and any other value hides it.
        if (userType == 2) {
            btnIfCompany.setVisibility(View.VISIBLE);
        } else {
            btnIfCompany.setVisibility(View.GONE);
        }


        // Only isMember 1 shows the gold label.
        if (orderElement.getIsMember() == 1) {
            tvGold.setVisibility(View.VISIBLE);
        } else {
            tvGold.setVisibility(View.GONE);
        }


        // The contact row is filled and wired only when the order names a call contact. With an
        // empty name, rlCallName keeps the visibility the layout gives it, and llContactCallName
        // gets no click handler.
        if (!TextUtils.isEmpty(orderElement.getCallName())) {
            rlCallName.setVisibility(View.VISIBLE);
            callName = orderElement.getCallName();
            mobile = orderElement.getMobile();
            tvCallName.setText(callName);
            llContactCallName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String callphone = "tel:" + mobile;
                    LogUtils.d("callphone", callphone);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callphone));
                    // Dials only when CALL_PHONE is already granted; otherwise the tap is ignored.
                    if (ActivityCompat.checkSelfPermission(OrderDetailRepairActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                        startActivity(intent);
                }
            });
        }
        userName = orderElement.getUserName();
        userMobile = orderElement.getUserMobile();
        tvUserName.setText(userName);
        // Unlike the contact row, the customer row is always wired, and it reads userMobile at tap
        // time.
        llContactUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userphone = "tel:" + userMobile;
                LogUtils.d("userphone", userphone);
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(userphone));
                if (ActivityCompat.checkSelfPermission(OrderDetailRepairActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    startActivity(intent);
            }
        });

        /**
         * 显示用户上传的图片
         */
        remark = orderElement.getRemark();
        userImgs = orderElement.getUserImgs();
        // Passes the uploaded images, the three photo views and their container to showUserImgs,
        // which fills them.
        XxjImgsUtils xxjImgsUtils = new XxjImgsUtils(this, userImgs);
        xxjImgsUtils.showUserImgs(userImgs, ivPhoto1, ivPhoto2, ivPhoto3, llUserImgs);
        /*
        *
                操作列表中的数据
         */
        remarks.setText(remark);
        // The order number comes from getSn and the state label from getStaffStatusName.
        mServiceType.setText(orderElement.getGoodsName());
        mOrderNumber.setText(orderElement.getSn());
        mServiceTime.setText(orderElement.getServiceTime());
        mServiceLocal.setText(orderElement.getAddress());
        mOrderState.setText(orderElement.getStaffStatusName());


        // Each tap builds a new refusal dialog with three fixed reasons and a cancel option.
        btnRefuseOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View doRefuseView = View.inflate(OrderDetailRepairActivity.this, R.layout.dialog_do_refuse, null);
                final RefuseDialog refuseDialog = new RefuseDialog(OrderDetailRepairActivity.this, 360, 220, doRefuseView, R.style.dialog);
                TextView tvNoTime = (TextView) doRefuseView.findViewById(R.id.tv_reason_no_time);
                TextView tvToofar = (TextView) doRefuseView.findViewById(R.id.tv_reason_too_far);
                TextView tvNoSkill = (TextView) doRefuseView.findViewById(R.id.tv_reason_no_skill);
                TextView tvWrongClick = (TextView) doRefuseView.findViewById(R.id.tv_wrong_click);
                tvNoTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog closes as soon as the request is sent, before the server
                        // answers; the reason text travels as the remark parameter.
                        doRefuse("用户更改了预约时间，没空去");
                        refuseDialog.dismiss();
                    }
                });
                tvToofar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doRefuse("用户离我太远，去不了");
                        refuseDialog.dismiss();
                    }
                });
                tvNoSkill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doRefuse("技能无法满足");
                        refuseDialog.dismiss();
                    }
                });
                tvWrongClick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Cancels without sending any request.
                        refuseDialog.dismiss();
                    }
                });
                refuseDialog.show();
            }
        });


        // Accept uses the values captured when this response was applied.
        btnReceiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doReceive(listType, goodsId, rootGoodsId, cityId, goodsName, rootGoodsName, orderId);
            }
        });
    }


    /**
     * 调用接口接单
     */
    private void doReceive(final int listType, final String goodsId, final String rootGoodsId, final int cityId, final String goodsName, final String rootGoodsName, final String orderId) {
        // Signs exactly like the detail request; the order id sent is this parameter, not the
        // field.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get().
                url("https://www.repairservice.example/api/orderstaff/doing").addParams("user_id", userId).
                addParams("order_id", orderId).
                addParams("sign_timestamp", nowTime).
                addParams("appkey", userId).
                addParams("sign", nowSign).
                build().
                execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(OrderDetailRepairActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("receive", response);
                        final Gson gson = new Gson();
                        receiveSuccessBean = gson.fromJson(response, ReceiveSuccessBean.class);

                        // Only error code "0" goes on. The cart count is then read from
                        // data.order.carts, where a null or empty list counts as 0 and three carts
                        // give cartSize 3.
                        if (receiveSuccessBean.getErrorCode().equals("0")) {
                            int cartSize = 0;
                            List<ReceiveSuccessBean.DataBean.OrderBean.CartsBean> cartsBeanList = receiveSuccessBean.data.getOrder().getCarts();
                            if (cartsBeanList == null || cartsBeanList.size() == 0) {
                                cartSize = 0;
                            } else {
                                cartSize = cartsBeanList.size();
                            }
                            // listType 0 opens ChargeRepairActivity with the goods id, goods name
                            // and cart count. listType 1 opens CloseInstallActivity with the root
                            // goods id and name. Any other list type shows the server message,
                            // even though the request succeeded.
                            if (receiveSuccessBean.getErrorCode().equals("0") && listType == 0) {
                                Intent intent = new Intent(OrderDetailRepairActivity.this, ChargeRepairActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("personalUserId",personalUserId);
                                intent.putExtra("goodsId", goodsId);
                                intent.putExtra("cityId", cityId);
                                intent.putExtra("goodsName", goodsName);
                                intent.putExtra("cartSize", cartSize);
                                startActivity(intent);
                                LogUtils.d("cartsize", "" + String.valueOf(cartSize));
                                LogUtils.d("personalUserId",personalUserId);
                                // This screen closes once the next one is started, and the slide
                                // pair set right after finish animates the switch.
                                finish();
                                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            } else if (receiveSuccessBean.getErrorCode().equals("0") && listType == 1) {
                                Intent intent = new Intent(OrderDetailRepairActivity.this, CloseInstallActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("rootGoodsId", rootGoodsId);
                                intent.putExtra("cityId", cityId);
                                intent.putExtra("rootGoodsName", rootGoodsName);
                                intent.putExtra("personalUserId",personalUserId);
                                startActivity(intent);

                                finish();


                                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                            } else {
                                String errorMsg = receiveSuccessBean.getErrorMsg();
                                ToastUtils.showShort(OrderDetailRepairActivity.this, errorMsg);
                            }
                        } else {
                            String errorMsg = receiveSuccessBean.getErrorMsg();
                            ToastUtils.showShort(OrderDetailRepairActivity.this, errorMsg);
                        }
                    }
                });
    }


    /**
     * 调用接口,订单已拒绝
     */
    private void doRefuse(String refuseReason) {
        // refuseReason goes out as the remark parameter next to the usual signature pairs; the
        // order id comes from the intent field.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get().url("https://www.repairservice.example/api/orderstaff/nodo").addParams("user_id", userId)
                .addParams("order_id", orderId)
                .addParams("remark", refuseReason)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(OrderDetailRepairActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String response) {
                Log.d("doRefuse", response);
                Gson gson = new Gson();
                RefuseBean refuseBean = gson.fromJson(response, RefuseBean.class);

                if (refuseBean.getErrorCode().equals("0")) {
                    // data holds the refusal count shown in the success dialog. From 5 upward the
                    // extra description appears, so 4 leaves it hidden and 5 shows it.
                    int refuseTimes = refuseBean.getData();
                    View refSuccView = View.inflate(OrderDetailRepairActivity.this, R.layout.dialog_do_refuse_success, null);
                    TextView tvRefTimes = (TextView) refSuccView.findViewById(R.id.tv_refuse_times);
                    TextView tvDescribe = (TextView) refSuccView.findViewById(R.id.tv_describe);
                    ImageView ivDelete = (ImageView) refSuccView.findViewById(R.id.iv_delete);
                    tvRefTimes.setText(refuseTimes + "");
                    LogUtils.d("refuseTimes", refuseTimes+"");
                    if (refuseTimes >= 5) {
                        tvDescribe.setVisibility(View.VISIBLE);
                    }
                    MyDialog refSuccdialog = new MyDialog(OrderDetailRepairActivity.this, refSuccView, R.style.dialog);
                    refSuccdialog.show();
                    // Only the close icon leads away. It returns to MainActivity with index 0,
                    // while the back paths use index 1.
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderDetailRepairActivity.this, MainActivity.class);
                            intent.putExtra(ContentFragment.CLICLK_INDEX, 0);
                            backPreActivity(intent);
                        }
                    });
                } else {

                    String errorMsg = refuseBean.getErrorMsg();
                    ToastUtils.showShort(OrderDetailRepairActivity.this, errorMsg);
                }
            }
        });
    }

    /**
     * Annotated for the binder and also set directly in initTitle, so both paths end here. Back
     * passes a MainActivity intent with index 1 to backPreActivity.
     */
    @Override
    @OnClick(R.id.btn_back)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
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
        // The superclass handling runs first, and the same MainActivity intent with index 1 is
        // then passed to backPreActivity.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        backPreActivity(intent);
    }
}

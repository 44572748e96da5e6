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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.CloseInstallAdapter;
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

/**
 * 安装类订单详情
 */
public class OrderDetailInstallActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.lv_install_detail)
    ListView mListview;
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
    @Bind(R.id.tv_total_price)
    TextView tvTotalPrice;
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
    @Bind(R.id.server_content)
    TextView mTextViewServer;

    public TextView mTitle;
    public ImageButton mbtnBack;
    private OrderDetailBean orderDetailBean;
    public List<OrderDetailBean.DataBean.OrderBean.CartsBean> carts;
    public List<OrderDetailBean.DataBean.OrderBean.UserImgsBean> userImgs;
    private OrderDetailBean.DataBean.OrderBean orderElement;
    public CloseInstallAdapter closeInstallAdapter;
    public double itemPrice;
    public int itemNum;
    public double sumPrice;
    public String orderId;
    public String userId;
    public int status;
    public String userAddress;
    public String userName;
    public String userMobile;
    public String remark;
    private ReceiveSuccessBean receiveSuccessBean;
    private MyDialog dialog;
    private boolean isFromRob;
    private int role;
    public String callName;
    public String mobile;
    public String personalUserId;
    private int userType;
    public int cityId;
    private String staffAddress;
    private Intent intentBD;
    private String goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_install);
        ButterKnife.bind(this);

        userId = XxjCacheUtils.getString(this, "userid", "");
        orderId = getIntent().getExtras().getString("orderId");
        personalUserId = getIntent().getExtras().getString("personalUserId");
        isFromRob = getIntent().getExtras().getBoolean("isFromRob", false);
        role = XxjCacheUtils.getInt(this, "role", 1);
        initTitle();
        evenShowAssignBtn(role);
        initOrderDetailFromServer();
        initNavigate();
        isFromRobShow();
    }

    private void evenShowAssignBtn(int role) {
        if (role == 4) {
            btnRefuseOrder.setText("拒绝订单");
        } else if (role == 5) {

            btnRefuseOrder.setText("指派订单");
        }
    }

    private void isFromRobShow() {
        if (isFromRob) {
            View robSuccessView = View.inflate(this, R.layout.dialog_rob_success_new, null);
            dialog = new MyDialog(this, robSuccessView, R.style.dialog);

            Button btnIKnow = (Button) robSuccessView.findViewById(R.id.btn_i_know);
            ImageView ivDelete = (ImageView) robSuccessView.findViewById(R.id.iv_delete);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnIKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(userMobile)) {
                        return;
                    }
                    String callphone = "tel:" + userMobile;
                    LogUtils.d("callphone", callphone);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callphone));
                    if (ActivityCompat.checkSelfPermission(OrderDetailInstallActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }
    }

    private void initNavigate() {
        btnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staffAddress = XxjCacheUtils.getString(OrderDetailInstallActivity.this, "staffAddress", "");
                LogUtils.d("userAddress", userAddress);
                if (CommonUtils.isAvilible(OrderDetailInstallActivity.this, "com.baidu.BaiduMap")) {
                    intentBD = new Intent();
                    try {
                        intentBD = Intent.getIntent("intent://map/direction?origin=name:"
                                + Uri.encode(staffAddress) + "&destination="
                                + Uri.encode(userAddress) + "&mode=walking"
                                + "&src=xxj|xxjstaff#Intent;"
                                + "scheme=bdapp;package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    startActivity(intentBD);
                } else {
                    ToastUtils.showShort(OrderDetailInstallActivity.this, "请您先安装百度地图");
                }
            }
        });
    }

    private void initTitle() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mbtnBack = (ImageButton) findViewById(R.id.btn_back);

        mbtnBack.setVisibility(View.VISIBLE);
        mTitle.setText("订单详情");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);
        mbtnBack.setOnClickListener(this);
    }

    private void initOrderDetailFromServer() {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        OkHttpUtils.get().url("https://www.shop.example/api/order/orderdetail").addParams("order_id", orderId).
                addParams("sign_timestamp", nowTime).
                addParams("appkey", userId).
                addParams("sign", nowSign).build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(OrderDetailInstallActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        LogUtils.d("orderdetailstartpage", s);
                        orderDetailBean = gson.fromJson(s, OrderDetailBean.class);
                        if (orderDetailBean.getErrorCode().equals("0")) {
                            personalUserId = orderDetailBean.getData().getOrder().getUserId();
                            initOrderElment(orderDetailBean);
                            XxjCacheUtils.setString(OrderDetailInstallActivity.this, "orderdetail", s);
                            CacheUtils.setCache("https://www.veldalin.com/api/order/orderdetail", s, OrderDetailInstallActivity.this);
                        } else {
                            String errorMsg = orderDetailBean.getErrorMsg();
                            ToastUtils.showShort(OrderDetailInstallActivity.this, errorMsg);
                            return;
                        }
                        if (orderDetailBean.getData().getOrder().getOrderType() == 3) {
                            findViewById(R.id.space_view).setVisibility(View.GONE);
                            btnRefuseOrder.setVisibility(View.GONE);
                            btnReceiveOrder.setText("开始报价");
                            findViewById(R.id.settle).setVisibility(View.GONE);
                            findViewById(R.id.server).setVisibility(View.VISIBLE);
                            mTextViewServer.setText(orderDetailBean.getData().getOrder().getGoodsName());
                        } else {
                            findViewById(R.id.settle).setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    private void initOrderElment(OrderDetailBean orderDetailBean) {
        orderElement = orderDetailBean.data.order;
        final int listType = orderElement.getListType();
        goodsId = orderElement.getGoodsId();
        final String rootGoodsId = orderElement.getRootGoodsId();
        final int cityId = orderElement.getCityId();
        final String goodsName = orderElement.getGoodsName();
        final String rootGoodsName = orderElement.getRootGoodsName();
        final String orderId = orderElement.getOrderId();

        userAddress = orderElement.getAddress();
        userName = orderElement.getUserName();
        userMobile = orderElement.getUserMobile();
        userType = orderElement.getPayType();

        if (userType == 2) {
            btnIfCompany.setVisibility(View.VISIBLE);
        } else {
            btnIfCompany.setVisibility(View.GONE);
        }
        if (orderElement.getIsMember() == 1) {
            tvGold.setVisibility(View.VISIBLE);
        } else {
            tvGold.setVisibility(View.GONE);
        }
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
                    if (ActivityCompat.checkSelfPermission(OrderDetailInstallActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                        startActivity(intent);
                }
            });
        }
        userName = orderElement.getUserName();
        userMobile = orderElement.getUserMobile();
        tvUserName.setText(userName);
        llContactUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userphone = "tel:" + userMobile;
                LogUtils.d("userphone", userphone);
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(userphone));
                if (ActivityCompat.checkSelfPermission(OrderDetailInstallActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    startActivity(intent);
            }
        });

        remark = orderElement.getRemark();
        userImgs = orderElement.getUserImgs();

        XxjImgsUtils xxjImgsUtils = new XxjImgsUtils(this, userImgs);
        xxjImgsUtils.showUserImgs(userImgs, ivPhoto1, ivPhoto2, ivPhoto3, llUserImgs);

        remarks.setText(remark);
        mOrderNumber.setText(orderElement.getSn());
        mServiceTime.setText(orderElement.getServiceTime());
        mServiceLocal.setText(orderElement.getAddress());
        mOrderState.setText(orderElement.getStaffStatusName());
        btnRefuseOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (role == 5) {
                    Intent intent = new Intent(OrderDetailInstallActivity.this, AssignOrderActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("personalUserId", personalUserId);
                    intent.putExtra("goodsId", goodsId);
                    slideNextActivity(intent);
                } else {
                    View doRefuseView = View.inflate(OrderDetailInstallActivity.this, R.layout.dialog_do_refuse, null);
                    final RefuseDialog refuseDialog = new RefuseDialog(OrderDetailInstallActivity.this, 360, 220, doRefuseView, R.style.dialog);
                    TextView tvNoTime = (TextView) doRefuseView.findViewById(R.id.tv_reason_no_time);
                    TextView tvToofar = (TextView) doRefuseView.findViewById(R.id.tv_reason_too_far);
                    TextView tvNoSkill = (TextView) doRefuseView.findViewById(R.id.tv_reason_no_skill);
                    TextView tvWrongClick = (TextView) doRefuseView.findViewById(R.id.tv_wrong_click);
                    tvNoTime.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                            refuseDialog.dismiss();
                        }
                    });
                    refuseDialog.show();
                }
            }
        });

        btnReceiveOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                doReceive(listType, goodsId, rootGoodsId, cityId, goodsName, rootGoodsName, orderId);

            }
        });

        List<OrderDetailBean.DataBean.OrderBean.CartsBean> carts = orderElement.getCarts();
        closeInstallAdapter = new CloseInstallAdapter(this, carts);
        mListview.setAdapter(closeInstallAdapter);

        this.carts = orderElement.getCarts();
        itemNum = 0;
        itemPrice = 0;
        sumPrice = 0;
        for (int i = 0; i < carts.size(); i++) {
            itemNum = carts.get(i).getNum();
            itemPrice = carts.get(i).getPrice();
            sumPrice += itemNum * itemPrice;
        }
        tvTotalPrice.setText(sumPrice + "");

    }

    private void doReceive(final int listType, final String goodsId, final String rootGoodsId, final int cityId,
                           final String goodsName, final String rootGoodsName, final String orderId) {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        LogUtils.d("personalUserId", personalUserId);
        OkHttpUtils.get().url("https://www.shop.example/api/orderstaff/doing")
                .addParams("user_id", userId)
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build().execute(
                new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(OrderDetailInstallActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {

                        LogUtils.d("ifreceivesucc", s);
                        Gson gson = new Gson();
                        receiveSuccessBean = gson.fromJson(s, ReceiveSuccessBean.class);
                        if (receiveSuccessBean.getErrorCode().equals("0")) {

                            List<ReceiveSuccessBean.DataBean.OrderBean.CartsBean> cartsBeanList = receiveSuccessBean.data.getOrder().getCarts();
                            int size = 0;
                            if (cartsBeanList != null && cartsBeanList.size() != 0) {
                                size = cartsBeanList.size();
                            }
                            if (orderDetailBean.getData().getOrder().getOrderType() == 3 ||
                                    (receiveSuccessBean.getErrorCode().equals("0") && listType == 0)) {
                                Intent intent = new Intent(OrderDetailInstallActivity.this, CloseInstallActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("rootGoodsId", rootGoodsId);
                                intent.putExtra("cityId", cityId);
                                intent.putExtra("rootGoodsName", rootGoodsName);
                                intent.putExtra("personalUserId", personalUserId);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                LogUtils.d("personalUserId", personalUserId);
                            } else if (orderDetailBean.getData().getOrder().getOrderType() == 3 ||
                                    (receiveSuccessBean.getErrorCode().equals("0") && listType == 1)) {
                                Intent intent = new Intent(OrderDetailInstallActivity.this, CloseInstallActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("rootGoodsId", rootGoodsId);
                                intent.putExtra("cityId", cityId);
                                intent.putExtra("rootGoodsName", rootGoodsName);
                                intent.putExtra("personalUserId", personalUserId);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                LogUtils.d("personalUserId", personalUserId);
                            } else {
                                String errorMsg = receiveSuccessBean.getErrorMsg();
                                ToastUtils.showShort(OrderDetailInstallActivity.this, errorMsg);
                            }
                        } else {
                            String errorMsg = receiveSuccessBean.getErrorMsg();
                            ToastUtils.showShort(OrderDetailInstallActivity.this, errorMsg);
                        }
                    }
                }
        );
    }

    private void doRefuse(String refuseReason) {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get().url("https://www.shop.example/api/orderstaff/nodo")
                .addParams("user_id", userId)
                .addParams("order_id", orderId)
                .addParams("remark", refuseReason)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(OrderDetailInstallActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                RefuseBean refuseBean = gson.fromJson(s, RefuseBean.class);
                if (refuseBean.getErrorCode().equals("0")) {

                    int refuseTimes = refuseBean.getData();
                    View refSuccView = View.inflate(OrderDetailInstallActivity.this, R.layout.dialog_do_refuse_success, null);
                    TextView tvRefTimes = (TextView) refSuccView.findViewById(R.id.tv_refuse_times);
                    TextView tvDescribe = (TextView) refSuccView.findViewById(R.id.tv_describe);
                    ImageView ivDelete = (ImageView) refSuccView.findViewById(R.id.iv_delete);
                    tvRefTimes.setText(refuseTimes + "");
                    LogUtils.d("refuseTimes", refuseTimes + "");
                    if (refuseTimes >= 5) {
                        tvDescribe.setVisibility(View.VISIBLE);
                    }
                    MyDialog refSuccdialog = new MyDialog(OrderDetailInstallActivity.this, refSuccView, R.style.dialog);
                    refSuccdialog.show();
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(OrderDetailInstallActivity.this, MainActivity.class);
                            intent.putExtra(ContentFragment.CLICLK_INDEX, 0);
                            backPreActivity(intent);
                        }
                    });
                } else {
                    String errorMsg = refuseBean.getErrorMsg();
                    ToastUtils.showShort(OrderDetailInstallActivity.this, errorMsg);
                }
            }
        });
    }

    @OnClick(R.id.btn_back)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
                backPreActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        backPreActivity(intent);
    }
}

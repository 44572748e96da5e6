/*
 * Shows an order's cart and settlement amounts, lets the assigned staff member edit the cart and
 * enter a parts fee, and then moves on to UpLoadImgActivity. onCreate reads the order identifiers
 * from the intent extras and sends one signed GET. Its response sets adapters on both cart lists,
 * locks the parts fee for other users and prices the cart against the order's minimum amount.
 * Afterwards the price labels are recomputed by the parts-fee text watcher and by newPirce on bus
 * events. The detail panel fetches the same endpoint on demand to fill in customer, address,
 * contacts and photos, and both responses overwrite orderDetailBean and orderElement. Editing,
 * charging and creating are refused unless userId equals the order's staffId.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.CloseInstallAdapter;
import com.veldalin.staff.adapter.CloseInstallEditAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.global.AppBus;
import com.veldalin.staff.model.BeanServerReturn;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.model.OttoUnitPriceInstall;
import com.veldalin.staff.utils.CommonUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.utils.XxjImgsUtils;
import com.veldalin.staff.view.ChildListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.List;

import okhttp3.Call;

/**
 * Most state lives in fields that the two network callbacks, the text watcher, the click handler
 * and the bus subscriber all read and write, so the price labels reflect whichever of them ran
 * last.
 */
@SuppressWarnings("ALL")
public class CloseInstallActivity extends BaseActivity {
    /**
     * Holds the order from the latest successful response of either request. It is null until one
     * arrives, which the navigation button checks.
     */
    public OrderDetailBean.DataBean.OrderBean orderElement;
    public String mOrderId;
    public String mServiceTime;
    public String mStaffStatusName;
    public String mUserName;
    public String mUserMobile;
    public String mAddress;
    @Bind(R.id.tv_differ_fee)
    TextView tvDifferFee;
    @Bind(R.id.rl_differ_fee)
    RelativeLayout rlDifferFee;
    @Bind(R.id.rl_get_orderdetail)
    RelativeLayout rlGetOrderdetail;
    @Bind(R.id.ll_order_detail)
    LinearLayout detaileView;
    @Bind(R.id.rl_realprice)
    RelativeLayout rlRealprice;
    @Bind(R.id.ll_clickchange)
    LinearLayout llClickchange;
    @Bind(R.id.tv_editor)
    TextView tvEditor;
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
    @Bind(R.id.iv_photo1)
    ImageView ivPhoto1;
    @Bind(R.id.iv_photo2)
    ImageView ivPhoto2;
    @Bind(R.id.iv_photo3)
    ImageView ivPhoto3;
    @Bind(R.id.ll_userimgs)
    LinearLayout llUserImgs;
    @Bind(R.id.btn_if_company)
    Button btnIfCompany;
    @Bind(R.id.gold)
    TextView tvGold;
    @Bind(R.id.tv_realprice)
    TextView tvOrderRealPrice;
    @Bind(R.id.lv_itemlist)
    ChildListView itemListView;
    @Bind(R.id.lv_itemlisteditor)
    ChildListView itemListEditorView;
    @Bind(R.id.btn_navigation)
    Button btnNavigation;
    @Bind(R.id.btn_create_order)
    Button btnCreateOrder;
    @Bind(R.id.et_parts_fee)
    EditText etPartsFee;
    /**
     * True while the detail panel is hidden; each tap on rl_get_orderdetail flips it.
     */
    public boolean DETAIL_CLICK = true;
    /**
     * True while the read-only cart list is showing, false while the editable list is.
     */
    public boolean EDITOR_CLICK = true;
    public int cityId;
    /**
     * Holds the amount added to reach lowAmount when the cart total is at or below it; for
     * example, lowAmount 100 and a cart of 80 give 20.
     */
    public double differPrice;
    /**
     * Running cart total. It is set from price times num of each cart item when the order loads,
     * then shifted by each bus event.
     */
    public double sumPriceCart;
    public double orderRealPrice;
    public String callName;
    public String mobile;
    public String orderId;
    public String status;
    public String userId;
    public String userName;
    public String userMobile;
    /**
     * Minimum charge for the order, refreshed from orderElement on load and on each parts-fee
     * edit.
     */
    public double lowAmount;
    public String rootGoodsId;
    public String rootGoodsName;
    public String userAddress;
    public String personalUserId;
    public String staffId;
    public ImageButton btnBack;
    public List<OrderDetailBean.DataBean.OrderBean.UserImgsBean> userImgs;
    public CloseInstallAdapter closeInstallAdapter;
    public CloseInstallEditAdapter closeInstallEditAdapter;
    public OrderDetailBean orderDetailBean;
    public String staffAddress;
    /**
     * Parts fee parsed from etPartsFee. It is 0 when the field is empty and is added on top of the
     * cart or minimum amount in the price labels.
     */
    public double mPartsFee;
    private int userType;
    private String strPartsFee;
    /**
     * The same list object is handed to both adapters; it is pruned of zero-quantity items when
     * edit mode is left.
     */
    private List<OrderDetailBean.DataBean.OrderBean.CartsBean> mCartList;
    private String remark;
    /**
     * Scratch total built in the text watcher: the cart total or the minimum amount, plus the
     * parts fee.
     */
    private double nowPrice;
    private double newPrice;
    private Intent intentBD;
    private String itemCollector;
    private String itemCollectorReg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_install);
        // Binding must follow setContentView so the views exist, and must come before anything
        // that touches a bound field.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so newPirce receives price changes only
        // while the activity lives.
        AppBus.getInstance().register(this);
        userId = XxjCacheUtils.getString(CloseInstallActivity.this, "userid", "");
        // getExtras returns null when the intent carries no extras, so this screen must be started
        // with a bundle. Each missing key falls back to an empty string, or to 0 for cityId.
        orderId = getIntent().getExtras().getString("orderId", "");
        personalUserId = getIntent().getExtras().getString("personalUserId", "");
        status = getIntent().getExtras().getString("status", "");
        rootGoodsId = getIntent().getExtras().getString("rootGoodsId", "");
        rootGoodsName = getIntent().getExtras().getString("rootGoodsName", "");
        cityId = getIntent().getExtras().getInt("cityId", 0);
        // The order of these calls matters: initNavigate uses btnNavigation, bound above, and
        // initCartDetail needs userId, read above, to sign its request.
        initTitle();
        initNavigate();
        initCartDetail(orderId);
    }

    private void initTitle() {
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("结算详情");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);
        // btnBack is found by id here only to be made visible; its clicks reach onClick through
        // the bound listener.
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
    }

    /**
     * The click reads staffAddress from the cache each time, so a changed address is used without
     * reloading the screen.
     */
    private void initNavigate() {
        btnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staffAddress = XxjCacheUtils.getString(CloseInstallActivity.this, "staffAddress", "");
                LogUtils.d("userAddress", userAddress);
                // A walking-route intent is built only when the map app package named in this
                // check is installed; otherwise a toast asks the user to install it.
                if (CommonUtils.isAvilible(CloseInstallActivity.this, "com.baidu.BaiduMap")) {
                    // If only the cart response has arrived, userAddress is still null but
                    // orderElement already holds the address, so it is taken from there. When
                    // neither is available, a toast says the address has not loaded yet.
                    if (userAddress == null && orderElement != null) {
                        userAddress = orderElement.getAddress();
                    }
                    if (userAddress == null) {
                        ToastUtils.showShort(CloseInstallActivity.this, "订单地址尚未加载");
                        return;
                    }
                    intentBD = new Intent();
                    try {
                        // userAddress comes from whichever order response has loaded. The walking
                        // route runs from the staff address to the order address.
                        intentBD = Intent.getIntent("intent://map/direction?origin=name:" + Uri.encode(staffAddress) + "&destination=" + Uri.encode(userAddress) + "&mode=walking&src=YOUR_COMPANY|YOUR_APP#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    startActivity(intentBD);
                } else {
                    ToastUtils.showShort(CloseInstallActivity.this, "请您先安装百度地图");
                }
            }
        });
    }

    /**
     * 获取订单详情，以及预约人姓名头像等
     */
    private void initOrderDetail() {
        // The signature uses userId as both the secret and the appkey, over the string
        // "appkey=<userId>sign_timestamp=<time>". Time and sign are URL-encoded before being sent
        // as query parameters.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils
                .get()
                .url("https://www.service.example/api/order/orderdetail").addParams("order_id", orderId).addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId).addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(CloseInstallActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("closeinstallorderdetail", s);
                        Gson gson = new Gson();
                        // Overwrites the bean and, on success, the orderElement shared with the
                        // cart request, so whichever of the two responses arrives last is what
                        // later clicks see.
                        orderDetailBean = gson.fromJson(s, OrderDetailBean.class);
                        // Success is the string "0". Any other code only shows the server's error
                        // message and leaves the panel's labels unchanged.
                        if (orderDetailBean.getErrorCode().equals("0")) {
                            orderElement = orderDetailBean.getData().getOrder();
                            userAddress = orderElement.getAddress();
                            lowAmount = orderElement.getLowAmount();
                            mOrderId = orderElement.getSn();
                            mServiceTime = orderElement.getServiceTime();
                            mUserName = orderElement.getUserName();
                            mUserMobile = orderElement.getUserMobile();
                            mAddress = orderElement.getAddress();
                            mStaffStatusName = orderElement.getStaffStatusName();
                            remark = orderElement.getRemark();
                            userType = orderElement.getPayType();
                            // Pay type 2 shows btnIfCompany and any other value hides it; likewise
                            // isMember 1 shows tvGold and anything else hides it.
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
                            tvOrderNumber.setText("" + mOrderId);
                            tvServiceTime.setText("" + mServiceTime);
                            tvServiceLocal.setText("" + mAddress);
                            tvUserName.setText("" + mUserName);
                            tvOrderState.setText("" + mStaffStatusName);
                            // A null or empty remark clears the label rather than leaving text
                            // from an earlier load.
                            if (null != remark && !TextUtils.isEmpty(remark)) {
                                tvRemarks.setText("" + remark);
                            } else {
                                tvRemarks.setText("");
                            }
                            userName = orderElement.getUserName();
                            userMobile = orderElement.getUserMobile();
                            // The call-name row is made visible and given a dial handler only when
                            // callName is non-empty; otherwise its visibility and click handling
                            // stay as they were.
                            if (!TextUtils.isEmpty(orderElement.getCallName())) {
                                rlCallName.setVisibility(View.VISIBLE);
                                callName = orderElement.getCallName();
                                mobile = orderElement.getMobile();
                                tvCallName.setText(callName);
                                llContactCallName.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // mobile is read when the row is tapped, so it dials the
                                        // number from the most recent detail response. ACTION_CALL
                                        // starts the call directly, which Android allows only with
                                        // the CALL_PHONE permission.
                                        String callphone = "tel:" + mobile;
                                        LogUtils.d("callphone", callphone);
                                        final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callphone));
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
                                    final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(userphone));
                                    startActivity(intent);
                                }
                            });
                            //此处为显示订单上传照片的代码

                            userImgs = orderDetailBean.getData().getOrder().getUserImgs();
                            // Photo display is delegated: the helper receives the order's image
                            // list, the three image views and their container.
                            XxjImgsUtils xxjImgsUtils = new XxjImgsUtils(CloseInstallActivity.this, userImgs);
                            xxjImgsUtils.showUserImgs(userImgs, ivPhoto1, ivPhoto2, ivPhoto3, llUserImgs);
                        } else {
                            String errorMsg = orderDetailBean.getErrorMsg();
                            ToastUtils.showShort(CloseInstallActivity.this, errorMsg);
                            return;
                        }
                    }
                });
    }

    /**
     * 获取订单详情，订单中的购物车的商品
     */
    private void initCartDetail(String orderId) {
        // Sends the same signed GET as initOrderDetail. This call runs once from onCreate and
        // fills the cart and prices.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get()
                .url("https://www.service.example/api/order/orderdetail").addParams("order_id", orderId).addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId).addParams("sign", nowSign)
                .build().execute(new StringCallback() {
            // Kept in the callback object only long enough to be written into etPartsFee.
            public int partAmount;

            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(CloseInstallActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                orderDetailBean = gson.fromJson(s, OrderDetailBean.class);
                if (orderDetailBean.getErrorCode().equals("0")) {
                    orderElement = orderDetailBean.getData().getOrder();
                    // Order type 3 relabels the create button, and onClick then posts the parts
                    // fee before moving on.
                    if (orderDetailBean.getData().getOrder().getOrderType() == 3) {
                        btnCreateOrder.setText("开始服务");
                    }
                    staffId = orderElement.getStaffId();
                    partAmount = orderElement.getPartAmount();
                    // For anyone other than the assigned staff member, the field shows the
                    // server's part amount and cannot be focused or clicked. The watcher is added
                    // later, so this text does not trigger a recalculation.
                    if (!userId.equals(staffId)) {
                        etPartsFee.setText(partAmount + "");
                        etPartsFee.setClickable(false);
                        etPartsFee.setFocusable(false);
                    }
                    lowAmount = orderElement.getLowAmount();
                    mCartList = orderDetailBean.getData().getOrder().getCarts();
                    //遍历传入的list来显示商品详情界面
                    closeInstallAdapter = new CloseInstallAdapter(CloseInstallActivity.this, mCartList);
                    itemListView.setFocusable(false);
                    itemListView.setAdapter(closeInstallAdapter);
                    //转为编辑后的可修改的状态
                    closeInstallEditAdapter = new CloseInstallEditAdapter(CloseInstallActivity.this, mCartList, orderId, personalUserId);
                    itemListEditorView.setFocusable(false);
                    itemListEditorView.setAdapter(closeInstallEditAdapter);
                    // Example: items priced 30 with num 2 and 20 with num 1 give a sumPriceCart of
                    // 80.
                    sumPriceCart = 0d;
                    for (int i = 0; i < mCartList.size(); i++) {
                        //获取商品总价，判断是否应该弹出差价
                        sumPriceCart = (sumPriceCart + mCartList.get(i).getPrice() * mCartList.get(i).getNum());
                    }
                    // A total strictly above lowAmount is charged as it is; at or below it, the
                    // difference is shown and the minimum is charged. With lowAmount 100 and a
                    // total of 80, differPrice is 20.0 and the real price is ￥100.0.
                    if (sumPriceCart > lowAmount) {
                        //不收差价
                        tvDifferFee.setText("0");
                        tvOrderRealPrice.setText("￥" + sumPriceCart);
                    } else {
                        differPrice = lowAmount - sumPriceCart;
                        tvDifferFee.setText(differPrice + "");
                        tvOrderRealPrice.setText("￥" + lowAmount);
                    }
                    // With the example above, orderRealPrice is 80 + 20 = 100.
                    orderRealPrice = sumPriceCart + differPrice;
                    etPartsFee.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            // Cleared before each edit; the two callbacks below then set it again
                            // from the field's current text.
                            mPartsFee = 0.0;
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // The text is read back from the field rather than taken from s, and
                            // lowAmount is refreshed from orderElement, so the result follows the
                            // latest loaded order.
                            strPartsFee = (etPartsFee.getText().toString());
                            lowAmount = orderElement.getLowAmount();
                            if (!TextUtils.isEmpty(strPartsFee)) {
                                mPartsFee = Double.parseDouble(strPartsFee);
                                // The base is the cart total or the minimum, whichever applies,
                                // and the parts fee goes on top. With a total of 80, a minimum of
                                // 100 and field text "15", the difference shows 20.0 and the label
                                // ￥115.0.
                                if (sumPriceCart < lowAmount) {
                                    tvDifferFee.setText((lowAmount - sumPriceCart) + "");
                                    nowPrice = lowAmount;

                                } else {
                                    tvDifferFee.setText("0");
                                    nowPrice = sumPriceCart;
                                }
                                nowPrice += mPartsFee;
                                tvOrderRealPrice.setText("￥" + nowPrice);
                            } else {
                                mPartsFee = 0;
                                if (sumPriceCart > lowAmount) {
                                    nowPrice = sumPriceCart + mPartsFee;
                                    tvOrderRealPrice.setText("￥" + nowPrice);
                                    tvDifferFee.setText("0");
                                } else {
                                    tvOrderRealPrice.setText("￥" + lowAmount);
                                    tvDifferFee.setText((lowAmount - sumPriceCart) + "");
                                }
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Repeats the onTextChanged computation once the edit is applied,
                            // leaving both labels matching the field's final text.
                            strPartsFee = (etPartsFee.getText().toString());
                            lowAmount = orderElement.getLowAmount();
                            if (!TextUtils.isEmpty(strPartsFee)) {
                                mPartsFee = Double.parseDouble(etPartsFee.getText().toString());
                                if (sumPriceCart < lowAmount) {
                                    tvDifferFee.setText((lowAmount - sumPriceCart) + "");
                                    nowPrice = lowAmount;

                                } else {
                                    tvDifferFee.setText("0");
                                    nowPrice = sumPriceCart;
                                }
                                nowPrice += mPartsFee;
                                tvOrderRealPrice.setText("￥" + nowPrice);
                            } else {
                                mPartsFee = 0;
                                if (sumPriceCart > lowAmount) {
                                    nowPrice = sumPriceCart + mPartsFee;
                                    tvOrderRealPrice.setText("￥" + nowPrice);
                                    tvDifferFee.setText("0");
                                } else {
                                    tvOrderRealPrice.setText("￥" + lowAmount);
                                    tvDifferFee.setText((lowAmount - sumPriceCart) + "");
                                }
                            }
                        }
                    });
                } else {
                    String errorMsg = orderDetailBean.getErrorMsg();
                    ToastUtils.showShort(CloseInstallActivity.this, errorMsg);
                    return;
                }
            }
        });
    }


    /**
     * Receives the five clickable ids wired by the view binder and dispatches on the view id.
     */
    @OnClick({R.id.rl_get_orderdetail, R.id.tv_editor, R.id.ll_clickchange, R.id.btn_create_order, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_get_orderdetail:
                // Each opening of the panel fetches the order detail again; closing it only hides
                // it.
                if (DETAIL_CLICK) {
                    detaileView.setVisibility(View.VISIBLE);
                    initOrderDetail();
                    DETAIL_CLICK = false;
                } else {
                    detaileView.setVisibility(View.GONE);
                    DETAIL_CLICK = true;
                }
                break;
            case R.id.tv_editor:
                // staffId is set only by the cart response, so until it arrives
                // userId.equals(staffId) is false and this toast shows. After it arrives, only the
                // assigned staff member passes.
                if (!userId.equals(staffId)) {
                    ToastUtils.showShort(this, "订单已经指派给成员，请由成员进行操作!");
                    return;
                }
                // Entering edit mode swaps in the editable list and hides the difference row and
                // the create button until the user confirms.
                if (EDITOR_CLICK) {
                    llClickchange.setVisibility(View.VISIBLE);
                    rlRealprice.setVisibility(View.VISIBLE);
                    tvEditor.setText("确定");
                    EDITOR_CLICK = false;
                    itemListView.setVisibility(View.GONE);
                    itemListEditorView.setVisibility(View.VISIBLE);
                    rlDifferFee.setVisibility(View.GONE);
                    btnCreateOrder.setVisibility(View.GONE);
                } else {
                    llClickchange.setVisibility(View.VISIBLE);
                    rlRealprice.setVisibility(View.VISIBLE);
                    tvEditor.setText("编辑");
                    EDITOR_CLICK = true;
                    itemListView.setVisibility(View.VISIBLE);
                    itemListEditorView.setVisibility(View.GONE);
                    rlDifferFee.setVisibility(View.VISIBLE);
                    btnCreateOrder.setVisibility(View.VISIBLE);
                    // Leaving edit mode drops items whose quantity is 0. Example: with nums [0, 0,
                    // 2], the loop removes the first item, steps back to index 0, removes the next
                    // one and keeps the item with 2.
                    for (int i = 0; i < mCartList.size(); i++) {
                        if (mCartList.get(i).getNum() == 0) {
                            mCartList.remove(i);
                            // the next item moved into index i, check it again
                            i--;
                        }
                    }
                    // Only the read-only adapter is told to refresh, since it backs the list shown
                    // after this branch.
                    closeInstallAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_clickchange:
                if (!userId.equals(staffId)) {
                    ToastUtils.showShort(this, "订单已经指派给成员，请由成员进行操作!");
                    return;
                }
                // Opens ChargeInstallActivity with the order, city and goods identifiers this
                // screen was started with.
                Intent intent = new Intent(CloseInstallActivity.this, ChargeInstallActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("cityId", cityId);
                intent.putExtra("personalUserId", personalUserId);
                intent.putExtra("rootGoodsId", rootGoodsId);
                intent.putExtra("rootGoodsName", rootGoodsName);
                slideNextActivity(intent);
                break;
            case R.id.btn_create_order:
                if (!userId.equals(staffId)) {
                    ToastUtils.showShort(this, "订单已经指派给成员，请由成员进行操作!");
                    return;
                }
                // The test uses the read-only list's item count, so what its adapter reports after
                // edits decides whether the user may proceed.
                int count = itemListView.getCount();
                if (count == 0) {
                    ToastUtils.showShort(CloseInstallActivity.this, "您还没有选择任何服务");
                    return;
                }
                // Order type 3 first posts the parts fee and continues only when that post
                // succeeds; other orders go straight to startServer. The null check covers a tap
                // before any response has set orderDetailBean.
                if (orderDetailBean != null && orderDetailBean.getData().getOrder().getOrderType() == 3) {

                    startPartAmount();

                } else {
                    startServer();
                }
                break;
            case R.id.btn_back:
                // Returns to MainActivity carrying index 1 under ContentFragment.CLICLK_INDEX, the
                // same intent that onBackPressed builds.
                Intent intent01 = new Intent(CloseInstallActivity.this, MainActivity.class);
                intent01.putExtra(ContentFragment.CLICLK_INDEX, 1);
                backPreActivity(intent01);
                break;
        }
    }

    /**
     * Reads userid from the cache again instead of using the field. The timestamp and sign go out
     * as form parameters without the URL-encoding the GET requests apply, and part_amount is the
     * field's raw text, which may be empty.
     */
    private void startPartAmount() {
        String userid = XxjCacheUtils.getString(CloseInstallActivity.this, "userid", "");
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userid + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(userid, temp);
        String url = "https://www.service.example/api/orderstaff/working";
        OkHttpUtils.post()
                .url(url)
                .addParams("user_id", userid)
                .addParams("order_id", orderId)
                .addParams("part_amount", etPartsFee.getText().toString())
                .addParams("sign_timestamp", time)
                .addParams("appkey", userid)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(CloseInstallActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        // Any exception while parsing or reading the reply is caught and nothing
                        // is shown; only an error code of "0" moves on to startServer.
                        try {
                            BeanServerReturn beanServerReturn = JSON.parseObject(s, BeanServerReturn.class);
                            if (beanServerReturn.getErrorCode().equals("0")) {
                                startServer();
                            } else {
                                ToastUtils.showShort(CloseInstallActivity.this, beanServerReturn.getErrorMsg());
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    private void startServer() {
        // The parts fee is passed as the field's text, not as the parsed mPartsFee, under the
        // extra key partAmount, together with the order and user ids.
        String partsFee = etPartsFee.getText().toString();
        Intent intent1 = new Intent(this, UpLoadImgActivity.class);
        intent1.putExtra("orderId", orderId);
        intent1.putExtra("personalUserId", personalUserId);
        intent1.putExtra("partAmount", partsFee);
        slideNextActivity(intent1);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the same MainActivity intent as the back button is
        // passed to backPreActivity.
        super.onBackPressed();
        Intent intent = new Intent(CloseInstallActivity.this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        backPreActivity(intent);
    }

    /**
     * 编辑状态下加减数量时由 CloseInstallEditAdapter 发来单价的变化：重算差价与实际费用
     */
    @Subscribe
    public void newPirce(OttoUnitPriceInstall ottoUnitPriceInstall) {
        // getModifyPrice is applied as a change to the running total, not as a new total. Example:
        // a total of 80, a minimum of 100 and a change of 30 give 110, so the difference shows 0
        // and the label shows ￥(110 + mPartsFee).
        sumPriceCart += ottoUnitPriceInstall.getModifyPrice();
        // Follows the same rule as the initial pricing: above the minimum the cart total is
        // charged, otherwise the minimum, with the current parts fee added in both cases.
        if (sumPriceCart > lowAmount) {
            tvDifferFee.setText("0");
            tvOrderRealPrice.setText("￥" + (sumPriceCart + mPartsFee));
        } else {
            tvDifferFee.setText((lowAmount - sumPriceCart) + "");
            tvOrderRealPrice.setText("￥" + (lowAmount + mPartsFee));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }

}

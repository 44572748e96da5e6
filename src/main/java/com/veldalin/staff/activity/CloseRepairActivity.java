/*
 * Shows the settlement totals for a repair order and lets staff add a parts fee before moving on.
 * onCreate binds the views, registers on the app event bus, reads the order and user IDs, then
 * fetches the order detail. The response fills the cart list, compares the cart total with the
 * order's minimum charge and attaches a watcher that reprices as the fee is typed. Price-change
 * events from the bus shift the cart total, and the buttons either pass the order on to image
 * upload or return to ChargeRepairActivity. The totals live in fields that the callback, the
 * watcher and the event handler all read and write.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.CloseRepairAdapter;
import com.veldalin.staff.global.AppBus;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.model.OttoUnitPriceRepair;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.ChildListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.List;

import okhttp3.Call;

public class CloseRepairActivity extends BaseActivity {
    public String orderId, userId;
    private String strPartsFee;

    public ImageButton btnBack;
    public OrderDetailBean orderDetailBean;
    public List<OrderDetailBean.DataBean.OrderBean.CartsBean> mCartList;
    public CloseRepairAdapter closeAccountRepairAdapter;
    public String personalUserId;
    /**
     * Amount the cart falls short of the minimum charge; it is set only when the response shows
     * the cart below the minimum.
     */
    public double differPrice;
    /**
     * Sum of price times quantity over the cart, computed once from the response and then shifted
     * by each price-change event.
     */
    public double sumPriceCart;
    public double finalPrice;
    /**
     * Parts fee parsed from the text field, or 0 while the field is empty; every displayed real
     * price adds it on top of the cart total or the minimum.
     */
    public double mPartsFee;

    // 充值跳转
    private String goodsId;
    private String goodsName;
    /**
     * cityId and cartSize stay 0, and goodsId and goodsName stay null, until a successful response
     * sets them; the back navigation passes them on as they are.
     */
    private int cityId, cartSize;

    @Bind(R.id.et_parts_fee)
    EditText etPartsFee;

    @Bind(R.id.tv_differ_fee)
    TextView tvDifferFee;

    @Bind(R.id.order_real_price)
    TextView tvOrderRealPrice;

    @Bind(R.id.btn_create_order)
    Button btnCreateOrder;

    @Bind(R.id.lv_chargeitem)
    ChildListView itemListView;

    /**
     * Order from the successful response; the parts-fee watcher rereads its minimum amount on each
     * edit.
     */
    private OrderDetailBean.DataBean.OrderBean orderElement;
    /**
     * Minimum charge for the order; when the cart total is below it, the real price shows this
     * amount instead of the total.
     */
    private double lowAmount;
    private double nowPrice;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_repair);

        ButterKnife.bind(this);
        // Pairs with the unregister in onDestroy; until then newPirce receives each
        // OttoUnitPriceRepair posted on this bus.
        AppBus.getInstance().register(this);

        initTitle();
        // initTitle must run first, because initData signs its request with userId and sends
        // orderId, and both are read there.
        initData();
    }

    private void initTitle() {
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("结算详情");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE); //设置返回按钮可见

        // userId comes from the local cache and defaults to an empty string, so the request below
        // still goes out when nothing is cached.
        userId = XxjCacheUtils.getString(this, "userid", "");
        orderId = this.getIntent().getExtras().getString("orderId", "");
        personalUserId = this.getIntent().getExtras().getString("personalUserId", "");
        LogUtils.d("personalUserId", personalUserId);
    }

    private void initData() {
        String secret = userId;
        String time = MgqUtils.GetTime();
        // The signed text joins the two name=value pairs with no separator, e.g.
        // appkey=42sign_timestamp=<time>, and userId serves as the secret; the same appkey and
        // timestamp are sent below, with the timestamp and signature URL-encoded.
        String temp = "appkey" + "=" + userId + "sign_timestamp" + "=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils
                .get()
                .url("https://service.example/api/order/orderdetail")
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    // A network failure only shows a toast; no fields are set, so the totals and
                    // the fee watcher stay absent.
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(CloseRepairActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("getcloserepaircart", s);
                        Gson gson = new Gson();
                        orderDetailBean = gson.fromJson(s, OrderDetailBean.class);
                        // Any errorCode other than "0" shows the server's message and leaves the
                        // list, the totals and the watcher unset.
                        if (orderDetailBean.getErrorCode().equals("0")) {
                            // 服务内容适配
                            orderElement = orderDetailBean.data.order;
                            goodsId = orderElement.getGoodsId();
                            cityId = orderElement.getCityId();
                            goodsName = orderElement.getGoodsName();
                            cartSize = orderElement.getCarts().size();

                            mCartList = orderElement.carts;
                            closeAccountRepairAdapter = new CloseRepairAdapter(CloseRepairActivity.this, mCartList, personalUserId);
                            itemListView.setAdapter(closeAccountRepairAdapter);

                            // 初始化总价
                            BigDecimal cartSum = BigDecimal.ZERO;
                            for (int i = 0; i < mCartList.size(); i++) {
                                cartSum = cartSum.add(BigDecimal.valueOf(mCartList.get(i).getPrice()).multiply(BigDecimal.valueOf(mCartList.get(i).getNum())));
                            }
                            sumPriceCart = cartSum.doubleValue();
                            // 最低消费金额
                            lowAmount = orderElement.getLowAmount();

                            // With a cart of 130 and a minimum of 150, the shortfall shows 20.0
                            // and the real price 150.0. With 130 against a minimum of 100, the
                            // shortfall shows 0.0 and the price 130.0.
                            if (sumPriceCart < lowAmount) {
                                differPrice = BigDecimal.valueOf(lowAmount).subtract(cartSum).doubleValue();
                                tvDifferFee.setText(differPrice + "");
                                tvOrderRealPrice.setText(lowAmount + "");
                            } else {
                                tvDifferFee.setText("0.0");
                                tvOrderRealPrice.setText(sumPriceCart + "");
                            }

                            // The watcher is added only here, so typing a fee before a successful
                            // response changes no totals.
                            etPartsFee.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    // Cleared before every edit; onTextChanged and
                                    // afterTextChanged then set it again from the new text.
                                    mPartsFee = 0.00;

                                }

                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    // Reprices from the full field text, not from the changed
                                    // range. A non-empty fee is added to the larger of cart total
                                    // and minimum, e.g. a fee of 10 on a cart of 130 with a
                                    // minimum of 150 gives 160.0. An empty field counts as 0, and
                                    // when total equals minimum both branches give the same sum.
                                    strPartsFee = etPartsFee.getText().toString();
                                    lowAmount = orderElement.getLowAmount();
                                    if (!TextUtils.isEmpty(strPartsFee)) {
                                        mPartsFee = Double.parseDouble(strPartsFee);
                                        if (sumPriceCart > lowAmount) {
                                            nowPrice = sumPriceCart + mPartsFee;
                                            tvOrderRealPrice.setText(nowPrice + "");

                                        } else {
                                            tvOrderRealPrice.setText((lowAmount + mPartsFee) + "");

                                        }
                                    } else {
                                        mPartsFee = 0.00;

                                        if (sumPriceCart > lowAmount) {
                                            nowPrice = sumPriceCart + mPartsFee;
                                            tvOrderRealPrice.setText(nowPrice + "");
                                        } else {
                                            tvOrderRealPrice.setText(lowAmount + "");

                                        }
                                    }
                                }

                                @Override
                                public void afterTextChanged(Editable s) {
                                    // Repeats the onTextChanged pricing on the settled text, so
                                    // the shown price matches the field's final content after each
                                    // edit.
                                    strPartsFee = etPartsFee.getText().toString();
                                    lowAmount = orderElement.getLowAmount();
                                    if (!TextUtils.isEmpty(strPartsFee)) {
                                        mPartsFee = Double.parseDouble(etPartsFee.getText().toString());
                                        if (sumPriceCart > lowAmount) {
                                            nowPrice = sumPriceCart + mPartsFee;
                                            tvOrderRealPrice.setText(nowPrice + "");
                                        } else {
                                            tvOrderRealPrice.setText((lowAmount + mPartsFee) + "");
                                        }
                                    } else {
                                        mPartsFee = 0.00;
                                        if (sumPriceCart > lowAmount) {
                                            nowPrice = sumPriceCart + mPartsFee;
                                            tvOrderRealPrice.setText(nowPrice + "");
                                        } else {
                                            tvOrderRealPrice.setText(lowAmount + "");
                                        }
                                    }
                                }
                            });

                        } else {
                            String errorMsg = orderDetailBean.getErrorMsg();
                            ToastUtils.showShort(CloseRepairActivity.this, errorMsg);
                        }
                    }
                });
    }

    /**
     * Applies a price change from the cart list: the event's modifyPrice is a delta added to the
     * running cart total, and then the shortfall and the real price are recomputed with the
     * current parts fee.
     */
    @Subscribe
    public void newPirce(OttoUnitPriceRepair ottoUnitPriceRepair) {
        double itemModifyPrice = ottoUnitPriceRepair.getModifyPrice();
        sumPriceCart += itemModifyPrice;
        LogUtils.d("getdiffer", itemModifyPrice + "");

        // E.g. a total of 130 with a minimum of 150 and a +30 change gives 160, a shortfall of 0.0
        // and a real price of 160 plus the fee. A -40 change gives 90 instead, a shortfall of 60.0
        // and 150 plus the fee; at exactly the minimum, the else branch also shows 0.0.
        if (sumPriceCart > lowAmount) {
            tvDifferFee.setText("0.0");
            tvOrderRealPrice.setText((sumPriceCart + mPartsFee) + "");
        } else {
            tvDifferFee.setText((lowAmount - sumPriceCart) + "");
            tvOrderRealPrice.setText((lowAmount + mPartsFee) + "");
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_create_order, R.id.et_parts_fee})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_order:
                // The list count is 0 both for an empty cart and before any adapter is set, so the
                // order cannot go on until a cart has loaded.
                int count = itemListView.getCount();
                if (count == 0) {
                    ToastUtils.showShort(this, "您还没有选择服务");
                } else {
                    String partsFee = etPartsFee.getText().toString();
                    Intent intent1 = new Intent(this, UpLoadImgActivity.class);
                    intent1.putExtra("orderId", orderId);
                    // The parts fee is passed on as the raw field text, which may be empty, rather
                    // than as the parsed mPartsFee.
                    intent1.putExtra("partAmount", partsFee);
                    intent1.putExtra("personalUserId", personalUserId);
                    LogUtils.d("personalUserId", personalUserId);

                    slideNextActivity(intent1);
                }
                break;
            case R.id.btn_back:
                // The goods, city and cart-size extras hold whatever the last response set, or
                // their defaults if none arrived.
                Intent intent = new Intent(this, ChargeRepairActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("personalUserId", personalUserId);

                intent.putExtra("goodsId", goodsId);
                intent.putExtra("cityId", cityId);
                intent.putExtra("goodsName", goodsName);
                intent.putExtra("cartSize", cartSize);
                LogUtils.d("personalUserId", personalUserId);

                backPreActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first; after it, the same ChargeRepairActivity intent as the
        // back button's is built and handed to backPreActivity.
        Intent intent = new Intent(this, ChargeRepairActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("personalUserId", personalUserId);

        intent.putExtra("goodsId", goodsId);
        intent.putExtra("cityId", cityId);
        intent.putExtra("goodsName", goodsName);
        intent.putExtra("cartSize", cartSize);
        LogUtils.d("personalUserId", personalUserId);

        backPreActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so bus events stop reaching this activity once it
        // is destroyed.
        AppBus.getInstance().unregister(this);
    }

}

/*
 * Runs the order payment screen: it loads an order's items and fees, lets the user pick one of
 * three payment options, and drives the server calls and SDK hand-offs for that choice.
 * initCartDetail fills the list and fee views and keeps the response in orderDetailBean. For
 * PAY_TYPE 0 or 1, btn_pay calls companyRecharge, whose response feeds payUnified, which passes
 * the returned data to the WeChat SDK or to Alipay's PayTask. Results come back through WxListener
 * or mHandler and end in ifPayOk or ifPayError, which reuse payOrderNo and channel. PAY_TYPE 2
 * instead confirms in a dialog and posts to the delivery endpoint.
 */
package com.veldalin.staff.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.CloseInstallAdapter;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.model.PayUserPay;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.ChildListView;
import com.veldalin.staff.view.OtherPayDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class PayActivity extends BaseActivity{
    @Bind(R.id.lv_itemlist)
    ChildListView itemListView;                                     //显示商品列表
    @Bind(R.id.tv_total_money)
    TextView tvOrderRealPrice;
    @Bind(R.id.ll_detail)
    LinearLayout llDetail;
    @Bind(R.id.rl_weixin)
    RelativeLayout rlWeixin;
    @Bind(R.id.rl_zhifubao)
    RelativeLayout rlZhifubao;
    @Bind(R.id.rl_other)
    RelativeLayout rlOther;
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.iv_weixin)
    ImageView ivWeixin;
    @Bind(R.id.iv_zhifubao)
    ImageView ivZhifubao;
    @Bind(R.id.iv_other)
    ImageView ivOther;
    @Bind(R.id.tv_differ_fee)
    TextView tvDifferFee;                                         //显示补足差额
    @Bind(R.id.tv_parts_fee)
    TextView tvPartsFee;                                         //显示配件费用
    @Bind(R.id.rl_partsfee)
    RelativeLayout rlPartsFee;                                  //配件布局

    /**
     * Order id from the launching intent; it is sent to the order detail and userpay requests and
     * passed on as the "orderId" extra to the back and success screens.
     */
    private String orderId;
    private IWXAPI api;
    private BigDecimal amount;                                                   //金额

    private String userId;
    public ImageButton btnBack;
    private String errorMsg;
    private CloseInstallAdapter closeInstallAdapter;
    private List<OrderDetailBean.DataBean.OrderBean.CartsBean> mCartList;                   //配件列表
    private OrderDetailBean orderDetailBean;                                                //根据订单ID返回的数据
    /**
     * Holds the latest PayUserPay response: first from userpay, then replaced by the unified or
     * delivery response. payUnified reads the amount from it before its own response overwrites
     * it, so it depends on companyRecharge having stored the userpay result.
     */
    private PayUserPay payUserPay;                                                          //调用user pay接口返回的数据
    private OrderDetailBean.DataBean.OrderBean orderElement;
    private WxListener listener;
    /**
     * Payment order number from the userpay response; it is sent as payId to the unified call and
     * as user_pay_id when the outcome is reported.
     */
    public String payOrderNo;
    private String chargeParamsStr;
    /**
     * Either "wx" or "alipay", set in onClick before companyRecharge. payUnified picks the unified
     * channel and the SDK from it, and ifPayOk and ifPayError send it back.
     */
    public String channel;
    /**
     * Selected option: 0 for rlWeixin, 1 for rlZhifubao, 2 for rlOther. It starts at 0, so
     * pressing btn_pay without choosing takes the "wx" path.
     */
    private int PAY_TYPE = 0;
    public String userName;
    public int status;
    private OtherPayDialog mOtherPayDialog;

    /**
     * Set by initCartDetail: sumPriceCart is the sum of price times num over the cart. differPrice
     * is the shortfall up to the order's low amount and keeps its earlier value (initially 0) when
     * there is none.
     */
    public double sumPriceCart;
    public double differPrice;

    private String mOrderSn;
    public static final MediaType JSON_2 = MediaType.parse("application/json; charset=utf-8");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        // The IWXAPI handle is kept for startWxPay, which sends the payment request through it.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");             //注册微信

        // Registered here and unregistered in onDestroy, so the payment result broadcast is
        // received for the whole life of the activity.
        registerReceiver();

        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("订单支付");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        // The title back arrow leaves through backPreActivity to CloseFinishActivity with the same
        // orderId, the same route onBackPressed takes.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PayActivity.this,CloseFinishActivity.class);
                intent.putExtra("orderId",orderId);
                backPreActivity(intent);
            }
        });

        userId =  XxjCacheUtils.getString(this,"userid","");
        // getExtras() must not be null here, so the activity has to be started with extras. A
        // missing "orderId" key yields an empty string.
        orderId = getIntent().getExtras().getString("orderId", "");
        mOrderSn = getIntent().getStringExtra("orderSn");
        LogUtils.d("payorderId",orderId);
        initCartDetail(orderId);
    }

    /**
     * Fetches the order detail with a signed GET. The signature is MgqUtils.ApiSecurity keyed with
     * userId over "appkey=<userId>sign_timestamp=<time>", and the same userId and time are sent as
     * appkey and sign_timestamp. The response fills the views and orderDetailBean, which
     * startPayOther and payUnified need before they do anything.
     */
    private void initCartDetail(String orderId) {
			String secret = userId;
			String time = MgqUtils.GetTime();
			String master = "appkey="+userId+"sign_timestamp="+time;
			String sign = MgqUtils.ApiSecurity(secret,master);

        // Timestamp and signature are URL-encoded before they go into this GET; the POST calls in
        // companyRecharge and ifPayOk send them unencoded.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

		OkHttpUtils
                .get()
                .url("https://www.staffservice.example/api/order/orderdetail")
                .addParams("order_id",orderId)
				.addParams("sign_timestamp",nowTime)
				.addParams("appkey",userId)
				.addParams("sign",nowSign)
				.build()
				.execute(new StringCallback() {
					// A network error only shows a toast. orderDetailBean then stays null, so
					// payUnified and startPayOther later return without doing anything.
					@Override
					public void onError(Call call, Exception e) {
						ToastUtils.showShort(PayActivity.this,"请检查您的网络连接");
					}

					@Override
					public void onResponse(String s) {
                        LogUtils.d("test",s);
						Gson gson = new Gson();
						// Gson maps the body. An errorCode of "0" is the only success case; any
						// other code shows the server's errorMsg.
						orderDetailBean = gson.fromJson(s,OrderDetailBean.class);
                        // 请求成功
						if (orderDetailBean.getErrorCode().equals("0")) {
							OrderDetailBean.DataBean.OrderBean orderElement = orderDetailBean.getData().getOrder();
                            userName = orderElement.getUserName();
                            status = orderElement.getStatus();
							// The total price is printed as-is after the currency sign, e.g. 120.5
							// shows as ￥120.5.
							tvOrderRealPrice.setText("￥"+String.valueOf(orderElement.getTotalPrice()));
                            mCartList = orderElement.getCarts();
                            closeInstallAdapter = new CloseInstallAdapter(PayActivity.this, mCartList);
                            itemListView.setFocusable(false);
                            itemListView.setAdapter(closeInstallAdapter);

                            // Only listType 0 reveals the parts fee row and fills it with
                            // partAmount; for other types the row keeps the visibility set in the
                            // layout.
                            int listType = orderElement.getListType();
                            if(listType == 0){                                          // 过保类
                            	rlPartsFee.setVisibility(View.VISIBLE);
                            	tvPartsFee.setText(orderElement.getPartAmount()+"");
                            }

                            // Example: carts of price 30 num 2 and price 15 num 1 give 60 + 15 =
                            // 75.
                            sumPriceCart = 0.00;
                            for(int i = 0;i<mCartList.size();i++){
                                sumPriceCart += mCartList.get(i).getPrice()*mCartList.get(i).getNum();
                            }

                            double lowAmount = orderElement.getLowAmount();
                            double partAmount = orderElement.getPartAmount();

                            // Example: sumPriceCart 75, partAmount 20 and lowAmount 100 give 95 <
                            // 100, so differPrice is 5.0. With 80 + 20 = 100 the test fails and
                            // "0.0" is shown.
                            if(sumPriceCart + partAmount < lowAmount){             // 配件价格+商品价格未超过最低价
                                differPrice = (lowAmount - (sumPriceCart + partAmount));        // 需要补的差价
                                tvDifferFee.setText(differPrice+"");
                            }else{
                                tvDifferFee.setText("0.0");                                // 补差价为0.0
                            }

                        }else {
                            // 请求失败
                            String errorMsg = orderDetailBean.getErrorMsg();
                            ToastUtils.showShort(PayActivity.this,errorMsg);
                        }

					}
				});
    }

    /**
     * Handles all four bound clicks. The three option rows only record PAY_TYPE and swap the check
     * icons; no request starts until btn_pay is pressed.
     */
    @OnClick({R.id.rl_weixin,R.id.btn_pay,R.id.rl_zhifubao,R.id.rl_other})
    public void onClick(View view){
        switch (view.getId()){
            case  R.id.btn_pay:
                // PAY_TYPE 0 and 1 set channel first because payUnified and the result reports
                // read it. Any other value opens the other-payment dialog instead.
                if (PAY_TYPE == 0){
                    channel = "wx";
                    companyRecharge(userId, orderId, channel);
                } else if (PAY_TYPE == 1) {
                    channel = "alipay";
                    companyRecharge(userId, orderId, channel);
                } else {
                    popPayOther();
                }
                break;
            case R.id.rl_weixin:
                // Each option case marks its own icon checked and the other two unchecked. It caps
                // all three at 40 pixels with adjustViewBounds, so the swapped drawables keep
                // their aspect ratio.
                ivWeixin.setImageResource(R.drawable.icon_checked_pay);
                ivZhifubao.setImageResource(R.drawable.icon_unchecked);
                ivOther.setImageResource(R.drawable.icon_unchecked);
                ivWeixin.setAdjustViewBounds(true);
                ivWeixin.setMaxWidth(40);
                ivWeixin.setMaxHeight(40);
                ivZhifubao.setAdjustViewBounds(true);
                ivZhifubao.setMaxWidth(40);
                ivZhifubao.setMaxHeight(40);
                ivOther.setAdjustViewBounds(true);
                ivOther.setMaxWidth(40);
                ivOther.setMaxHeight(40);
                PAY_TYPE = 0;
                break;
            case R.id.rl_zhifubao:
                ivWeixin.setImageResource(R.drawable.icon_unchecked);
                ivZhifubao.setImageResource(R.drawable.icon_checked_pay);
                ivOther.setImageResource(R.drawable.icon_unchecked);
                ivWeixin.setAdjustViewBounds(true);
                ivWeixin.setMaxWidth(40);
                ivWeixin.setMaxHeight(40);
                ivZhifubao.setAdjustViewBounds(true);
                ivZhifubao.setMaxWidth(40);
                ivZhifubao.setMaxHeight(40);
                ivOther.setAdjustViewBounds(true);
                ivOther.setMaxWidth(40);
                ivOther.setMaxHeight(40);
                PAY_TYPE = 1;
                break;
            case R.id.rl_other:
                ivWeixin.setImageResource(R.drawable.icon_unchecked);
                ivZhifubao.setImageResource(R.drawable.icon_unchecked);
                ivOther.setImageResource(R.drawable.icon_checked_pay);
                ivWeixin.setAdjustViewBounds(true);
                ivWeixin.setMaxWidth(40);
                ivWeixin.setMaxHeight(40);
                ivZhifubao.setAdjustViewBounds(true);
                ivZhifubao.setMaxWidth(40);
                ivZhifubao.setMaxHeight(40);
                ivOther.setAdjustViewBounds(true);
                ivOther.setMaxWidth(40);
                ivOther.setMaxHeight(40);
                PAY_TYPE = 2;
                break;
        }
    }

    /**
     * The dialog is built on first use and reused after that; its onOk runs startPayOther.
     */
    private void popPayOther() {
        if (mOtherPayDialog == null) {
            mOtherPayDialog = new OtherPayDialog(this, new OtherPayDialog.OnOtherPayListener() {
                @Override
                public void onOk() {
                    startPayOther();
                }
            });
        }
        mOtherPayDialog.show();
    }

    /**
     * Posts user_id and the order's own order id to the delivery endpoint. It does nothing until
     * initCartDetail has stored a response with data, or when that data has no order.
     */
    private void startPayOther() {
        if (orderDetailBean == null || orderDetailBean.getData() == null) {
            return;
        }
        OrderDetailBean.DataBean.OrderBean orderElement = orderDetailBean.getData().getOrder();
        if (orderElement != null){
            OkHttpUtils
                    .post()
                    .url("https://www.staffservice.example/api/pay/store/delivery")
                    .addParams("user_id",userId)
                    .addParams("order_id",orderElement.getOrderId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtils.showShort(PayActivity.this,"请检查您的网络连接");
                        }

                        @Override
                        public void onResponse(String s) {
                            Gson gson = new Gson();
                            payUserPay = gson.fromJson(s,PayUserPay.class);
                            // Success shows ToastUtils.showMsg and closes this screen; this path
                            // does not go through ifPayOk.
                            if (payUserPay.getErrorCode().equals("0")) {
                                ToastUtils.showMsg(PayActivity.this);
                                PayActivity.this.finish();
                            } else {
                                ToastUtils.showShort(PayActivity.this, "支付失败");
                            }
                        }
                    });
        }
    }

    /**
     * Second step of the SDK payment. It builds a JSON body from the userpay results and posts it
     * as the single form field "data": payId is payOrderNo, and payType is the userpay payType,
     * sent as orderType. On success the response's data goes to the SDK that matches channel.
     */
    private void payUnified(final String payId, int payType) {            // 生成支付凭证
        if (orderDetailBean == null || orderDetailBean.getData() == null) {
            return;
        }
        final OrderDetailBean.DataBean.OrderBean orderElement = orderDetailBean.getData().getOrder();
        if (orderElement != null){
            Map<String,Object> params = new HashMap<String,Object>();
            params.put("userId", userId);
            params.put("payId", payId);
            // channel must be non-null here. Any value other than "wx" is sent as "alipay_app".
            if (channel.equals("wx")) {
                params.put("channel", "wx_app");
            } else {
                params.put("channel", "alipay_app");
            }
            params.put("orderId",orderElement.getOrderId());
            // The amount comes from the userpay response still held in payUserPay; origin is
            // always sent as 1.
            params.put("amount",payUserPay.getData().getAmount());
            params.put("orderType", payType);
            params.put("origin",1);
            // Serialized with fastjson, e.g. {"userId":..,"payId":..,"channel":"wx_app",...}; the
            // HashMap gives no fixed key order.
            String param = JSON.toJSONString(params);
            OkHttpUtils
                    .post()
                    .url("https://www.staffservice.example/api/pay/unified")
                    .addParams("data", param)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtils.showShort(PayActivity.this,"请检查您的网络连接");
                        }

                        @Override
                        public void onResponse(String s) {
                            Gson gson = new Gson();
                            payUserPay = gson.fromJson(s,PayUserPay.class);
                            if (payUserPay.getErrorCode().equals("0")) {       // 请求成功
                                // The body is parsed a second time with fastjson so that the data
                                // fields can be read by name for the SDK calls.
                                JSONObject jsonObject  = JSON.parseObject(s);
                                if (channel.equals("wx")) {
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    startWxPay(data);
                                } else {
                                    // For Alipay only data.orderStr is used, and it is passed
                                    // unchanged to PayTask.
                                    startAlipayPay(jsonObject.getJSONObject("data").getString("orderStr"));
                                }
                            } else {
                                ToastUtils.showShort(PayActivity.this, payUserPay.getErrorMsg());
                            }
                        }
                    });
        }
    }

    /**
     * First step of the SDK payment: posts to userpay with the same signing as initCartDetail, but
     * unencoded. On errorCode "0" it stores payOrderNo and goes straight into payUnified;
     * otherwise it shows the server's errorMsg and the flow stops.
     */
    private void companyRecharge(String userId, String orderId, final String payType) {
        // 根据订单状态获取支付金额
			String secret = userId;
			String time = MgqUtils.GetTime();
			String master = "appkey="+userId+"sign_timestamp="+time;
			String sign = MgqUtils.ApiSecurity(secret,master);
		OkHttpUtils
					.post()
                    .url("https://www.staffservice.example/api/pay/userpay")
					.addParams("user_id",userId)
                    .addParams("order_id",orderId)
					.addParams("appkey",userId)
					.addParams("sign_timestamp",time)
					.addParams("sign",sign)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							ToastUtils.showShort(PayActivity.this,"请检查您的网络连接");
						}

						@Override
						public void onResponse(String s) {
                            LogUtils.d("onepaystep",s);
							Gson gson = new Gson();
							payUserPay = gson.fromJson(s,PayUserPay.class);
							if (payUserPay.getErrorCode().equals("0")) {
								payUserPay.getData().getAmount();
								// payOrderNo must be set before payUnified runs, because ifPayOk
								// and ifPayError later report it as user_pay_id.
								payOrderNo = payUserPay.getData().getOrderNo();
                                payUnified(payOrderNo, payUserPay.getData().getPayType());
							}else{
								String errorMsg = payUserPay.getErrorMsg();
								ToastUtils.showShort(PayActivity.this, errorMsg);
							}
						}
					});
	}

	/**
     * 开始微信支付
     */
    private void startWxPay(JSONObject json) {

        // Copies the fields of the unified response's data object into a PayReq. A key missing
        // from data leaves the matching PayReq field null.
        PayReq req = new PayReq();
        req.appId			= json.getString("appid");
        req.partnerId		= json.getString("partnerid");
        req.prepayId		= json.getString("prepayid");
        req.nonceStr		= json.getString("noncestr");
        req.timeStamp		= json.getString("timestamp");
        req.packageValue	= json.getString("package");
        req.sign			= json.getString("sign");
        req.extData			= "app data"; // optional
        // sendReq only hands the request to the SDK. WxListener handles the outcome, which is
        // expected back as the "com.veldalin.staff.wx" broadcast.
        api.sendReq(req);
    }

    /**
     * 注册广播监听回调值
     */
    private void registerReceiver() {
        // Listens only for the "com.veldalin.staff.wx" action. The receiver is kept in listener so
        // that onDestroy unregisters the same instance.
        IntentFilter filter = new IntentFilter("com.veldalin.staff.wx");            //创建IntentFilter对象
        listener = new WxListener();
        registerReceiver(listener, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * 按照支付状态，判断是否保存成功
     */
    private void ifPayOk(){
			// Reports a successful payment with a signed POST to payok, using payOrderNo and
			// channel from the earlier steps. On errorCode "0" it moves on to
			// CloseWarrantiedActivity with orderId, status 5 and IS_FROM_PAY true; otherwise it
			// shows the server's errorMsg and the screen stays open.
			String secret = userId;
			String time = MgqUtils.GetTime();
			String master = "appkey="+userId+"sign_timestamp="+time;
			String sign = MgqUtils.ApiSecurity(secret,master);
			OkHttpUtils
					.post()
                    .url("https://www.staffservice.example/api/pay/payok")
					.addParams("user_pay_id",payOrderNo)
					.addParams("channel",channel)
					.addParams("sign_timestamp",time)
					.addParams("appkey",userId)
					.addParams("sign",sign)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							ToastUtils.showShort(PayActivity.this,"请检查您的网络连接");
						}
						@Override
						public void onResponse(String s) {
                            LogUtils.d("payokinfo",s);
							Gson gson = new Gson();
							BaseResult baseResult = gson.fromJson(s,BaseResult.class);
                            if (baseResult.getErrorCode().equals("0")) {
                                Intent intent = new Intent(PayActivity.this,CloseWarrantiedActivity.class);
                                intent.putExtra("orderId",orderId);
                                intent.putExtra("status",5);                                    //5-待关闭
                                intent.putExtra("IS_FROM_PAY",true);                            // 判断是否刚刚结算完成
                                slideNextActivity(intent);
                            }else{
                                String errorMsg = baseResult.getErrorMsg();
                                ToastUtils.showShort(PayActivity.this,errorMsg);
                            }
						}
					});
	}

    /**
     * 按照支付状态，判断是否保存失败
     */
    private void ifPayError(final String errorType){
			// Reports a failed or cancelled payment with a signed GET, encoding time and sign the
			// way initCartDetail does. errorType is only the text to show: it is toasted on
			// errorCode "0", otherwise the server's errorMsg is shown instead. Either way the
			// screen stays open.
			String secret = userId;
			String time = MgqUtils.GetTime();
			String master = "appkey="+userId+"sign_timestamp="+time;
			String sign = MgqUtils.ApiSecurity(secret,master);

         String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
		OkHttpUtils
					.get()
                    .url("https://www.staffservice.example/api/pay/payerror")
					.addParams("user_pay_id",payOrderNo)
					.addParams("channel",channel)
					.addParams("sign_timestamp",nowTime)
					.addParams("appkey",userId)
					.addParams("sign",nowSign)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							ToastUtils.showShort(PayActivity.this,"请检查您的网络连接");
						}

						@Override
						public void onResponse(String s) {
                            LogUtils.d("payerrorinfo",s);
							Gson gson = new Gson();
							BaseResult baseResult = gson.fromJson(s,BaseResult.class);

							if (baseResult.getErrorCode().equals("0")) {
                                ToastUtils.showShort(PayActivity.this,errorType);

                            }else{
                                String errorMsg = baseResult.getErrorMsg();
                                ToastUtils.showShort(PayActivity.this,errorMsg);
                            }
						}
					});
	}

    /**
     * 微信支付回调广播接收器，用来接收支付信息
     */
    protected class WxListener extends BroadcastReceiver {

        /**
         * Maps the errCode carried in the broadcast: 0 reports success, while -4, -1, -3 and -5
         * report failure, each with its own text. Any other value is reported as a cancel. A
         * broadcast without an errCode extra reads as 0 and so goes to ifPayOk.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.veldalin.staff.wx")) {
                if (intent != null) {
                    int errCode =intent.getIntExtra("errCode",0);
                    String errStr = intent.getStringExtra("errStr");

                    if (errCode == 0){
                        ifPayOk();
                    } else if (errCode == -4) {
                        ifPayError("认证被否决");                  //保存结算错误码状态
                    } else if (errCode == -1) {
                        ifPayError("支付失败");
                    } else if (errCode == -3) {
                        ifPayError("发送失败");
                    } else if (errCode == -5) {
                        ifPayError("不支持错误");
                    } else {
                        ifPayError("支付取消");
                    }

                }
            }
        }
    }

    @Override
	public void onBackPressed() {                                                                       //截取手机返回功能
        super.onBackPressed();
        Intent intent = new Intent(PayActivity.this,CloseFinishActivity.class);
        intent.putExtra("orderId",orderId);
        backPreActivity(intent);
	}

    /**
     * 调起支付宝支付功能
     */
    private void startAlipayPay(final String orderId) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // string is posted to mHandler as message what 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                String result = alipay.pay(orderId,true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it is tied to that
     * thread's looper and handleMessage runs there. Only message what 1 is acted on.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    //获取支付宝返回数据
                    JSONObject tempobj = string2JSON((String) msg.obj, ";");
                    // string2JSON splits the result string on ";" into key=value pairs. Every "{"
                    // and "}" is then removed from the values of result, memo and resultStatus,
                    // e.g. "resultStatus={9000}" yields "9000".
                    String str_result = tempobj.getString("result").replace("{", "").replace("}", "");
                    String str_memo = tempobj.getString("memo").replace("{", "").replace("}", "");
                    String str_resultStatus = tempobj.getString("resultStatus").replace("{", "").replace("}", "");

                    // Only a resultStatus of exactly "9000" reports success; any other value is
                    // reported as a cancel through ifPayError.
                    if (TextUtils.equals(str_resultStatus, "9000")) {
                        ifPayOk();
                    } else {
                        ifPayError("支付取消");
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * 解析字符串到JSONObject 对象
     *
     * @param src
     * @param split
     * @return
     */
    public JSONObject string2JSON(String src, String split) {
        // Splits src on split, which String.split treats as a regular expression, then splits each
        // part at its first "=". With ";", "a=1;b=x=y" gives a=1 and b=x=y, and a repeated key
        // keeps its last value. A part with no "=" throws inside substring: the exception is
        // caught and printed, parsing stops, and the pairs read so far are returned. A null src
        // returns an empty object.
        JSONObject json = new JSONObject();
        try {
            String[] arr = src.split(split);

            for (int i = 0; i < arr.length; i++) {
                String[] arrKey = arr[i].split("=");
                json.put(arrKey[0], arr[i].substring(arrKey[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}

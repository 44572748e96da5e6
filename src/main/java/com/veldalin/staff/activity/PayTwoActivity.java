/*
 * Shows an order's cart lines and total, lets the user pick WeChat Pay, Alipay or a third option,
 * and drives the chosen payment through a chain of asynchronous server calls. For the first two
 * options, companyRecharge's response supplies the pay record number and pay type. payUnified then
 * sends these on, and its response becomes either a PayReq for the WeChat SDK or an order string
 * for Alipay's PayTask on a worker thread. The result comes back through WxTwoListener or mHandler
 * and is reported to the server by ifPayOk or ifPayError, which read the shared channel,
 * payOrderNo and userId fields. The third option confirms through a dialog and posts a single
 * delivery-payment request.
 */
package com.veldalin.staff.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.Order;
import com.veldalin.staff.model.PayUserPay;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.OtherPayDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

public class PayTwoActivity extends Activity {
    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.linear_order)
    LinearLayout mLinearOrder;
    @Bind(R.id.total)
    TextView mOrderTotal;
    @Bind(R.id.iv_weixin)
    ImageView mWxImageView;
    @Bind(R.id.iv_zhifubao)
    ImageView mPayImageView;
    @Bind(R.id.iv_other)
    ImageView mOtherImageView;
    /**
     * Read from the "order" extra in onCreate. initView, startPayOther and payUnified do nothing
     * when it is null.
     */
    private Order mOrder;
    private IWXAPI api;
    private String userId;
    /**
     * Set to "wx" or "alipay" by pay() before companyRecharge runs. payUnified, its response
     * handler, ifPayOk and ifPayError read it later, so it must hold the chosen channel across the
     * whole asynchronous chain.
     */
    public String channel;
    private OtherPayDialog mOtherPayDialog;

    //微信支付广播
    private WxTwoListener listener;
    /**
     * Action broadcast after a completed payment, by startPayOther's success path and by ifPayOk.
     */
    public static final String PAY_SUCCESSFUL= "com.veldalin.staff.pay.successful";
    public static final MediaType JSON_2 = MediaType.parse("application/json; charset=utf-8");
    /**
     * Overwritten by each response parse in startPayOther, companyRecharge and payUnified.
     * payUnified reads the amount left by companyRecharge's response before its own response
     * replaces the field.
     */
    private PayUserPay payUserPay;
    private String chargeParamsStr;
    /**
     * Pay record number from companyRecharge's response, sent as user_pay_id to both payok and
     * payerror. It stays null until that response succeeds.
     */
    public String payOrderNo;
    /**
     * From the "isShop" extra, defaulting to false. When it is true, payUnified sends orderType
     * "6" instead of the pay type from the server.
     */
    private boolean isShop;
    public String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_two);
        ButterKnife.bind(this);
        // registerReceiver runs right after the WeChat API is created, so WxTwoListener is
        // listening before any payment can start.
        api = WXAPIFactory.createWXAPI(this,"YOUR_WX_APP_ID");
        registerReceiver();
        mOrder = (Order) getIntent().getSerializableExtra("order");
        userId = XxjCacheUtils.getString(this,"userid","");
        isShop = getIntent().getBooleanExtra("isShop", false);
        initView();
        // Selects WeChat on entry, so pay() has a choice even before the user taps a row.
        rl_weixin();
    }

    private void initView() {
        mTitleTextView.setText("订单支付");
        // Clearing first means the list holds only the rows inflated below.
        mLinearOrder.removeAllViews();
        if (mOrder != null) {
            List<Order.cart> carts = mOrder.getCarts();
            if (carts != null) {
                for (int i = 0; i < carts.size(); i++) {
                    Order.cart temp = carts.get(i);
                    View convertView = LayoutInflater.from(this).inflate(R.layout.item_order, null);

                    TextView nameTextView = (TextView) convertView.findViewById(R.id.name);
                    TextView view = (TextView) convertView.findViewById(R.id.count);
                    TextView moneyTextView = (TextView) convertView.findViewById(R.id.money);
                    // A row reads the item name, four spaces, then quantity*price. The money
                    // column shows their product, so quantity 2 at price 3 shows 6 in the price's
                    // number format.
                    nameTextView.setText(temp.getItemName() + "    " + String.valueOf(temp.getQuantity() + "*" + String.valueOf(temp.getRealPrice())));
                    moneyTextView.setText(String.valueOf(temp.getQuantity() * temp.getRealPrice()));
                    mLinearOrder.addView(convertView);
                }
                // The count is the number of cart lines, not the summed quantities: two lines of
                // quantity 3 each show 2. The total comes from the order itself, not from adding
                // the rows.
                mOrderTotal.setText("共" + String.valueOf(carts.size()) + "件商品" + ",  合计: " + String.valueOf(mOrder.getTotalPrice()));
            }
        }
    }

    @OnClick(R.id.back)
    public void back() {
        finish();
    }

    @OnClick(R.id.rl_weixin)
    public void rl_weixin() {
        // The three selected flags work as a radio group: each row handler sets exactly one of
        // them, and pay() checks them in the order WeChat, Alipay, other.
        mWxImageView.setSelected(true);
        mPayImageView.setSelected(false);
        mOtherImageView.setSelected(false);
    }

    @OnClick(R.id.rl_zhifubao)
    public void rl_zhifubao() {
        mWxImageView.setSelected(false);
        mPayImageView.setSelected(true);
        mOtherImageView.setSelected(false);
    }

    @OnClick(R.id.rl_other)
    public void rl_other() {
        mWxImageView.setSelected(false);
        mPayImageView.setSelected(false);
        mOtherImageView.setSelected(true);
    }

    @OnClick(R.id.pay)
    public void pay() {
        // WeChat and Alipay share the companyRecharge path and only diverge inside payUnified. Any
        // state with neither of those two selected opens the other-payment dialog.
        if (mWxImageView.isSelected()) {
            channel = "wx";
            companyRecharge(userId,mOrder.getOrderId(),channel);
        } else if (mPayImageView.isSelected()) {
            channel = "alipay";
            companyRecharge(userId,mOrder.getOrderId(),channel);
        } else {
            popPayOther();
        }
    }

    private void popPayOther() {
        // The dialog is built once and reused on later taps; its OK callback sends the
        // delivery-payment request.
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

    private void startPayOther() {
        if (mOrder != null) {
            // Posts only the user and order ids; this request carries none of the
            // appkey/timestamp/sign parameters the other endpoints get.
            OkHttpUtils
                    .post()
                    .url("https://api.shop.example/api/pay/store/delivery")
                    .addParams("user_id", userId)
                    .addParams("order_id", mOrder.getOrderId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtils.showShort(PayTwoActivity.this, "请检查您的网络连接");
                        }

                        @Override
                        public void onResponse(String s) {
                            Gson gson = new Gson();
                            payUserPay = gson.fromJson(s, PayUserPay.class);
                            // errorCode "0" is the success value checked by every endpoint here.
                            // On success the settlement screen opens with the order id, the
                            // success broadcast goes out, and this activity finishes.
                            if (payUserPay.getErrorCode().equals("0")) {
                                ToastUtils.showMsg(PayTwoActivity.this);
                                Intent intent1 = new Intent(PayTwoActivity.this, SettlementActivity.class);
                                intent1.putExtra("orderId", mOrder.getOrderId());
                                startActivity(intent1);
                                //发送购买成功广播
                                Intent broast=new Intent(PAY_SUCCESSFUL);
                                sendBroadcast(broast);
                                finish();
                            } else {
                                ToastUtils.showShort(PayTwoActivity.this, "支付失败");
                            }
                        }
                    });
        }
    }


    /**
     * Sends the unified pay request as one JSON string in the "data" form field. payId is
     * companyRecharge's pay record number and payType its pay type. A channel of "wx" maps to
     * wx_app, and any other value maps to alipay_app.
     */
    private void payUnified(String payId,int payType) {
        if (mOrder != null) {
            Map<String,Object> map = new HashMap<>();
            map.put("userId",userId);
            //平台订单id
            map.put("payId",payId);

            //指定支付渠道 wx_app / alipay_app
            if (channel.equals("wx")){
                map.put("channel","wx_app");
            }else {
                map.put("channel","alipay_app");
            }

            map.put("orderId",mOrder.getOrderId());

            //支付金额
            map.put("amount",payUserPay.getData().getAmount());

            //订单类型：店铺订单固定为6
            if (isShop){
                map.put("orderType",String.valueOf(6));
            }else {
                // The shop branch puts the string "6", while this branch puts the int payType.
                // With isShop false and payType 2 the JSON holds "orderType":2; with isShop true
                // it holds "orderType":"6".
                map.put("orderType",payType);
            }

            //订单来源
            map.put("origin",1);

            //条件转json
            String param = JSON.toJSONString(map);

            OkHttpUtils
                    .post()
                    .url("https://api.shop.example/api/pay/unified")
                    .addParams("data",param)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtils.showShort(PayTwoActivity.this, "请检查您的网络连接");
                        }

                        @Override
                        public void onResponse(String s) {
                            Gson gson = new Gson();
                            payUserPay = gson.fromJson(s, PayUserPay.class);
                            if (payUserPay.getErrorCode().equals("0")) {
                                // The response is read twice: Gson for the error fields, fastjson
                                // for the data object. WeChat receives the whole data object;
                                // Alipay receives only its orderStr string.
                                JSONObject jsonObject = JSON.parseObject(s);
                                if (channel.equals("wx")){
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    //启动微信支付
                                    startWxPay(data);
                                }else {
                                    //拿到orderStr，启动支付宝支付
                                    JSONObject orderStr = jsonObject.getJSONObject("data");
                                    String string = orderStr.getString("orderStr");
                                    startAlipayPay(string);
                                }
                            } else {
                                ToastUtils.showShort(PayTwoActivity.this, payUserPay.getErrorMsg());
                            }
                        }
                    });

        }
    }
    /**
     * First server step for WeChat and Alipay. The sign is computed with userId as the secret over
     * the two pairs joined with no separator: userId "u1" and time "t" give
     * "appkey=u1sign_timestamp=t". ifPayOk and ifPayError build the same string.
     */
    private void companyRecharge(String userId,String orderId,final String payType) {
        //签名用
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/api/pay/store/online")
                .addParams("user_id", userId)
                .addParams("order_id", orderId)
                .addParams("appkey", userId)
                .addParams("sign_timestamp", time)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(PayTwoActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("onepaystep",s);
                        Gson gson = new Gson();
                        payUserPay = gson.fromJson(s, PayUserPay.class);
                        if (payUserPay.getErrorCode().equals("0")) {
                            payUserPay.getData().getAmount();
                            //支付流水编号
                            payOrderNo = payUserPay.getData().getOrderNo();
                            payUnified(payOrderNo,payUserPay.getData().getPayType());
                        } else {
                            String errorMsg = payUserPay.getErrorMsg();
                            ToastUtils.showShort(PayTwoActivity.this, errorMsg);
                        }
                    }
                });
    }

    /**
     * Copies the server's signed fields, read under lowercase keys, into the SDK's PayReq. sendReq
     * hands the request to WeChat, and the outcome returns as a "com.veldalin.staff.wx" broadcast
     * handled by WxTwoListener.
     */
    private void startWxPay(JSONObject json) {
        PayReq req = new PayReq();
        req.appId			= json.getString("appid");
        req.partnerId		= json.getString("partnerid");
        req.prepayId	= json.getString("prepayid");
        req.nonceStr		= json.getString("noncestr");
        req.timeStamp		= json.getString("timestamp");
        req.packageValue	= json.getString("package");
        req.sign			= json.getString("sign");
        req.extData			= "app data";
        api.sendReq(req);
    }
    /**
     * Registered in onCreate and unregistered in onDestroy, so results are received only while
     * this activity exists.
     */
    private void registerReceiver() {
        IntentFilter filter=new IntentFilter("com.veldalin.staff.wx");
        listener = new WxTwoListener();
        registerReceiver(listener,filter);
    }
    //接收微信支付结果的广播
    protected class WxTwoListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("com.veldalin.staff.wx"))
            {
                if(intent!=null){
                    // A missing errCode extra reads as 0 and takes the success path. The codes 0,
                    // -1, -3, -4 and -5 get their own handling, and any other code, such as -2, is
                    // reported with the cancel message.
                    int errCode=intent.getIntExtra("errCode",0);
                    String errStr=intent.getStringExtra("errStr");
                    if (errCode==0){
                        ifPayOk();
                    }else if (errCode==-4){
                        ifPayError("认证被否决");
                    }else if (errCode==-1){
                        ifPayError("支付失败");
                    }else if (errCode==-3){
                        ifPayError("发送失败");
                    }else if (errCode==-5){
                        ifPayError("不支持错误");
                    }else {
                        ifPayError("支付取消");
                    }
                }
            }
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call made in onCreate.
        unregisterReceiver(listener);
    }

    /**
     * 成功返回
     */
    private void ifPayOk() {
        // Reports success to payok, signed the same way as companyRecharge. The order list screen,
        // the success broadcast and finish() all wait for the server to answer with errorCode "0",
        // not just for the SDK result.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        OkHttpUtils
                .post()
                .url("https://api.shop.example/api/pay/payok")
                .addParams("user_pay_id", payOrderNo)
                .addParams("channel", channel)
                .addParams("sign_timestamp", time)
                .addParams("appkey", userId)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(PayTwoActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("payokinfo",s);
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                        if (baseResult.getErrorCode().equals("0")) {
                            Intent intent = new Intent(PayTwoActivity.this, MyOrderActivity.class);
                            startActivity(intent);
                            //发送购买成功广播
                            Intent broast=new Intent(PAY_SUCCESSFUL);
                            sendBroadcast(broast);
                            finish();
                        } else {
                            String errorMsg1 = baseResult.getErrorMsg();
                            ToastUtils.showShort(PayTwoActivity.this, errorMsg1);
                        }
                    }
                });

    }

    /**
     * 支付失败返回
     */
    private void ifPayError(final String errorType) {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);

        // Unlike the POST requests, this GET request passes the timestamp and sign through
        // MgqUtils.toURLEncoded before adding them as query parameters; the other parameters are
        // added as they are.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils
                .get()
                .url("https://api.shop.example/api/pay/payerror")
                .addParams("user_pay_id", payOrderNo)
                .addParams("channel", channel)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(PayTwoActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("payerrorinfo",s);
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                        if (baseResult.getErrorCode().equals("0")) {
                            // The caller's errorType is shown only after the server accepts the
                            // error report; otherwise the server's message is shown instead.
                            ToastUtils.showShort(PayTwoActivity.this, errorType);
                        } else {
                            String errorMsg1 = baseResult.getErrorMsg();
                            ToastUtils.showShort(PayTwoActivity.this, errorMsg1);
                        }
                    }
                });
    }

    /**
     * orderId holds the orderStr taken from payUnified's response. PayTask.pay runs on a new
     * thread, and its result string is posted to mHandler with what = 1 so it is parsed on the
     * thread that created the handler.
     */
    private void startAlipayPay(final String orderId) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayTwoActivity.this);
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
     * 解析支付宝的结果
     * src:要解析的字符串
     * split:字符串拆分规则
     * 最终将解析成json返回
     */

    public JSONObject string2JSON(String src, String split){
        // Each piece is split at its first "=": the key is the text before it and the value is
        // everything after, so "result={a=1}" gives key result and value {a=1}. A piece with no
        // "=" makes substring throw, the catch ends the loop, and the keys parsed so far are
        // returned.
        JSONObject json = new JSONObject();
        try {
            String[] arr = src.split(split);
            for(int i = 0;i<arr.length;i++){
                String[] arrKey = arr[i].split("=");
                json.put(arrKey[0],arr[i].substring(arrKey[0].length()+1));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    JSONObject jsonObject = string2JSON((String) msg.obj, ";");
                    // Each value arrives wrapped in braces; stripping them turns "{9000}" into
                    // "9000".
                    String s = jsonObject.getString("result").replace("{", "").replace("}", "");
                    //去除括号
                    String memo1 = jsonObject.getString("memo").replace("{", "").replace("}", "");
                    //获取resultStatus的值~~9000是交易成功
                    String resultStatus = jsonObject.getString("resultStatus").replace("{", "").replace("}", "");

                    // Only resultStatus "9000" counts as success; every other status is reported
                    // to payerror with the cancel message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ifPayOk();
                    } else {
                        ifPayError("支付取消");
                    }
                default:
                    break;
            }
        }
    };

}

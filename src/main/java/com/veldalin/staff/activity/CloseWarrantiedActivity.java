/*
 * Shows one warranty-stage order and lets the staff member it is assigned to start and then finish
 * the warranty service. onCreate reads the order id, status and payment flag from the launch
 * intent and the user id from the cache. It may show a timed payment dialog, then sends two signed
 * GET requests to the same order-detail endpoint: one fills order info, contacts, images and
 * rating, the other fills the cart list and the fees. The status picks how the status button looks
 * and acts. Starting service calls the doafter endpoint, and on success a done button calls
 * doneafter and returns to MainActivity.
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
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.utils.XxjImgsUtils;
import com.veldalin.staff.view.ChildListView;
import com.veldalin.staff.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 *保内完工的页面
 * */
public class CloseWarrantiedActivity extends BaseActivity {

    /**
     * Its text and click behaviour are chosen in decideUI from status; for status 8 it starts the
     * service.
     */
    @Bind(R.id.btn_statustxt)
    Button btnStatus;
    /**
     * Stays at its layout visibility until status is 9 or a doafter request succeeds; both paths
     * make its click call doneAfterToServer.
     */
    @Bind(R.id.btn_doneafter)
    Button btnDoneafter;
    //账单详情
    @Bind(R.id.lv_itemlist)
    ChildListView itemListView;
    //订单号、时间、状态、地址、备注、
    @Bind(R.id.tv_realprice)
    TextView tvOrderRealPrice;
    @Bind(R.id.tv_order_state)
    TextView tvOrderState;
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
    @Bind(R.id.rl_get_orderdetail)
    RelativeLayout rlGetOrderdetail;
    @Bind(R.id.sv_order_detail)
    ScrollView detaileView;
    @Bind(R.id.tv_differ_fee)
    TextView tvDifferFee;
    @Bind(R.id.tv_parts_fee)
    TextView tvPartsFee;
    /**
     * Made visible only when the cart response has listType 0 or 1.
     */
    @Bind(R.id.ll_partsfee)
    RelativeLayout llPartsFee;

    //评价 星星、评价标签、评语
    @Bind(R.id.iv_star01)
    ImageView ivStar01;
    @Bind(R.id.iv_star02)
    ImageView ivStar02;
    @Bind(R.id.iv_star03)
    ImageView ivStar03;
    @Bind(R.id.iv_star04)
    ImageView ivStar04;
    @Bind(R.id.iv_star05)
    ImageView ivStar05;
    @Bind(R.id.ll_evaluate)
    LinearLayout llEvaluate;
    @Bind(R.id.tv_evalute01)
    TextView tvEvalute01;
    @Bind(R.id.ll_evalute01)
    LinearLayout llEvalute01;
    @Bind(R.id.tv_evalute02)
    TextView tvEvalute02;
    @Bind(R.id.ll_evalute02)
    LinearLayout llEvalute02;
    @Bind(R.id.tv_evalute03)
    TextView tvEvalute03;
    @Bind(R.id.ll_evalute03)
    LinearLayout llEvalute03;
    @Bind(R.id.tv_evalute04)
    TextView tvEvalute04;
    @Bind(R.id.ll_evalute04)
    LinearLayout llEvalute04;
    @Bind(R.id.ll_evaluate_comment)
    LinearLayout llEvaluateComment;
    //用户图片
    @Bind(R.id.iv_photo1)
    ImageView ivPhoto1;
    @Bind(R.id.iv_photo2)
    ImageView ivPhoto2;
    @Bind(R.id.iv_photo3)
    ImageView ivPhoto3;
    @Bind(R.id.ll_userimgs)
    LinearLayout llUserImgs;
    //成员图片
    @Bind(R.id.iv_photo5)
    ImageView ivPhoto5;
    @Bind(R.id.iv_photo6)
    ImageView ivPhoto6;
    @Bind(R.id.iv_photo7)
    ImageView ivPhoto7;
    @Bind(R.id.ll_staffimgs)
    LinearLayout llStaffImgs;
    //业主姓名和电话
    @Bind(R.id.tv_username)
    TextView tvUserName;
    @Bind(R.id.tv_callname)
    TextView tvCallName;
    @Bind(R.id.rl_username)
    RelativeLayout rlUserName;
    @Bind(R.id.rl_callname)
    RelativeLayout rlCallName;
    //业主联系电话
    @Bind(R.id.ll_contact_username)
    LinearLayout llContactUserName;
    @Bind(R.id.ll_contact_callname)
    LinearLayout llContactCallName;
    //是否系统内企业用户
    @Bind(R.id.btn_if_company)
    Button btnIfCompany;
    @Bind(R.id.gold)
    TextView tvGold;

    /**
     * Built again on every cart-detail response, over the latest carts list.
     */
    public CloseInstallAdapter closeInstallAdapter;
    /**
     * Read by the price loop in initCartDetail; the adapter is built over this same list.
     */
    private List<OrderDetailBean.DataBean.OrderBean.CartsBean> mCartList;

    //标题
    public ImageButton btnBack;
    /**
     * userId comes from the cache and doubles as the appkey in every signed request and as user_id
     * for doafter/doneafter.
     */
    public String orderId,userId;
    /**
     * Falls back to 5 when the intent has no status extra, which gives the non-clickable label in
     * decideUI.
     */
    public int status;
    private boolean IS_FROM_PAY;
    /**
     * Written by both detail responses; whichever arrives last wins, since the two requests run
     * concurrently.
     */
    public OrderDetailBean orderDetailBean;
    public double sumPriceCart;
    /**
     * Assigned only when the cart total plus parts is below the order minimum; otherwise it keeps
     * its earlier value.
     */
    public double differPrice;
    /**
     * The mobile fields are read when a contact row is tapped, not when the listener is created,
     * so they hold the latest response's numbers.
     */
    public String userName, userMobile, callName, mobile;
    //用户图片集合和员工图片集合
    public List<OrderDetailBean.DataBean.OrderBean.UserImgsBean> userImgs;
    private List<OrderDetailBean.DataBean.OrderBean.StaffImgsBean> staffImgs;
    private String remark;
    /**
     * Null until the first detail response arrives; the status-8 click compares it with userId.
     */
    public String staffId;
    /**
     * true means the detail panel is currently hidden, so the next tap on the detail row shows it.
     */
    public boolean DETAIL_CLICK = true;
    private MyDialog dialog;

    /**
     * Order matters. ButterKnife.bind must come before any view field is used, and initTitle must
     * run next because it sets userId, orderId, status and IS_FROM_PAY, which every later call
     * reads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_warrantied);
        ButterKnife.bind(this);
        initTitle();
        //支付成功弹出的对话框
        ifShowPayDialog(IS_FROM_PAY);
        //账单信息
        initOrderDetail(orderId);
        //订单列表
        initCartDetail(orderId);
        //确定界面的UI效果
        decideUI();
    }

    //加载标题，确认传入的订单Id和订单状态
    private void initTitle() {
        // The title and back button are taken from an included header with findViewById rather
        // than through the binder.
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("账单详情");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        // An empty user id is the fallback, and it then goes into the signature and request
        // parameters as is.
        userId = XxjCacheUtils.getString(CloseWarrantiedActivity.this, "userid","");
        // Missing extras fall back to orderId "", status 5 and IS_FROM_PAY false.
        orderId = getIntent().getExtras().getString("orderId", "");
        status = getIntent().getExtras().getInt("status", 5);
        IS_FROM_PAY = getIntent().getExtras().getBoolean("IS_FROM_PAY",false);
        LogUtils.d("status",""+status);
        LogUtils.d("orderId",""+orderId);
    }

    //支付成功弹出的对话框
    private void ifShowPayDialog(boolean IS_FROM_PAY){
        // When true, the success dialog is shown, then a background thread sleeps 2000 ms and
        // dismisses it; the screen loads its data meanwhile.
        if(IS_FROM_PAY) {
            View robSuccessView = View.inflate(CloseWarrantiedActivity.this, R.layout.dialog_pay_success, null);
            dialog = new MyDialog(CloseWarrantiedActivity.this, robSuccessView, R.style.dialog);
            dialog.show();

            new Thread() {
                public void run() {
                    try {
                        Thread.sleep(2000);
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    //确定界面的UI效果
    private void decideUI() {
        // Only statuses 5, 6, 8 and 9 change the buttons; any other value leaves them as the
        // layout defines. Status 5 shows "保修期" and status 6 shows "过保" on the bg_refuse
        // background, and both are made non-clickable.
        if(status == 5){
            btnStatus.setText("保修期");
            btnStatus.setTextColor(Color.BLACK);
            btnStatus.setTextSize(17);
            btnStatus.setClickable(false);
        }else if(status == 6){
            btnStatus.setBackgroundResource(R.drawable.bg_refuse);
            btnStatus.setText("过保");
            btnStatus.setTextColor(Color.BLACK);
            btnStatus.setTextSize(17);
            btnStatus.setClickable(false);
        }else if(status == 8){
            btnStatus.setText("保修开始服务");
            btnStatus.setTextColor(Color.BLACK);
            btnStatus.setTextSize(17);
            btnStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // staffId comes from the detail response. If the button is tapped before that
                    // response arrives, staffId is null, userId.equals(null) is false, and the
                    // toast is shown instead of the request.
                    if(!userId.equals(staffId)){
                        ToastUtils.showShort(CloseWarrantiedActivity.this,"订单已经指派给成员，请由成员进行操作!");
                    }else{
                        doAfterToServer();
                    }
                }
            });
        }else if(status == 9){
            btnStatus.setText("完成服务");
            btnStatus.setTextColor(Color.BLACK);
            btnStatus.setTextSize(17);
            // For status 9, service has already started, so the status button is hidden and the
            // done button is shown and wired straight away.
            btnStatus.setVisibility(View.GONE);
            btnDoneafter.setVisibility(View.VISIBLE);
            btnDoneafter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //完成服务
                    doneAfterToServer();
                }
            });
        }
    }

    //账单信息，订单号，服务时间，地址，状态，备注，业主姓名，电话，拨打电话，用户图片，成员图片
    private void initOrderDetail(String orderId) {

        // The signed text joins the parts with no separator, so appkey "42" with timestamp T gives
        // "appkey=42sign_timestamp=T". The timestamp and signature are URL-encoded before sending,
        // while appkey is sent as is.
        String appkey = userId;
        String sign_timestamp = MgqUtils.GetTime();
        String get = "appkey=" + appkey + "sign_timestamp=" + sign_timestamp;
        String _sign = MgqUtils.ApiSecurity(appkey, get);

        String nowTime = MgqUtils.toURLEncoded(sign_timestamp);
        String nowSign = MgqUtils.toURLEncoded(_sign);

        // Same endpoint and parameters as initCartDetail; this response fills the order fields,
        // contacts, images and rating.
        OkHttpUtils
                .get()
                .url("https://www.shop.example/api/order/orderdetail")
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", appkey)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    // These fields live on the anonymous callback, so the values they hold are
                    // visible only to its onResponse and toDecideStars.
                    public String mOrderId, mServiceTime, mUserName, mUserMobile, mAddress, mStaffStatusName;
                    public OrderDetailBean.DataBean.OrderBean orderElement;
                    public int userType;

                    public List<OrderDetailBean.DataBean.OrderBean.RateVosBean> rateVos;
                    public int score;
                    public String content;

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(CloseWarrantiedActivity.this,"请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        // The whole JSON body is parsed into OrderDetailBean, and everything below
                        // reads from data.order.
                        LogUtils.d("finishorderdetail",s);
                        Gson gson = new Gson();
                        orderDetailBean = gson.fromJson(s, OrderDetailBean.class);
                        orderElement = orderDetailBean.getData().getOrder();
                        mOrderId = orderElement.getSn();
                        mServiceTime = orderElement.getServiceTime();
                        mUserName = orderElement.getUserName();
                        mUserMobile = orderElement.getUserMobile();
                        mAddress = orderElement.getAddress();
                        mStaffStatusName = orderElement.getStaffStatusName();
                        remark = orderElement.getRemark();
                        // Stored on the activity so the status-8 click handler can tell whether
                        // the current user is the assigned staff member.
                        staffId = orderElement.getStaffId();
                        // Prefixing "" turns a null value into the text "null" rather than passing
                        // null to setText.
                        tvOrderNumber.setText(""+mOrderId);
                        tvServiceTime.setText(""+mServiceTime);
                        tvServiceLocal.setText(""+mAddress);
                        tvOrderState.setText(""+mStaffStatusName);
                        tvRemarks.setText(""+remark);

                        //根据type来确定是否显示企业用户
                        userType = orderElement.getPayType();
                        // payType 2 shows the company badge; any other value hides it.
                        if(userType == 2){
                            btnIfCompany.setVisibility(View.VISIBLE);
                        }else{
                            btnIfCompany.setVisibility(View.GONE);
                        }
                        //根据会员类型来确定是否显示会员标识
                        if(orderElement.getIsMember() == 1){
                            tvGold.setVisibility(View.VISIBLE);
                        }else{
                            tvGold.setVisibility(View.GONE);
                        }

                        //联系用户
                        userName = orderElement.getUserName();
                        userMobile = orderElement.getUserMobile();
                        tvUserName.setText(userName);
                        // Each tap builds a tel: URI from userMobile at that moment. The call
                        // starts only if CALL_PHONE is already granted; otherwise the tap does
                        // nothing and no permission prompt is shown.
                        llContactUserName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String userphone = "tel:" + userMobile;
                                LogUtils.d("userphone",userphone);
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(userphone));
                                if (ActivityCompat.checkSelfPermission(CloseWarrantiedActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                    startActivity(intent);
                            }
                        });

                        // The second contact row is shown and wired only when callName is
                        // non-empty; otherwise its layout visibility is kept and its row gets no
                        // listener.
                        if(!TextUtils.isEmpty(orderElement.getCallName())){
                            rlCallName.setVisibility(View.VISIBLE);
                            //联系住户
                            callName = orderElement.getCallName();
                            mobile = orderElement.getMobile();
                            tvCallName.setText(""+callName);
                            llContactCallName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String callphone = "tel:" + mobile;
                                    LogUtils.d("callphone",callphone);
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callphone));
                                    if (ActivityCompat.checkSelfPermission(CloseWarrantiedActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                        startActivity(intent);
                                }
                            });
                        }

                        //图片信息
                        userImgs = orderDetailBean.getData().getOrder().getUserImgs();
                        staffImgs = orderDetailBean.getData().getOrder().getStaffImgs();

                        // Each image list is handed to XxjImgsUtils, then to the static show
                        // methods together with its three image views and its container.
                        new XxjImgsUtils(CloseWarrantiedActivity.this, userImgs);
                        new XxjImgsUtils(CloseWarrantiedActivity.this, staffImgs);
                        XxjImgsUtils.showUserImgs(userImgs, ivPhoto1, ivPhoto2, ivPhoto3, llUserImgs);
                        XxjImgsUtils.showStaffImgs(staffImgs, ivPhoto5, ivPhoto6, ivPhoto7, llStaffImgs);

                        //评价数量[用户可能没有评价]
                        rateVos = orderDetailBean.getData().getOrder().getRateVos();
                        // Only the first rating is read: its score and its space-separated tag
                        // text are stored on the callback.
                        if(rateVos.size()==0){
                            llEvaluate.setVisibility(View.GONE);
                        }else{
                            llEvaluate.setVisibility(View.GONE);
                            LogUtils.d("ratestars",""+rateVos.get(0).getScore());
                            //评价星级
                            score = rateVos.get(0).getScore();
                            //评价标签集合
                            content = rateVos.get(0).getContent();
                            //评价语
                            if(!TextUtils.isEmpty(content)) {
                                llEvaluateComment.setVisibility(View.GONE);
                                // The escaped space splits on single spaces, so "a b c" gives
                                // three tags and "a  b" gives "a", "" and "b".
                                String[] split = content.split("\\ ");
                                ArrayList list = new ArrayList<>();
                                for (int i = 0; i < split.length; i++) {
                                    list.add(split[i]);
                                }
                            }else{
                                llEvaluateComment.setVisibility(View.GONE);
                            }
                        }
                    }

                    // Shows the first score star images and hides the rest, so score 3 makes stars
                    // 1 to 3 visible and 4 to 5 gone; a score outside 1 to 5 changes nothing.
                    private void toDecideStars() {
                        if(score==1){
                            ivStar01.setVisibility(View.VISIBLE);
                            ivStar02.setVisibility(View.GONE);
                            ivStar03.setVisibility(View.GONE);
                            ivStar04.setVisibility(View.GONE);
                            ivStar05.setVisibility(View.GONE);
                        }else if(score==2){
                            ivStar01.setVisibility(View.VISIBLE);
                            ivStar02.setVisibility(View.VISIBLE);
                            ivStar03.setVisibility(View.GONE);
                            ivStar04.setVisibility(View.GONE);
                            ivStar05.setVisibility(View.GONE);
                        }else if(score==3){
                            ivStar01.setVisibility(View.VISIBLE);
                            ivStar02.setVisibility(View.VISIBLE);
                            ivStar03.setVisibility(View.VISIBLE);
                            ivStar04.setVisibility(View.GONE);
                            ivStar05.setVisibility(View.GONE);
                        }else if(score==4){
                            ivStar01.setVisibility(View.VISIBLE);
                            ivStar02.setVisibility(View.VISIBLE);
                            ivStar03.setVisibility(View.VISIBLE);
                            ivStar04.setVisibility(View.VISIBLE);
                            ivStar05.setVisibility(View.GONE);
                        }else if(score==5){
                            ivStar01.setVisibility(View.VISIBLE);
                            ivStar02.setVisibility(View.VISIBLE);
                            ivStar03.setVisibility(View.VISIBLE);
                            ivStar04.setVisibility(View.VISIBLE);
                            ivStar05.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    //判断评价标签是否显示
    private void toDecideRateTag(ArrayList list) {
        // Sizes 1 to 4 show that many tag slots and fill them in order. Unused slots become
        // INVISIBLE, so they keep their space; for ["a","b"], slots 1 and 2 show "a" and "b" and
        // slots 3 and 4 stay blank. An empty list or more than four tags leaves all slots
        // unchanged.
        if(list.size()==1) {
            llEvalute01.setVisibility(View.VISIBLE);
            llEvalute02.setVisibility(View.INVISIBLE);
            llEvalute03.setVisibility(View.INVISIBLE);
            llEvalute04.setVisibility(View.INVISIBLE);
            tvEvalute01.setText(list.get(0).toString());
        }else if(list.size()==2){
            llEvalute01.setVisibility(View.VISIBLE);
            llEvalute02.setVisibility(View.VISIBLE);
            llEvalute03.setVisibility(View.INVISIBLE);
            llEvalute04.setVisibility(View.INVISIBLE);
            tvEvalute01.setText(list.get(0).toString());
            tvEvalute02.setText(list.get(1).toString());
        }else if(list.size()==3){
            llEvalute01.setVisibility(View.VISIBLE);
            llEvalute02.setVisibility(View.VISIBLE);
            llEvalute03.setVisibility(View.VISIBLE);
            llEvalute04.setVisibility(View.INVISIBLE);
            tvEvalute01.setText(list.get(0).toString());
            tvEvalute02.setText(list.get(1).toString());
            tvEvalute03.setText(list.get(2).toString());
        }else if(list.size()==4){
            llEvalute01.setVisibility(View.VISIBLE);
            llEvalute02.setVisibility(View.VISIBLE);
            llEvalute03.setVisibility(View.VISIBLE);
            llEvalute04.setVisibility(View.VISIBLE);
            tvEvalute01.setText(list.get(0).toString());
            tvEvalute02.setText(list.get(1).toString());
            tvEvalute03.setText(list.get(2).toString());
            tvEvalute04.setText(list.get(3).toString());
        }
    }

    //购物车的订单列表
    private void initCartDetail(String orderId) {

        // A second request to the same order-detail endpoint with the same signing; this response
        // handles only carts, parts fee, price shortfall and total.
        String appkey = userId;
        String sign_timestamp = MgqUtils.GetTime();
        String get = "appkey=" + appkey + "sign_timestamp=" + sign_timestamp;
        String _sign = MgqUtils.ApiSecurity(appkey, get);

        String nowTime = MgqUtils.toURLEncoded(sign_timestamp);
        String nowSign = MgqUtils.toURLEncoded(_sign);

        OkHttpUtils
                .get()
                .url("https://www.shop.example/api/order/orderdetail")
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", appkey)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(CloseWarrantiedActivity.this,"请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("warrantiedorderdetail",s);
                        Gson gson = new Gson();
                        orderDetailBean = gson.fromJson(s, OrderDetailBean.class);
                        OrderDetailBean.DataBean.OrderBean orderElement = orderDetailBean.getData().getOrder();
                        mCartList = orderElement.getCarts();
                        closeInstallAdapter = new CloseInstallAdapter(CloseWarrantiedActivity.this, mCartList);
                        itemListView.setFocusable(false);
                        itemListView.setAdapter(closeInstallAdapter);

                        int listType = orderElement.getListType();
                        //根据listType显示配件费
                        if(listType==0||listType==1){
                            llPartsFee.setVisibility(View.VISIBLE);
                            tvPartsFee.setText(""+orderElement.getPartAmount());
                        }

                        //判断相差的差价
                        sumPriceCart = 0;
                        for(int i =0;i<mCartList.size();i++){
                            sumPriceCart += mCartList.get(i).getPrice() * mCartList.get(i).getNum();
                        }
                        double lowAmount = orderElement.getLowAmount();
                        double partAmount = orderElement.getPartAmount();
                        // Example: carts of 30×2 and 20×1 sum to 80, partAmount is 10 and
                        // lowAmount is 100. Since 90 < 100, differPrice becomes 10 and shows
                        // "10.0"; at or above the minimum the literal " 0.0" is shown.
                        if(sumPriceCart+partAmount<lowAmount){
                            differPrice = lowAmount - (sumPriceCart+partAmount);
                            tvDifferFee.setText(""+differPrice);
                        }else{
                            tvDifferFee.setText(" 0.0");
                        }

                        //订单总价
                        double totalPrice = orderElement.getTotalPrice();
                        // The displayed total is the server's totalPrice, not the cart sum
                        // computed above.
                        tvOrderRealPrice.setText("￥" + totalPrice);
                    }
                });
    }

    /**
     * The annotation only declares the ids; the generated binder attaches the debounced listeners
     * that call this method.
     */
    @OnClick({R.id.rl_get_orderdetail, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_get_orderdetail:
                // Toggle: because DETAIL_CLICK starts true, the first tap shows the detail panel,
                // the second hides it, and so on.
                if(DETAIL_CLICK) {
                    detaileView.setVisibility(View.VISIBLE);
                    DETAIL_CLICK = false;
                }else{
                    detaileView.setVisibility(View.GONE);
                    DETAIL_CLICK = true;
                }
                break;
            case R.id.btn_back:
                // Going back targets MainActivity with CLICLK_INDEX 1, the same destination used
                // after a finished service and by onBackPressed.
                Intent intent = new Intent(CloseWarrantiedActivity.this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
                backPreActivity(intent);
                break;
            default:
                break;
        }
    }

    //成员点击保修开始服务
    private void doAfterToServer() {
        // Reached only from the status-8 button when userId equals staffId; it sends order_id and
        // user_id with the same appkey and timestamp signature.
        String appkey = userId;
        String sign_timestamp = MgqUtils.GetTime();
        String get = "appkey=" + appkey + "sign_timestamp=" + sign_timestamp;
        String _sign = MgqUtils.ApiSecurity(appkey, get);

        String nowTime = MgqUtils.toURLEncoded(sign_timestamp);
        String nowSign = MgqUtils.toURLEncoded(_sign);
        OkHttpUtils
                .get()
                .url("https://www.shop.example/api/orderstaff/doafter")
                .addParams("order_id", orderId)
                .addParams("user_id",userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey",appkey )
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback(){
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(CloseWarrantiedActivity.this,"请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("doafter",s);
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                        // errorCode is compared as the string "0". On success the screen switches
                        // in place to the done button rather than reloading; on any other code the
                        // server's errorMsg is toasted.
                        if(baseResult.getErrorCode().equals("0")){
                            btnStatus.setVisibility(View.GONE);
                            btnDoneafter.setVisibility(View.VISIBLE);
                            btnDoneafter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //调用完成完成服务的接口
                                    doneAfterToServer();
                                }
                            });
                        }else{
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showShort(CloseWarrantiedActivity.this,errorMsg);
                        }
                    }
                });
    }
    //完成完成服务的接口
    private void doneAfterToServer() {

        // Called from the done button in either the status-9 setup or after a successful doafter;
        // same signed parameters as doAfterToServer.
        String appkey = userId;
        String sign_timestamp = MgqUtils.GetTime();
        String get = "appkey=" + appkey + "sign_timestamp=" + sign_timestamp;
        String _sign = MgqUtils.ApiSecurity(appkey, get);

        String nowTime = MgqUtils.toURLEncoded(sign_timestamp);
        String nowSign = MgqUtils.toURLEncoded(_sign);
        OkHttpUtils
                .get()
                .url("https://www.shop.example/api/orderstaff/doneafter")
                .addParams("order_id", orderId)
                .addParams("user_id",userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey",appkey )
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback(){
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(CloseWarrantiedActivity.this,"请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("doneafter",s);
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                        // On success it opens MainActivity at index 1 and finishes this screen.
                        // overridePendingTransition is called right after finish, so the slide
                        // animation applies to that transition.
                        if(baseResult.getErrorCode().equals("0")){
                            Intent intent01 = new Intent(CloseWarrantiedActivity.this, MainActivity.class);
                            intent01.putExtra(ContentFragment.CLICLK_INDEX, 1);
                            startActivity(intent01);
                            finish();
                            overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                        }else{
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showShort(CloseWarrantiedActivity.this,errorMsg);
                        }
                    }
                });
    }

    /**
     * super.onBackPressed runs first, then the same MainActivity intent with CLICLK_INDEX 1 used
     * by the back button is passed to backPreActivity.
     */
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(CloseWarrantiedActivity.this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        backPreActivity(intent);
    }
}

/*
 * Lets staff pick chargeable installation items for one order while showing that order's details.
 * onCreate reads the order id, city, user and root goods from the intent extras, binds views,
 * registers on the Otto bus and starts two signed GET requests to the order-detail endpoint.
 * getUserCart totals the order's cart, then loads the categories through initListData, which in
 * turn loads one category's items with initRightListDataNew and merges cart quantities into them;
 * getOrderDetail fills the detail panel, the contact rows and the images. These callbacks share
 * state through public fields that each response overwrites, setTotalData adds bus-posted changes
 * onto the totals shown, and the account button passes the order on to CloseInstallActivity once
 * the count is non-zero.
 */
package com.veldalin.staff.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.otto.Subscribe;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.ChooseLeftListInstallAdapter;
import com.veldalin.staff.adapter.ChooseSecondListInstallAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.global.AppBus;
import com.veldalin.staff.model.GoodsItemLeftBean;
import com.veldalin.staff.model.GoodsItemRightNewBean;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.model.OttoCountPriceNumInstall;
import com.veldalin.staff.utils.CommonUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.utils.XxjImgsUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.List;

import okhttp3.Call;

/**
 * Registered on AppBus from onCreate until onDestroy, so setTotalData receives events only during
 * that span.
 */
public class ChargeInstallActivity extends BaseActivity {

    @Bind(R.id.lv_leftlist)
    ListView lvLeftlist;
    @Bind(R.id.lv_rightlist)
    ListView lvRightlist;
    @Bind(R.id.total_Price)
    TextView totalPrice;
    @Bind(R.id.total_Num)
    TextView tvTotalNum;
    @Bind(R.id.tv_goodsname)
    TextView tvGoodsname;
    @Bind(R.id.rl_orderdetail)
    RelativeLayout rlOrderdetail;
    @Bind(R.id.btn_account)
    Button btnAccount;
    @Bind(R.id.rl_cart)
    RelativeLayout rlCart;
    @Bind(R.id.remarks)
    TextView tvRemarks;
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
    @Bind(R.id.ll_userimgs)
    LinearLayout llUserImgs;
    @Bind(R.id.iv_photo1)
    ImageView ivPhoto1;
    @Bind(R.id.iv_photo2)
    ImageView ivPhoto2;
    @Bind(R.id.iv_photo3)
    ImageView ivPhoto3;

    @Bind(R.id.btn_if_company)
    Button btnIfCompany;
    @Bind(R.id.btn_navigation)
    Button btnNavigation;

    private ChooseLeftListInstallAdapter mChooseLeftListInstallAdapter;
    private ChooseSecondListInstallAdapter mChooseSecondListInstallAdapter;
    /**
     * Categories from the latest successful secondgoods response; the left list, the click handler
     * and each right-list load all use this same list.
     */
    public List<GoodsItemLeftBean.DataBean.GlistBean> glist;
    /**
     * Set by initFirstItem to the first category's id; the left-list click handler only logs it
     * and never changes it.
     */
    public String glistGoodsId;
    public int cityId;
    /**
     * Parsed homeitem response; itemsList is its data after cart quantities are merged in.
     */
    public GoodsItemRightNewBean goodsItemRightBean;
    public List<GoodsItemRightNewBean.DataBean> itemsList;
    public String rootGoodsId;
    /**
     * Toggle for the order-detail panel: true means the next tap on the detail row shows it and
     * refreshes the order, false means the next tap hides it.
     */
    public boolean DETAIL_CLICK = true;

    /**
     * Written by both getUserCart and getOrderDetail, which call the same orderdetail endpoint, so
     * it holds whichever response arrived last; initListData reads it to choose the goods id.
     */
    public OrderDetailBean orderDetailBean;
    public String orderId;
    public LinearLayout llDetailView;
    public TextView TvSn;
    public TextView tvServiceTime;
    public TextView tvCustomerName;
    public TextView tvAddress;


    public String callName;
    public String mobile;
    public String userName;
    public String userMobile;
    public String userId;
    public String personalUserId;
    private int userType;      //用户类型

    /**
     * Cart lines of the order as first loaded; passed by reference into the list loaders, and
     * setTotalData never changes it.
     */
    public List<OrderDetailBean.DataBean.OrderBean.CartsBean> mCartList;
    /**
     * Sum of price times num over mCartList, reset to zero before each recount.
     */
    public double sumPriceCart;
    public int sumNumCart;
    public String rootGoodsName;

    public List<OrderDetailBean.DataBean.OrderBean.UserImgsBean> userImgs;

    public TextView tvRemark;
    public TextView tvStatusName;
    public String staffAddress;
    /**
     * Intent to the map app, rebuilt on every navigation tap.
     */
    private Intent intentBD;
    public String userAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_type);
        // Binding must come before any @Bind field is used below, or tvGoodsname and the two list
        // views would still be null.
        ButterKnife.bind(this);

        //订阅otto
        AppBus.getInstance().register(this);

        initTitle();

        //获取登录后的userid
        userId = XxjCacheUtils.getString(ChargeInstallActivity.this, "userid", "");

        // The starting intent must carry extras, otherwise bundle is null and the reads below
        // fail; a key missing from them falls back to an empty string or 0.
        Bundle bundle = getIntent().getExtras();
        orderId = bundle.getString("orderId", "");
        cityId = bundle.getInt("cityId", 0);
        personalUserId = bundle.getString("personalUserId", "");
        rootGoodsId = bundle.getString("rootGoodsId", "");
        rootGoodsName = bundle.getString("rootGoodsName", "");
        tvGoodsname.setText(rootGoodsName);

        // These views have no @Bind field and are looked up by id directly; they must be found
        // before getOrderDetail's response writes into them.
        llDetailView = (LinearLayout) findViewById(R.id.sv_order_detail);
        TvSn = (TextView) findViewById(R.id.tv_order_number);
        tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        tvCustomerName = (TextView) findViewById(R.id.tv_customername);
        tvAddress = (TextView) findViewById(R.id.tv_service_local);
        tvRemark = (TextView) findViewById(R.id.tv_customername);
        tvStatusName = (TextView) findViewById(R.id.tv_order_state);

        // The adapter receives orderId, personalUserId and cityId as they are now; getOrderDetail
        // later reassigns the personalUserId field, which does not change the String already
        // passed here.
        mChooseSecondListInstallAdapter = new ChooseSecondListInstallAdapter(this, orderId,personalUserId, cityId);
        lvRightlist.setAdapter(mChooseSecondListInstallAdapter);
        mChooseLeftListInstallAdapter = new ChooseLeftListInstallAdapter(this);
        lvLeftlist.setAdapter(mChooseLeftListInstallAdapter);

        // The two requests are started one after the other without waiting on each other; only
        // getUserCart's response goes on to load the category and item lists.
        getUserCart(totalPrice, tvTotalNum);

        initNavigation();

        getOrderDetail();
    }

    public ImageButton btnBack;

    /**
     * Sets the title bar's text, colour and size and makes the back button visible; its clicks
     * reach onClick through the binder.
     */
    private void initTitle() {
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("选择收费项目");
        mTitle.setTextColor(Color.BLACK);//设置颜色
        mTitle.setTextSize(17);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
    }

    /**
     * Each tap rereads the cached staff address as origin and uses userAddress, set by
     * getUserCart's success response, as destination; both are URI-encoded before going into the
     * Baidu Map intent URI.
     */
    private void initNavigation() {
        btnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                staffAddress = XxjCacheUtils.getString(ChargeInstallActivity.this, "staffAddress", "");
                LogUtils.d("userAddress", userAddress);
                // Checks for the Baidu Map package by name; when it is not installed only a toast
                // is shown and no intent is started.
                if (CommonUtils.isAvilible(ChargeInstallActivity.this, "com.baidu.BaiduMap")) {
                    intentBD = new Intent();
                    try {
                        intentBD = Intent.getIntent("intent://map/direction?origin=name:" +
                                Uri.encode(staffAddress) +
                                "&destination=" +
                                Uri.encode(userAddress) +
                                "&mode=walking&src=examplecorp|exampleapp#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    startActivity(intentBD);

                } else {
                    ToastUtils.showShort(ChargeInstallActivity.this, "请先安装百度地图");
                }
            }
        });
    }

    //获取购物车数据
    public void getUserCart(final TextView totalPrice, final TextView totalNum) {
        // Every request in this activity is signed the same way: the string
        // appkey=<userId>sign_timestamp=<time> goes with userId as secret to MgqUtils.ApiSecurity,
        // and the time and the resulting sign are URL-encoded before being sent as parameters.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        // Asks for the order's detail; only its cart lines and address are used here, the rest is
        // handled by getOrderDetail.
        OkHttpUtils.get().url("https://www.staffservice.example/api/order/orderdetail")
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(ChargeInstallActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("getcart", s);
                        Gson gson = new Gson();
                        orderDetailBean = gson.fromJson(s, OrderDetailBean.class);
                        if (orderDetailBean.getErrorCode().equals("0")) {
                            // Taken from a successful response, so navigation uses the address
                            // this response holds.
                            userAddress = orderDetailBean.getData().getOrder().getAddress();
                            mCartList = orderDetailBean.data.getOrder().carts;
                            // The totals restart at zero so a repeated response does not add onto
                            // an older count.
                            sumPriceCart = 0;
                            sumNumCart = 0;

                            // Example: carts of price 20 with num 2 and price 5.5 with num 1 give
                            // sumPriceCart 45.5 and sumNumCart 3, shown as "45.5" and "3".
                            for (int i = 0; i < mCartList.size(); i++) {
                                sumPriceCart = sumPriceCart + mCartList.get(i).getPrice() * mCartList.get(i).getNum();
                                sumNumCart = sumNumCart + mCartList.get(i).getNum();
                            }
                            // These label strings are what setTotalData and the account button
                            // later parse and compare, so the labels themselves carry the running
                            // totals.
                            totalPrice.setText(String.valueOf(sumPriceCart));
                            totalNum.setText(String.valueOf(sumNumCart));

                            // The category list loads only after the cart is known, because its
                            // cart lines are needed to prefill quantities in the right list.
                            initListData(rootGoodsId, cityId, orderId, mCartList);

                            LogUtils.d("rootGoodsId",rootGoodsId+"");
                            LogUtils.d("cityId",cityId+"");
                            LogUtils.d("orderId",orderId);
                            LogUtils.d("mCartList",mCartList.size()+"");

                        } else {
                            // A non-zero error code leaves the totals and lists untouched and only
                            // shows the server's message.
                            String errorMsg = orderDetailBean.getErrorMsg();
                            ToastUtils.showShort(ChargeInstallActivity.this, errorMsg);
                        }
                    }
                });

    }

    /**
     * Loads the categories under goodsId for the city, fills the left list, loads the first
     * category's items and installs the click handler that reloads the right list for a tapped
     * category.
     */
    private void initListData(String goodsId, final int cityId, final String orderId, final List<OrderDetailBean.DataBean.OrderBean.CartsBean> mCartList) {
        final String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        // Example: an order whose type is 3 sends goods_id "0" rather than rootGoodsId; any other
        // type, or no order loaded yet, keeps the id passed in.
        if(orderDetailBean!=null){
            if(orderDetailBean.getData().getOrder().getOrderType()==3){
                goodsId = "0";
            }
        }

        OkHttpUtils.get().url("https://www.staffservice.example/api/goods/secondgoods")
                .addParams("goods_id", goodsId)
                .addParams("city_id", String.valueOf(cityId))
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(ChargeInstallActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("installlist", s);
                        Gson gson = new Gson();
                        GoodsItemLeftBean goodsItemLeftBean = gson.fromJson(s, GoodsItemLeftBean.class);
                        if (goodsItemLeftBean.getErrorCode().equals("0")) {
                            glist = goodsItemLeftBean.data.getGlist();

                            // An empty or missing category list shows a toast and leaves the left
                            // list and its click handler as they were.
                            if (glist != null && glist.size() != 0) {
                                initFirstItem(cityId, orderId, glist);

                                mChooseLeftListInstallAdapter.setList(glist);
                                mChooseLeftListInstallAdapter.notifyDataSetChanged();

                                //初始化右侧栏目的第一个选项
                                initRightListDataNew(cityId, mCartList,glist.get(0).getGoodsId());

                                //点击左侧列表切换右侧界面
                                lvLeftlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        //显示对应的右侧界面列表
                                        mChooseLeftListInstallAdapter.setCurrent(position);
                                        LogUtils.d("glistGoodsId", glistGoodsId);
                                        mChooseLeftListInstallAdapter.notifyDataSetChanged();

                                        // position indexes glist, the same list just given to the
                                        // left adapter, so the tapped row and the requested
                                        // category match.
                                        initRightListDataNew(cityId, mCartList,glist.get(position).getGoodsId());
                                    }
                                });

                            } else {
                                ToastUtils.showShort(ChargeInstallActivity.this, "暂时没有数据！");
                            }
                        } else {
                            String errorMsg = goodsItemLeftBean.getErrorMsg();
                            ToastUtils.showShort(ChargeInstallActivity.this, errorMsg);
                        }
                    }
                });
    }

    /**
     * Fetches the items of one category, copies matching cart quantities onto them, and hands them
     * with the categories to the right adapter.
     */
    private void initRightListDataNew(int cityId, final List<OrderDetailBean.DataBean.OrderBean.CartsBean> mCartList,String goodsId) {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        // Asks for page 1 with page_size 100, so one call requests at most 100 items of the
        // category.
        OkHttpUtils.get().url("https://www.staffservice.example/api/goods/homeitem")
                .addParams("goods_id", goodsId)
                .addParams("city_id", String.valueOf(cityId))
                .addParams("page_size", "100")
                .addParams("curr_page", "1")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(ChargeInstallActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("goodsitemlist", s);
                        Gson gson1 = new Gson();
                        goodsItemRightBean = gson1.fromJson(s, GoodsItemRightNewBean.class);

                        if (goodsItemRightBean.getErrorCode().equals("0")) {
                            itemsList = goodsItemRightBean.getData();

                            // The merge runs only when both lists are non-empty; otherwise items
                            // keep the num the server sent.
                            if (mCartList!=null&&(mCartList.size()!=0)&&(itemsList!=null) && (itemsList.size()!=0)) {

                                // Example: a cart line with itemId 7 and num 2 sets num 2 on the
                                // item whose itemId is 7; if two cart lines share an itemId the
                                // later one wins, and items without a cart line are unchanged.
                                for(int i=0;i < mCartList.size();i++){
                                    for(int j=0;j<itemsList.size();j++){
                                        if(mCartList.get(i).getItemId().equals(itemsList.get(j).getItemId())){
                                            itemsList.get(j).setNum(mCartList.get(i).getNum());
                                        }
                                    }
                                }
                            }

                            // The adapter also gets glist, the field from the latest category
                            // response.
                            mChooseSecondListInstallAdapter.setList(itemsList, glist);
                            mChooseSecondListInstallAdapter.notifyDataSetChanged();
                        } else {
                            String errorMsg = goodsItemRightBean.getErrorMsg();
                            ToastUtils.showShort(ChargeInstallActivity.this, errorMsg);
                        }
                    }
                });
    }

    /**
     * Records the first category id in glistGoodsId, which initRightListData sends.
     */
    private void initFirstItem(int cityId, String orderId, List<GoodsItemLeftBean.DataBean.GlistBean> glist) {
        if (glist != null && glist.size() != 0) {
            // Index 0 matches the category that initListData loads first and that the left adapter
            // lists first.
            glistGoodsId = glist.get(0).getGoodsId();
            LogUtils.d("glistGoodsId", glistGoodsId);
        } else {
            ToastUtils.showShort(ChargeInstallActivity.this, "暂时没有数据！");
        }
    }

    /**
     * Loads the items of glistGoodsId with no page parameters and no cart quantities.
     */
    private void initRightListData(int cityId, String orderId, final List<GoodsItemLeftBean.DataBean.GlistBean> glist) {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        // Sends the glistGoodsId field rather than a parameter, so initFirstItem must have run
        // first for a category to be requested.
        OkHttpUtils.get().url("https://www.staffservice.example/api/goods/homeitem")
                .addParams("goods_id", glistGoodsId)
                .addParams("city_id", String.valueOf(cityId))
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(ChargeInstallActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        Log.d("rightListData", s);
                        Gson gson1 = new Gson();
                        goodsItemRightBean = gson1.fromJson(s, GoodsItemRightNewBean.class);
                        if (goodsItemRightBean.getErrorCode().equals("0")) {
                            itemsList = goodsItemRightBean.getData();
                            mChooseSecondListInstallAdapter.setList(itemsList, glist);
                            mChooseSecondListInstallAdapter.notifyDataSetChanged();
                            LogUtils.d("personalUserId",personalUserId);
                        } else {
                            String errorMsg = goodsItemRightBean.getErrorMsg();
                            ToastUtils.showShort(ChargeInstallActivity.this, errorMsg);
                        }
                    }
                });
    }

    @Subscribe
    public void setTotalData(OttoCountPriceNumInstall ottoCountPriceNumInstall) {
        LogUtils.d("setcartdata", String.valueOf(ottoCountPriceNumInstall.getSumPrice()));

        double addedPrice = ottoCountPriceNumInstall.getSumPrice();
        int addedNum = ottoCountPriceNumInstall.getSumNum();

        // Example: labels "45.5" and "3" with an event of price 10 and num 1 become "55.5" and
        // "4"; a label that is not a number makes parseDouble or parseInt throw
        // NumberFormatException.
        double realPrice = Double.parseDouble(totalPrice.getText().toString()) + addedPrice;
        int realNum = Integer.parseInt(tvTotalNum.getText().toString()) + addedNum;

        totalPrice.setText(String.valueOf(realPrice));
        tvTotalNum.setText(String.valueOf(realNum));
    }

    @OnClick({R.id.btn_account, R.id.rl_orderdetail, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_orderdetail:
                // The panel is refreshed from the server each time it opens, not when it closes.
                if (DETAIL_CLICK) {
                    llDetailView.setVisibility(View.VISIBLE);
                    getOrderDetail();
                    DETAIL_CLICK = false;
                } else {
                    llDetailView.setVisibility(View.GONE);
                    DETAIL_CLICK = true;
                }
                break;
            case R.id.btn_account:
                // The count label is compared as text: "0", the value getUserCart writes for an
                // empty cart, blocks going on.
                if (tvTotalNum.getText().toString().equals("0")) {
                    ToastUtils.showShort(ChargeInstallActivity.this, "您还没有选择任何服务");
                } else {
                    // personalUserId here is the value from getOrderDetail's success response if
                    // one arrived, else the intent extra.
                    Intent intent = new Intent(ChargeInstallActivity.this, CloseInstallActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("personalUserId", personalUserId);
                    intent.putExtra("rootGoodsId", rootGoodsId);
                    intent.putExtra("cityId", cityId);
                    intent.putExtra("rootGoodsName", rootGoodsName);
                    slideNextActivity(intent);
                    LogUtils.d("personalUserId", personalUserId);
                }
                break;
            case R.id.btn_back:
                // Back builds an intent for MainActivity carrying CLICLK_INDEX 1 and hands it to
                // backPreActivity rather than only finishing.
                Intent intent01 = new Intent(ChargeInstallActivity.this, MainActivity.class);
                intent01.putExtra(ContentFragment.CLICLK_INDEX, 1);
                backPreActivity(intent01);
                break;
        }
    }

    /**
     * Fetches the order and fills the detail panel, the contact rows and the user's images; runs
     * at start and again each time the detail panel opens.
     */
    private void getOrderDetail() {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get().url("https://www.staffservice.example/api/order/orderdetail")
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(ChargeInstallActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("orderdetailinfo", s);
                        Gson gson = new Gson();
                        orderDetailBean = gson.fromJson(s, OrderDetailBean.class);

                        if (orderDetailBean.getErrorCode().equals("0")) {
                            // Replaces the personalUserId taken from the intent with the order's
                            // own user id, which the account button later forwards.
                            personalUserId = orderDetailBean.getData().getOrder().getUserId();
                            OrderDetailBean.DataBean.OrderBean orderElement = orderDetailBean.data.order;
                            TvSn.setText(orderElement.getSn());
                            tvAddress.setText(orderElement.getAddress());
                            tvServiceTime.setText(orderElement.getServiceTime());
                            tvStatusName.setText(orderElement.getStaffStatusName() + "");

                            tvRemarks.setText(orderElement.getRemark());
                            //判断是否为公司用户
                            userType = orderElement.getPayType();
                            // Pay type 2 shows the company button; any other value hides it.
                            if (userType == 2) {
                                btnIfCompany.setVisibility(View.VISIBLE);
                            } else {
                                btnIfCompany.setVisibility(View.GONE);
                            }
                            /**
                             * 显示用户并可拨打用户电话；联系人名称不为空时另外显示联系人及其拨号
                             */
                            userName = orderElement.getUserName();
                            userMobile = orderElement.getUserMobile();
                            tvUserName.setText(userName);
                            // The listener reads the userMobile field when tapped, so it dials the
                            // number from the latest response.
                            llContactUserName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String userphone = "tel:" + userMobile;
                                    LogUtils.d("userphone", userphone);
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(userphone));
                                    // Without the CALL_PHONE grant the tap does nothing; no
                                    // permission is requested here.
                                    if (ActivityCompat.checkSelfPermission(ChargeInstallActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                        startActivity(intent);
                                }
                            });

                            // The contact row is shown only when a call name is present; when it
                            // is empty, the row's visibility and listener are left as they were.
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
                                        if (ActivityCompat.checkSelfPermission(ChargeInstallActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                            startActivity(intent);
                                    }
                                });
                            }
                            /**
                             * 显示用户上传的图片
                             */
                            userImgs = orderElement.getUserImgs();
                            // The user's images go to XxjImgsUtils together with the three image
                            // views and their container.
                            new XxjImgsUtils(ChargeInstallActivity.this, userImgs);
                            XxjImgsUtils.showUserImgs(userImgs, ivPhoto1, ivPhoto2, ivPhoto3, llUserImgs);

                        } else {
                            String errorMsg = orderDetailBean.getErrorMsg();
                            ToastUtils.showShort(ChargeInstallActivity.this, errorMsg);
                        }
                    }
                });
    }


    //加载网络图片
    private void loadImg(ImageLoader imageLoader, final String imgUrl, final ImageView ivPhoto) {
        // Only after a successful load is the bitmap set and the view made to open
        // PhotoDetailActivity with the same URL; a failed load leaves the view unchanged.
        imageLoader.loadImage(imgUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ivPhoto.setImageBitmap(loadedImage);

                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到图片详情
                        Intent intent = new Intent(ChargeInstallActivity.this,PhotoDetailActivity.class);
                        intent.putExtra("imgUrl",imgUrl);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate; without it AppBus would keep a reference to this
        // activity and deliver events to it after destruction.
        AppBus.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Lets the default back handling run, then also hands an intent for MainActivity with
        // CLICLK_INDEX 1 to backPreActivity, the same as the back button.
        super.onBackPressed();
        Intent intent = new Intent(ChargeInstallActivity.this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        backPreActivity(intent);
    }
}

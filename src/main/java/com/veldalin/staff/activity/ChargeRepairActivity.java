/*
 * Shows a repair order's chargeable items in two linked lists, categories on the left and their
 * items on the right, with a running price and count total and a panel of order details that can
 * be opened and closed. onCreate reads the order, goods and city ids from the intent, binds the
 * views and registers on the event bus, then fires two signed requests. The cart request computes
 * the totals and, once it succeeds, triggers the catalogue request, whose items take their
 * quantities from the cart. The detail request fills the customer panel with contacts, flags and
 * photos. After that, totals change only through bus events, and checkout proceeds only when the
 * shown count is not "0".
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.otto.Subscribe;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.ChooseLeftListAdapter;
import com.veldalin.staff.adapter.ChooseSecondListAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.global.AppBus;
import com.veldalin.staff.model.GoodsItemAllBean;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.model.OttoCountPriceNum;
import com.veldalin.staff.utils.CommonUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.ChildListView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeRepairActivity extends BaseActivity {

    @Bind(R.id.lv_leftlist)
    ChildListView lvLeftlist;
    @Bind(R.id.lv_rightlist)
    ChildListView lvRightlist;
    @Bind(R.id.total_Price)
    TextView totalPrice;
    @Bind(R.id.total_Num)
    TextView totalNum;
    @Bind(R.id.tv_goodsname)
    TextView tvGoodsname;
    @Bind(R.id.rl_orderdetail)
    RelativeLayout rlOrderdetail;
    @Bind(R.id.btn_account)
    Button btnAccount;
    @Bind(R.id.rl_cart)
    RelativeLayout rlCart;
    /**
     * Category keys in infoMap's sorted key order; a row position in the left list is an index
     * into this list. initListData appends to it on every successful catalogue response.
     */
    public ArrayList<String> mapKeyList = new ArrayList<String>();
    /**
     * Items of one category. The merge loop reassigns it to each category's list in turn, and
     * every left-row click reassigns it to the clicked category's list.
     */
    public List<GoodsItemAllBean> goodsItemsListAllBean = new ArrayList<GoodsItemAllBean>();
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
    @Bind(R.id.gold)
    TextView tvGold;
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
    /**
     * These views are not bound by annotation; onCreate assigns them with findViewById.
     */
    public TextView tvOrderId;
    public TextView tvServiceTime;
    public TextView tvAddress;
    public TextView tvStatus;
    public TextView tvRemark;
    /**
     * Cart lines from the cart response. Their itemId and num are merged into the catalogue items.
     */
    public List<OrderDetailBean.DataBean.OrderBean.CartsBean> mCartList;
    /**
     * A TreeMap, so categories come out sorted by key, and that order fixes the order of the left
     * list.
     */
    public TreeMap<String, List<GoodsItemAllBean>> infoMap;
    public String userId;
    public String goodsId;
    public int cityId;
    public String orderId;
    public String goodsName;
    public int cartSize;
    public TextView mUserName;
    public LinearLayout llDetaileView;
    /**
     * Sum of price times num over the cart lines. sumNumCart is the sum of num.
     */
    public double sumPriceCart;
    public int sumNumCart;
    public OrderDetailBean orderDetailBean;
    public String personalUserId;
    public String userName;
    public List<OrderDetailBean.DataBean.OrderBean.UserImgsBean> userImgs;
    public String callName;
    public String userMobile;
    public String mobile;
    public String staffAddress;
    public String remark;
    public String userAddress;
    private Intent intentBD;
    /**
     * True while the detail panel is hidden, meaning the next tap on the order header opens it.
     */
    public boolean DETAIL_CLICK = true;
    /**
     * Pay type taken from the order detail; the value 2 shows the company button.
     */
    private int userType;
    public ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, and bind must run before any bound field
        // is touched.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_type);
        ButterKnife.bind(this);
        // Registered before any request starts so that total updates posted by the adapters reach
        // setTotalData. onDestroy removes the registration.
        AppBus.getInstance().register(this);
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("选择收费项目");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);

        // The cached user id serves as both the appkey parameter and the signing secret in every
        // request here.
        userId = XxjCacheUtils.getString(this, "userid", "");
        // Each extra falls back to an empty string or 0 when it is absent.
        personalUserId = getIntent().getExtras().getString("personalUserId", "");
        orderId = getIntent().getExtras().getString("orderId", "");
        goodsId = getIntent().getExtras().getString("goodsId", "");
        cityId = getIntent().getExtras().getInt("cityId", 0);
        goodsName = getIntent().getExtras().getString("goodsName", "");
        cartSize = getIntent().getExtras().getInt("cartSize", 0);

        LogUtils.d("personalUserId", personalUserId);
        //标题显示
        tvGoodsname.setText(goodsName);

        //订单详情界面
        llDetaileView = (LinearLayout) findViewById(R.id.sv_order_detail);
        tvOrderId = (TextView) findViewById(R.id.tv_order_number);
        tvServiceTime = (TextView) findViewById(R.id.tv_service_time);
        mUserName = (TextView) findViewById(R.id.tv_customername);
        tvAddress = (TextView) findViewById(R.id.tv_service_local);
        tvRemark = (TextView) findViewById(R.id.tv_customername);
        tvStatus = (TextView) findViewById(R.id.tv_order_state);
        // Starts the cart request here and the detail request at the end of onCreate. Both run
        // asynchronously, so their responses can arrive in either order.
        getUserCart(totalPrice, totalNum);
        btnNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The staff address is read from the cache on each tap, so the latest cached value
                // is the one used. userAddress is filled only by the cart response.
                staffAddress = XxjCacheUtils.getString(ChargeRepairActivity.this, "staffAddress", "");
                LogUtils.d("userAddress", userAddress);
                // The route is opened only when the Baidu Map package is installed. Otherwise the
                // user is told to install it. Both addresses go into the intent URI encoded.
                if (CommonUtils.isAvilible(ChargeRepairActivity.this, "com.baidu.BaiduMap")) {
                    // If the URI below fails to parse, intentBD keeps this empty Intent.
                    intentBD = new Intent();
                    try {
                        // Intent.getIntent parses an intent: URI; the fragment after '#' supplies
                        // the scheme and the target package.
                        intentBD = Intent.getIntent("intent://map/direction?origin=name:" + Uri.encode(staffAddress) + "&destination=" + Uri.encode(userAddress) + "&mode=walking&src=YOUR_COMPANY|YOUR_APP#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    startActivity(intentBD);
                } else {
                    ToastUtils.showShort(ChargeRepairActivity.this, "请您先安装百度地图");

                }
            }
        });
        //订单详情界面
        getOrderDetail();

    }

    /**
     * Fetches the order to rebuild cart totals. All three requests sign the same way: a timestamp
     * from MgqUtils, a signature over "appkey=" + userId + "sign_timestamp=" + time with no
     * separator between the pairs, and userId as the secret. For userId "u1" and time "T" the
     * signed text is "appkey=u1sign_timestamp=T". The time and signature are URL-encoded before
     * they are sent, while appkey goes out raw.
     */
    private void getUserCart(final TextView totalPrice, final TextView totalNum) {
        String secret = userId;
        String time = MgqUtils.GetTime();// 获取时间
        String temp = "appkey=" + userId + "sign_timestamp=" + time;// 字符串拼接
        String sign = MgqUtils.ApiSecurity(secret, temp);// 签名
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils
                .get()
                .url("https://www.repair-service.example/api/order/orderdetail")
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(ChargeRepairActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("getcart", s);
                        Gson gson = new Gson();
                        // An errorCode of "0" marks success. Any other code shows the server's
                        // errorMsg in a toast.
                        orderDetailBean = gson.fromJson(s, OrderDetailBean.class);
                        if (orderDetailBean.getErrorCode().equals("0")) {
                            userAddress = orderDetailBean.getData().getOrder().getAddress();
                            mCartList = orderDetailBean.data.order.carts;
                            // Resetting the totals here keeps a repeated response from adding onto
                            // old totals. Carts {price 30, num 2} and {price 15.5, num 1} give
                            // 75.5 and 3.
                            sumPriceCart = 0;
                            sumNumCart = 0;
                            for (int i = 0; i < mCartList.size(); i++) {
                                sumPriceCart += mCartList.get(i).getPrice() * (mCartList.get(i).getNum());
                                sumNumCart = sumNumCart + mCartList.get(i).getNum();
                            }
                            // The double is turned into text by string concatenation, so a whole
                            // sum such as 60 shows as "60.0".
                            totalPrice.setText("" + sumPriceCart);
                            totalNum.setText("" + sumNumCart);

                            //左右联动listView的数据实现
                            initListData(goodsId, cityId, orderId, mCartList);
                        } else {
                            String errorMsg = orderDetailBean.getErrorMsg();
                            ToastUtils.showShort(ChargeRepairActivity.this, errorMsg);
                        }

                    }
                });
    }

    /**
     * Fetches the catalogue for this goods and city, parses data.itemMap into a map from category
     * to items, copies the cart quantities onto matching items, and then fills both lists.
     */
    private void initListData(String goodsId, int cityId, final String orderId, final List<OrderDetailBean.DataBean.OrderBean.CartsBean> mCartList) {

        String secret = userId;
        String time = MgqUtils.GetTime();// 获取时间
        String temp = "appkey=" + userId + "sign_timestamp=" + time;// 字符串拼接
        String sign = MgqUtils.ApiSecurity(secret, temp);// 签名
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils
                .get()
                .url("https://www.repair-service.example/api/goods/homeitem")
                .addParams("goods_id", goodsId)
                .addParams("city_id", String.valueOf(cityId))
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {

                    }

                    @Override
                    public void onResponse(String s) {
                        HashMap<String, String> cityIdGoods = new HashMap<String, String>();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(s);
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            JSONObject itemObject = dataObject.getJSONObject("itemMap");
                            String jsonStr = itemObject.toString();
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass captures the full generic type, so
                            // Gson builds a TreeMap of item lists rather than raw maps.
                            infoMap = gson.fromJson(jsonStr, new TypeToken<TreeMap<String, List<GoodsItemAllBean>>>() {
                            }.getType());


                            // For each category, the key is appended, and then every item whose
                            // itemId equals a cart line's itemId takes that line's num. For
                            // example, a cart line with itemId "7" and num 2 sets num 2 on item
                            // "7" in each category that holds it. Items with no matching cart line
                            // keep the num parsed from the response.
                            for (String key : infoMap.keySet()) {
                                mapKeyList.add(key);
                                goodsItemsListAllBean = infoMap.get(key);
                                if (mCartList != null && mCartList.size() != 0) {
                                    for (int i = 0; i < mCartList.size(); i++) {
                                        for (int j = 0; j < goodsItemsListAllBean.size(); j++) {
                                            if (goodsItemsListAllBean.get(j).getItemId().equals(mCartList.get(i).getItemId())) {
                                                goodsItemsListAllBean.get(j).setNum(mCartList.get(i).getNum());
                                            }
                                        }
                                    }
                                }
                            }
                            // The first category row is selected and checked, which matches the
                            // right list being filled from key 0 below.
                            ChooseLeftListAdapter chooseLeftListAdapter = new ChooseLeftListAdapter(ChargeRepairActivity.this, mapKeyList);
                            lvLeftlist.setAdapter(chooseLeftListAdapter);
                            lvLeftlist.setSelection(0);
                            lvLeftlist.setItemChecked(0, true);


                            // Each left-row click builds a fresh right adapter for that category.
                            // The adapter gets the order and user ids, the whole map and the key
                            // list.
                            lvLeftlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                    goodsItemsListAllBean = infoMap.get(mapKeyList.get(position));
                                    ChooseSecondListAdapter chooseSecondListAdapter = new ChooseSecondListAdapter(ChargeRepairActivity.this, goodsItemsListAllBean, orderId, personalUserId, infoMap, mapKeyList);
                                    lvRightlist.setAdapter(chooseSecondListAdapter);
                                    // getChildAt indexes the rows currently laid out, so index i
                                    // matches adapter position i only while the first row shown is
                                    // position 0.
                                    for (int i = 0; i < parent.getCount(); i++) {
                                        View v = parent.getChildAt(i);
                                        if (position == i) {
                                            v.setBackgroundResource(R.drawable.bg_leftitem);
                                        } else {
                                            v.setBackgroundColor(Color.TRANSPARENT);
                                        }
                                    }
                                }


                            });
                            /**
                             * 初始化右边listview的数据（目录为空时右边不填）
                             */
                            if (!mapKeyList.isEmpty()) {
                                // personalUserId is passed as it stands at this moment. A later
                                // detail response changes the field, but not the copy this adapter
                                // already holds.
                                ChooseSecondListAdapter chooseSecondListAdapter = new ChooseSecondListAdapter(ChargeRepairActivity.this, infoMap.get(mapKeyList.get(0)), orderId, personalUserId, infoMap, mapKeyList);
                                lvRightlist.setAdapter(chooseSecondListAdapter);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }


    /**
     * Otto calls this for each OttoCountPriceNum posted while the activity is registered. The
     * event's totals replace the shown text outright; they are not added to it.
     */
    @Subscribe
    public void setTotalData(OttoCountPriceNum ottoCountPriceNum) {
        LogUtils.d("setcartdata", String.valueOf(ottoCountPriceNum.getSumPrice()));
        double sumPrice = ottoCountPriceNum.getSumPrice();
        int sumNum = ottoCountPriceNum.getSumNum();
        totalPrice.setText("" + sumPrice);
        totalNum.setText("" + sumNum);
    }


    /**
     * Reached through the binder's debouncing listeners and dispatched on the clicked view's id.
     */
    @OnClick({R.id.rl_orderdetail, R.id.btn_account, R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_orderdetail:
                // Opening the panel reloads the order detail every time. Closing it only hides the
                // panel.
                if (DETAIL_CLICK) {
                    llDetaileView.setVisibility(View.VISIBLE);
                    getOrderDetail();
                    DETAIL_CLICK = false;
                } else {
                    llDetaileView.setVisibility(View.GONE);
                    DETAIL_CLICK = true;
                }
                break;
            case R.id.btn_account:
                //结账进入下个页面
                if (totalNum.getText().toString().equals("0")) {
                    ToastUtils.showShort(this, "您还没有选择任何服务");
                } else {
                    // personalUserId here may already be the value replaced by the detail
                    // response.
                    Intent nextIntent = new Intent(this, CloseRepairActivity.class);
                    nextIntent.putExtra("orderId", orderId);
                    nextIntent.putExtra("personalUserId", personalUserId);
                    slideNextActivity(nextIntent);
                }

                break;

            case R.id.btn_back:
                // Returns to MainActivity with CLICLK_INDEX set to 1, the same as onBackPressed
                // does.
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
                backPreActivity(intent);
                break;
        }
    }

    /**
     * 获取订单信息
     */
    private void getOrderDetail() {
        String secret = userId;
        String time = MgqUtils.GetTime();// 获取时间
        String temp = "appkey=" + userId + "sign_timestamp=" + time;// 字符串拼接
        String sign = MgqUtils.ApiSecurity(secret, temp);// 签名
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils
                .get()
                .url("https://www.repair-service.example/api/order/orderdetail")
                .addParams("order_id", orderId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(ChargeRepairActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("orderdetailinfo", s);
                        Gson gson = new Gson();
                        orderDetailBean = gson.fromJson(s, OrderDetailBean.class);
                        if (orderDetailBean.getErrorCode().equals("0")) {
                            final OrderDetailBean.DataBean.OrderBean orderElement = orderDetailBean.data.order;
                            // Overwrites the id taken from the intent with the order's user id.
                            // Only code that reads the field afterwards sees the new value.
                            personalUserId = orderDetailBean.getData().getOrder().getUserId();
                            tvOrderId.setText(orderElement.getSn());
                            tvAddress.setText(orderElement.getAddress());
                            tvServiceTime.setText(orderElement.getServiceTime());
                            tvStatus.setText("" + orderElement.getStaffStatusName());
                            tvRemarks.setText(orderElement.getRemark());

                            userType = orderElement.getPayType();
                            if (userType == 2) {
                                btnIfCompany.setVisibility(View.VISIBLE);
                            } else {
                                btnIfCompany.setVisibility(View.GONE);
                            }
                            //是否是金星会员
                            if (orderElement.getIsMember() == 1) {
                                tvGold.setVisibility(View.VISIBLE);
                            } else {
                                tvGold.setVisibility(View.GONE);
                            }

                            userName = orderElement.getUserName();
                            userMobile = orderElement.getUserMobile();

                            tvUserName.setText(userName);
                            // The listener reads userMobile when tapped. The call starts only if
                            // CALL_PHONE is already granted; otherwise the tap does nothing and no
                            // permission request is made.
                            llContactUserName.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String userphone = "tel:" + userMobile;
                                    LogUtils.d("userphone", userphone);
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(userphone));
                                    if (ActivityCompat.checkSelfPermission(ChargeRepairActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                        startActivity(intent);
                                }
                            });
                            // The second contact is shown and made callable only when the order
                            // has a non-empty call name. Otherwise rlCallName keeps its current
                            // visibility and gets no listener.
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
                                        if (ActivityCompat.checkSelfPermission(ChargeRepairActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                                            startActivity(intent);
                                    }
                                });
                            }


                            //获取用户图片
                            userImgs = orderElement.getUserImgs();


                            // With no images the container is hidden. A count of 1, 2 or 3 shows
                            // that many photo views and hides the rest.
                            if (userImgs == null || userImgs.size() == 0) {
                                llUserImgs.setVisibility(View.GONE);
                            } else {

                                // Uses the shared ImageLoader instance, which is initialised with
                                // the default configuration before it loads anything.
                                ImageLoader imageLoader = ImageLoader.getInstance();
                                imageLoader.init(ImageLoaderConfiguration.createDefault(ChargeRepairActivity.this));

                                if (userImgs.size() == 1) {
                                    ivPhoto1.setVisibility(View.VISIBLE);
                                    ivPhoto2.setVisibility(View.GONE);
                                    ivPhoto3.setVisibility(View.GONE);
                                    loadImg(imageLoader, userImgs.get(0).getImgUrl(), ivPhoto1);
                                } else if (userImgs.size() == 2) {
                                    ivPhoto1.setVisibility(View.VISIBLE);
                                    ivPhoto2.setVisibility(View.VISIBLE);
                                    ivPhoto3.setVisibility(View.GONE);
                                    loadImg(imageLoader, userImgs.get(0).getImgUrl(), ivPhoto1);
                                    loadImg(imageLoader, userImgs.get(1).getImgUrl(), ivPhoto2);
                                } else if (userImgs.size() == 3) {

                                    ivPhoto1.setVisibility(View.VISIBLE);
                                    ivPhoto2.setVisibility(View.VISIBLE);
                                    ivPhoto3.setVisibility(View.VISIBLE);
                                    loadImg(imageLoader, userImgs.get(0).getImgUrl(), ivPhoto1);
                                    loadImg(imageLoader, userImgs.get(1).getImgUrl(), ivPhoto2);
                                    loadImg(imageLoader, userImgs.get(2).getImgUrl(), ivPhoto3);
                                }
                            }

                        } else {
                            String errorMsg = orderDetailBean.getErrorMsg();
                            ToastUtils.showShort(ChargeRepairActivity.this, errorMsg);
                        }

                    }
                });
    }

    /**
     * Loads the image asynchronously. Only when loading completes does the view get the bitmap and
     * a click listener that opens PhotoDetailActivity with the same URL, so the photo cannot be
     * tapped before then.
     */
    private void loadImg(ImageLoader imageLoader, final String imgUrl, final ImageView ivPhoto) {
        imageLoader.loadImage(imgUrl, new SimpleImageLoadingListener() {

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ivPhoto.setImageBitmap(loadedImage);
                ivPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ChargeRepairActivity.this, PhotoDetailActivity.class);
                        intent.putExtra("imgUrl", imgUrl);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no bus events reach the activity after it
        // is destroyed.
        AppBus.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends the same MainActivity intent, with index 1, that the back button sends.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        backPreActivity(intent);
    }
}

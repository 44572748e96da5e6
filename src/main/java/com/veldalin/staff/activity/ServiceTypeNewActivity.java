/*
 * Lets the current user change the set of service goods they offer. onCreate reads the cached user
 * and city ids, then a chain of signed GET requests runs in strict order: the user's current
 * services are marked in map and goodsIdIsSelected, then the repair categories (list_type 0)
 * create the adapter, then the install categories (list_type 1) are appended to the same list.
 * Selection changes arrive as OttoTeamTypeMap bus events that rebuild goodsIdIsSelected from the
 * new map. Confirming a dialog sends that string to the server and returns to MainActivity on
 * success.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.BigCategoryAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.global.AppBus;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.CategoryNewBean;
import com.veldalin.staff.model.OttoTeamTypeMap;
import com.veldalin.staff.model.UserServiceType;
import com.veldalin.staff.utils.CommonUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.ChildListView;
import com.veldalin.staff.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ServiceTypeNewActivity extends BaseActivity {

    @Bind(R.id.lv_big_category)
    ChildListView lvBigCategory;
    @Bind(R.id.ll_big_category)
    LinearLayout llBigCategory;
    @Bind(R.id.btn_add_sure)
    Button btnAddSure;
    public ImageButton btnBack;
    private CategoryNewBean categoryRepairBean;
    private CategoryNewBean categoryInstallBean;
    /**
     * Holds the repair categories and, once the install request succeeds, the install ones too;
     * the adapter is built on this very list object, so later additions appear after
     * notifyDataSetChanged.
     */
    private List<CategoryNewBean.DataBean> bigRepairList;//大类集合
    private List<CategoryNewBean.DataBean> bigInstallList;//大类集合
    private BigCategoryAdapter bigCategoryAdapter;
    /**
     * Read from cache in onCreate, 0 when absent, and sent as city_id with both category requests.
     */
    private int cityId;
    public String userId;
    public String serviceId;//上传服务项目则使用
    private UserServiceType userServiceType;
    public List<UserServiceType.DataBean.GlistBean> userGlist;
    /**
     * Selected goods ids, each followed by a semicolon and newest first, e.g. ids 5 then 8 give
     * "8;5;"; it starts empty so the first id has nothing after its semicolon.
     */
    public String goodsIdIsSelected = "";
    /**
     * Goods id to selected flag; handed to the adapter when it is created and replaced wholesale
     * by each OttoTeamTypeMap event.
     */
    public Map<String, Boolean> map = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_b_add_type);
        // Registered here and unregistered in onDestroy, so getAdapterMap receives events only
        // during this span.
        AppBus.getInstance().register(this);
        // Views must be bound before the request chain starts, because the response callbacks use
        // lvBigCategory and llBigCategory.
        ButterKnife.bind(this);
        userId = XxjCacheUtils.getString(this, "userid", "");
        cityId = XxjCacheUtils.getInt(this, "cityId", 0);
        initTitle();
        // Starts the request chain; both category requests run only after this one succeeds.
        initStaffServiceType(userId);
    }

    private void initRepairData() {
        // Every request signs the string "appkey=<userId>sign_timestamp=<time>" with the user id
        // as the secret, then sends the URL-encoded timestamp and sign alongside that same user id
        // as appkey, with a fresh timestamp each call.
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        OkHttpUtils.get()
                .url("https://www.service-app.example/api/goods/homegoods")
                .addParams("city_id", "" + cityId)
                .addParams("list_type", "0")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    // A transport failure only shows a toast asking the user to check the network;
                    // nothing further in the chain is requested.
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(ServiceTypeNewActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("category_big_repair", response);
                        Gson gson = new Gson();
                        categoryRepairBean = gson.fromJson(response, CategoryNewBean.class);
                        // An errorCode of "0" marks success; any other value shows the server's
                        // errorMsg as a toast and stops the chain here.
                        if (categoryRepairBean.getErrorCode().equals("0")) {
                            // The adapter receives map already filled from the user's current
                            // services, together with the list it displays.
                            bigRepairList = categoryRepairBean.getData();
                            //adapter就初始化一次，不管刷新几次
                            bigCategoryAdapter = new BigCategoryAdapter(ServiceTypeNewActivity.this, bigRepairList, lvBigCategory, map);
                            lvBigCategory.setAdapter(bigCategoryAdapter);
                            lvBigCategory.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Asking llBigCategory not to intercept keeps its ancestors
                                    // from taking over the gesture while the list is touched;
                                    // returning false lets the list still handle the event itself.
                                    llBigCategory.requestDisallowInterceptTouchEvent(true);
                                    return false;
                                }
                            });
                            // Chained here because initInstallData appends to bigRepairList and
                            // refreshes bigCategoryAdapter, both of which exist only from this
                            // point.
                            initInstallData();
                        } else {
                            String errorMsg = categoryRepairBean.getErrorMsg();
                            ToastUtils.showShort(ServiceTypeNewActivity.this, errorMsg);
                        }

                    }
                });
    }

    /**
     * Fetches the list_type 1 categories and adds them to the list already shown; it is called
     * only from the repair success path.
     */
    private void initInstallData() {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        OkHttpUtils.get()
                .url("https://www.service-app.example/api/goods/homegoods")
                .addParams("city_id", "" + cityId)
                .addParams("list_type", "1")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(ServiceTypeNewActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("category_big_install", response);
                        Gson gson = new Gson();
                        categoryInstallBean = gson.fromJson(response, CategoryNewBean.class);
                        if (categoryInstallBean.getErrorCode().equals("0")) {
                            bigInstallList = categoryInstallBean.getData();
                            // Install categories go after the repair ones in the same list object,
                            // so one refresh shows both groups in a single list.
                            bigRepairList.addAll(bigInstallList);
                            bigCategoryAdapter.notifyDataSetChanged();
                        } else {
                            String errorMsg = categoryInstallBean.getErrorMsg();
                            ToastUtils.showShort(ServiceTypeNewActivity.this, errorMsg);
                        }
                    }
                });
    }

    /**
     * Bus subscriber that takes over the event's map and rebuilds goodsIdIsSelected from its true
     * entries only, so an unchecked goods drops out; e.g. true entries 5 then 8 in iteration order
     * give "5;" then "8;5;".
     */
    @Subscribe
    public void getAdapterMap(OttoTeamTypeMap event) {
        map = event.getMap();
        goodsIdIsSelected = "";
        // 通过entrySet()遍历
        if (!map.isEmpty()) {// 不为空
            Iterator<Map.Entry<String, Boolean>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Boolean> entry = iter.next();
                if (entry.getValue()) {
                    //被选中
                    System.out.println("ActivityKey = " + entry.getKey() + ", ActivityValue = "
                            + String.valueOf(entry.getValue()));
                    // The leading semicolon makes the check match whole ids only: with "15;"
                    // built, ";15;" does not contain ";5;", so id 5 is still added.
                    if (!(";" + goodsIdIsSelected).contains(";" + entry.getKey() + ";"))
                        goodsIdIsSelected = entry.getKey() + ";" + goodsIdIsSelected;
                }
            }
        }
        LogUtils.d("goodsIdIsSelected", "" + goodsIdIsSelected);//***;***;***
    }

    /**
     * Fills in the shared title bar and shows its back button; btnBack is looked up by hand
     * because the binder only attaches a click listener to that id.
     */
    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("更改服务项目");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the services the user already has, marks each goods id true in map, prepends it to
     * goodsIdIsSelected, and only then starts the category requests.
     */
    private void initStaffServiceType(String userId) {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get()
                .url("https://www.service-app.example/api/user/getservice")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(ServiceTypeNewActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("userservicetype", response);
                        Gson gson = new Gson();
                        userServiceType = gson.fromJson(response, UserServiceType.class);
                        if (userServiceType.getErrorCode().equals("0")) {
                            userGlist = userServiceType.getData().getGlist();
                            for (int i = 0; i < userGlist.size(); i++) {
                                String userGoodsId = userGlist.get(i).getGoodsId();
                                map.put(userGoodsId, true);
                                // Ids are prepended in list order, e.g. goods 3 then 7 give
                                // "7;3;", the same layout getAdapterMap produces.
                                goodsIdIsSelected = userGoodsId + ";" + goodsIdIsSelected;
                            }

                            // Only reached on success, so the adapter is always created with the
                            // user's current selection already in map.
                            initRepairData();
                        } else {
                            String errorMsg = userServiceType.getErrorMsg();
                            ToastUtils.showShort(ServiceTypeNewActivity.this, errorMsg);
                        }
                    }
                });
    }

    @OnClick({R.id.btn_back, R.id.btn_add_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back returns to MainActivity with CLICLK_INDEX 2 and finishes this screen; the
                // slide animations set right after finish apply to that transition.
                Intent intent01 = new Intent(ServiceTypeNewActivity.this, MainActivity.class);
                intent01.putExtra(ContentFragment.CLICLK_INDEX, 2);
                startActivity(intent01);
                finish();
                overridePendingTransition(android.R.anim.slide_in_left,
                        android.R.anim.slide_out_right);
                break;
            case R.id.btn_add_sure:
                // Confirming first asks in a MyDialog; only its OK button sends the selection,
                // after dismissing the dialog, while cancel just dismisses it.
                View quitView = View.inflate(this, R.layout.dialog_quit, null);
                final MyDialog dialog = new MyDialog(this, quitView, R.style.dialog);
                Button btnOk = (Button) quitView.findViewById(R.id.btn_ok);
                Button btnCancel = (Button) quitView.findViewById(R.id.btn_cancel);
                TextView tvContent = (TextView) quitView.findViewById(R.id.tv_toast_content);
                tvContent.setText("您确定要修改服务项目吗？");
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        postTypeIdToServer(serviceId);
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Sends goodsIdIsSelected, passed through CommonUtils.dropFromLastSemicolon, as the service
     * parameter; on success it toasts and hands a MainActivity intent with CLICLK_INDEX 2 to
     * backPreActivity.
     */
    private void postTypeIdToServer(String serviceId) {
        String serviceId1 = CommonUtils.dropFromLastSemicolon(goodsIdIsSelected);
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        LogUtils.d("PostserviceId", serviceId1);

        OkHttpUtils.get()
                .url("https://www.service-app.example/api/user/uptservice")
                .addParams("user_id", userId)
                .addParams("service", serviceId1)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(ServiceTypeNewActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("postreply", response);
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                        // On failure the user stays on this screen with the server's message, and
                        // the confirm button can send the selection again.
                        if (baseResult.getErrorCode().equals("0")) {
                            ToastUtils.showShort(ServiceTypeNewActivity.this, "恭喜，修改成功");
                            Intent intent = new Intent(ServiceTypeNewActivity.this, MainActivity.class);
                            intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                            backPreActivity(intent);
                        } else {
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showShort(ServiceTypeNewActivity.this, errorMsg);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity no longer receives
        // bus events.
        AppBus.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then passes the same MainActivity intent used by
        // the other exits to backPreActivity.
        super.onBackPressed();
        Intent intent01 = new Intent(ServiceTypeNewActivity.this, MainActivity.class);
        intent01.putExtra(ContentFragment.CLICLK_INDEX, 2);
        backPreActivity(intent01);
    }
}

/*
 * Shows a goods catalog, with categories in a list on one side and goods in a recycler on the
 * other, plus a shopping cart. onCreate binds the views, sets up both adapters and fetches the
 * categories; the first category's goods load on their own, and tapping another category reloads
 * the goods pane. onResume fetches the cart, and each cart call (addCars, addGoodsNum,
 * deleteGoods, getCars) replaces mGoodsList with the server reply and then calls showCars, which
 * broadcasts a refresh, sums the total and updates the badge and money label. Every request
 * carries the cached user id, a timestamp and a signature built from both. Cart and detail
 * fragments are stacked in frameLayout, and the back key pops them before leaving.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.CategoryAdapter;
import com.veldalin.staff.adapter.CategoryChildAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.fragment.DetailFragment;
import com.veldalin.staff.fragment.ShopCarFragment;
import com.veldalin.staff.model.BeanServerReturn;
import com.veldalin.staff.model.CarGoods;
import com.veldalin.staff.model.Category;
import com.veldalin.staff.model.Goods;
import com.veldalin.staff.model.OrderDetailBean;
import com.veldalin.staff.model.Settlement;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.BadgeView;
import com.veldalin.staff.view.RecyclerViewDivider;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class GoodsManagerTwoActivity extends AppCompatActivity {
    private final String TAG = GoodsManagerTwoActivity.class.getSimpleName();

    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.submit)
    TextView mSubmitTextView;
    @Bind(R.id.listView)
    ListView mListView;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private CategoryAdapter mCategoryAdapter;//商品分类 适配器

    private LinearLayoutManager mLinearLayoutManager;
    private CategoryChildAdapter mCategoryChildAdapter;//商品分类对应的商品列表 适配器

    @Bind(R.id.money)
    TextView mMoneyTextView;
    private BadgeView mBadgeView;
    /**
     * Only curr_page 1 is ever requested, so a category shows at most this many goods.
     */
    private final int mStep = 100;//每页请求的商品数量
    /**
     * Null until the first cart reply arrives. Each cart response replaces the whole list rather
     * than editing it, and findGoods, shop_car, getGoodsList and showCars all read it.
     */
    private List<CarGoods> mGoodsList;//购物车商品列表
    private int mCurrentRid;//latest requested category id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manager_two);
        // Binding has to come before initView, which uses the bound fields straight away.
        ButterKnife.bind(this);
        initView();
        // The cart is not loaded here but in onResume, which runs after onCreate and again on
        // every return to this screen.
        getCategory();
    }

    private void initView() {
        mTitleTextView.setText("商品分类");
        mSubmitTextView.setText("我的订单");
        mSubmitTextView.setVisibility(View.VISIBLE);

        // The badge is anchored to the shop car view and stays hidden until updateCar gets a
        // positive count.
        mBadgeView = new BadgeView(this, findViewById(R.id.shop_car));
        //BadgeView 于控件之间的设置
        mBadgeView.setTextColor(Color.WHITE);
        mBadgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
        mBadgeView.setAlpha(1.0f);
        mBadgeView.setBadgeMargin(2);

        mCategoryAdapter = new CategoryAdapter(this);
        mListView.setAdapter(mCategoryAdapter);
        mListView.setOnItemClickListener(onCategoryClick);

        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mCategoryChildAdapter = new CategoryChildAdapter(this);
        mRecyclerView.setAdapter(mCategoryChildAdapter);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(this));
    }

    private AdapterView.OnItemClickListener onCategoryClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped row is highlighted before its goods load. position indexes the adapter's
            // list, so that list must match the rows shown.
            mCategoryAdapter.setPosition(position);
            mCategoryAdapter.notifyDataSetChanged();
            getCategoryList(mCategoryAdapter.getList().get(position).getId());
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        getCars();
    }

    /**
     * Rather than only finishing, this opens MainActivity with tab index 2 and then finishes.
     * onKeyDown also calls it when no fragment is stacked.
     */
    @OnClick(R.id.back)
    public void back() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.shop_car)
    public void shop_car() {
        // The cart list is null before the first cart reply and empty when the server returns
        // nothing; both cases show a toast and open no fragment.
        if (mGoodsList == null || mGoodsList.size() == 0) {
            ToastUtils.show(this, "购物车是空的", 5000);
            return;
        }
        // Skipping the transaction while finishing avoids adding a fragment to a closing activity.
        // commitAllowingStateLoss lets the commit go through even after state is saved, though the
        // fragment may then be missing if the activity is recreated.
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            //事务说明这个事情是个整体，不能单独执行
            tx.add(R.id.frameLayout, ShopCarFragment.newInstance("", ""));
            // Putting it on the back stack is what lets onKeyDown remove it with popBackStack.
            tx.addToBackStack(null);
            tx.commitAllowingStateLoss();
        }

    }

    @OnClick(R.id.submit)
    public void submit() {
        Intent intent = new Intent(this, MyOrderActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.settlement)
    public void settlement() {
        // The app key is the cached user id, with an empty string when none is stored. The
        // signature is made by MgqUtils.ApiSecurity from the app key and a string joining it with
        // the timestamp, and every request below follows the same pattern.
        String appkey = XxjCacheUtils.getString(GoodsManagerTwoActivity.this, "userid", "");
        String timestamp = MgqUtils.GetTime();//获取时间戳
        String data = "appkey=" + appkey + "sign_timestamp=" + timestamp;
        String sign = MgqUtils.ApiSecurity(appkey, data);
        Settlement settlement = new Settlement();
        settlement.setUserId(appkey);
        settlement.setPayWay(1);
        String url = "https://www.staff-shop.example/api/store/initorder";
        OkHttpUtils.post().url(url)
                .addParams("data", JSON.toJSONString(settlement))
                .addParams("sign_timestamp", timestamp)
                .addParams("appkey", appkey)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(GoodsManagerTwoActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "" + response);
                try {
                    BeanServerReturn beanServerReturn = JSON.parseObject(response, BeanServerReturn.class);
                    // Only errorCode "0" counts as success here, while the cart calls treat only
                    // "1" as failure.
                    if (!"0".equals(beanServerReturn.getErrorCode())) {
                        ToastUtils.showShort(GoodsManagerTwoActivity.this, beanServerReturn.getErrorMsg());
                        return;
                    }
                    // The data is parsed as a CartsBean just to read its orderId, which
                    // SettlementActivity receives together with isShop set to true.
                    OrderDetailBean.DataBean.OrderBean.CartsBean cartsBean = JSON.parseObject(beanServerReturn.getData(), OrderDetailBean.DataBean.OrderBean.CartsBean.class);
                    Intent intent = new Intent(GoodsManagerTwoActivity.this, SettlementActivity.class);
                    intent.putExtra("orderId", cartsBean.getOrderId());
                    intent.putExtra("isShop", true);
                    startActivity(intent);
                } catch (Exception e) {
                    LogUtils.d(TAG, "" + e.getMessage());
                    ToastUtils.showShort(GoodsManagerTwoActivity.this, "结算失败，请稍后重试");
                }
            }
        });
    }

    /**
     * Opens the detail fragment for one goods item and passes the item id as a string argument.
     * Like the cart fragment, it is stacked in frameLayout so the back key pops it.
     */
    public void startDetail(int item_id) {
        if (!isFinishing()) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction tx = fm.beginTransaction();
            //事务说明这个事情是个整体，不能单独执行
            tx.add(R.id.frameLayout, DetailFragment.newInstance(String.valueOf(item_id), ""));
            tx.addToBackStack(null);
            tx.commitAllowingStateLoss();
        }
    }

    private void getCategory() {
        String appkey = XxjCacheUtils.getString(GoodsManagerTwoActivity.this, "userid", "");
        String timestamp = MgqUtils.GetTime();//获取时间戳
        String data = "appkey=" + appkey + "sign_timestamp=" + timestamp;
        String sign = MgqUtils.ApiSecurity(appkey, data);
        String url = "https://www.staff-shop.example/api/items/category";
        OkHttpUtils.get().url(url)
                .addParams("sign_timestamp", timestamp)
                .addParams("appkey", appkey)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(GoodsManagerTwoActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("whensuccess", "" + response);
                try {
                    BeanServerReturn beanServerReturn = JSON.parseObject(response, BeanServerReturn.class);
                    // No error code is checked here; data is parsed straight into categories. A
                    // null or empty list leaves the adapter unchanged and sends no goods request.
                    List<Category> list = JSON.parseArray(beanServerReturn.getData(), Category.class);
                    if (list != null && list.size() != 0) {
                        mCategoryAdapter.setList(list);
                        mCategoryAdapter.notifyDataSetChanged();
                        // The first category's goods load by default so the right pane is not
                        // empty on entry.
                        getCategoryList(list.get(0).getId());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void getCategoryList(int rid) {
        mCurrentRid = rid;
        // The id is copied into a final local so the callback can compare the id it was sent for
        // with the latest one in mCurrentRid.
        final int requestRid = rid;
        // The old goods are cleared at once, so the previous category's items are not shown while
        // the new request runs.
        mCategoryChildAdapter.getList().clear();
        mCategoryChildAdapter.notifyDataSetChanged();
        String appkey = XxjCacheUtils.getString(GoodsManagerTwoActivity.this, "userid", "");
        String timestamp = MgqUtils.GetTime();//获取时间戳
        String data = "appkey=" + appkey + "sign_timestamp=" + timestamp;
        String sign = MgqUtils.ApiSecurity(appkey, data);
        String city_id = String.valueOf(XxjCacheUtils.getInt(GoodsManagerTwoActivity.this, "cityId", 0));
        String url = "https://www.staff-shop.example/api/items/list";
        OkHttpUtils.get().url(url)
                .addParams("rid", String.valueOf(rid))
                .addParams("page_size", String.valueOf(mStep))
                .addParams("curr_page", String.valueOf(1))
                .addParams("sign_timestamp", timestamp)
                .addParams("appkey", appkey)
                .addParams("city_id", city_id)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(GoodsManagerTwoActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("whensuccess", "" + response);
                try {
                    BeanServerReturn beanServerReturn = JSON.parseObject(response, BeanServerReturn.class);
                    // Drops replies that are out of date. For example, tapping category 3 and then
                    // 5 sets mCurrentRid to 5; if the reply for 3 arrives last, its requestRid 3
                    // differs from 5, so it cannot overwrite the goods of 5.
                    if (requestRid != mCurrentRid) {
                        return;
                    }
                    List<Goods> list = JSON.parseArray(beanServerReturn.getData(), Goods.class);
                    // A null or empty list leaves the goods pane empty.
                    if (list == null || list.size() == 0) {
                        mCategoryChildAdapter.getList().clear();
                        mCategoryChildAdapter.notifyDataSetChanged();
                    } else {
                        mCategoryChildAdapter.setList(list);
                        mCategoryChildAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogUtils.d("whensuccess", "" + e.getMessage());
                }
            }
        });
    }

    //更新购物车信息
    public void updateCar(int count, float money) {
        // count is the number of cart entries that showCars passes in. For example, 150 shows
        // "99+" and 7 shows "7". money is printed with String.valueOf, so 12.5 shows as ￥12.5.
        if (count > 0) {
            if (count > 99) {
                mBadgeView.setText("99+");
            } else {
                mBadgeView.setText(String.valueOf(count));
            }
            mMoneyTextView.setText("￥" + String.valueOf(money));
            mBadgeView.show();
        } else {
            mMoneyTextView.setText("");
            mBadgeView.hide();
        }
        // Redraws the goods rows after every cart change.
        mCategoryChildAdapter.notifyDataSetChanged();
    }

    public List<CarGoods> getGoodsList() {
        // This returns the live field, which is null before the first cart reply.
        return mGoodsList;
    }

    //更新购物车内商品信息   num是现在商品的数量
    public void updateCard(int item_id, float num) {
        // Item not in the cart: addCars runs and num is ignored. Item in the cart with num below
        // 1, for example 0 or 0.5: the item is deleted. Any other num sets the quantity through
        // addGoodsNum.
        CarGoods cg = findGoods(item_id);
        if (cg == null) {//没有就添加
            addCars(item_id);
        } else {
            if (num < 1) {
                deleteGoods(item_id);
            } else {
                addGoodsNum(item_id, num);
            }
        }
    }

    /**
     * The reply data is taken as the whole new cart. Unlike the other cart calls, the error code
     * is not checked first.
     */
    public void addCars(int item_id) {
        String appkey = XxjCacheUtils.getString(GoodsManagerTwoActivity.this, "userid", "");
        String timestamp = MgqUtils.GetTime();//获取时间戳
        String data = "appkey=" + appkey + "sign_timestamp=" + timestamp;
        String sign = MgqUtils.ApiSecurity(appkey, data);
        String url = "https://www.staff-shop.example/api/store/addcart";
        OkHttpUtils.post().url(url)
                .addParams("user_id", appkey)
                .addParams("item_id", String.valueOf(item_id))
                .addParams("order_id", String.valueOf(0))
                .addParams("sign_timestamp", timestamp)
                .addParams("appkey", appkey)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(GoodsManagerTwoActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "" + response);
                try {
                    BeanServerReturn beanServerReturn = JSON.parseObject(response, BeanServerReturn.class);
                    mGoodsList = JSON.parseArray(beanServerReturn.getData(), CarGoods.class);
                    mGoodsList = JSON.parseArray(beanServerReturn.getData(), CarGoods.class);
                    showCars();
                } catch (Exception e) {
                    LogUtils.d(TAG, "" + e.getMessage());
                }
            }
        });
    }

    /**
     * num goes out as a float string, so 2 is sent as "2.0".
     */
    public void addGoodsNum(int item_id, float num) {
        String appkey = XxjCacheUtils.getString(GoodsManagerTwoActivity.this, "userid", "");
        String timestamp = MgqUtils.GetTime();//获取时间戳
        String data = "appkey=" + appkey + "sign_timestamp=" + timestamp;
        String sign = MgqUtils.ApiSecurity(appkey, data);
        String url = "https://www.staff-shop.example/api/store/cartnum";
        OkHttpUtils.post().url(url)
                .addParams("user_id", appkey)
                .addParams("item_id", String.valueOf(item_id))
                .addParams("order_id", String.valueOf(0))
                .addParams("num", String.valueOf(num))
                .addParams("sign_timestamp", timestamp)
                .addParams("appkey", appkey)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(GoodsManagerTwoActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "" + response);
                try {
                    BeanServerReturn beanServerReturn = JSON.parseObject(response, BeanServerReturn.class);
                    // errorCode "1" leaves the cart as it was; any other code takes data as the
                    // new cart. A null errorCode throws inside the try and is only logged.
                    if (beanServerReturn.getErrorCode().equals("1")) {
                    } else {
                        mGoodsList = JSON.parseArray(beanServerReturn.getData(), CarGoods.class);
                        showCars();
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "" + e.getMessage());
                }
            }
        });
    }

    public void deleteGoods(int item_id) {
        String appkey = XxjCacheUtils.getString(GoodsManagerTwoActivity.this, "userid", "");
        String timestamp = MgqUtils.GetTime();//获取时间戳
        String data = "appkey=" + appkey + "sign_timestamp=" + timestamp;
        String sign = MgqUtils.ApiSecurity(appkey, data);
        String url = "https://www.staff-shop.example/api/store/delcart";
        OkHttpUtils.post().url(url)
                .addParams("user_id", appkey)
                .addParams("item_id", String.valueOf(item_id))
                .addParams("order_id", String.valueOf(0))
                .addParams("sign_timestamp", timestamp)
                .addParams("appkey", appkey)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(GoodsManagerTwoActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d(TAG, "" + response);
                try {
                    BeanServerReturn beanServerReturn = JSON.parseObject(response, BeanServerReturn.class);
                    if (beanServerReturn.getErrorCode().equals("1")) {
                    } else {
                        mGoodsList = JSON.parseArray(beanServerReturn.getData(), CarGoods.class);
                        showCars();
                    }
                } catch (Exception e) {
                    LogUtils.d(TAG, "" + e.getMessage());
                }
            }
        });
    }

    /**
     * Reloads the whole cart. Replies are handled as in addGoodsNum: "1" leaves the cart
     * unchanged, and anything else replaces it.
     */
    public void getCars() {
        String appkey = XxjCacheUtils.getString(GoodsManagerTwoActivity.this, "userid", "");
        String timestamp = MgqUtils.GetTime();//获取时间戳
        String data = "appkey=" + appkey + "sign_timestamp=" + timestamp;
        String sign = MgqUtils.ApiSecurity(appkey, data);
        String url = "https://www.staff-shop.example/api/store/getcart";
        OkHttpUtils.post().url(url)
                .addParams("user_id", appkey)
                .addParams("order_id", String.valueOf(0))
                .addParams("sign_timestamp", timestamp)
                .addParams("appkey", appkey)
                .addParams("sign", sign)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(GoodsManagerTwoActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String response) {
                LogUtils.d("getcart", "" + response);
                try {
                    BeanServerReturn beanServerReturn = JSON.parseObject(response, BeanServerReturn.class);
                    if (beanServerReturn.getErrorCode().equals("1")) {
                    } else {
                        mGoodsList = JSON.parseArray(beanServerReturn.getData(), CarGoods.class);
                        showCars();
                    }
                } catch (Exception e) {
                    LogUtils.d("getcart", "" + e.getMessage());
                }
            }
        });
    }


    private void showCars() {
        // The broadcast goes out before anything else, even for an empty cart, so listeners for
        // UPDATE_CAR refresh in every case.
        Intent intent = new Intent(ShopCarFragment.UPDATE_CAR);
        sendBroadcast(intent);
        float money = 0;
        if (mGoodsList == null || mGoodsList.size() == 0) {
            // A null or empty cart hides the badge and blanks the money label.
            updateCar(0, money);
            mCategoryChildAdapter.notifyDataSetChanged();
            return;
        }
        for (int i = 0; i < mGoodsList.size(); i++) {
            CarGoods carGoods = mGoodsList.get(i);
            // The total is the sum of pay amount times quantity. For example, entries 3.5 × 2 and
            // 1.0 × 4 give 11.0.
            money += (carGoods.getPayAmount() * carGoods.getQuantity());
        }
        // The badge counts cart entries, not units, so the example above shows 2, not 6.
        updateCar(mGoodsList.size(), money);
        mCategoryChildAdapter.notifyDataSetChanged();
    }

    /**
     * A linear scan by item id that returns the first match. It returns null for a null or empty
     * cart and for no match.
     */
    public CarGoods findGoods(int item_id) {
        if (mGoodsList == null || mGoodsList.size() == 0) {
            return null;
        }
        CarGoods carGoods = null;
        // The flag is needed because after a loop with no match carGoods still holds the last
        // entry, which must not be returned.
        boolean ischeck = false;
        for (int i = 0; i < mGoodsList.size(); i++) {
            carGoods = mGoodsList.get(i);
            if (carGoods.getItemId() == item_id) {
                ischeck = true;
                break;
            }
        }
        return ischeck ? carGoods : null;
    }

    /**
     * Consumes the back key, so its default handling never runs. On a back press the top
     * fragment is popped if there is one; otherwise back() runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of back is handled; every other key and action goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //如果有Fragment
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                getSupportFragmentManager().popBackStack();
            } else {
                back();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

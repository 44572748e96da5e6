/*
 * Shows the current user's store goods in a list split across three tabs. onCreate inflates the
 * layout, binds the views, reads the user id from the cache, sets up the title bar and selects the
 * first tab. initTab and onClick both recolor the tab labels and indicator lines, then call
 * getListForServer with the tab number 1 to 3. getListForServer posts a signed request, and its
 * callback parses the JSON into stroeGoodsResult and puts a fresh adapter on lvGoodsList. The back
 * key and the back button both return to MainActivity with CLICLK_INDEX set to 2.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.StroeGoodsAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.StroeGoodsResult;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 商品管理
 */
public class GoodsManagerActivity extends BaseActivity {
    /**
     * Set by ButterKnife.bind in onCreate, so none of these fields may be used before that call.
     */
    @Bind(R.id.rl_one)
    RelativeLayout rlOneTab;
    @Bind(R.id.rl_two)
    RelativeLayout rlTwoTab;
    @Bind(R.id.rl_three)
    RelativeLayout rlThreeTab;
    @Bind(R.id.tv_one)
    TextView tvOne;
    @Bind(R.id.tv_two)
    TextView tvTwo;
    @Bind(R.id.tv_three)
    TextView tvThree;
    @Bind(R.id.line_one)
    View mLineOne;
    @Bind(R.id.line_two)
    View mLineTwo;
    @Bind(R.id.line_three)
    View mLineThree;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;
    @Bind(R.id.lv_goods_list)
    ListView lvGoodsList;

    private ImageButton btnBack;
    /**
     * Holds the last parsed server response; each onResponse overwrites it, including when the
     * error code is not "0".
     */
    public StroeGoodsResult stroeGoodsResult;
    public StroeGoodsAdapter stroeGoodsAdapter;
    /**
     * Read once in onCreate from the cache key "userid". getListForServer sends it as user_id and
     * as appkey, and also passes it as the signing secret, so it must be set before the first
     * request.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manager);
        // Binding has to come before initTab below, which uses tvOne and the lines at once, and
        // through the callback also llLoading and lvGoodsList.
        ButterKnife.bind(this);
        userId = XxjCacheUtils.getString(this, "userid", "");
        initTitle();
        // Shown here before the first request and hidden by whichever callback of that request
        // runs.
        llLoading.setVisibility(View.VISIBLE);
        initTab();
    }

    /**
     * 设置标题
     */
    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvAddMember = (TextView) findViewById(R.id.tv_add_member);

        tvTitle.setText("商品管理");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17f);

        tvAddMember.setText("添加新品");
        tvAddMember.setTextColor(Color.BLACK);
        tvAddMember.setTextSize(15f);
        tvAddMember.setVisibility(View.VISIBLE);

        btnBack = (ImageButton)findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);

        tvAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsManagerActivity.this, GoodsManagerAddActivity.class);
                startActivity(intent);
            }
        });

        // Same navigation as the back key in onKeyUp: return to MainActivity and ask it, through
        // CLICLK_INDEX, to show index 2.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GoodsManagerActivity.this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);
            }
        });
    }

    /**
     * Only the back key is consumed (returns true) and redirected to MainActivity; every other key
     * keeps the base class behavior.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean consumed = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);
                consumed = true;
                break;
            default:
                consumed = super.onKeyUp(keyCode, event);
                break;
        }

        return consumed;
    }

    /**
     * Turns the tapped tab's label black and shows its line, greys the other two labels and hides
     * their lines, then loads that tab's goods. The tab number becomes the classify parameter; for
     * example, rl_three sends classify=3.
     */
    @OnClick({ R.id.rl_one, R.id.rl_two, R.id.rl_three })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_one:
                tvOne.setTextColor(Color.BLACK);
                tvTwo.setTextColor(Color.GRAY);
                tvThree.setTextColor(Color.GRAY);
                mLineOne.setVisibility(View.VISIBLE);
                mLineTwo.setVisibility(View.INVISIBLE);
                mLineThree.setVisibility(View.INVISIBLE);
                ToastUtils.showShort(this,"==1==");
                getListForServer(1);
                break;
            case R.id.rl_two:
                tvTwo.setTextColor(Color.BLACK);
                tvOne.setTextColor(Color.GRAY);
                tvThree.setTextColor(Color.GRAY);
                mLineTwo.setVisibility(View.VISIBLE);
                mLineOne.setVisibility(View.INVISIBLE);
                mLineThree.setVisibility(View.INVISIBLE);
                ToastUtils.showShort(this,"==2==");

                getListForServer(2);

                break;
            case R.id.rl_three:
                tvThree.setTextColor(Color.BLACK);
                tvTwo.setTextColor(Color.GRAY);
                tvOne.setTextColor(Color.GRAY);
                mLineThree.setVisibility(View.VISIBLE);
                mLineTwo.setVisibility(View.INVISIBLE);
                mLineOne.setVisibility(View.INVISIBLE);

                ToastUtils.showShort(this,"==2==");
                getListForServer(3);
                break;
        }
    }

    /**
     * 初始化Tab
     */
    private void initTab() {
        // Puts the tabs in the same state a tap on rl_one would and loads classify 1, so the
        // screen opens on the first tab.
        tvOne.setTextColor(Color.BLACK);
        tvTwo.setTextColor(Color.GRAY);
        tvThree.setTextColor(Color.GRAY);
        mLineOne.setVisibility(View.VISIBLE);
        mLineTwo.setVisibility(View.INVISIBLE);
        mLineThree.setVisibility(View.INVISIBLE);
        getListForServer(1);
    }

    private void getListForServer(int goodsType) {
        LogUtils.d("userId",userId);
        String secret = userId;
        String time = MgqUtils.GetTime();
        // The string to sign joins the two pairs with no separator: user id 42 and timestamp T
        // give appkey=42sign_timestamp=T. This string goes to MgqUtils.ApiSecurity with the user
        // id as the secret.
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        // The timestamp sent must be the same one that was signed, so the existing time value is
        // encoded here rather than fetched again. Both the timestamp and the signature are
        // URL-encoded before being added as parameters.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        /**
         * 添加参数
         * 页数为1 page_size-> 10 curr_page->1
         * user_id,sign_timestamp,appkey,sign,page_size,curr_page,classify,flag
         */
        ToastUtils.showShort(GoodsManagerActivity.this,"==11==");
        // Requests only page 1 with a page size of 10, and flag is always 1; no later page is
        // requested anywhere in this class.
        OkHttpUtils
                .post()
                .url("https://shop-backend.example/api/storegoods/list")
                .addParams("user_id", userId)
                .addParams("classify", String.valueOf(goodsType))
                .addParams("page_size","10")
                .addParams("curr_page", "1")
                .addParams("flag","1")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    // On a network failure the loading view is hidden and a toast asks the user to
                    // check the connection; the list keeps whatever adapter it already had.
                    @Override
                    public void onError(Call call, Exception e) {
                        llLoading.setVisibility(View.GONE);
                        ToastUtils.showShort(GoodsManagerActivity.this,"请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        stroeGoodsResult = gson.fromJson(response, StroeGoodsResult.class);
                        // An error code of "0" marks success. Any other code hides the loading
                        // view and shows the server's error message in a toast.
                        if (stroeGoodsResult.getErrorCode().equals("0")) {
                            llLoading.setVisibility(View.GONE);
                            // Both branches set a new adapter, so an empty result still replaces
                            // the rows of the previously selected tab. Only a non-empty list gets
                            // an item click listener.
                            if(stroeGoodsResult.getData().getList().size() > 0) {
                                ToastUtils.showShort(GoodsManagerActivity.this,"=="+stroeGoodsResult.getData().getList());
                                stroeGoodsAdapter = new StroeGoodsAdapter(GoodsManagerActivity.this, stroeGoodsResult.getData().getList());
                                lvGoodsList.setAdapter(stroeGoodsAdapter);
                                lvGoodsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                                        //当前位置的条目
                                        stroeGoodsResult.getData().getList().get(position).getStatus();
                                    }

                                });
                            } else {
                                stroeGoodsAdapter = new StroeGoodsAdapter(GoodsManagerActivity.this, stroeGoodsResult.getData().getList());
                                lvGoodsList.setAdapter(stroeGoodsAdapter);
                            }
                        } else {
                            llLoading.setVisibility(View.GONE);
                            String errorMsg = stroeGoodsResult.getErrorMsg();
                            ToastUtils.showShort(GoodsManagerActivity.this,errorMsg);
                        }
                    }
                });
    }

}

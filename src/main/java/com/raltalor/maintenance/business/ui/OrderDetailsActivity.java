/*
 * Shows one order fetched from the server in a two-page tabbed pager and moves it between statuses
 * with a pair of bottom buttons. onCreate reads an optional order and an id from the intent, then
 * loadData posts the id. An accepted reply is stored in mOrderInfo, and setViewData builds the
 * pager and calls initButton. A button click maps the current status to a target status in
 * onCommit or onCancel, and commitData posts it; the returned order either closes the screen or
 * goes through relashViewData to the buttons and both page fragments. A static field exposes the
 * live instance while it exists.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.astuetz.PagerSlidingTabStrip;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.map.OrderInfoNew;
import com.raltalor.maintenance.business.model.map.OrderInfoNewResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.app.BaseFragment;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.HashMap;

public class OrderDetailsActivity extends BaseActivity implements BaseActivity.TitleListener, View.OnClickListener {
    private final int REQUEST_CODE = 0x102;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPagerAdapter mViewPagerAdapter;

    /**
     * Builds each page fragment from mOrderInfo when the pager first asks for that page, and keeps
     * references to both so relashViewData can push later order updates into pages that already
     * exist.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * getCount comes from this array, but getItem handles only positions 0 and 1, so a third
         * title without a matching case would make getItem return null.
         */
        String[] title = new String[] {"订单确认", "服务内容"};
        public OrderContentFragment mFragment1;
        public OrderServiceListFragment mFragment2;

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment mFragment = null;
            switch (position) {
                case 0:
                    // setViewData creates this adapter only after mOrderInfo has been set from a
                    // non-null reply, so the fragment starts from the loaded order.
                    mFragment1 = OrderContentFragment.newInstance(mOrderInfo);
                    mFragment = mFragment1;
                    break;
                case 1:
                    mFragment2 = OrderServiceListFragment.newInstance(mOrderInfo);
                    mFragment = mFragment2;
                    break;
            }
            return mFragment;
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }

    private OrderInfoNew mOrderInfo;
    private View mLlBottomContainer;
    private Button mBtnCancel;
    private Button mBtnCommit;

    /**
     * Set in onCreate and cleared in onDestroy only when it still points to this instance, so
     * destroying an older instance does not wipe the reference to a newer one.
     */
    public static OrderDetailsActivity orderDetailsActivity;
    private int orderId = 0;
    public ImageButton mTitleLeft;
    private OrderInfoNew orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderDetailsActivity = this;
        // The order passed by the caller is shown at once through initView, before the network
        // reply arrives; the id read next is the value loadData sends.
        orderInfo = (OrderInfoNew) getIntent().getExtras().getSerializable("data");
        orderId = getIntent().getIntExtra("orderId", 0);
        initView();
        loadData();

        setTitleListener(this);
    }

    @Override
    protected void onDestroy() {
        if (orderDetailsActivity == this) {
            orderDetailsActivity = null;
        }
        super.onDestroy();
    }

    private void initView() {
        // The layout must be set before the finds below, and the bottom views must be found before
        // relashViewData runs, because it calls initButton, which touches them.
        setContentView(R.layout.activity_order_detail);
        mBtnCancel = mViewFinder.find(R.id.btn_cancel);
        mBtnCommit = mViewFinder.find(R.id.btn_commit);
        mLlBottomContainer = mViewFinder.find(R.id.ll_bottom_container);

        if (null != orderInfo) {
            // At this point the adapter is still null, so only the buttons are updated; the pages
            // appear later in setViewData.
            relashViewData(orderInfo);
        }
    }

    protected void loadData() {
        if (NetworkUtils.isNetworkAvaiable(this)) {
            // Both the success and error callbacks dismiss this loading dialog; without a network
            // only a toast is shown and no dialog opens.
            CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading, OrderDetailsActivity.class.getName());
            ApiUtils.post(this, "https://api.repair.example/staff/v1/order.details", getLoadParams(), OrderInfoNewResult.class, new Response.Listener<OrderInfoNewResult>() {
                        @Override
                        public void onResponse(OrderInfoNewResult response) {
                            CustomDialogFragment.dismissDialog();
                            if (response.data != null) {
                                Log.d("getCityIdFromServer"," " + response.data.cityId);
                            }
                            // mOrderInfo is replaced and the pager built only when checkResponse
                            // accepts the reply and it carries data; otherwise the screen keeps
                            // whatever initView showed.
                            if (O2OUtils.checkResponse(OrderDetailsActivity.this, response)) {
                                mOrderInfo = response.data;
                                if (mOrderInfo != null) {
                                    setViewData();
                                }
                            }
                        }
                    }
                    , new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CustomDialogFragment.dismissDialog();
                            ToastUtils.show(OrderDetailsActivity.this, R.string.msg_error);
                        }
                    });
        } else {
            ToastUtils.show(this, R.string.label_check_mobile);
        }
    }

    protected HashMap<String, String> getLoadParams() {
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("orderId", String.valueOf(orderId));
        return data;
    }

    /**
     * Creates a new adapter when the order is loaded, and then rebuilds the buttons. Status changes
     * refresh the existing pages through relashViewData instead.
     */
    private void setViewData() {
        mViewPager = mViewFinder.find(R.id.viewpager);
        mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mViewPagerAdapter);
        mViewPager.setPageMargin(getResources().getDimensionPixelOffset(R.dimen.margin_small));
        mPagerSlidingTabStrip = mViewFinder.find(R.id.tabs);
        // setViewPager reads the page titles from the pager's adapter, so the adapter has to be
        // attached first.
        mPagerSlidingTabStrip.setViewPager(mViewPager);

        initButton();
    }

    /**
     * Shows the bottom bar first and lets the switch hide it again for unlisted statuses. For
     * example, status 105 shows both buttons, while 101 falls to default and the whole bar
     * disappears.
     */
    protected void initButton() {
        mLlBottomContainer.setVisibility(View.VISIBLE);

        // Called again on every refresh; setting the same listener simply replaces the old one.
        mBtnCancel.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);

        // Button labels and visibility depend on the current order status
        switch (mOrderInfo.status) {
            case 99:
                mBtnCancel.setVisibility(View.VISIBLE);
                mBtnCommit.setVisibility(View.VISIBLE);
                mBtnCancel.setText("拒绝订单");
                mBtnCommit.setText("接收订单");
                break;
            case 102:
            case 103:
            case 104:
                mBtnCancel.setVisibility(View.GONE);
                mBtnCommit.setVisibility(View.VISIBLE);
                mBtnCommit.setText("开始服务");
                break;
            case 105:
                mBtnCancel.setVisibility(View.VISIBLE);
                mBtnCommit.setVisibility(View.VISIBLE);
                mBtnCancel.setText("订单挂起");
                mBtnCommit.setText("选择收费项目");
                break;
            case 107:
            case 306:
                mBtnCancel.setVisibility(View.GONE);
                mBtnCommit.setVisibility(View.VISIBLE);
                mBtnCommit.setText("保修开始服务");
                break;
            case 108:
                mBtnCancel.setVisibility(View.VISIBLE);
                mBtnCommit.setVisibility(View.VISIBLE);
                mBtnCancel.setText("订单挂起");
                mBtnCommit.setText("完成服务");
                break;
            case 305:
                mBtnCancel.setVisibility(View.GONE);
                mBtnCommit.setVisibility(View.VISIBLE);
                mBtnCommit.setText("继续服务");
                break;
            default:
                mLlBottomContainer.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void setTitle(TextView text, ImageButton back, View toolbarRight) {
        text.setText(R.string.order_detail);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until an order has been loaded or passed in, since both handlers read
        // mOrderInfo.status.
        if (mOrderInfo != null) {
            switch (v.getId()) {
                case R.id.btn_commit:
                    onCommit();
                    break;
                case R.id.btn_cancel:
                    onCancel();
                    break;
            }
        }
    }

    /**
     * Mirrors the cases in initButton. For example, 99 posts 103 and 108 posts 109. Status 105
     * posts nothing and opens the charge item chooser instead, and unlisted statuses return
     * without a request.
     */
    private void onCommit() {
        int status = 0;
        // Maps the current status to the status to submit
        switch (mOrderInfo.status) {
            case 99:
                status = 103;
                break;
            case 102:
            case 103:
            case 104:
                status = 105;
                break;
            case 105:
                Intent intent = new Intent(OrderDetailsActivity.this, ChooseCateListActivity.class);
                intent.putExtra("data", mOrderInfo.id);
                intent.putExtra("cityId", mOrderInfo.cityId);
                // The chosen result comes back through onActivityResult, which does not check this
                // request code.
                startActivityForResult(intent, 10001);
                return;
            case 107:
            case 306:
                status = 108;
                break;
            case 108:
                status = 109;
                break;
            case 305:
                status = 105;
                break;
            default:
                return;
        }
        commitData(status);
    }

    /**
     * Only 99, 105 and 108 have a cancel action (99 to 304, 105 to 305, 108 to 306), which matches
     * the statuses for which initButton shows the cancel button.
     */
    private void onCancel() {
        int status = 0;
        switch (mOrderInfo.status) {
            case 99:
                status = 304;
                break;
            case 105:
                status = 305;
                break;
            case 108:
                status = 306;
                break;
            default:
                return;
        }
        commitData(status);
    }

    /**
     * The parameter shadows the field. The field is set first so initButton and both fragments see
     * the new order, and fragments not yet created by the pager are skipped.
     */
    protected void relashViewData(OrderInfoNew mOrderInfo) {
        this.mOrderInfo = mOrderInfo;
        initButton();
        if (mViewPagerAdapter != null) {
            if (mViewPagerAdapter.mFragment1 != null) {
                mViewPagerAdapter.mFragment1.initViewData(this.mOrderInfo);
            }
            if (mViewPagerAdapter.mFragment2 != null) {
                mViewPagerAdapter.mFragment2.initViewData(this.mOrderInfo);
            }
        }
    }

    protected void commitData(int status) {
        if (NetworkUtils.isNetworkAvaiable(this)) {
            HashMap<String, String> data = new HashMap<String, String>();
            // The id comes from the loaded order, not from the orderId intent extra used by
            // loadData.
            data.put("orderId", String.valueOf(mOrderInfo.id));
            data.put("status", String.valueOf(status));
            CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading, OrderDetailsActivity.class.getName());
            ApiUtils.post(this, "https://api.repair.example/staff/v1/order.updatestatus", data, OrderInfoNewResult.class, new Response.Listener<OrderInfoNewResult>() {
                        @Override
                        public void onResponse(OrderInfoNewResult response) {
                            CustomDialogFragment.dismissDialog();
                            if (O2OUtils.checkResponse(OrderDetailsActivity.this, response)) {
                                // An accepted reply without data leaves the current order and the
                                // buttons unchanged.
                                if (response.data != null) {
                                    mOrderInfo = response.data;
                                    // A returned status of 99 closes the screen after a toast. Any
                                    // other status refreshes the existing pages and the buttons.
                                    if (mOrderInfo.status == 99) {
                                        ToastUtils.show(OrderDetailsActivity.this,"操作成功");
                                        finishActivity();
                                    }else {
                                        if (mOrderInfo != null) {
                                            relashViewData(mOrderInfo);
                                        }
                                    }
                                }

                            }
                        }
                    }
                    , new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CustomDialogFragment.dismissDialog();
                            // A failed status post shows the connection message, whereas a failed
                            // load in loadData shows msg_error.
                            ToastUtils.show(OrderDetailsActivity.this, R.string.label_check_mobile);
                        }
                    });
        } else {
            ToastUtils.show(this, R.string.label_check_mobile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any successful result that carries an order under "data" refreshes the screen, whatever
        // request started it.
        if (resultCode==RESULT_OK && data!=null){
            OrderInfoNew orderInfoNew = (OrderInfoNew) data.getSerializableExtra("data");
            if (orderInfoNew!=null) {
                relashViewData(orderInfoNew);
            }
        }
    }
}

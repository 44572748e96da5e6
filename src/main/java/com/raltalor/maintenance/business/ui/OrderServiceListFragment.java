/*
 * Lists the charged service items of one order. The order travels in the fragment arguments under
 * "data", initView builds the list from it, and initViewData lets the host push a newer order
 * later.
 */
package com.raltalor.maintenance.business.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.ServiceUnitListAdapter;
import com.raltalor.maintenance.business.model.map.OrderInfoNew;
import com.zongyou.library.app.BaseFragment;

/**
 * 订单详情的“服务内容”页：已收费的服务项目
 */
public class OrderServiceListFragment extends BaseFragment {

    private ServiceUnitListAdapter mAdapter;

    /**
     * Use this factory rather than the constructor, since initView reads the order from the
     * arguments set here.
     */
    public static OrderServiceListFragment newInstance(OrderInfoNew order) {
        OrderServiceListFragment fragment = new OrderServiceListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", order);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_order_service_list, container, false);
    }

    @Override
    protected void initView() {
        ListView listView = mViewFinder.find(R.id.lv_service_units);
        listView.setEmptyView(mViewFinder.find(android.R.id.empty));
        mAdapter = new ServiceUnitListAdapter(mFragmentActivity, null);
        listView.setAdapter(mAdapter);
        initViewData((OrderInfoNew) getArguments().getSerializable("data"));
    }

    public void initViewData(OrderInfoNew order) {
        // Stored first, so a recreated fragment rebuilds from the latest order rather than the one
        // given at creation.
        getArguments().putSerializable("data", order);
        // Before initView the adapter is null, so only the arguments change and initView shows the
        // order later; a null order leaves the screen unchanged.
        if (mAdapter != null && order != null) {
            mAdapter.setListData(order.goods);
            mAdapter.notifyDataSetChanged();
        }
    }
}

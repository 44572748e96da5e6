/*
 * Shows the cart held by the host activity as a list and keeps it in sync. onAttach stores the
 * host, and onCreateView binds the views, fills a RecyclerView from
 * GoodsManagerTwoActivity.getGoodsList and registers a receiver for UPDATE_CAR. Each such
 * broadcast reloads the whole list from the activity into the adapter, and onDestroyView removes
 * the receiver.
 */
package com.veldalin.staff.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veldalin.staff.R;
import com.veldalin.staff.activity.GoodsManagerTwoActivity;
import com.veldalin.staff.adapter.CarGoodsAdapter;
import com.veldalin.staff.model.CarGoods;
import com.veldalin.staff.view.RecyclerViewDivider;

import java.util.List;

/**
 * 购物车
 * A simple {@link Fragment} subclass.
 * Use the {@link ShopCarFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ShopCarFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Action string that both this fragment and DetailFragment listen for to refresh their cart
     * views.
     */
    public static final String UPDATE_CAR = "com.veldalin.staff.update.car";

    private String mParam1;
    private String mParam2;
    private View mView;
    private AppCompatActivity appCompatActivity;
    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private CarGoodsAdapter mCarGoodsAdapter;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShopCarFragment.
     */
    public static ShopCarFragment newInstance(String param1, String param2) {
        ShopCarFragment fragment = new ShopCarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ShopCarFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_shop_car, container, false);
        // Views must be bound before initView touches mTitleTextView and mRecyclerView.
        ButterKnife.bind(this, mView);
        initView();
        registerReceiver();
        return mView;
    }

    private void initView() {
        mTitleTextView.setText("购物车");
        // With a fixed size, RecyclerView skips re-measuring itself when the adapter contents
        // change.
        mRecyclerView.setHasFixedSize(true);
        mLinearLayoutManager = new LinearLayoutManager(appCompatActivity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mCarGoodsAdapter = new CarGoodsAdapter(appCompatActivity);
        mRecyclerView.setAdapter(mCarGoodsAdapter);
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(appCompatActivity));
        GoodsManagerTwoActivity goodsManagerTwoActivity = (GoodsManagerTwoActivity) appCompatActivity;
        // The list comes straight from the activity, so the adapter shows the activity's current
        // cart; a null list skips setList.
        List<CarGoods> list = goodsManagerTwoActivity.getGoodsList();
        if (list != null) {
            mCarGoodsAdapter.setList(list);
            mCarGoodsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This must happen before onCreateView, which uses the host for the layout manager, the
        // adapter and the receiver; the later cast to GoodsManagerTwoActivity fails for any other
        // host.
        appCompatActivity = (AppCompatActivity) context;
    }

    @OnClick(R.id.back)
    public void back() {
        // Pops the top entry of the activity's back stack.
        appCompatActivity.getSupportFragmentManager().popBackStack();
    }

    private CarListener listener;

    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ShopCarFragment.UPDATE_CAR);
        listener = new CarListener();
        // Registered on the activity, so it outlives this fragment's views until onDestroyView
        // removes it.
        appCompatActivity.registerReceiver(listener, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset make a second call skip unregisterReceiver, which throws for a
        // receiver that is not registered.
        if (listener != null) {
            appCompatActivity.unregisterReceiver(listener);
            listener = null;
        }
    }

    protected class CarListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ShopCarFragment.UPDATE_CAR)) {
                // Each broadcast replaces the adapter's list with a fresh read from the activity
                // and redraws all rows rather than a single changed item.
                GoodsManagerTwoActivity goodsManagerTwoActivity = (GoodsManagerTwoActivity) appCompatActivity;
                List<CarGoods> list = goodsManagerTwoActivity.getGoodsList();
                if (list != null) {
                    mCarGoodsAdapter.setList(list);
                    mCarGoodsAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}

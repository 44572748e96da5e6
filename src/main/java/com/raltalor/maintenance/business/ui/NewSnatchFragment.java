/*
 * Shows a paged list of orders fetched with the current page and staff id. Pull-to-refresh resets
 * to page 1 and replaces the list, and scrolling to the end appends the next page. mLoadMore
 * allows one request at a time: checkLoadState sets it and moves mPage before posting, and both
 * callbacks clear it. Loads start on every resume, when the fragment first becomes visible, and,
 * for status 0 instances, when a push notification arrives whose extras carry type "3".
 */
package com.raltalor.maintenance.business.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.NewSnatchListAdapter;
import com.raltalor.maintenance.business.model.map.OrderInfoNew;
import com.raltalor.maintenance.business.model.map.OrderListResultInfo1;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.raltalor.maintenance.business.util.PrefUtils;
import com.raltalor.maintenance.business.util.RefreshLayoutUtils;
import com.zongyou.library.app.BaseFragment;
import com.zongyou.library.util.ArraysUtils;
import com.zongyou.library.util.LogUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单列表
 * 
 */
public class NewSnatchFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * 1-based page of the latest request; raised before a load-more request and lowered again if
	 * that request fails.
	 */
	private int mPage = 1;
	public static final int PAGE_SIZE = 20;
	private List<OrderInfoNew> mListDatas = new ArrayList<OrderInfoNew>();
	private NewSnatchListAdapter mAdapter;
	private ListView mListView;
	protected SwipeRefreshLayout mSwipeRefreshLayout;

	/**
	 * True while any request, refresh or load-more, is in flight.
	 */
	protected boolean mLoadMore = false;
	private int mStatus = 0;
	/**
	 * Makes setUserVisibleHint trigger its load only once per instance.
	 */
	private boolean mHasLoadedOnce = false;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.new_snatch_order_fragment, container, false);
	}

	@Override
	protected void initView() {
		mListView = mViewFinder.find(R.id.order_listview);
		mSwipeRefreshLayout = mViewFinder.find(R.id.swipe_container);
		mAdapter = new NewSnatchListAdapter(mFragmentActivity,mListDatas);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(mViewFinder.find(android.R.id.empty));
		RefreshLayoutUtils.initSwipeRefreshLayout(mFragmentActivity, mSwipeRefreshLayout, this, true);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListDatas != null && mListDatas.size() > 0) {
					if (mListDatas.get(position).id > 0) {
					}

				}
			}
		});
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Asks for the next page only when the last row is visible and the item count is a
				// non-zero multiple of PAGE_SIZE; 40 items requests page 3, while 35 means the
				// last page was short, so nothing more is requested.
				if (!mLoadMore && ((firstVisibleItem + visibleItemCount) >= totalItemCount)
						&& mAdapter.getCount() >= PAGE_SIZE && (mAdapter.getCount() % PAGE_SIZE == 0)) {
					loadData(false);
				}

			}
		});
	}

	@Override
	public void onRefresh() {
		loadData(true);
	}


	protected void loadData(final boolean isRefresh) {
		// A rejected load still stops the spinner so it does not stay on.
		if (!checkLoadState(isRefresh)) {
			mSwipeRefreshLayout.setRefreshing(false);
			return;
		}
		ApiUtils.post(mFragmentActivity, "https://api.repair-service.example/staff/v1/order.getlists", getLoadParams(), OrderListResultInfo1.class,
				new Response.Listener<OrderListResultInfo1>() {

					@Override
					public void onResponse(OrderListResultInfo1 response) {
						mLoadMore = false;
						// A refresh clears old rows only once the answer arrives, so they stay
						// visible while loading.
						if (isRefresh) {
							mListDatas.clear();
						}

						mSwipeRefreshLayout.setRefreshing(false);
						if (O2OUtils.checkResponse(mFragmentActivity, response)) {
							if (!ArraysUtils.isEmpty(response.data)) {
								mListDatas.addAll(response.data);
								mAdapter.setListData(mListDatas);
							}
						}
						mAdapter.notifyDataSetChanged();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						mLoadMore = false;
						if (isRefresh) {
							mListDatas.clear();
							mAdapter.notifyDataSetChanged();
						} else {
							// A failed load-more undoes the page increment so the next scroll
							// retries the same page; a failed refresh empties the list instead.
							mPage--;
						}

						mSwipeRefreshLayout.setRefreshing(false);
					}

				});
	}

	protected HashMap<String, String> getLoadParams() {
		HashMap<String, String> data = new HashMap<String, String>();
		// Staff id comes from preferences and is 0 when absent.
		int staffId = PrefUtils.getInt(mFragmentActivity, "lzystaffid", 0);
		data.put("page", String.valueOf(mPage));
		data.put("staffId", String.valueOf(staffId));
		return data;
	}

	/**
	 * Returns true only when no request is in flight and the network is up; in that case it also
	 * sets mLoadMore and page 1 or the next page, which is why callers must post right after a
	 * true result.
	 */
	protected boolean checkLoadState(final boolean isRefresh) {
		boolean flag = false;
		if (mLoadMore) {
			mSwipeRefreshLayout.setRefreshing(false);
		} else if (!NetworkUtils.isNetworkAvaiable(mFragmentActivity)) {
			ToastUtils.show(mFragmentActivity, R.string.msg_error_network);
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			mLoadMore = true;
			if (isRefresh) {
				mSwipeRefreshLayout.setRefreshing(true);
				mPage = 1;
			} else {
				mPage++;
			}
			flag = true;
		}
		return flag;
	}

	/**
	 * The status is stored under "data" and read back in onActivityCreated.
	 */
	public static NewSnatchFragment newInstance(int status) {
		NewSnatchFragment f = new NewSnatchFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("data", status);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible is false before the view is attached, so a hint that arrives earlier loads
		// nothing here; onResume refreshes regardless.
		if (isVisible() && isVisibleToUser && !mHasLoadedOnce) {
			loadData(true);
			mHasLoadedOnce = true;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	private BroadcastReceiver mOrderReceiver;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			mStatus = getArguments().getInt("data", 0);
		}
		// Only status 0 listens for notifications; the null check keeps a second onActivityCreated
		// from registering again. The category is the app's package name.
		if (mStatus == 0 && mOrderReceiver == null) {
			mOrderReceiver = new OrderReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
			intentFilter.addCategory(getActivity().getApplication().getPackageName());
			// 注册通知接收器
			getActivity().registerReceiver(mOrderReceiver, intentFilter);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume; if a request is already running, checkLoadState rejects this
		// one.
		loadData(true);
	}

	@Override
	public void onDestroy() {
		// Releases the receiver registered in onActivityCreated, only when one was created.
		if (mOrderReceiver != null) {
			// 注销通知接收器
			mFragmentActivity.unregisterReceiver(mOrderReceiver);
		}
		super.onDestroy();
	}

	// 接收通知, type 为 3 时刷新列表
	class OrderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()) && extras != null) {
				try {
					JSONObject jsonObject = new JSONObject(extras);
					// A missing "type" stays empty and is ignored; extras that are not valid JSON
					// are logged and skipped.
					String type = "";
					if (jsonObject.has("type")) {
						type = jsonObject.getString("type");
					}
					if (type.equals("3")) {
						loadData(true);
					}
				} catch (JSONException e) {
					LogUtils.e("push receiver", e);
				}
			}
		}
	}

}

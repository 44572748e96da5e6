/*
 * Lists income statistics orders page by page, either for all time or, when a month extra is
 * given, for that month. The first load and a swipe refresh request page 1 and replace the list,
 * while scrolling to the bottom requests the next page and appends it. checkLoadState, loadData
 * and its listeners share mLoadMore and mPage. checkLoadState sets the flag and moves the page
 * before a request, and the listeners clear the flag when the reply arrives. Without a month, the
 * title's right view opens StatisticsMonthActivity.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.StatisticsAdapter;
import com.raltalor.maintenance.business.model.OrderInfo;
import com.raltalor.maintenance.business.model.result.OrderListResultInfo;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.raltalor.maintenance.business.util.RefreshLayoutUtils;
import com.zongyou.library.util.ArraysUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StatisticsActivity extends BaseActivity implements BaseActivity.TitleListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private ListView statistce_listview;
	private StatisticsAdapter mAdapter;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	protected boolean mLoadMore = false; //是否正在加载，避免加载多几次
	private List<OrderInfo> list = new ArrayList<OrderInfo>();
	/**
	 * Page of the next or in-flight request, starting at 1; it is raised before a load-more and
	 * moved back by the error listener if that load fails.
	 */
	private int mPage = 1;
	/**
	 * Null or empty means all-time statistics; a six-character value is shown in the title as year
	 * and month.
	 */
	private String month = "";

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		month = this.getIntent().getStringExtra("month");
		initView();
        setTitleListener(this);
    }
	private void initView(){
		setContentView(R.layout.fragment_order_list);
		statistce_listview = mViewFinder.find(R.id.order_listview);
		mSwipeRefreshLayout = (SwipeRefreshLayout)mViewFinder.find(R.id.swipe_container);
		mAdapter = new StatisticsAdapter(this,list);
		statistce_listview.setAdapter(mAdapter);
		statistce_listview.setEmptyView(mViewFinder.find(android.R.id.empty));
		RefreshLayoutUtils.initSwipeRefreshLayout(this, mSwipeRefreshLayout, this, true);

		statistce_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}

		});

		statistce_listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mLoadMore)
					return;

				if (firstVisibleItem + visibleItemCount >= totalItemCount) {
					// Pages hold 20 rows, so only a positive multiple of 20 asks for more: after
					// two full pages, 40 rows leads to a request for page 3, while 35 or 0 rows
					// stop paging.
					boolean hasMore = mAdapter.getCount() >= 20 && mAdapter.getCount() % 20 == 0;
					if (hasMore) {
						loadData(false);
					}
				}
			}
		});
		loadData(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_right:
				Intent intent = new Intent(this, StatisticsMonthActivity.class);
				this.startActivity(intent);
				break;
		}
	}

	@Override
	public void onRefresh() {
		loadData(true);
	}
	@Override
	public void setTitle(TextView title, ImageButton left, View right) {
		// The month action is offered only on the all-time view; a month that is not six
		// characters long leaves the title unset.
		if(TextUtils.isEmpty(month)){
			title.setText(R.string.income_statistics);//没有月份的数据
			((TextView)right).setText(R.string.statistics_month);
			right.setOnClickListener(this);
		}else if(month.length() == 6){
			title.setText(month.substring(0, 4) + "年" + month.substring(4) + "月");
		}
	}

	protected HashMap<String, String> getLoadParams() {
		HashMap<String, String> data = new HashMap<>();
		data.put("page", String.valueOf(mPage));
		// month is sent only when present, so the all-time request carries only page.
		if(!TextUtils.isEmpty(month)){
			data.put("month", month);
		}

		return data;
	}

	protected boolean checkLoadState(boolean isRefresh) {
		boolean result = false;
		// Returns false while a request is in flight, so scrolling and refreshing can't start a
		// second request at the same time.
		if (!mLoadMore) {
			if (!NetworkUtils.isNetworkAvaiable(this)) {
				ToastUtils.show(this, R.string.msg_error_network);
				// Stops the spinner a swipe may have started, because no request will come back to
				// stop it.
				mSwipeRefreshLayout.setRefreshing(false);
			} else {
				mLoadMore = true;
				if (isRefresh) {
					mSwipeRefreshLayout.setRefreshing(true);
					// A refresh restarts from page 1 whatever page was loaded before.
					mPage = 1;
				} else {
					mPage += 1;
				}
				result = true;
			}
		}
		return result;
	}

	protected void loadData(final boolean isRefresh) {
		if (checkLoadState(isRefresh)) {
			ApiUtils.post(this, "http://api.service.example/staff/v1/statistics.detail", getLoadParams(), OrderListResultInfo.class, new Response
					.Listener<OrderListResultInfo>() {
				@Override
				public void onResponse(OrderListResultInfo response) {
					// Cleared before the response check, so a failed check still allows the next
					// load.
					mLoadMore = false;
					mSwipeRefreshLayout.setRefreshing(false);
					if (O2OUtils.checkResponse(StatisticsActivity.this, response)) {
						if (!ArraysUtils.isEmpty(response.data)) {
							if (isRefresh) {
								// A refresh replaces the list with the server's list, and later
								// pages are appended to that same object.
								list = response.data;
							} else {
								list.addAll(response.data);
							}
							mAdapter.setListData(list);
							mAdapter.notifyDataSetChanged();

						} else {
							// An empty page, including an empty refresh, leaves the rows already
							// shown as they were.
							ToastUtils.show(StatisticsActivity.this, R.string.common_not_more);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Clearing the flag lets the next scroll try again. A failed load-more moves
					// mPage back so the same page is requested again.
					mLoadMore = false;
					if (!isRefresh) {
						mPage -= 1;
					}
					mSwipeRefreshLayout.setRefreshing(false);
				}
			});
		}
	}
}

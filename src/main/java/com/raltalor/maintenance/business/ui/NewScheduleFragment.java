/*
 * Shows a five-day date strip in a GridView above an expandable list of orders, with one group per
 * entry of the server's list. initView wires both adapters, builds the date labels from today in
 * GMT+8 and makes a first request with date 0. Tapping a date requests orders for the
 * server-supplied timestamp at that position, and tapping an order opens its details. mDatas is
 * the same list the ExpandableAdapter holds, so loadData refills it in place and then notifies the
 * adapter. theTime arrives with each response, so date taps fetch nothing until a first response
 * has set it.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.ExpandableAdapter;
import com.raltalor.maintenance.business.adapter.NewScheduleDateAdapter;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.OrderSL;
import com.raltalor.maintenance.business.model.OrderScheduleInfo;
import com.raltalor.maintenance.business.model.ScheduleListInfo;
import com.raltalor.maintenance.business.model.TimeInfo;
import com.raltalor.maintenance.business.model.result.ScheduleListResultInfo;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.app.BaseFragment;
import com.zongyou.library.util.ArraysUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

public class NewScheduleFragment extends BaseFragment {
	/**
	 * Outer list has one group per OrderSL in the response and the inner list holds its orders;
	 * the adapter keeps this exact instance, so it is cleared and refilled rather than replaced.
	 */
	private List<List<OrderScheduleInfo>> mDatas;
	private ExpandableListView mExLv;
	private ExpandableAdapter mListAdapter;
	private NewScheduleDateAdapter mNewScheduleDateAdapter;
	private GridView mGridView;
	ScheduleListInfo mResult;
	/**
	 * Timestamps returned by the server; entry i is the date sent when grid cell i is tapped.
	 */
	List<Long> theTime;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.new_fragment_schedule_container, container, false);
	}

	@Override
	protected void initView() {
		mGridView = mViewFinder.find(R.id.new_gv_date);
		// Must exist before the adapter is built, since the adapter is given this reference.
		mDatas = new ArrayList<List<OrderScheduleInfo>>();
		mExLv = mViewFinder.find(R.id.exlv);
		ViewStub emptyView = (ViewStub) mViewFinder.find(android.R.id.empty);
		mExLv.setEmptyView(emptyView);
		mListAdapter = new ExpandableAdapter(mFragmentActivity, mDatas);
		mExLv.setAdapter(mListAdapter);
		mExLv.setGroupIndicator(null);
		mExLv.setDivider(null);
		mExLv.setDividerHeight(0);
		mExLv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				// The order's id goes to the details screen as the "orderId" extra; returning true
				// marks the click as handled.
				OrderScheduleInfo scheduleInfo = mListAdapter.getChild(groupPosition, childPosition);

					Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
					intent.putExtra("orderId", scheduleInfo.id);
					startActivity(intent);
				return true;
			}
		});
		// The list is still empty here, so this expands nothing; the real expansion happens after
		// each response.
		setGridViewDefault();
		initGridView(getTm());
		// Passes 0 as the date because no server timestamps are known yet.
		loadData(0);
	}

	/**
	 * Expands every group so orders show without tapping headers; it must run after
	 * notifyDataSetChanged so the new group count is used.
	 */
	private void setGridViewDefault() {
		int groupCount = mListAdapter.getGroupCount();
		for (int i = 0; i < groupCount; i++) {
			mExLv.expandGroup(i);
		}
	}

	/**
	 * Without a network this only shows a toast and leaves the list unchanged; otherwise it shows
	 * a loading dialog that both callbacks dismiss.
	 */
	public void loadData(long time) {
		if (!NetworkUtils.isNetworkAvaiable(mFragmentActivity)) {
			ToastUtils.show(mFragmentActivity, R.string.msg_error_network);
		} else {
			CustomDialogFragment.show(getFragmentManager(), R.string.msg_loading,
					ScheduleContainerFragment.class.getName());
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("date", String.valueOf(time));
			ApiUtils.post(mFragmentActivity, "https://api.repair-service.example/staff/v1/order.wapsorderlists", data,
					ScheduleListResultInfo.class,

					new Response.Listener<ScheduleListResultInfo>() {

						@Override
						public void onResponse(ScheduleListResultInfo response) {
							if (O2OUtils.checkResponse(mFragmentActivity, response)) {
								if (response.data != null) {
									mResult = response.data;
									theTime = response.data.time;
									// Rebuilt from scratch on each response; an OrderSL with no
									// orders still adds an empty group, so group indexes follow
									// the server list order.
									mDatas.clear();
									if (!ArraysUtils.isEmpty(mResult.list)) {
										for (OrderSL item : mResult.list) {
											List<OrderScheduleInfo> child = new ArrayList<OrderScheduleInfo>();
											if (!ArraysUtils.isEmpty(item.data)) {
												child.addAll(item.data);
											}
											mDatas.add(child);
										}
									} else {
										mDatas.clear();
									}
								}
							}
							// This check runs whether or not checkResponse passed, so a missing
							// data or list always shows the error toast.
							if (response.data == null || response.data.list == null) {
								ToastUtils.show(mFragmentActivity, R.string.msg_error);
							}
							mListAdapter.notifyDataSetChanged();
							setGridViewDefault();
							CustomDialogFragment.dismissDialog();
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							CustomDialogFragment.dismissDialog();
							ToastUtils.show(mFragmentActivity, R.string.msg_error);
						}
					});
		}

	}

	/**
	 * The adapter and click listener are created only on the first call; later calls change
	 * nothing. Position 0, today, starts selected.
	 */
	private void initGridView(final List<TimeInfo> times) {

		if (mNewScheduleDateAdapter == null) {
			mNewScheduleDateAdapter = new NewScheduleDateAdapter(mFragmentActivity, times);
			mGridView.setAdapter(mNewScheduleDateAdapter);
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Tapping the selected cell does nothing; a new position is selected first and
					// fetched only if theTime has an entry there, e.g. with three timestamps a tap
					// on cell 4 moves the selection but sends no request.
					if (mNewScheduleDateAdapter.getLastPositon() != position) {
						try {
							mNewScheduleDateAdapter.setLastPositon(position);
							if (!ArraysUtils.isEmpty(theTime) && theTime.size() > position) {
								loadData(theTime.get(position));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
			mNewScheduleDateAdapter.setLastPositon(0);
		}
	}

	/**
	 * Five consecutive days from today in GMT+8; Calendar.add rolls over months and years, so
	 * starting on 12月30日 gives 12月30日, 12月31日, 1月1日, 1月2日, 1月3日.
	 */
	private List<TimeInfo> getTm() {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		List<TimeInfo> times = new ArrayList<TimeInfo>();
		times.add(getTimeInfo(c));
		c.add(Calendar.DAY_OF_MONTH, 1);
		times.add(getTimeInfo(c));
		c.add(Calendar.DAY_OF_MONTH, 1);
		times.add(getTimeInfo(c));
		c.add(Calendar.DAY_OF_MONTH, 1);
		times.add(getTimeInfo(c));
		c.add(Calendar.DAY_OF_MONTH, 1);
		times.add(getTimeInfo(c));
		return times;
	}

	private TimeInfo getTimeInfo(Calendar c) {
		TimeInfo timeInfo = new TimeInfo();
		// MONTH is zero-based, hence the +1; March 7 becomes "3月7日".
		timeInfo.date = String.valueOf(c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH)
				+ "日";
		timeInfo.week = getWeek(c.get(Calendar.DAY_OF_WEEK));
		return timeInfo;
	}

	private long getTimes(int after) {
		long mTime = 0;
		String mDay;
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		String mYear = String.valueOf(c.get(Calendar.YEAR)); // 获取当前年份
		String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
		mDay = String.valueOf(c.get(Calendar.DAY_OF_MONTH) + after);// 获取当前月份的日期号码
		c.add(Calendar.DATE, 1); // 当前日期加一天
		StringBuffer sb = new StringBuffer();
		sb.append(mYear).append("-").append(mMonth).append("-").append(mDay).append(" 00:00:00");
		String date = sb.toString();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date d = sdf.parse(date);
			mTime = d.getTime() / 1000;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return mTime;
	}

	/**
	 * Maps DAY_OF_WEEK to one weekday character; any value other than Sunday through Friday falls
	 * to the default, Saturday's "六".
	 */
	private String getWeek(int dayOfWeek) {
		String str;
		switch (dayOfWeek) {
		case Calendar.SUNDAY:
			str = "日";
			break;
		case Calendar.MONDAY:
			str = "一";
			break;
		case Calendar.TUESDAY:
			str = "二";
			break;
		case Calendar.WEDNESDAY:
			str = "三";
			break;
		case Calendar.THURSDAY:
			str = "四";
			break;
		case Calendar.FRIDAY:
			str = "五";
			break;
		default:
			str = "六";
			break;
		}
		return str;
	}
}

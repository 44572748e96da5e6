/*
 * Shows a staff member's booked orders one day at a time, with a grid of days above and the
 * selected day's orders below. The first request, with date 0, returns both the days and an order
 * list. The grid is built only once, from those days. Each fetched list is kept in mListMap under
 * its day's date text, so picking a day fetched before fills the list from memory instead of
 * posting again. Tapping an order opens its details.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.ScheduleDateAdapter;
import com.raltalor.maintenance.business.adapter.ScheduleListAdapter;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.OrderInfo;
import com.raltalor.maintenance.business.model.ScheduleDayInfo;
import com.raltalor.maintenance.business.model.result.ScheduleResultInfo;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.app.BaseFragment;
import com.zongyou.library.util.ArraysUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预定
 */
public class ScheduleContainerFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private GridView mGridView;
    private ListView mListView;
    private ScheduleDateAdapter mScheduleDateAdapter;
    private ScheduleListAdapter mScheduleListAdapter;
    /**
     * Keyed by String.valueOf of a day's date; only non-empty lists are stored, so a day with no
     * orders is requested again each time it is picked.
     */
    private Map<String, List<OrderInfo>> mListMap;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_schedule_container, container, false);
    }

    @Override
    protected void initView() {
        mGridView = mViewFinder.find(R.id.gv_date);
        mListView = mViewFinder.find(R.id.lv_list);
        mListView.setEmptyView(mViewFinder.find(android.R.id.empty));
        mListView.setOnItemClickListener(this);
        mListMap = new HashMap<>();
        // 0 asks for the default day; its response reports date "0" and is cached under the first
        // entry of times.
        loadData(0l);
    }

    protected void initGridDate(ScheduleDayInfo info) {
        // The body runs once, so the grid keeps the days from the first response even though later
        // responses carry days too.
        if (mScheduleDateAdapter == null) {
            mScheduleDateAdapter = new ScheduleDateAdapter(getActivity(), info.times);
            mGridView.setAdapter(mScheduleDateAdapter);
            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the day that is already selected does nothing, so there is no reload
                    // and no list rebuild.
                    if (mScheduleDateAdapter.getLastPositon() != position) {
                        mScheduleDateAdapter.setLastPositon(position);
                        ScheduleDayInfo.TimeInfo info = (ScheduleDayInfo.TimeInfo) mScheduleDateAdapter.getItem(position);
                        //优先实用缓存
                        if (mListMap.containsKey(String.valueOf(info.date))) {
                            initList(mListMap.get(String.valueOf(info.date)));
                        } else {
                            loadData(info.date);
                        }
                    }
                }
            });
            // Position 0 is marked selected because the list shown first was cached under the
            // first day's date.
            mScheduleDateAdapter.setLastPositon(0);
        }
    }

    protected void initList(List<OrderInfo> list) {
        List<OrderInfo> datas;
        if (ArraysUtils.isEmpty(list)) {
            datas = new ArrayList<>();
        } else {
            // Copying keeps the adapter's list and the list cached in mListMap as separate
            // objects.
            datas = new ArrayList<>(list);
        }
        mScheduleListAdapter = new ScheduleListAdapter(getActivity(), datas, false);
        mListView.setAdapter(mScheduleListAdapter);
    }

    protected void loadData(long time) {
        if (mScheduleListAdapter != null) {
            // The previous day's adapter is cleared before the request; with no network nothing
            // more happens and no toast is shown.
            mScheduleListAdapter.clear();
        }
        if (NetworkUtils.isNetworkAvaiable(mFragmentActivity)) {
            CustomDialogFragment.show(getFragmentManager(), R.string.msg_loading, ScheduleContainerFragment.class.getName());
            HashMap<String, String> data = new HashMap<>();
            data.put("date", String.valueOf(time));
            ApiUtils.post(mFragmentActivity, "http://api.service.example/staff/v1/order.wapsorderlists", data, ScheduleResultInfo.class, new Response.Listener<ScheduleResultInfo>() {

                @Override
                public void onResponse(ScheduleResultInfo response) {
                    CustomDialogFragment.dismissDialog();
                    if (O2OUtils.checkResponse(mFragmentActivity, response)) {
                        if (response.data != null) {
                            if (mScheduleDateAdapter == null) {
                                initGridDate(response.data);
                            }
                            // A null date or an empty times list throws here; the exception is
                            // dropped, so the list below is still shown.
                            try {
                                if (!ArraysUtils.isEmpty(response.data.list)) {

                                    // A date of "0" is no usable key, so the first day in times is
                                    // used; coming back to the first day from another one then
                                    // reads this list from mListMap.
                                    if (response.data.date.equals("0")) {
                                        mListMap.put(String.valueOf(response.data.times.get(0).date), response.data.list);
                                    } else {
                                        mListMap.put(response.data.date, response.data.list);
                                    }

                                }
                            } catch (Exception e) {

                            }

                            // Runs even for a null or empty list, which initList turns into an
                            // empty adapter so the empty view shows.
                            initList(response.data.list);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtils.show(getActivity(), R.string.msg_error);
                    CustomDialogFragment.dismissDialog();
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any failure here, such as the list adapter not existing yet, is ignored and the tap does
        // nothing.
        try {
            Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
            intent.putExtra("orderId", mScheduleListAdapter.getItem(position).id);
            startActivity(intent);
        } catch (Exception e) {

        }

    }
}

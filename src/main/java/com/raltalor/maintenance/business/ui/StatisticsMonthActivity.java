/*
 * Loads monthly income totals once on open, keeps them in mMonths and shows each as a text row
 * built by label. Tapping a row opens StatisticsActivity with that month's yyyyMM string under the
 * "month" extra.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.StatisticsMonth;
import com.raltalor.maintenance.business.model.result.StatisticsMonthResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.util.ArraysUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按月统计：每月的收入与单数，点一个月打开该月的收入明细
 */
public class StatisticsMonthActivity extends BaseActivity implements BaseActivity.TitleListener {

    /**
     * Kept in the same order as the adapter rows, so a tapped position indexes straight into this
     * list.
     */
    private final List<StatisticsMonth> mMonths = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics_month);
        setTitleListener(this);
        ListView listView = mViewFinder.find(R.id.lv_month);
        listView.setEmptyView(mViewFinder.find(android.R.id.empty));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(StatisticsMonthActivity.this, StatisticsActivity.class);
                // Relies on that order match; month is passed on unchanged, even when it is null
                // or not six characters long.
                intent.putExtra("month", mMonths.get(position).month);
                startActivity(intent);
            }
        });
        loadData();
    }

    private void loadData() {
        if (!NetworkUtils.isNetworkAvaiable(this)) {
            ToastUtils.show(this, R.string.msg_error_network);
            return;
        }
        // Sends an empty parameter map, so no filter goes with the request.
        ApiUtils.post(this, "http://api.service.example/staff/v1/statistics.month", new HashMap<String, String>(),
                StatisticsMonthResult.class, new Response.Listener<StatisticsMonthResult>() {
                    @Override
                    public void onResponse(StatisticsMonthResult response) {
                        // A rejected reply, null data or an empty list leaves both mMonths and the
                        // rows untouched, so they stay in step.
                        if (O2OUtils.checkResponse(StatisticsMonthActivity.this, response)
                                && !ArraysUtils.isEmpty(response.data)) {
                            // Both lists are rebuilt together from the same reply, which keeps
                            // their positions aligned.
                            mMonths.clear();
                            mMonths.addAll(response.data);
                            mAdapter.clear();
                            for (StatisticsMonth m : mMonths) {
                                mAdapter.add(label(m));
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.show(StatisticsMonthActivity.this, R.string.msg_error);
                    }
                });
    }

    /** 例如 201605 收入 120.5、3 单："2016年05月  ￥120.5（3单）" */
    private String label(StatisticsMonth m) {
        // Only a month of exactly six characters is split. Anything else is shown as it is: "2016"
        // stays "2016" and null prints as "null".
        String month = m.month != null && m.month.length() == 6
                ? m.month.substring(0, 4) + "年" + m.month.substring(4) + "月" : String.valueOf(m.month);
        // income is a double, so a whole amount prints with a decimal: 120 shows as ￥120.0.
        return month + "  ￥" + m.income + "（" + m.orderNum + "单）";
    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        title.setText(R.string.statistics_month);
        // No right-hand title button on this screen.
        right.setVisibility(View.GONE);
    }
}

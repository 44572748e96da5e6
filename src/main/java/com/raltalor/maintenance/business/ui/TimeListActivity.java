/*
 * Lists one checkable row per hour record from the server and saves which rows are checked.
 * loadData copies the records into mHours and adds one label per record to the adapter in the same
 * order. Row i, mHours index i and checked position i therefore all mean the same hour. save
 * depends on that alignment to turn checked positions back into hour numbers. The title bar's
 * right view is the save button.
 */
package com.raltalor.maintenance.business.ui;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.StimelistsInfo;
import com.raltalor.maintenance.business.model.request.ScheduleEditRequestInfo;
import com.raltalor.maintenance.business.model.request.StimelistsRequest;
import com.raltalor.maintenance.business.model.result.BaseResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 服务时间：一天中每个钟点是否接单，勾选后保存
 */
public class TimeListActivity extends BaseActivity implements BaseActivity.TitleListener {

    private ListView mListView;
    /**
     * Hour records in row order; replaced only when a load succeeds with non-null data.
     */
    private final List<StimelistsInfo> mHours = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_list);
        setTitleListener(this);
        mListView = mViewFinder.find(R.id.lv_hours);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // The adapter holds only the display labels; the hour numbers and statuses stay in mHours.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        mListView.setAdapter(mAdapter);
        loadData();
    }

    private void loadData() {
        // With no network, nothing is requested and the list stays empty.
        if (!NetworkUtils.isNetworkAvaiable(this)) {
            ToastUtils.show(this, R.string.msg_error_network);
            return;
        }
        CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading_get, TimeListActivity.class.getName());
        ApiUtils.post(this, "http://api.service.example/staff/v1/staff.stimelists", new HashMap<String, String>(),
                StimelistsRequest.class, new Response.Listener<StimelistsRequest>() {
                    @Override
                    public void onResponse(StimelistsRequest response) {
                        CustomDialogFragment.dismissDialog();
                        // A successful response with null data leaves the current rows as they
                        // were.
                        if (O2OUtils.checkResponse(TimeListActivity.this, response) && response.data != null) {
                            mHours.clear();
                            mHours.addAll(response.data);
                            mAdapter.clear();
                            for (StimelistsInfo info : mHours) {
                                // Each label spans one hour: hour 9 gives "09:00 - 10:00" and hour
                                // 23 gives "23:00 - 24:00".
                                mAdapter.add(String.format("%02d:00 - %02d:00", info.hour, info.hour + 1));
                            }
                            // Checks are set after the rows are added; status 1 marks the hour as
                            // checked and any other value clears it.
                            for (int i = 0; i < mHours.size(); i++) {
                                mListView.setItemChecked(i, mHours.get(i).status == 1);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomDialogFragment.dismissDialog();
                        ToastUtils.show(TimeListActivity.this, R.string.msg_error);
                    }
                });
    }

    /** 保存：status 1，hours 为勾选的钟点，其余钟点不接单 */
    private void save() {
        ScheduleEditRequestInfo request = new ScheduleEditRequestInfo();
        request.status = 1;
        request.hours = new ArrayList<>();
        // Sparse map of position to checked; positions never checked read as false.
        SparseBooleanArray checked = mListView.getCheckedItemPositions();
        for (int i = 0; i < mHours.size(); i++) {
            // For example, rows for hours 8, 9 and 10 with rows 0 and 2 checked send hours [8,
            // 10]. If nothing was loaded, mHours is empty and the list sent is empty.
            if (checked.get(i)) {
                request.hours.add(mHours.get(i).hour);
            }
        }
        CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading_save, TimeListActivity.class.getName());
        ApiUtils.post(this, "http://api.service.example/staff/v1/staff.stimeedit", request, BaseResult.class,
                new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult response) {
                        CustomDialogFragment.dismissDialog();
                        if (O2OUtils.checkResponse(TimeListActivity.this, response)) {
                            ToastUtils.show(TimeListActivity.this, R.string.save_success);
                            finishActivity();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomDialogFragment.dismissDialog();
                        ToastUtils.show(TimeListActivity.this, R.string.msg_failed_update);
                    }
                });
    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        // The right view is cast to TextView, so the title layout must supply a TextView there; it
        // is relabelled and becomes the save button.
        title.setText("服务时间");
        ((TextView) right).setText("保存");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }
}

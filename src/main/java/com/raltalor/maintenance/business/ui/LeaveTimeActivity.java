/*
 * Leave request screen. On open it loads the first page of past requests into a plain text list,
 * and submit checks both dates and the reason before posting a new request. The checks run in
 * order and stop at the first failure, showing one toast. After a successful submit the reason is
 * cleared and the history reloads, so the new entry appears without leaving the screen.
 */
package com.raltalor.maintenance.business.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.LeaveTimeInfo;
import com.raltalor.maintenance.business.model.request.LeaveTimeRequest;
import com.raltalor.maintenance.business.model.result.BaseResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 请假：填写起止日期（yyyy-MM-dd）与事由提交，下方是请假记录
 */
public class LeaveTimeActivity extends BaseActivity implements BaseActivity.TitleListener {

    private EditText mStart, mEnd, mReason;
    /**
     * Holds one display string per history entry and is rebuilt from scratch on every accepted
     * load.
     */
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_time);
        setTitleListener(this);
        mStart = mViewFinder.find(R.id.et_leave_start);
        mEnd = mViewFinder.find(R.id.et_leave_end);
        mReason = mViewFinder.find(R.id.et_leave_reason);
        ListView listView = mViewFinder.find(R.id.lv_leave_history);
        // The empty view shows until the first load fills the adapter, and stays if that load
        // fails.
        listView.setEmptyView(mViewFinder.find(android.R.id.empty));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(mAdapter);
        setViewClickListener(R.id.btn_leave_submit, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loadData();
    }

    private void loadData() {
        if (!NetworkUtils.isNetworkAvaiable(this)) {
            ToastUtils.show(this, R.string.msg_error_network);
            return;
        }
        HashMap<String, String> data = new HashMap<>();
        // Only page 1 is requested, so entries beyond the first page are not shown.
        data.put("page", "1");
        ApiUtils.post(this, "http://api.appserver.example/staff/v1/staffleave.lists", data, LeaveTimeRequest.class,
                new Response.Listener<LeaveTimeRequest>() {
                    @Override
                    public void onResponse(LeaveTimeRequest response) {
                        if (O2OUtils.checkResponse(LeaveTimeActivity.this, response) && response.data != null) {
                            // Cleared before adding, so the reload after a submit replaces rows
                            // instead of duplicating them; a rejected reply or null data leaves
                            // the old rows in place.
                            mAdapter.clear();
                            for (LeaveTimeInfo info : response.data) {
                                // Example: start 2016-05-01, end 2016-05-03 and reason sick give
                                // the row "2016-05-01 至 2016-05-03  sick".
                                mAdapter.add(info.startTime + " 至 " + info.endTime + "  " + info.reason);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        ToastUtils.show(LeaveTimeActivity.this, R.string.msg_error);
                    }
                });
    }

    private void submit() {
        String start = mStart.getText().toString().trim();
        String end = mEnd.getText().toString().trim();
        String reason = mReason.getText().toString().trim();
        // The pattern needs zero-padded digits, so 2016-5-1 is refused here.
        if (!start.matches("\\d{4}-\\d{2}-\\d{2}") || !end.matches("\\d{4}-\\d{2}-\\d{2}")) {
            ToastUtils.show(this, "请按 2016-05-01 的格式输入日期");
        } else if (end.compareTo(start) < 0) {
            // Reached when end sorts before start. Plain string comparison orders these dates
            // correctly because the year comes first and every part is zero-padded: "2016-05-10"
            // against "2016-05-09" differs at index 9, where '1' is greater than '0', so that pair
            // is accepted and the reverse pair is refused. Equal dates compare as 0 and pass,
            // which allows a one-day leave.
            ToastUtils.show(this, "结束日期不能早于开始日期");
        } else if (TextUtils.isEmpty(reason)) {
            ToastUtils.show(this, "请输入请假事由");
        } else if (!NetworkUtils.isNetworkAvaiable(this)) {
            // The network is checked last, so input errors are still reported while offline.
            ToastUtils.show(this, R.string.msg_error_network);
        } else {
            // The dates are sent exactly as typed, in the yyyy-MM-dd shape checked above.
            HashMap<String, String> data = new HashMap<>();
            data.put("startTime", start);
            data.put("endTime", end);
            data.put("reason", reason);
            // Shown only after every check has passed; both callbacks below dismiss it.
            CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading_save, LeaveTimeActivity.class.getName());
            ApiUtils.post(this, "http://api.appserver.example/staff/v1/staffleave.add", data, BaseResult.class,
                    new Response.Listener<BaseResult>() {
                        @Override
                        public void onResponse(BaseResult response) {
                            CustomDialogFragment.dismissDialog();
                            if (O2OUtils.checkResponse(LeaveTimeActivity.this, response)) {
                                ToastUtils.show(LeaveTimeActivity.this, R.string.save_success);
                                // Only the reason is cleared; the dates stay filled for a similar
                                // follow-up request.
                                mReason.setText("");
                                // Refreshes the history so the new request shows up in the list.
                                loadData();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            CustomDialogFragment.dismissDialog();
                            ToastUtils.show(LeaveTimeActivity.this, R.string.msg_error);
                        }
                    });
        }
    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        title.setText("请假");
        // This screen has no right-hand title button.
        right.setVisibility(View.GONE);
    }
}

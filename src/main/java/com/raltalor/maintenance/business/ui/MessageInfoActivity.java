/*
 * Shows one message passed in the launching intent's extras and reports it as read to the server;
 * the reply to that report is ignored whether it succeeds or fails.
 */
package com.raltalor.maintenance.business.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.result.BaseResult;
import com.raltalor.maintenance.business.util.ApiUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 消息详情：显示标题、时间、内容，并把这条消息标为已读
 */
public class MessageInfoActivity extends BaseActivity implements BaseActivity.TitleListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_info);
        setTitleListener(this);
        Bundle extras = getIntent().getExtras();
        // Without extras there is nothing to show or mark, so the screen closes at once.
        if (extras == null) {
            finish();
            return;
        }
        mViewFinder.setText(R.id.tv_msg_title, extras.getString("title"));
        // date holds milliseconds since the epoch and is shown like 2016-05-01 14:30; a missing
        // key reads as 0, the epoch start.
        mViewFinder.setText(R.id.tv_msg_date, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(extras.getLong("date"))));
        mViewFinder.setText(R.id.tv_msg_content, extras.getString("content"));
        // Missing id or staffid extras read as 0 and are sent that way.
        markRead(extras.getInt("id"), extras.getInt("staffid"));
    }

    private void markRead(int id, int staffId) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("id", id);
        data.put("staffId", staffId);
        // Both callbacks are empty, so a failed read report goes unnoticed by the user.
        ApiUtils.post(this, "http://api.staff-service.example/staff/v1/msg.read", data, BaseResult.class,
                new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult response) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        title.setText(R.string.message);
        right.setVisibility(View.GONE);
    }
}

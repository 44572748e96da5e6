/*
 * Binds staff work-log entries to the work-log row layout through CommonAdapter, showing each
 * entry's content and creation time as given, without formatting.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.map.OrderInfoNew;
import com.zongyou.library.widget.adapter.CommonAdapter;
import com.zongyou.library.widget.adapter.ViewHolder;

import java.util.List;

/**
 * 工作日志列表
 */
public class WorkLogsListAdapter extends CommonAdapter<OrderInfoNew.StaffLog> {

    public WorkLogsListAdapter(Activity context, List<OrderInfoNew.StaffLog> list) {
        super(context, list, R.layout.item_work_log);
    }

    @Override
    public void convert(ViewHolder helper, OrderInfoNew.StaffLog item, int position) {
        // Both fields are set on every bind, so a recycled row never keeps an older log.
        helper.setText(R.id.tv_log_content, item.content);
        helper.setText(R.id.tv_log_time, item.createTime);
    }
}

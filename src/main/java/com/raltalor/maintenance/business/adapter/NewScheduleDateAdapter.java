/*
 * Shows a strip of schedule dates, taking the weekday and date text from each TimeInfo, and
 * highlights the cell at mLastPosition in pink. The selected index is set from outside with
 * setLastPositon, which also redraws, and is read back with getLastPositon.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.TimeInfo;

import java.util.List;

/**
 * 日程的日期条：每格星期与日期，选中的一格高亮
 */
public class NewScheduleDateAdapter extends BaseAdapter {

    private final Activity mContext;
    private final List<TimeInfo> mTimes;
    /**
     * -1 means nothing is selected, since no cell position can match it.
     */
    private int mLastPosition = -1;

    public NewScheduleDateAdapter(Activity context, List<TimeInfo> times) {
        mContext = context;
        mTimes = times;
    }

    public int getLastPositon() {
        return mLastPosition;
    }

    public void setLastPositon(int position) {
        mLastPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mTimes == null ? 0 : mTimes.size();
    }

    @Override
    public TimeInfo getItem(int position) {
        return mTimes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_schedule_date, parent, false);
        }
        // item.week is placed after the 周 prefix exactly as it stands, with no conversion.
        TimeInfo item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_week)).setText("周" + item.week);
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(item.date);
        // Both colors are applied explicitly, so a recycled cell loses an old highlight.
        convertView.setBackgroundColor(mContext.getResources().getColor(
                position == mLastPosition ? R.color.pink : R.color.shallow_white));
        return convertView;
    }
}

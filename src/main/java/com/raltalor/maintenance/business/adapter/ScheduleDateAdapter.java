/*
 * Shows a strip of booking dates from server TimeInfo values, with the selected cell at
 * mLastPosition highlighted. Each date is formatted as a Chinese weekday name plus month and day
 * in a fixed UTC+8 zone. The selected index is stored here and changed from outside through
 * setLastPositon, which redraws.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.ScheduleDayInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 预定的日期条：日期来自服务器（当天零点的秒数），选中的一格高亮
 */
public class ScheduleDateAdapter extends BaseAdapter {

    private final Activity mContext;
    private final List<ScheduleDayInfo.TimeInfo> mTimes;
    /**
     * -1 selects no cell.
     */
    private int mLastPosition = -1;

    public ScheduleDateAdapter(Activity context, List<ScheduleDayInfo.TimeInfo> times) {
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
    public Object getItem(int position) {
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
        // date is in seconds, so it is multiplied by 1000 to get the milliseconds Date expects;
        // the multiplication is done in long arithmetic.
        Date day = new Date(mTimes.get(position).date * 1000);
        SimpleDateFormat week = new SimpleDateFormat("EEE", Locale.CHINA);
        SimpleDateFormat date = new SimpleDateFormat("M月d日", Locale.CHINA);
        // A fixed +8 zone makes each midnight timestamp print as the day it begins in UTC+8,
        // whatever the device zone. In a zone behind UTC the same instant would print as the
        // previous day.
        week.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        date.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        ((TextView) convertView.findViewById(R.id.tv_week)).setText(week.format(day));
        ((TextView) convertView.findViewById(R.id.tv_date)).setText(date.format(day));
        convertView.setBackgroundColor(mContext.getResources().getColor(
                position == mLastPosition ? R.color.pink : R.color.shallow_white));
        return convertView;
    }
}

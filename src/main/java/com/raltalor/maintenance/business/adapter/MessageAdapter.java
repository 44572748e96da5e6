/*
 * Lists messages with a title, a send time formatted as year-month-day hour:minute in the device
 * time zone, and a checkbox. Ticking the box writes isChick on the shared MessageInfo object. The
 * caller can then collect the checked items from its own list for batch deletion.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.MessageInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 消息列表：每行可勾选（isChick），用于批量删除
 */
public class MessageAdapter extends BaseAdapter {

    private final Activity mContext;
    private final List<MessageInfo> mList;

    public MessageAdapter(Activity context, List<MessageInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public MessageInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false);
        }
        // sendTime is read as milliseconds since the epoch; a value in seconds would display as a
        // date in early 1970.
        final MessageInfo item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_msg_title)).setText(item.title);
        ((TextView) convertView.findViewById(R.id.tv_msg_date)).setText(
                new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.sendTime)));
        CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_check);
        // The old listener is removed before setChecked. Otherwise, restoring a recycled row's
        // state would fire the previous row's listener and overwrite that item's isChick.
        check.setOnCheckedChangeListener(null);
        check.setChecked(item.isChick);
        // A new listener captures this position's item, so later toggles update only the message
        // now shown in the row.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.isChick = isChecked;
            }
        });
        return convertView;
    }
}

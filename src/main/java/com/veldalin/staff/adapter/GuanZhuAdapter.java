/*
 * Feeds an expandable list in which each group is a month summary with a count, and each child is
 * a day entry with its own count. Group and child rows both read from the list given to setList.
 * They share one holder class, whose image field is filled only for group rows. A group row shows
 * either a total row, when its type is 1, or a month label that switches to a current-month label
 * when the parsed year and month match today.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.DayGuanZhu;
import com.veldalin.staff.model.MonthGuanZhu;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GuanZhuAdapter extends BaseExpandableListAdapter {
    private List<MonthGuanZhu> mInfos;
    private Context mContext;

    public GuanZhuAdapter(Context context) {
        this.mInfos = new ArrayList<>();
        this.mContext = context;
    }



    /**
     * Replaces the backing list by reference and does not notify the view, so callers must trigger
     * a refresh themselves. The list must not be null, since every count and lookup reads it
     * directly.
     */
    public void setList(List<MonthGuanZhu> ls){
        mInfos = ls;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mInfos.get(groupPosition).getList().get(childPosition);
    }



    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        Holder holder;
        // A new view and holder are built only when no recycled view is passed in; otherwise the
        // holder is read back from the view's tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_child_guan_zhu, null);
            holder = new Holder();
            holder.content = (TextView) convertView.findViewById(R.id.child);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }



        // Each child row shows the day entry's date text and its count as a decimal string.
        DayGuanZhu data = mInfos.get(groupPosition).getList().get(childPosition);
        holder.content.setText(data.getDate());
        holder.count.setText(String.valueOf(data.getCount()));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mInfos.get(groupPosition).getList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mInfos.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mInfos.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_guran_zhu, null);
            holder = new Holder();
            holder.content = (TextView) convertView.findViewById(R.id.group);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.imageView = (ImageView) convertView.findViewById(R.id.exe_pand);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        MonthGuanZhu data = mInfos.get(groupPosition);
        // The arrow icon follows the expanded state and is set before the type check, even for
        // total rows, where it is then hidden.
        if (isExpanded){
            holder.imageView.setImageResource(R.mipmap.list_open_botton);
        }else {
            holder.imageView.setImageResource(R.mipmap.list_open_top);
        }
        // Type 1 marks the overall total row: it drops the arrow and shows a fixed total label in
        // place of a date.
        if (data.getType()== 1){
            holder.imageView.setVisibility(View.GONE);
            holder.content.setText("总计");
            holder.count.setText(String.valueOf(data.getCount()));
        }else {
            holder.imageView.setVisibility(View.VISIBLE);
            holder.content.setText(data.getDate());
            holder.count.setText(String.valueOf(data.getCount()));
            // The date is parsed with the pattern yyyy-MM. Calendar months are zero-based, so one
            // is added on both sides before comparing, and the year must match as well. If parsing
            // fails, the stack trace is printed and the raw date text stays.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM");
            try {
                Date d = sdf.parse(data.getDate());
                Calendar startDate = Calendar.getInstance();
                startDate.setTime(d);
                int yue = startDate.get(Calendar.MONTH) + 1;
                Calendar now = Calendar.getInstance();
                int MM = now.get(Calendar.MONTH) + 1;
                if (yue == MM && startDate.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
                    holder.content.setText("本月");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // The top padding is given in pixels, not dp, and is set on month rows only.
            convertView.setPadding(0,30,0,0);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Child rows are not selectable, so the list does not report clicks on them.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    private class Holder{
        public TextView content;
        public TextView count;
        public ImageView imageView;
    }
}

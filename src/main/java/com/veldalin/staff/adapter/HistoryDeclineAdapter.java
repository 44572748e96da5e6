/*
 * Lists past order log entries, one row each, showing the goods name, the serial number and the
 * creation time formatted as yy/MM/dd HH:mm. Rows use the item_history_decline layout, with the
 * holder stored in the view's tag so recycled views skip the lookups.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.RobHistoryBean;
import com.veldalin.staff.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryDeclineAdapter extends BaseAdapter{
    public Context ctx;
    public List<RobHistoryBean.DataBean.LogsBean> mList;
    public HistoryDeclineAdapter(Context context, List<RobHistoryBean.DataBean.LogsBean> list){
        this.ctx = context;
        this.mList = list;
    }
    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so no row is requested and getItem is not reached
        // with a null list.
        int count = 0;
        if (mList!=null && mList.size() != 0) {
            count = mList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Scratch fields overwritten on each getView call; they hold only the values of the last row
     * drawn.
     */
    public String mItemName;
    private String mItemSn;
    private long mItemTime;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(ctx, R.layout.item_history_decline,null);
            holder.tvItemName = (TextView) convertView.findViewById(R.id.tv_goods_name);
            holder.tvItemSn = (TextView) convertView.findViewById(R.id.tv_order_sn);
            holder.tvItemTime = (TextView) convertView.findViewById(R.id.tv_service_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RobHistoryBean.DataBean.LogsBean item = (RobHistoryBean.DataBean.LogsBean) getItem(position);
        mItemName = item.getGoodsName();
        mItemSn = item.getSn();
        mItemTime = item.getCreateTime();
        //把当前获取到的时间转化成Date
        Date date = new Date(mItemTime);
        // createTime is read as epoch milliseconds; if formatting throws, the row shows an empty
        // time string.
        String realTime = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yy/MM/dd HH:mm");
            realTime = sdf.format(date);
            LogUtils.d("formattime", realTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Concatenating with an empty string turns a null name or serial into the text "null"
        // instead of throwing.
        holder.tvItemName.setText(""+mItemName);
        holder.tvItemSn.setText(""+mItemSn);
        holder.tvItemTime.setText(""+realTime);
        return convertView;
    }
    static class ViewHolder {
        public TextView tvItemName;
        public TextView tvItemSn;
        public TextView tvItemTime;
    }
}

/*
 * Adapter for the installation categories that shows each GlistBean's goods name and gives the row
 * at mCurrent the bg_leftitem background. The page sets the data with setList and the selection
 * with setCurrent. Neither method redraws, so the list must be refreshed after calling them.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.GoodsItemLeftBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 安装类收费项目左侧的分类列表，当前选中的分类高亮
 */
public class ChooseLeftListInstallAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts as an empty list so the adapter can be attached before data arrives. setList may
     * still replace it with null, which getCount treats as empty.
     */
    private List<GoodsItemLeftBean.DataBean.GlistBean> mList = new ArrayList<>();
    //当前选中的位置
    private int mCurrent = 0;

    public ChooseLeftListInstallAdapter(Context context) {
        this.mContext = context;
    }

    public void setList(List<GoodsItemLeftBean.DataBean.GlistBean> list) {
        this.mList = list;
    }

    public void setCurrent(int current) {
        this.mCurrent = current;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled through the ViewHolder kept in the view tag, so findViewById runs once
        // per inflated row.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_left_list, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_left_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(mList.get(position).getGoodsName());
        // Rows that are not selected are reset to transparent, because a recycled view may still
        // have the selected background.
        if (position == mCurrent) {
            convertView.setBackgroundResource(R.drawable.bg_leftitem);
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        return convertView;
    }

    static class ViewHolder {
        public TextView tvName;
    }
}

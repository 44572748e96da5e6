/*
 * Shows second-level category names in a grid of cells and lets the user toggle each one on and
 * off. The selection lives in a map from goods id to a Boolean flag that the caller supplies and
 * that taps change in place. After every tap an OttoTeamTypeMap built from that map is posted on
 * AppBus, so subscribers learn the current selection. getView paints a cell yellow when its goods
 * id maps to true and grey otherwise, which keeps reused cells in step with the map.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldalin.staff.R;
import com.veldalin.staff.global.AppBus;
import com.veldalin.staff.model.CategoryNewBean;
import com.veldalin.staff.model.OttoTeamTypeMap;
import com.veldalin.staff.utils.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * 二级分类的适配器
 */
public class SecCategoryAdapter extends BaseAdapter {
    /**
     * Shared with the caller by reference: keys are goods ids, true means selected, and false
     * means the id was selected once and then cleared.
     */
    public Map<String, Boolean> map;
    public String goodsIdIsSelected = "";
    private Context ctx;
    private List<CategoryNewBean.DataBean.SecondaryDataBean> list;
    private String goodsId;
    /**
     * Overwritten for each row bound, so it holds only the last bound row; the click handler reads
     * the list by position instead.
     */
    private CategoryNewBean.DataBean.SecondaryDataBean secondaryDataBean;

    public SecCategoryAdapter(Context ctx, List<CategoryNewBean.DataBean.SecondaryDataBean> list, Map<String, Boolean> map) {
        this.ctx = ctx;
        this.list = list;
        this.map = map;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_gv_sec_category, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        secondaryDataBean = (CategoryNewBean.DataBean.SecondaryDataBean) list.get(position);

        // Reset to grey first because a reused cell may still be yellow from another item; the
        // loop below turns it yellow only when this goods id is in the map with true.
        holder.llSecCategoryName.setBackgroundColor(Color.rgb(240, 240, 240));
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            if (entry.getValue() && entry.getKey().equals(secondaryDataBean.getGoodsId())) {
                holder.llSecCategoryName.setBackgroundColor(Color.rgb(255, 204, 0));
            }
        }

        holder.tvSecCategoryName.setText(secondaryDataBean.getGoodsName() + "");

        // A final copy so the anonymous listener can reach this cell's holder.
        final ViewHolder clickHolder = holder;
        holder.tvSecCategoryName.setOnClickListener(new View.OnClickListener() {
            public OttoTeamTypeMap ottoTeamTypeMap;

            @Override
            public void onClick(View v) {
                goodsId = list.get(position).getGoodsId();
                // Three-way toggle: an id not yet in the map becomes true, true becomes false, and
                // false becomes true; entries are never removed, so a cleared id stays in the map
                // as false.
                if (!map.containsKey(goodsId)) {
                    clickHolder.llSecCategoryName.setBackgroundColor(Color.rgb(255, 204, 0));
                    map.put(goodsId, true);//增加goodsId到map中
                    LogUtils.d("TypeMap", goodsId + "isSeleced1  " + String.valueOf(map.get(goodsId)));

                    // Prints only the entries currently set to true, as a trace of the selection.
                    for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                        if (entry.getValue()) {
                            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        }
                    }
                    // A new event is built and posted after each change, so subscribers hear of
                    // every tap.
                    ottoTeamTypeMap = new OttoTeamTypeMap(map);
                    AppBus.getInstance().post(ottoTeamTypeMap);


                } else if (map.containsKey(goodsId) && map.get(goodsId)) {
                    clickHolder.llSecCategoryName.setBackgroundColor(Color.rgb(240, 240, 240));
                    map.put(goodsId, false);//取反
                    LogUtils.d("TypeMap", goodsId + "isSeleced2  " + String.valueOf(map.get(goodsId)));

                    for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                        if (entry.getValue()) {
                            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        }
                    }
                    ottoTeamTypeMap = new OttoTeamTypeMap(map);
                    AppBus.getInstance().post(ottoTeamTypeMap);
                } else if (map.containsKey(goodsId) && !map.get(goodsId)) {
                    clickHolder.llSecCategoryName.setBackgroundColor(Color.rgb(255, 204, 0));
                    map.put(goodsId, true);//取反
                    LogUtils.d("TypeMap", goodsId + "isSeleced3  " + String.valueOf(map.get(goodsId)));
                    for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                        if (entry.getValue()) {
                            System.out.println("Key = " + entry.getKey() + ", Value = " + entry.getValue());
                        }
                    }

                    ottoTeamTypeMap = new OttoTeamTypeMap(map);
                    AppBus.getInstance().post(ottoTeamTypeMap);
                }
            }
        });


        return convertView;
    }

    // ViewHolder静态类
    static class ViewHolder {
        @Bind(R.id.tv_sec_category_name)

        TextView tvSecCategoryName;
        @Bind(R.id.ll_sec_category_name)
        LinearLayout llSecCategoryName;


        /**
         * ButterKnife.bind uses SecCategoryAdapter$ViewHolder$$ViewBinder to fill the two
         * annotated fields from the inflated cell.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

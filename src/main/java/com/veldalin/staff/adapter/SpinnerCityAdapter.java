/*
 * Lists cities by name for a spinner, one row per CitysBean, using the spinner city layout. A null
 * list counts as no rows. Rows are reused, but the text view is looked up again on each bind.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.CityBean;

import java.util.ArrayList;

/**
 * 下拉框（Spinner）的城市适配器：每项显示城市名
 */
public class SpinnerCityAdapter extends BaseAdapter {

    private Context ctx;
    private ArrayList<CityBean.DataBean.CitysBean> list;

    public SpinnerCityAdapter(Context ctx, ArrayList<CityBean.DataBean.CitysBean> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; a recycled one keeps its layout and just gets new text.
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_spinner_city, null);
        }
        TextView tvCity = (TextView) convertView.findViewById(R.id.tv_spinner_city);
        // The city name is overwritten on each call, so a recycled row never shows a stale city.
        tvCity.setText(list.get(position).getCityName());
        return convertView;
    }
}

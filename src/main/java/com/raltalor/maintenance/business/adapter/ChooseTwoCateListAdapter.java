/*
 * Lists second-level charge categories, one row for each entry in the list given to the
 * constructor. Only the title is filled in; on every row the content text is cleared and the
 * network image is hidden.
 */
package com.raltalor.maintenance.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.GoodsCateList2;

import java.util.List;

/**
 * 二级收费分类列表
 */
public class ChooseTwoCateListAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    private final List<GoodsCateList2> listdata;

    public ChooseTwoCateListAdapter(Context context, List<GoodsCateList2> listData) {
        this.layoutInflater = LayoutInflater.from(context);
        this.listdata = listData;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView never run against it.
        return listdata == null ? 0 : listdata.size();
    }

    @Override
    public Object getItem(int position) {
        return listdata.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_choose_charges, parent, false);
        }
        // A null name is shown as empty text in the next line rather than being passed to setText.
        GoodsCateList2 data = listdata.get(position);
        ((TextView) convertView.findViewById(R.id.cate_title)).setText(data.name == null ? "" : data.name);
        ((TextView) convertView.findViewById(R.id.cate_content)).setText("");
        NetworkImageView img = (NetworkImageView) convertView.findViewById(R.id.cate_images);
        // The image is hidden and the content cleared on every bind, so a recycled row never keeps
        // stale text or a stale picture.
        img.setVisibility(View.GONE);
        return convertView;
    }
}

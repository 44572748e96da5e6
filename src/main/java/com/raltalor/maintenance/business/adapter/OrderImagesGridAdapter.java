/*
 * Shows a grid of order photos loaded from URLs. Each cell is a Volley NetworkImageView using the
 * shared ImageLoader from RequestManager, with one cell per URL in the list given to the
 * constructor.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.volley.toolbox.NetworkImageView;
import com.raltalor.maintenance.business.R;
import com.zongyou.library.volley.RequestManager;

import java.util.List;

/**
 * 订单的服务照片（网络图片）网格
 */
public class OrderImagesGridAdapter extends BaseAdapter {

    private final Activity mContext;
    private final List<String> mUrls;

    public OrderImagesGridAdapter(Activity context, List<String> urls) {
        mContext = context;
        mUrls = urls;
    }

    @Override
    public int getCount() {
        return mUrls == null ? 0 : mUrls.size();
    }

    @Override
    public String getItem(int position) {
        return mUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_image, parent, false);
        }
        NetworkImageView image = (NetworkImageView) convertView.findViewById(R.id.iv_order_image);
        // The default image is shown while a picture loads, and also when the URL is null or
        // empty.
        image.setDefaultImageResId(R.drawable.ic_default_head);
        // NetworkImageView cancels a recycled view's earlier request when the URL changes, so a
        // cell does not end up showing another position's photo.
        image.setImageUrl(getItem(position), RequestManager.getImageLoader());
        return convertView;
    }
}

package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;

import java.io.File;
import java.util.List;

/**
 * 本地照片网格，最后一格为空串，表示“添加”
 */
public class PhotoGridAdapter extends BaseAdapter {

    private final Activity mContext;
    private final List<String> mPaths;

    public PhotoGridAdapter(Activity context, List<String> paths) {
        mContext = context;
        mPaths = paths;
    }

    @Override
    public int getCount() {
        return mPaths.size() + 1;
    }

    @Override
    public String getItem(int position) {
        return position < mPaths.size() ? mPaths.get(position) : "";
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_photo_grid, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_photo);
        TextView add = (TextView) convertView.findViewById(R.id.tv_photo_add);
        String path = getItem(position);
        if (TextUtils.isEmpty(path)) {
            image.setImageDrawable(null);
            add.setVisibility(View.VISIBLE);
        } else {
            image.setImageURI(Uri.fromFile(new File(path)));
            add.setVisibility(View.GONE);
        }
        return convertView;
    }
}

/*
 * Shows local photos from a path list plus one extra trailing "add" cell, which getItem represents
 * as an empty string. A photo cell decodes a downsampled bitmap from disk on the UI thread inside
 * getView. The add cell clears the image and shows the add label instead.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;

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
        // Always one more than the number of paths, so an empty list still shows the add cell; the
        // list itself must not be null.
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
            image.setImageBitmap(thumbnail(path));
            add.setVisibility(View.GONE);
        }
        return convertView;
    }

    /** 缩小到约 200 像素宽再解码，避免整张大图占内存；解不出时为 null */
    private static Bitmap thumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size is the width divided by 200, rounded down, and at least 1. A
        // 350-pixel-wide photo gives 1 and is decoded at full size. A 1000-wide photo gives 5,
        // which BitmapFactory rounds down to the power of two 4, giving a 250-wide bitmap.
        options.inSampleSize = Math.max(1, options.outWidth / 200);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}

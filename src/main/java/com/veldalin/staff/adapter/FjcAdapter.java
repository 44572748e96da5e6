/*
 * Base adapter that holds a context and a replaceable data list, and answers count, item and id
 * from it, so subclasses only write getView. The list is never null: it starts empty, and setList
 * turns null into a fresh empty list.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类：持有上下文和数据，子类只写 getView
 */
public abstract class FjcAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList = new ArrayList<T>();

    public FjcAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * 换成新的数据（null 当作空列表），调用方再 notifyDataSetChanged
     */
    public void setList(List<T> list) {
        if (list == null) {
            mList = new ArrayList<T>();
        } else {
            // The caller's list is kept by reference, so later changes to it show up here once the
            // caller notifies the adapter.
            mList = list;
        }
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position.
        return position;
    }
}

/*
 * Shows the charge items of one category, each with name, price, count and add and subtract
 * buttons. A click changes num in place on the shared item object and redraws the list. It then
 * hands that same object to the registered GoodsCountLitener, if one is set, so the caller sees
 * the updated count. setList swaps the backing list and redraws.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.map.OrderGoodsNew;

import java.util.List;

/**
 * 收费项目列表：每行名称、价格、数量与加减按钮。
 * 点加减先改 num，再回调 GoodsCountLitener（num 为 0 时不能再减）
 */
public class ClassGoodsListAdapter extends BaseAdapter {

    /**
     * Count-change callback: getgoodscount follows an increment and deletegoodscount follows a
     * decrement, and both run after num has already changed.
     */
    public interface GoodsCountLitener {
        void getgoodscount(OrderGoodsNew info);

        void deletegoodscount(OrderGoodsNew info);
    }

    private final Activity mContext;
    private List<OrderGoodsNew> mList;
    private GoodsCountLitener mListener;

    public ClassGoodsListAdapter(Activity context, List<OrderGoodsNew> list) {
        mContext = context;
        mList = list;
    }

    /**
     * Keeps a single listener; a later call replaces it, and passing null turns callbacks off.
     */
    public void OnGoodsCountLitener(GoodsCountLitener listener) {
        mListener = listener;
    }

    public void setList(List<OrderGoodsNew> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public OrderGoodsNew getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_goods_list, parent, false);
        }
        final OrderGoodsNew item = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(item.name);
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText("￥" + item.price);
        TextView num = (TextView) convertView.findViewById(R.id.tv_goods_num);
        View sub = convertView.findViewById(R.id.btn_goods_sub);
        num.setText(String.valueOf(item.num));
        // While num is zero the count and the minus button are INVISIBLE but keep their space. For
        // example, num 0 shows only the plus button, while num 1 shows 1 together with the minus
        // button.
        num.setVisibility(item.num > 0 ? View.VISIBLE : View.INVISIBLE);
        sub.setVisibility(item.num > 0 ? View.VISIBLE : View.INVISIBLE);
        // Click listeners are attached again on each bind, so a recycled row always acts on the
        // item at its current position.
        convertView.findViewById(R.id.btn_goods_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.num++;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.getgoodscount(item);
                }
            }
        });
        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at zero, so num never goes negative, and no callback fires for that click.
                if (item.num <= 0) {
                    return;
                }
                item.num--;
                notifyDataSetChanged();
                if (mListener != null) {
                    mListener.deletegoodscount(item);
                }
            }
        });
        return convertView;
    }
}

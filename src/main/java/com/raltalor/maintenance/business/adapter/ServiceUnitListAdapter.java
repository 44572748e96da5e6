/*
 * Lists the goods of an order as rows of name, price and quantity. setListData swaps the backing
 * list without redrawing the view.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.Goods;
import com.zongyou.library.widget.adapter.CommonAdapter;
import com.zongyou.library.widget.adapter.ViewHolder;

import java.util.List;

public class ServiceUnitListAdapter extends CommonAdapter<Goods> {

    public ServiceUnitListAdapter(Activity context, List<Goods> list) {
        super(context, list, R.layout.item_service_unit);
    }

    public void setListData(List<Goods> list) {
        this.mDatas = list;
    }

    @Override
    public void convert(ViewHolder helper, final Goods item, int position) {
        // Entries without ordergoods keep whatever text the layout or a recycled row holds.
        // Otherwise a price of 30 and num of 2 show "￥30元" and "x2".
        if (item.ordergoods != null) {
            helper.setText(R.id.tv_name, item.ordergoods.name);
            helper.setText(R.id.tv_price, "￥" + item.ordergoods.price + "元");
            helper.setText(R.id.tv_num, "x" + item.num);
        }

    }
}

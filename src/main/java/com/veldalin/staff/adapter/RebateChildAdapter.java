/*
 * Lists the cart lines of a rebate order, one row per cart with its name, quantity and line total.
 * Binding any row also updates a difference panel that belongs to the caller's layout: the adapter
 * totals every cart and shows how far that total falls below a minimum amount.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.veldalin.staff.R;
import com.veldalin.staff.model.RebateBean;

import java.util.List;

public class RebateChildAdapter extends BaseAdapter {
	/**
	 * Minimum order total; rlDifferFee and its text tvDifferFee are passed in from the caller, and
	 * getView writes to them on every bind.
	 */
	public double lowAmount;
	public TextView tvDifferFee;
	public RelativeLayout rlDifferFee;
	public Context ctx;
	public List<RebateBean.DataBean.ListBean.CartsBean> list;


	public RebateChildAdapter(Context ctx, List<RebateBean.DataBean.ListBean.CartsBean> list,double lowAmount,TextView tvDifferFee,RelativeLayout rlDifferFee) {
		this.ctx = ctx;
		this.list = list;
		this.lowAmount = lowAmount;
		this.tvDifferFee = tvDifferFee;
		this.rlDifferFee = rlDifferFee;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.item_item_rebate_child, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RebateBean.DataBean.ListBean.CartsBean cartsBean = list.get(position);
		String itemName = cartsBean.getItemName();
		int num = cartsBean.getNum();
		double price = cartsBean.getPrice();
		double itemAllPrice = num * price;

		// Recomputed over the whole list on every row bind, so the panel reflects all carts
		// whichever row triggered it. Example: lowAmount 100 with carts 2 × 30.0 and 1 × 25.0
		// totals 85.0, so the panel shows 15.0; a total of 100 or more hides it.
		double allPrice = 0;
		for (int i = 0; i < list.size(); i++) {
			allPrice = allPrice + list.get(i).getNum() * list.get(i).getPrice();
		}
		if (allPrice < lowAmount) {
			double differFee = lowAmount - allPrice;
			rlDifferFee.setVisibility(View.VISIBLE);
			tvDifferFee.setText(differFee + "");
		}else {
			rlDifferFee.setVisibility(View.GONE);
		}

		holder.tvItemname.setText(itemName);
		holder.tvItemnum.setText(num + "");
		// Line total through double concatenation, e.g. 2 × 30.0 shows as 60.0.
		holder.tvItemprice.setText(itemAllPrice + "");

		return convertView;
	}

	static class ViewHolder {
		@Bind(R.id.tv_itemname)
		TextView tvItemname;
		@Bind(R.id.tv_itemnum)
		TextView tvItemnum;
		@Bind(R.id.tv_itemprice)
		TextView tvItemprice;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}

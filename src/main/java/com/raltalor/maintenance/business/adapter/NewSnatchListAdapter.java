/*
 * Lists orders that staff can grab. Each row shows the order number, service time, customer name,
 * goods name, address and a grab button. Tapping the button posts the order id, plus the staff id
 * from preferences, to the order-take endpoint. Result code 0 opens the order details. Any other
 * code reports the order as already taken. A request error closes the shared dialog and shows an
 * error message.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.map.NewBaseResult;
import com.raltalor.maintenance.business.model.map.OrderInfoNew;
import com.raltalor.maintenance.business.ui.OrderDetailsActivity;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.PrefUtils;
import com.zongyou.library.util.ToastUtils;
import com.zongyou.library.widget.adapter.CommonAdapter;
import com.zongyou.library.widget.adapter.ViewHolder;

import java.util.HashMap;
import java.util.List;

public class NewSnatchListAdapter extends CommonAdapter<OrderInfoNew>
{
	public Activity context;
	
	public NewSnatchListAdapter(Activity context, List<OrderInfoNew> list) {
		super(context, list, R.layout.item_newsnatchlist);
		this.context = context;
	}

	/**
	 * Only swaps the backing list. Nothing here redraws the list, so rows change only when the
	 * adapter is refreshed.
	 */
	public void setListData(List<OrderInfoNew> list) {
		this.mDatas = list;
	}

	@Override
	public void convert(ViewHolder helper, final OrderInfoNew item, int position) {
		helper.setText(R.id.tv_order_sn, item.sn);
		Log.d("testtesttest", item.sn+"");
		helper.setText(R.id.tv_service_time, item.serviceTime);
		helper.setText(R.id.tv_customer_name, item.userName);
		// This view shows the goods name, not a phone number.
		helper.setText(R.id.tv_customer_tel, item.goodsName);
		helper.setText(R.id.tv_service_addr, item.address);
		helper.getView(R.id.snatch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					HashMap<String, String> data = new HashMap<String, String>();
					Log.d("testlzyorderid", String.valueOf(item.id));
					// The staff id is read from preferences under "lzystaffid". It defaults to 0
					// when absent, and that 0 is still sent.
					int lzystaffid = PrefUtils.getInt(context, "lzystaffid", 0);
					Log.d("testlzystaffid", String.valueOf(lzystaffid));
					data.put("orderId", String.valueOf(item.id));
					data.put("staffId", String.valueOf(lzystaffid));
					String snatchUrl = "http://api.shop.example/staff/v1/order.take";
					ApiUtils.post(context,snatchUrl, data, NewBaseResult.class, new Response.Listener<NewBaseResult>() {

						@Override
						public void onResponse(NewBaseResult result) {
							// Code 0 means the grab succeeded. The details screen receives the
							// order id as the "orderId" extra.
							if(result.getCode() == 0) {
								ToastUtils.show(context, "恭喜您！抢单成功！");
								Intent mIntent = new Intent(context,OrderDetailsActivity.class);
								mIntent.putExtra("orderId",item.id);
								context.startActivity(mIntent);
							} else {
								ToastUtils.show(context, "抱歉，此单已被抢");
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							CustomDialogFragment.dismissDialog();
							ToastUtils.show(context, R.string.msg_error);
						}
					});
			}
		});
		// isRob 0 shows an active grab button. isRob 1 shows it as taken and not clickable. Any
		// other value keeps the label and background from the layout or a recycled row.
		if(item.isRob == 0) {
			helper.setText(R.id.snatch,"抢 单");
			helper.getView(R.id.snatch).setBackgroundResource(R.drawable.bg_snatch);
		} else if(item.isRob == 1) {
			helper.setText(R.id.snatch,"此单已被抢");
			helper.getView(R.id.snatch).setBackgroundResource(R.drawable.bg_snatched);
			helper.getView(R.id.snatch).setClickable(false);

		}
	}
}

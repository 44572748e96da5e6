/*
 * Shows the staff member's orders as rows with status, address, customer name, phone, order
 * number, amount and service time. Tapping the customer area dials the phone number. Tapping the
 * map area opens the system map at the order's point, filling in the order's address when the
 * point has none.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.PointInfo;
import com.raltalor.maintenance.business.model.map.OrderInfoNew;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.app.IntentUtils;
import com.zongyou.library.util.ToastUtils;
import com.zongyou.library.widget.adapter.CommonAdapter;
import com.zongyou.library.widget.adapter.ViewHolder;

import java.util.List;

public class OrderListContainerAdapter extends CommonAdapter<OrderInfoNew>
{

	private Activity context;

	public OrderListContainerAdapter(Activity context, List<OrderInfoNew> list)
	{
		super(context, list, R.layout.order_list_items);
		this.context = context;
	}

	public void setListData(List<OrderInfoNew> list)
	{
		this.mDatas = list;
	}

	@Override
	public void convert(ViewHolder helper, final OrderInfoNew item, int position)
	{
		helper.setText(R.id.tv_order_status, item.orderStatusStr);
		helper.setText(R.id.tv_service_addr, item.address);
		helper.setText(R.id.tv_customer_name, item.userName);
		helper.setText(R.id.tv_customer_tel, item.mobile);
		helper.setText(R.id.tv_order_sn, item.sn);
		// The amount is formatted as ￥, then payFee, then 元, so a payFee of 120 shows "￥120元".
		helper.setText(R.id.tv_order_amount, "￥" + item.payFee + "元");
		helper.setText(R.id.tv_service_time, item.serviceTime);


		helper.getView(R.id.item_customer).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dials only when a number is present. A failure to start the dialer is printed
				// and otherwise ignored.
				if (!TextUtils.isEmpty(item.mobile))
				{
					try
					{
						IntentUtils.dial(context, item.mobile);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		});

		helper.getView(R.id.item_map).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					PointInfo mapPoint = item.mapPoint;
					// Writes into the order's own map point, so the filled-in address stays on the
					// item. A null mapPoint throws and ends in the map-error toast.
					if (TextUtils.isEmpty(mapPoint.address))
					{
						mapPoint.address = item.address;
					}
					O2OUtils.openSysMap(context, item.mapPoint);
				}
				catch (Exception e)
				{
					ToastUtils.show(context, R.string.err_map_info);
				}
			}
		});

	}
}

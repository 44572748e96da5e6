/*
 * Binds each bank card to a list row that shows the bank name followed by the card number's last
 * four digits. It also tracks a single selected row through each row's check box.
 */
package com.raltalor.maintenance.business.adapter;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.map.BankCard;
import com.zongyou.library.widget.adapter.CommonAdapter;
import com.zongyou.library.widget.adapter.ViewHolder;

import java.util.List;

/**
 * 银行卡列表适配器
 */
public class BankCardListAdapter extends CommonAdapter<BankCard> {
	/**
	 * Index of the selected card. It starts at 0, so the first row shows as checked, and the
	 * check-box listeners set in convert update it.
	 */
	private int selectItem = 0;

	public BankCardListAdapter(Activity context, List<BankCard> list) {
		super(context, list, R.layout.bank_card_item);
	}

	@Override
	public void convert(ViewHolder helper, BankCard item, final int position) {
		try {
			String bank = item.getBank();
			String bankno = item.getBankNo();
			// Takes the last four characters, so "6222001234" becomes "Bank(1234)". A number
			// shorter than four characters throws, and the catch leaves the title as it was.
			String lastNo = bankno.substring(bankno.length() - 4);

			bank += "(" + lastNo + ")";
			helper.setText(R.id.bank_sub_title_tv, bank);

		} catch (Exception e) {
		} finally {
			// This runs in finally, so the check state and listener are set even when building the
			// title fails.
			CheckBox cb = helper.getView(R.id.cb_check);
			if (position == selectItem) {
				cb.setChecked(true);
			} else {
				cb.setChecked(false);
			}

			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						selectItem = position;

					} else {
						selectItem = 0;
					}
				}
			});

		}

	}
}

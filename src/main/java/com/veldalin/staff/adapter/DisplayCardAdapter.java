/*
 * Feeds a list with one row per bank card, showing the bank name and a masked card number. Each
 * row is inflated once, and its two text views are cached in a ViewHolder stored as the view's
 * tag, so recycled rows skip the lookups. Only the last four characters of the card number are
 * ever put on screen.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.model.BankCardBean;

import java.util.List;

/**
 * 银行卡列表的适配器：银行名与卡号（只露出后四位）
 */
public class DisplayCardAdapter extends BaseAdapter {

    private Context ctx;
    private List<BankCardBean.DataBean.BanksBean> list;

    public DisplayCardAdapter(Context ctx, List<BankCardBean.DataBean.BanksBean> list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be built before the card data
        // arrives; getItem and getView index the list directly.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_display_card, null);
            holder = new ViewHolder();
            holder.tvBankName = (TextView) convertView.findViewById(R.id.tv_card_bank_name);
            holder.tvBankNo = (TextView) convertView.findViewById(R.id.tv_card_bank_no);
            convertView.setTag(holder);
        } else {
            // A recycled row still holds the previous card's text, and both fields are overwritten
            // below.
            holder = (ViewHolder) convertView.getTag();
        }
        BankCardBean.DataBean.BanksBean bank = list.get(position);
        holder.tvBankName.setText(bank.getBankName());
        String bankNo = bank.getBankNo();
        //卡号只显示后四位
        String after = bankNo.length() > 4 ? bankNo.substring(bankNo.length() - 4) : bankNo;
        // Given bankNo "12345678", the last four are "5678", so the row shows "**** **** ****
        // 5678". A number of four or fewer characters, such as "987", is shown whole after the
        // fixed prefix.
        holder.tvBankNo.setText("**** **** **** " + after);
        return convertView;
    }

    /**
     * Caches a row's two text views so that binding a recycled row does no view lookups.
     */
    static class ViewHolder {
        TextView tvBankName;
        TextView tvBankNo;
    }
}

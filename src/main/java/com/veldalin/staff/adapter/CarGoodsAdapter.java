/*
 * Lists cart lines (CarGoods) in a RecyclerView with name, title, purchase and retail price, and a
 * quantity editor made of a minus button, an EditText and a plus button. Every change of quantity
 * goes to the hosting GoodsManagerTwoActivity through updateCard, with the item id and the new
 * total. Tapping the space view opens the item's detail through startDetail. The adapter itself
 * never changes quantities in mList; only setList replaces the data. mContext is cast to
 * GoodsManagerTwoActivity on each click, so any other context throws ClassCastException there.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.activity.GoodsManagerTwoActivity;
import com.veldalin.staff.model.CarGoods;

import java.util.ArrayList;
import java.util.List;

public class CarGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setList is first called.
     */
    private List<CarGoods> mList = new ArrayList<>();
    private Context mContext;

    public CarGoodsAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference, so the caller's later changes to it show at the next
     * bind.
     */
    public void setList(List<CarGoods> list) {
        mList = list;
    }

    public List<CarGoods> getList() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Shares its row layout with CategoryChildAdapter, so both holders find the same view ids.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_category_child, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        final CarGoods data = mList.get(position);
        viewHolder.name.setText(data.getItemName());
        viewHolder.remark.setText(data.getItemTitle());
        viewHolder.price1.setText("采购价: " + String.valueOf(data.getWholesalePrice()) + "￥");
        viewHolder.price2.setText("零售价: " + String.valueOf(data.getRetailPrice()) + "￥");
        // A quantity of 0 or less hides both the count and the minus button, leaving only plus.
        // String.valueOf of a float prints a decimal, so 3 shows as "3.0".
        float num = data.getQuantity();
        if (num > 0) {
            viewHolder.num.setVisibility(View.VISIBLE);
            viewHolder.jianImageView.setVisibility(View.VISIBLE);
            viewHolder.num.setText(String.valueOf(num));
        } else {
            viewHolder.num.setVisibility(View.GONE);
            viewHolder.jianImageView.setVisibility(View.GONE);
        }

        viewHolder.space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsManagerTwoActivity goodsManagerTwoActivity = GoodsManagerTwoActivity.class.cast(mContext);
                goodsManagerTwoActivity.startDetail(data.getItemId());
            }
        });
        // Cart rows show no picture.
        viewHolder.imageView.setVisibility(View.GONE);

        viewHolder.addImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsManagerTwoActivity goodsManagerTwoActivity = GoodsManagerTwoActivity.class.cast(mContext);
                // The new quantity is read back from the EditText text, not from data, so a value
                // typed but not yet sent is counted too. An empty box counts as 0. Example: the
                // shown "3.0" gives 3.0 + 1 = 4.0. Text that is not a number makes Float.valueOf
                // throw NumberFormatException.
                String num = viewHolder.num.getText().toString();
                if (num == null || num.length() == 0) {
                    num = "0";
                }
                float n = Float.valueOf(num) + 1;
                goodsManagerTwoActivity.updateCard(data.getItemId(), n);
            }
        });

        viewHolder.jianImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoodsManagerTwoActivity goodsManagerTwoActivity = GoodsManagerTwoActivity.class.cast(mContext);
                String num = viewHolder.num.getText().toString();
                if (num == null || num.length() == 0) {
                    num = "0";
                }
                // Reads the box the same way and subtracts one; from "1.0" this sends 0.0, and no
                // lower bound is applied here.
                float n = Float.valueOf(num) - 1;
                goodsManagerTwoActivity.updateCard(data.getItemId(), n);
            }
        });

        viewHolder.num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, next, none and go all commit the typed amount; other actions return false
                // so default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_GO) {

                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before sending, but only while the input method is
                    // active.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    GoodsManagerTwoActivity goodsManagerTwoActivity = GoodsManagerTwoActivity.class.cast(mContext);
                    String num = viewHolder.num.getText().toString();
                    if (num == null || num.length() == 0) {
                        num = "0";
                    }
                    // Sends the typed value as the absolute quantity, not as a change.
                    float n = Float.valueOf(num);
                    goodsManagerTwoActivity.updateCard(data.getItemId(), n);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's child views once, when the holder is created, so binds only set data and
     * listeners.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageView jianImageView;
        public ImageView addImageView;
        public TextView name;
        public TextView remark;
        public TextView price1;
        public TextView price2;
        public EditText num;
        public View space;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            jianImageView = (ImageView) view.findViewById(R.id.jian);
            addImageView = (ImageView) view.findViewById(R.id.add);
            name = (TextView) view.findViewById(R.id.name);
            remark = (TextView) view.findViewById(R.id.remark);
            price1 = (TextView) view.findViewById(R.id.price1);
            price2 = (TextView) view.findViewById(R.id.price2);
            num = (EditText)view.findViewById(R.id.num);
            space = view.findViewById(R.id.space);
        }
    }
}

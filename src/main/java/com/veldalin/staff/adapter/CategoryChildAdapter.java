/*
 * Lists the goods of a category in a RecyclerView with picture, name, title, purchase and retail
 * price, and the same quantity editor as the cart rows. Quantities are not kept in the Goods
 * entries. Each bind asks the hosting GoodsManagerTwoActivity, through findGoods, for the cart
 * line with this goods id. Plus, minus and typed values go back through updateCard with that id,
 * and tapping the space view calls startDetail.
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
import com.veldalin.staff.RemoteImage;
import com.veldalin.staff.activity.GoodsManagerTwoActivity;
import com.veldalin.staff.model.CarGoods;
import com.veldalin.staff.model.Goods;

import java.util.ArrayList;
import java.util.List;

public class CategoryChildAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setList is first called.
     */
    private List<Goods> mList = new ArrayList<>();
    private Context mContext;

    public CategoryChildAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list by reference, without copying it.
     */
    public void setList(List<Goods> list) {
        mList = list;
    }

    public List<Goods> getList() {
        return mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_item_category_child, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        final Goods data = mList.get(position);
        viewHolder.name.setText(data.getName());
        viewHolder.remark.setText(data.getTitle());

        viewHolder.price1.setText("采购价: " + String.valueOf(data.getWholesalePrice()) + "￥");
        viewHolder.price2.setText("零售价: " + String.valueOf(data.getRetailPrice()) + "￥");
        // The cast runs on every bind, not only on click, so a context of another type fails as
        // soon as a row is shown.
        final GoodsManagerTwoActivity goodsManagerTwoActivity = GoodsManagerTwoActivity.class.cast(mContext);
        // Both no cart line and a line with quantity 0 or less hide the count and the minus
        // button. Example: findGoods returns a line with quantity 2, so "2.0" shows next to the
        // minus button.
        CarGoods g = goodsManagerTwoActivity.findGoods(data.getId());
        if (g != null) {
            float num = g.getQuantity();
            if (num > 0) {
                viewHolder.num.setVisibility(View.VISIBLE);
                viewHolder.jianImageView.setVisibility(View.VISIBLE);
                viewHolder.num.setText(String.valueOf(num));
            } else {
                viewHolder.num.setVisibility(View.GONE);
                viewHolder.jianImageView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.num.setVisibility(View.GONE);
            viewHolder.jianImageView.setVisibility(View.GONE);
        }

        viewHolder.space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the activity captured at this bind.
                goodsManagerTwoActivity.startDetail(data.getId());
            }
        });
        // 图片的tag记录已绑定的商品，同一商品不重复绑定
        Goods tempGoods = (Goods)viewHolder.imageView.getTag();
        // The ids are compared: when a holder is bound again to the same goods id, its listeners,
        // image request and tag stay as they were. The texts and the quantity above are still
        // refreshed on every bind.
        if (tempGoods == null || tempGoods.getId() != data.getId()) {

            viewHolder.addImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsManagerTwoActivity goodsManagerTwoActivity = GoodsManagerTwoActivity.class.cast(mContext);
                    // As in the cart rows, the amount comes from the EditText text, with an empty
                    // box counted as 0, and one is added.
                    String num = viewHolder.num.getText().toString();
                    if (num == null || num.length() == 0) {
                        num = "0";
                    }
                    float n = Float.valueOf(num) + 1;
                    goodsManagerTwoActivity.updateCard(data.getId(), n);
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
                    // Subtracts one from the shown amount; no lower bound is applied here.
                    float n = Float.valueOf(num) - 1;
                    goodsManagerTwoActivity.updateCard(data.getId(), n);
                }
            });

            // Only the first main image is shown. A null or empty array, or any exception thrown
            // while starting the load, is caught and ignored.
            try {
                RemoteImage.getInstance().displayImage(mList.get(position).getMainImgs()[0], viewHolder.imageView);
            } catch (Exception e) {

            }
            // Set after the listeners and the image, so the next bind of this holder can tell
            // which goods it already carries.
            viewHolder.imageView.setTag(data);

            viewHolder.num.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The same four editor actions commit the typed value as an absolute quantity;
                    // other actions return false.
                    if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
                            || actionId == EditorInfo.IME_ACTION_NONE || actionId == EditorInfo.IME_ACTION_GO) {

                        InputMethodManager imm = (InputMethodManager) v.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        GoodsManagerTwoActivity goodsManagerTwoActivity = GoodsManagerTwoActivity.class.cast(mContext);
                        String num = viewHolder.num.getText().toString();
                        if (num == null || num.length() == 0) {
                            num = "0";
                        }
                        float n = Float.valueOf(num);
                        goodsManagerTwoActivity.updateCard(data.getId(), n);
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the row's child views once per created holder.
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

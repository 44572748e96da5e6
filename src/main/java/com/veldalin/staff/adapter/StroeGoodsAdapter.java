/*
 * Lists a store's goods, one row per entry, with image, name, model, price, a status label, and
 * text for the installation fee, delivery fee and warranty months. Each row's views are looked up
 * once, cached in a holder in the tag, and getView refills every field each time a row is shown.
 * The item's status number selects the label, whether the two action buttons appear and what the
 * first button says.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldalin.staff.R;
import com.veldalin.staff.XiaoJiangApplication;
import com.veldalin.staff.model.StroeGoodsResult;
import com.veldalin.staff.utils.XxjCacheUtils;

import java.util.List;

public class StroeGoodsAdapter extends BaseAdapter {
    public Context ctx;
    public List<StroeGoodsResult.StoreGoodsVoPage.StoreGoodsVo> mList;
    private String userId;

    public StroeGoodsAdapter(Context ctx, List<StroeGoodsResult.StoreGoodsVoPage.StoreGoodsVo> mList) {
        this.ctx = ctx;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // mList is used as given; an empty list yields zero rows.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_store_goods, null);
            holder = new ViewHolder();
            holder.goodsimg = (ImageView) convertView.findViewById(R.id.iv_sg_img);
            holder.goodsTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.goodsStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.goodsModel = (TextView) convertView.findViewById(R.id.tv_model);
            holder.goodsPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.goodsInstall = (TextView) convertView.findViewById(R.id.tv_no_install);
            holder.goodsDelivery = (TextView) convertView.findViewById(R.id.tv_delivery);
            holder.goodsWarranty = (TextView) convertView.findViewById(R.id.tv_warranty);
            holder.btnUpOrDown = (Button) convertView.findViewById(R.id.btn_up_or_down);
            holder.btnUpdate = (Button) convertView.findViewById(R.id.btn_update);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read from the cache again on every row bind, with an empty default when no user id is
        // stored.
        userId = XxjCacheUtils.getString(XiaoJiangApplication.mContext, "userid", "");

        StroeGoodsResult.StoreGoodsVoPage.StoreGoodsVo itemBean = (StroeGoodsResult.StoreGoodsVoPage.StoreGoodsVo) getItem(position);

        //设置商品图片
        if (itemBean.getImglist() != null && itemBean.getImglist().size() > 0) {
            // Only the first image in the list is shown; a null or empty image list falls back to
            // a fixed placeholder image address.
            Glide.with(ctx).load(itemBean.getImglist().get(0)).into(holder.goodsimg);
        } else {
            Glide.with(ctx).load("http://7xss0c.com2.z0.glb.clouddn.com/5746.jpg").into(holder.goodsimg);
        }
        //设置商品标题
        holder.goodsTitle.setText(itemBean.getName());
        //设置商品型号
        holder.goodsModel.setText(itemBean.getModel());
        //设置商品价格
        holder.goodsPrice.setText("¥" + itemBean.getPrice() + "元");
        //设置商品状态
        holder.btnUpOrDown.setVisibility(View.VISIBLE);
        // Both buttons are made visible before the status check because a reused row may still
        // have them hidden from an item under review.
        holder.btnUpdate.setVisibility(View.VISIBLE);
        // Status 0 reads normal sale with a pause button, 1 reads under review with both buttons
        // hidden, 2 reads review rejected, and any other number reads paused with a put-on-sale
        // button; for example, status 3 takes the last branch.
        if (itemBean.getStatus() == 0) {
            holder.goodsStatus.setText("正常销售");
            holder.btnUpOrDown.setText("暂停销售");
        } else if (itemBean.getStatus() == 1) {
            holder.goodsStatus.setText("审核中");
            holder.btnUpOrDown.setVisibility(View.GONE);
            holder.btnUpdate.setVisibility(View.GONE);
        } else if (itemBean.getStatus() == 2) {
            holder.goodsStatus.setText("审核不通过");
        } else {
            holder.goodsStatus.setText("暂停销售");
            holder.btnUpOrDown.setText("上架销售");
        }
        //是否需要安装和安装费用
        if (itemBean.getInstall() == 0) {
            // A zero installation fee reads as installation included; any other value, such as 50,
            // reads as installation 50 yuan.
            holder.goodsInstall.setText("包安装");
        } else {
            holder.goodsInstall.setText("安装" + itemBean.getInstall() + "元");
        }
        //设置运费
        if (itemBean.getDelivery() == 0) {
            // Delivery and warranty follow the same rule: zero shows free delivery or no warranty,
            // and any other number is shown with yuan or months, so a warranty of 12 shows 12
            // months.
            holder.goodsDelivery.setText("免运费");
        } else {
            holder.goodsDelivery.setText("运费" + itemBean.getDelivery() + "元");
        }
        //设置保修
        if (itemBean.getWarranty() == 0) {
            holder.goodsWarranty.setText("不保修");
        } else {
            holder.goodsWarranty.setText("保修" + itemBean.getWarranty() + "月");
        }

        return convertView;
    }

    static class ViewHolder {
        public ImageView goodsimg;
        public TextView goodsTitle;
        public TextView goodsStatus;
        public TextView goodsModel;
        public TextView goodsPrice;
        public TextView goodsInstall;
        public TextView goodsDelivery;
        public TextView goodsWarranty;
        public Button btnUpOrDown;
        public Button btnUpdate;
    }
}

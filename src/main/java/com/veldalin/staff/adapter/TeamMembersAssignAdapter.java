/*
 * Shows the members of a team in a list, one row per staff entry, with avatar, name, phone number,
 * completed order count and good rating percentage. Each row also has a call area that phones that
 * member. Row views are bound through ButterKnife into a holder kept in the row's tag, and getView
 * refills every field and sets a new click listener on each bind.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.veldalin.staff.R;
import com.veldalin.staff.model.TeamMembersBean;

import java.util.List;

public class TeamMembersAssignAdapter extends BaseAdapter {
    /**
     * Holds only the last row bound; the call listener reads mList by position rather than this
     * field, since other rows overwrite it.
     */
    public TeamMembersBean.DataBean.StaffsBean staffsBean;private Context ctx;
    private List<TeamMembersBean.DataBean.StaffsBean> mList;

    public TeamMembersAssignAdapter(Context ctx, List<TeamMembersBean.DataBean.StaffsBean> mList) {
        this.ctx = ctx;
        this.mList = mList;

    }

    @Override
    public int getCount() {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_team_members_assign, null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        staffsBean = (TeamMembersBean.DataBean.StaffsBean) mList.get(position);

        Glide.with(ctx).load(staffsBean.getAvatar()).into(holder.ivMemberAvatar);
        holder.tvMemberName.setText(staffsBean.getName());
        holder.tvMemberMobile.setText(staffsBean.getMobile());
        holder.tvMemberCompleteOrder.setText(staffsBean.getTotalNo() + "");
        // The rating number gets a percent sign appended, so 95 shows as 95%.
        holder.tvMemberGoodrate.setText(staffsBean.getGoodRate() + "%");

        holder.rlCallMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at click time, so it reflects whatever entry sits at this
                // position in mList when the area is tapped.
                String callphone = "tel:" + mList.get(position).getMobile();
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // Android allows only with the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(callphone));
                ctx.startActivity(intent);
            }
        });

        return convertView;
    }

    // ViewHolder静态类
    static class ViewHolder {
        @Bind(R.id.iv_member_avatar)
        ImageView ivMemberAvatar;
        @Bind(R.id.tv_member_name)
        TextView tvMemberName;
        @Bind(R.id.tv_member_mobile)
        TextView tvMemberMobile;
        @Bind(R.id.tv_member_complete_order)
        TextView tvMemberCompleteOrder;
        @Bind(R.id.tv_member_goodrate)
        TextView tvMemberGoodrate;
        @Bind(R.id.rl_call_member)
        RelativeLayout rlCallMember;


        /**
         * ButterKnife.bind fills the six annotated fields through
         * TeamMembersAssignAdapter$ViewHolder$$ViewBinder.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows the team members of the cached user and opens a member's details on tap. onCreate binds
 * views, sets up the title bar, starts the signed GET in initData, then shows an informational
 * dialog when launched with isFromAddA. The request callback either fills the list through
 * TeamMembersAssignAdapter with a click handler, shows placeholder text for an empty list, or
 * toasts the server's error message. The title back button and system back both build a
 * MainActivity intent with CLICLK_INDEX 2 and pass it to backPreActivity.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.TeamMembersAssignAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.TeamMembersBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class TeamManageActivity extends BaseActivity {
    private String userId;
    private TeamMembersBean teamMembersBean;
    /**
     * Holds the list handed to the adapter; the item click handler indexes this same list by
     * position.
     */
    private List<TeamMembersBean.DataBean.StaffsBean> staffsList;
    private TeamMembersAssignAdapter teamMembersAdapter;
    private ImageButton btnBack;
    private MyDialog dialog;
    /**
     * Read from the intent in onCreate and defaults to false, so the dialog shows only when the
     * launcher sets it.
     */
    private boolean isFromAddA=false;
    @Bind(R.id.lv_team_members)
    ListView lvTeamMembers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_manage);
        ButterKnife.bind(this);
        userId = XxjCacheUtils.getString(this, "userid", "");
        isFromAddA = getIntent().getBooleanExtra("isFromAddA", false);
        initTitle();
        initData();
        // The request in initData is asynchronous, so this dialog appears before the member list
        // arrives.
        isFromAddA();
    }
    private void isFromAddA(){
        if(isFromAddA){
            View robSuccessView = View.inflate(this, R.layout.dialog_team_add_a, null);
            dialog = new MyDialog(this, robSuccessView, R.style.dialog);
            Button btnIKnow = (Button) robSuccessView.findViewById(R.id.btn_i_know);
            btnIKnow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void initData() {
        String secret = userId;
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        // The key passed to ApiSecurity is the user id, which is also sent as appkey and user_id.
        String sign = MgqUtils.ApiSecurity(secret, temp);
        // The timestamp and signature are URL-encoded after signing, so the signature is computed
        // over the raw time.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get().url("https://www.service.example/api/group/getmember")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(TeamManageActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("teamMembersInfo", s);
                        Gson gson = new Gson();
                        teamMembersBean = gson.fromJson(s, TeamMembersBean.class);
                        // Only error code "0" counts as success; any other code shows the server's
                        // error message and leaves the list as it was.
                        if (teamMembersBean.getErrorCode().equals("0")) {
                            staffsList = teamMembersBean.getData().getStaffs();
                            // A null or empty staff list gets no adapter, only the placeholder
                            // view.
                            if(staffsList==null||staffsList.size()==0){
                                setMemberEmptyView();
                            }else{
                                teamMembersAdapter = new TeamMembersAssignAdapter(TeamManageActivity.this, staffsList);
                                lvTeamMembers.setAdapter(teamMembersAdapter);
                                lvTeamMembers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Indexes staffsList directly by position, the same list
                                        // the adapter was built from.
                                        String strAvatar = staffsList.get(position).getAvatar();
                                        String strName = staffsList.get(position).getName();
                                        String strMobile = staffsList.get(position).getMobile();
                                        String strAddress = staffsList.get(position).getAddress();
                                        int totalNo = staffsList.get(position).getTotalNo();
                                        int goodRate = staffsList.get(position).getGoodRate();
                                        Intent intent = new Intent(TeamManageActivity.this, TeamMemberDetailActivity.class);
                                        intent.putExtra("strAvatar", strAvatar);
                                        intent.putExtra("strName", strName);
                                        intent.putExtra("strMobile", strMobile);
                                        // The strOrdered and strGoodrate extras carry ints despite
                                        // their names, so the detail screen must read them as
                                        // ints.
                                        intent.putExtra("strOrdered", totalNo);
                                        intent.putExtra("strGoodrate", goodRate);
                                        intent.putExtra("strAddress", strAddress);
                                        slideNextActivity(intent);
                                    }
                                });
                            }
                        } else {
                            String errorMsg = teamMembersBean.getErrorMsg();
                            ToastUtils.showShort(TeamManageActivity.this, errorMsg);
                        }
                    }
                });
    }

    private void setMemberEmptyView(){
        TextView emptyView = new TextView(this);
        // FILL_PARENT is the older name for MATCH_PARENT, so both dimensions fill the parent.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        emptyView.setText("您还没有成员哦!\n点击右上角添加新成员");
        emptyView.setTextSize(15f);
        emptyView.setGravity(Gravity.CENTER);
        // Starts hidden; setEmptyView then shows it and hides the list, because the list has no
        // adapter.
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) lvTeamMembers.getParent()).addView(emptyView);
        lvTeamMembers.setEmptyView(emptyView);
    }
    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tvAddMember = (TextView) findViewById(R.id.tv_add_member);
        tvTitle.setText("团队管理");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17f);
        tvAddMember.setText("添加新成员");
        tvAddMember.setTextColor(Color.BLACK);
        tvAddMember.setTextSize(15f);
        // Made visible here, and a tap opens TeamAddMemberAActivity with no extras.
        tvAddMember.setVisibility(View.VISIBLE);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        tvAddMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamManageActivity.this, TeamAddMemberAActivity.class);
                startActivity(intent);
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses CLICLK_INDEX 2, the same intent that system back builds, so both paths hand
                // MainActivity the same index.
                Intent intent = new Intent(TeamManageActivity.this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then the same MainActivity intent as the title back
        // button is handed to backPreActivity.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
        backPreActivity(intent);
    }
}

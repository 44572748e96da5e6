/*
 * Shows one team member's profile from values passed in the launching intent, and lets the user
 * call that member or switch between two order tabs. onCreate sets the layout and binds the views
 * before it fills the title bar and the profile, because both steps write into views of that
 * layout. Back navigation from the title-bar button or the system back key goes to
 * TeamManageActivity with isFromAddA set to false.
 */
package com.veldalin.staff.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.veldalin.staff.R;
import com.veldalin.staff.utils.XxjCacheUtils;

public class TeamMemberDetailActivity extends BaseActivity {

    private ImageButton btnBack;
    @Bind(R.id.iv_member_avatar)
    ImageView ivMemberAvatar;
    @Bind(R.id.iv_call_member)
    ImageView ivCallMember;
    @Bind(R.id.tv_member_name)
    TextView tvMemberName;
    @Bind(R.id.tv_member_mobile)
    TextView tvMemberMobile;
    @Bind(R.id.tv_member_complete_order)
    TextView tvMemberCompleteOrder;
    @Bind(R.id.tv_member_goodrate)
    TextView tvMemberGoodrate;
    @Bind(R.id.tv_member_addr)
    TextView tvMemberAddr;
    @Bind(R.id.tv_ordering)
    TextView tvOrdering;
    @Bind(R.id.rl_ordering)
    RelativeLayout rlOrdering;
    @Bind(R.id.tv_ordered)
    TextView tvOrdered;
    @Bind(R.id.rl_ordered)
    RelativeLayout rlOrdered;
    @Bind(R.id.line_ing)
    View lineIng;
    @Bind(R.id.line_ed)
    View lineEd;

    /**
     * Copies of the intent values. strMobile is read again when the call icon is tapped, so it
     * must be set before any click.
     */
    public String strAvatar,strName,strMobile,strAddress;
    public int totalNo,goodRate;

    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_detail);
        ButterKnife.bind(this);
        // Falls back to an empty string when nothing is cached under "userid".
        userId = XxjCacheUtils.getString(this, "userid", "");
        initTitle();
        initData();
    }

    private void initData() {
        // getExtras() returns null when the intent carries no extras, so the caller must pass at
        // least one. Each missing key falls back to "" or 0. The keys "strOrdered" and
        // "strGoodrate" hold ints despite their prefix.
        strAvatar = getIntent().getExtras().getString("strAvatar","");
        strName = getIntent().getExtras().getString("strName","");
        strMobile = getIntent().getExtras().getString("strMobile","");
        totalNo = getIntent().getExtras().getInt("strOrdered",0);
        goodRate = getIntent().getExtras().getInt("strGoodrate",0);
        strAddress = getIntent().getExtras().getString("strAddress","");

        Glide.with(this).load(strAvatar).into(ivMemberAvatar);
        tvMemberName.setText(strName);
        tvMemberMobile.setText(strMobile);
        tvMemberAddr.setText(strAddress);
        // Joining with "" turns the count into a String. Passing the int to setText would instead
        // look up a string resource with that id. For example, a totalNo of 12 shows "12".
        tvMemberCompleteOrder.setText(""+totalNo);
        // The rate is shown as a whole-number percentage: a goodRate of 95 shows "95%".
        tvMemberGoodrate.setText(goodRate+"%");

    }

    private void initTitle() {
        // The title-bar views are found directly, not through ButterKnife, so they must exist in
        // activity_member_detail.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("团队成员");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamMemberDetailActivity.this, TeamManageActivity.class);
                intent.putExtra("isFromAddA", false);
                // The same intent is built in onBackPressed, so both back paths lead to the same
                // screen.
                backPreActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and backPreActivity is then given the same intent
        // as the title-bar button.
        super.onBackPressed();
        Intent intent = new Intent(this, TeamManageActivity.class);
        intent.putExtra("isFromAddA", false);
        backPreActivity(intent);
    }

    /**
     * This one handler serves three ids. The generated binder forwards every click here, and the
     * switch picks the case by view id.
     */
    @OnClick({R.id.iv_call_member,R.id.rl_ordering, R.id.rl_ordered})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_call_member:
                String callphone = "tel:"+strMobile;
                // ACTION_CALL dials at once, with no confirmation. It needs the CALL_PHONE
                // permission; without it the tap does nothing. An empty number yields
                // "tel:".
                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(callphone));
                if (ActivityCompat.checkSelfPermission(TeamMemberDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED)
                    startActivity(intent);
                break;
            // The selected tab gets black text and a visible underline, while the other gets gray
            // text and an INVISIBLE line. INVISIBLE hides the line but keeps its space, so the row
            // does not shift. Only styling changes here.
            case R.id.rl_ordering:
                tvOrdering.setTextColor(Color.BLACK);
                tvOrdered.setTextColor(Color.GRAY);
                lineIng.setVisibility(View.VISIBLE);
                lineEd.setVisibility(View.INVISIBLE);
                break;
            case R.id.rl_ordered:
                tvOrdered.setTextColor(Color.BLACK);
                tvOrdering.setTextColor(Color.GRAY);
                lineIng.setVisibility(View.INVISIBLE);
                lineEd.setVisibility(View.VISIBLE);
                break;
        }
    }
}

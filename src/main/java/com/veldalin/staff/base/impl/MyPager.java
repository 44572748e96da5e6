/*
 * Builds the personal-center tab: it inflates a layout into the base pager's content frame,
 * fetches the user's profile over HTTP, fills the views and sends taps on to other screens.
 * initData reads the cached user id and calls initPersonalView, which creates the views and
 * registers the listeners. It then calls getPersonalData, whose asynchronous response fills the
 * views and sets role and IS_EXAM_PASSED. onClick reads those two fields to pick a destination, so
 * a tap that comes before the response uses the defaults: role 0 and the exam counted as passed.
 */
package com.veldalin.staff.base.impl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.AccCenterActivity;
import com.veldalin.staff.activity.AccMoneyActivity;
import com.veldalin.staff.activity.ExamExplainActivity;
import com.veldalin.staff.activity.ExamQuesActivity;
import com.veldalin.staff.activity.FeedbackActivity;
import com.veldalin.staff.activity.GoodsManagerActivity;
import com.veldalin.staff.activity.GoodsManagerTwoActivity;
import com.veldalin.staff.activity.GuanZhuActivity;
import com.veldalin.staff.activity.HaiBaoActivity;
import com.veldalin.staff.activity.InviteActivity;
import com.veldalin.staff.activity.MyAboutUsActivity;
import com.veldalin.staff.activity.MyCardListActivity;
import com.veldalin.staff.activity.ServiceRuleActivity;
import com.veldalin.staff.activity.ServiceTypeNewActivity;
import com.veldalin.staff.activity.StaffCenterActivity;
import com.veldalin.staff.activity.TeamManageActivity;
import com.veldalin.staff.base.BasePager;
import com.veldalin.staff.model.User;
import com.veldalin.staff.model.UserCenter;
import com.veldalin.staff.utils.CacheUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

public class MyPager extends BasePager implements View.OnClickListener {

    /**
     * The annotated fields carry their view ids, but initPersonalView also assigns most of them
     * directly with findViewById from the inflated layout.
     */
    @Bind(R.id.account_image)
    CircleImageView ivCircle;
    @Bind(R.id.account_nickname)
    TextView tvNickName;
    @Bind(R.id.account_phonenum)
    TextView tvPhoneNum;
    @Bind(R.id.account_money)
    TextView tvAccountMoney;//服务费
    @Bind(R.id.account_card_amount)
    TextView tvCardAmount;//银行卡数量

    @Bind(R.id.rl_suggestion)
    LinearLayout llSuggestion;//意见反馈
    @Bind(R.id.rl_service)
    LinearLayout llServiceType;//服务类型
    @Bind(R.id.rl_help)
    LinearLayout llServiceRule;//服务规则
    @Bind(R.id.rl_about_us)
    LinearLayout llAboutUs;
    @Bind(R.id.rl_exam)
    LinearLayout llExam;
    @Bind(R.id.btn_call_support)
    Button btnCallSupport;
    /**
     * Replaced by every parsed response, whether it reports success or an error.
     */
    public UserCenter userCenter;
    /**
     * These four views are found in initPersonalView and filled in onResponse, so the lookup must
     * run before the request is sent.
     */
    public TextView tvGoodRate;
    public View llPassed;
    public TextView tvPayedOrderNum;
    public View tvNotPass;

    /**
     * Starts as true and is set again on each successful response from the answerFlag threshold.
     * The rl_exam click reads it to choose between the explanation screen and the question screen.
     */
    public boolean IS_EXAM_PASSED = true;
    /**
     * Hidden when the response reports role 4.
     */
    private LinearLayout llTeamManage;
    /**
     * For role 5 the goods entry is relabelled and this remark is hidden.
     */
    TextView tvGoodsRemark;
    TextView tvGoodsManager;
    /**
     * Read from the cache in initData; it falls back to an empty string if nothing is stored. It
     * is used as the request id, the appkey and the signing secret, and is passed to the feedback
     * screen.
     */
    public String userId;
    /**
     * Copied from the successful response and also written to the cache under matching keys.
     */
    public String cityName;
    public String userName;
    public User user;
    public String userMobile, totalMoney;
    /**
     * Visible only when the response reports role 5; otherwise it is hidden.
     */
    private LinearLayout linearLayoutGuanZhu;
    /**
     * Stays 0 until a successful response arrives. Values 4 and 5 switch on branches in both
     * onResponse and onClick.
     */
    public int role;

    /**
     * The base class supplies mActivity, tvTitle, btnBack and flContent, which the rest of this
     * class uses.
     */
    public MyPager(Activity activity) {
        super(activity);

    }

    /**
     * Returns the base pager's own frame unchanged; the tab's layout is added to it later in
     * initData.
     */
    @Override
    public View initView() {


        return super.initView();
    }

    /**
     * Order matters: initPersonalView must create and assign the views before getPersonalData
     * starts the request, because the callback writes straight into them.
     */
    @Override
    public void initData() {
        Log.d("MyPager","我的页面初始化");
        userId = XxjCacheUtils.getString(mActivity, "userid","");
        initPersonalView();
        getPersonalData(userId);


    }
    /**
     * Sends a signed GET for the user's profile and, on success, updates the views, the
     * role-dependent rows and several cached values.
     */
    private void getPersonalData(String userId) {
        // the user id serves both as app key and as signing secret
        String secret = userId;
        String time = MgqUtils.GetTime();
        // The fields are joined with no separator: for user id 42 and timestamp T the signed text
        // is "appkey=42sign_timestamp=T". Any change to this exact text changes every sign value.
        String beforSign = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, beforSign);
        // The raw time is what was signed; only the copies sent as query parameters are
        // URL-encoded.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        // The device token comes from the cache under "clientid" and is sent as "token"; it is an
        // empty string when none is stored.
        String deviceToken = XxjCacheUtils.getString(mActivity, "clientid", "");
        LogUtils.d("clientid", deviceToken);
        OkHttpUtils.get()
                .url("https://api.staffapp.example/api/user/usercenter")
                .addParams("user_id", userId)
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .addParams("token", deviceToken)
                .addParams("device", "android")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {

                        ToastUtils.showShort(mActivity,"请检查您的网络连接");

                    }

                    @Override
                    public void onResponse(String response) {

                        LogUtils.d("getPersonalData", response + "");
                        Gson gson = new Gson();
                        userCenter = gson.fromJson(response, UserCenter.class);
                        if (userCenter.getErrorCode().equals("0")) {
                            // Double.toString formats the amount, so 12.5 shows as "12.5" and 100
                            // shows as "100.0".
                            tvAccountMoney.setText(Double.toString(userCenter.getData().getGetMoney()));
                            // The card count is the size of the banks list in the response.
                            tvCardAmount.setText(Integer.toString(userCenter.getData().getBanks().size()));
                            tvNickName.setText(userCenter.getData().getName());
                            tvPhoneNum.setText(userCenter.getData().getMobile());
                            // The role is also cached under "role", so it is stored outside this
                            // pager as well as in the field onClick reads.
                            role = userCenter.getData().getRole();
                            XxjCacheUtils.setInt(mActivity, "role", role);

                            // Role 4 hides the team row. Role 5 relabels the goods entry and hides
                            // its remark. Other roles leave both as inflated.
                            if (role == 4){
                                llTeamManage.setVisibility(View.GONE);
                            }else if (role == 5){
                                tvGoodsManager.setText("商品采购");
                                tvGoodsRemark.setVisibility(View.GONE);
                            }

                            int payedOrderNum = userCenter.getData().getPayedOrderNum();
                            int goodRate = userCenter.getData().getGoodRate();

                            LogUtils.d("payedOrderNum", payedOrderNum + "");
                            LogUtils.d("goodRate", goodRate + "");

                            // For example, 12 orders and a rate of 98 display as "已服务12单" and
                            // "好评率98%".
                            tvPayedOrderNum.setText("已服务" + payedOrderNum + "单");
                            tvGoodRate.setText("好评率" + goodRate + "%");
                            int answerFlag = userCenter.getData().getAnswerFlag();
                            LogUtils.d("answerFlag", answerFlag + "");
                            // A flag of 90 or more counts as passed: 90 shows the passed row,
                            // while 89 shows the not-passed label and makes rl_exam open the
                            // question screen.
                            if (answerFlag >= 90) {
                                llPassed.setVisibility(View.VISIBLE);
                                tvNotPass.setVisibility(View.GONE);
                                IS_EXAM_PASSED = true;
                            } else {
                                llPassed.setVisibility(View.GONE);
                                tvNotPass.setVisibility(View.VISIBLE);
                                IS_EXAM_PASSED = false;
                            }
                            cityName = userCenter.getData().getCityName();
                            int cityId = userCenter.getData().getCityId();
                            userName = userCenter.getData().getName();
                            userMobile = userCenter.getData().getMobile();

                            // City, name, mobile and legal name go to the cache under fixed keys,
                            // beside the fields set above.
                            XxjCacheUtils.setString(mActivity,"cityName",cityName);
                            XxjCacheUtils.setInt(mActivity,"cityId",cityId);
                            XxjCacheUtils.setString(mActivity,"userName",userName);
                            XxjCacheUtils.setString(mActivity,"userMobile",userMobile);
                            XxjCacheUtils.setString(mActivity,"legalName",userCenter.getData().getLegalName());


                            LogUtils.d("cityName", cityName);

                            String imageUrl = userCenter.getData().getAvatar();
                            // Glide loads the avatar URL asynchronously into the circular image
                            // view.
                            Glide.with(mActivity).load(imageUrl).into(ivCircle);
                            // The whole raw response is cached, keyed by the endpoint string.
                            CacheUtils.setCache("https://api.staffapp.example/api/user/usercenter",response,mActivity);
                            XxjCacheUtils.setString(mActivity,"imageUrl",imageUrl);

                            // Recomputed on every successful response, so a change of role also
                            // updates the row's visibility.
                            if (role == 5){
                                linearLayoutGuanZhu.setVisibility(View.VISIBLE);
                            }else {
                                linearLayoutGuanZhu.setVisibility(View.GONE);
                            }

                        } else {
                            String errorMsg = userCenter.getErrorMsg();
                            ToastUtils.showShort(mActivity,errorMsg);
                        }

                    }
                });

    }
    /**
     * Sets up the title bar, inflates the tab layout into flContent, registers this pager as the
     * click listener for every entry, and assigns the view fields.
     */
    @NonNull
    private View initPersonalView() {


        tvTitle.setText("个人中心");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        // INVISIBLE hides the back button but keeps its space in the title bar, unlike GONE.
        btnBack.setVisibility(View.INVISIBLE);

        // Inflated with no parent; it is attached to flContent two steps further on.
        View view = View.inflate(mActivity, R.layout.pager_tab_my, null);

        tvPayedOrderNum = (TextView) view.findViewById(R.id.tv_server_num);
        tvGoodRate = (TextView) view.findViewById(R.id.tv_good_rate);
        llPassed = view.findViewById(R.id.ll_passed);
        tvNotPass = view.findViewById(R.id.tv_not_pass);
        llTeamManage = (LinearLayout) view.findViewById(R.id.ll_team_goods);

        // Binding runs against the host activity. The fields read in onResponse are assigned
        // further down by findViewById on the inflated view.
        ButterKnife.bind(mActivity);
        flContent.addView(view);

        // Every registered entry goes to onClick, which tells the taps apart by view id.
        view.findViewById(R.id.ll_my).setOnClickListener(this);
        view.findViewById(R.id.tv_money).setOnClickListener(this);
        view.findViewById(R.id.tv_card).setOnClickListener(this);

        view.findViewById(R.id.rl_service).setOnClickListener(this);
        view.findViewById(R.id.rl_help).setOnClickListener(this);
        view.findViewById(R.id.rl_suggestion).setOnClickListener(this);
        view.findViewById(R.id.rl_about_us).setOnClickListener(this);
        view.findViewById(R.id.rl_about_us).setOnClickListener(this);
        view.findViewById(R.id.btn_call_support).setOnClickListener(this);
        view.findViewById(R.id.rl_goods).setOnClickListener(this);
        view.findViewById(R.id.rl_card).setOnClickListener(this);
        view.findViewById(R.id.rl_exam).setOnClickListener(this);
        view.findViewById(R.id.rl_push).setOnClickListener(this);
        view.findViewById(R.id.rl_team).setOnClickListener(this);
        view.findViewById(R.id.rl_money).setOnClickListener(this);
        view.findViewById(R.id.rl_guan_zhu).setOnClickListener(this);

        // These lookups must finish before getPersonalData is called, because onResponse writes to
        // each of these fields.
        tvNickName = (TextView) view.findViewById(R.id.account_nickname);
        tvPhoneNum = (TextView) view.findViewById(R.id.account_phonenum);
        ivCircle = (CircleImageView) view.findViewById(R.id.account_image);
        tvAccountMoney = (TextView) view.findViewById(R.id.account_money);
        tvCardAmount = (TextView) view.findViewById(R.id.account_card_amount);
        tvGoodsManager = (TextView) view.findViewById(R.id.tv_goods_manager);
        tvGoodsRemark = (TextView) view.findViewById(R.id.goods_remark);
        linearLayoutGuanZhu = (LinearLayout) view.findViewById(R.id.rl_guan_zhu_count);

        return view;
    }

    /**
     * Routes each tap by view id. Several branches depend on role or IS_EXAM_PASSED as last set by
     * the profile response.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my:  //进入个人中心
                // Role 5 opens the staff center; every other role, including the default 0, opens
                // the account center.
                if (role == 5){
                    Intent intent = new Intent(mActivity, StaffCenterActivity.class);
                    skipWithAnimSlide(intent);
                }else {
                    Intent intent = new Intent(mActivity, AccCenterActivity.class);
                    skipWithAnimSlide(intent);
                }

                break;
            case R.id.rl_money:  //进入服务费查询
                Intent intent2 = new Intent(mActivity, AccMoneyActivity.class);
                skipWithAnimSlide(intent2);
                break;

            case R.id.rl_card: //进入银行卡列表
                Intent intent1 = new Intent(mActivity, MyCardListActivity.class);
                skipWithAnimSlide(intent1);
                break;

            // Role 4 is refused with a toast and nothing opens. Role 5 starts its goods screen
            // directly, without finishing this activity or sliding. All other roles slide to the
            // standard goods screen.
            case R.id.rl_goods:
                if (role == 4){
                    ToastUtils.showShort(mActivity,"抱歉，团队成员无商品管理权限");
                    return;
                }else if (role == 5){
                    Intent intent3 = new Intent(mActivity, GoodsManagerTwoActivity.class);
                    mActivity.startActivity(intent3);
                }else {
                    Intent intent3 = new Intent(mActivity, GoodsManagerActivity.class);
                    skipWithAnimSlide(intent3);
                }


                break;
            // Role 4 is refused with a toast. Everyone else opens team management with isFromAddA
            // set to false.
            case R.id.rl_team:
                if (role == 4){
                    ToastUtils.showShort(mActivity,"抱歉，团队成员暂不允许添加成员");
                    return;
                }
                Intent team = new Intent(mActivity, TeamManageActivity.class);
                team.putExtra("isFromAddA", false);
                skipWithAnimSlide(team);
                break;
            // Role 5 opens HaiBaoActivity; every other role opens the invite screen.
            case R.id.rl_push:
                if (role == 5){
                    Intent haibao = new Intent(mActivity, HaiBaoActivity.class);
                    skipWithAnimSlide(haibao);
                }else {
                    Intent push = new Intent(mActivity, InviteActivity.class);
                    skipWithAnimSlide(push);
                }

                break;


            case R.id.rl_service:  //进入服务类型
                Intent intent4 = new Intent(mActivity, ServiceTypeNewActivity.class);
                skipWithAnimSlide(intent4);
                break;

            case R.id.rl_help://进入服务规则
                Intent intent5 = new Intent(mActivity, ServiceRuleActivity.class);
                skipWithAnimSlide(intent5);

                break;

            // A passed exam opens the explanation screen with a slide. Otherwise the question
            // screen opens with a fade.
            case R.id.rl_exam:  //进入考试说明
                if (IS_EXAM_PASSED) {
                    Intent intent6 = new Intent(mActivity, ExamExplainActivity.class);
                    skipWithAnimSlide(intent6);

                } else {
                    Intent intent7 = new Intent(mActivity, ExamQuesActivity.class);
                    skipWithAnimFade(intent7);
                }

                break;

            // The cached user id is passed along as the "userId" extra.
            case R.id.rl_suggestion:  //进入意见反馈页
                Intent intent8 = new Intent(mActivity, FeedbackActivity.class);
                intent8.putExtra("userId", userId);
                skipWithAnimSlide(intent8);
                break;

            case R.id.rl_about_us:  //进入关于我们
                Intent intent9 = new Intent(mActivity, MyAboutUsActivity.class);
                skipWithAnimSlide(intent9);

                break;
            case R.id.rl_guan_zhu://粉丝

                Intent guanZhuIntent = new Intent(mActivity, GuanZhuActivity.class);
                skipWithAnimSlide(guanZhuIntent);
                break;
            // From API 23 on, ACTION_CALL is used only when CALL_PHONE has been granted. Otherwise
            // ACTION_DIAL opens the dialer with the number filled in, which needs no permission.
            // Below API 23 the permission is granted at install time, so the call starts directly.
            // This branch never finishes the host activity.
            case R.id.btn_call_support:  //拨打客服电话
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Intent intent10 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                    //判断是否有权限
                    if (mActivity.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                        //直接调用拨号方法
                        mActivity.startActivity(intent10);
                    } else {
                        mActivity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")));
                    }
                } else {
                    Intent intent10 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                    //直接调用拨号方法
                    mActivity.startActivity(intent10);
                }


                break;

            default:
                break;
        }
    }

    /**
     * Starts the target, finishes the host activity, then sets the slide transition. The override
     * must come right after these calls to apply to this transition. Because the host is finished,
     * it leaves the back stack.
     */
    private void skipWithAnimSlide(Intent intent) {
        mActivity.startActivity(intent);
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * Same sequence as skipWithAnimSlide but with the platform fade animations; only the
     * unpassed-exam branch uses it.
     */
    private void skipWithAnimFade(Intent intent) {
        mActivity.startActivity(intent);
        mActivity.finish();
        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }


}

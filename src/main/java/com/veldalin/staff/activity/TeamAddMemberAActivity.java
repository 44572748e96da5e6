/*
 * Runs the first screen for adding a team member, collecting a real name, a province/city/area
 * address from three chained spinners, a detail address, a mobile number, an image code and an SMS
 * code. On creation it reads the user id from cache, loads the image code and requests the
 * province list. Choosing a province fetches its cities and choosing a city fetches its areas,
 * each response rebuilding the next spinner. Requesting the SMS code also reports whether the
 * mobile already belongs to a user and with which role, kept in isRegistered and role. The
 * next-step button then either passes the data to TeamAddMemberBActivity or, for an existing user,
 * posts the add-member request directly.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.ProvinceAdapter;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.RegAddrLevel;
import com.veldalin.staff.model.TeamVerifyCodeBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.TimeCountDownUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TeamAddMemberAActivity extends BaseActivity {


    @Bind(R.id.et_real_name)
    EditText etRealName;
    @Bind(R.id.sp_p)
    Spinner spP;
    @Bind(R.id.sp_c)
    Spinner spC;
    @Bind(R.id.sp_a)
    Spinner spA;
    @Bind(R.id.et_addr_detail)
    EditText etAddrDetail;
    @Bind(R.id.et_mobile)
    EditText etMobile;
    @Bind(R.id.et_img_code)
    EditText etImgCode;
    @Bind(R.id.iv_show_img_code)
    ImageView ivShowImgCode;
    @Bind(R.id.et_verify_code)
    EditText etVerifyCode;
    @Bind(R.id.btn_get_verify_code)
    Button btnGetVerifyCode;
    @Bind(R.id.btn_next_step)
    Button btnNextStep;
    private ImageButton btnBack;
    private String userId;
    private String realName;
    private String mobile;
    /**
     * Kept from the last successful province response; the spinners themselves read provinceList,
     * cityList and areaList.
     */
    private RegAddrLevel regAddrLevel1;
    /**
     * Once a spinner is filled, its list holds a placeholder row with city id 101 at index 0; the
     * selection listeners treat id 101 as no choice and leave the matching name null.
     */
    private List<RegAddrLevel.DataBean> provinceList = new ArrayList<>();
    private List<RegAddrLevel.DataBean> cityList = new ArrayList<>();
    private List<RegAddrLevel.DataBean> areaList = new ArrayList<>();
    private ProvinceAdapter cAdapter;
    private ProvinceAdapter aAdapter;
    /**
     * provinceId, level2Id and level3Id hold the city id of the row last picked in each spinner,
     * placeholder rows included.
     */
    private int provinceId;
    /**
     * Names of the picked province, city and area; each is null until a real row is picked, and
     * the next-step check rejects the form while any of them is null or empty.
     */
    private String pStr;
    private String cStr;
    private String aStr;

    /**
     * Set on next step as pStr + cStr + aStr + strAddrDetail, joined with no separator.
     */
    public String addrAll;
    private int level2Id;
    private int level3Id;
    public String code;
    private String strImgCode;
    public String strAddrDetail;
    private ImageLoader imageLoader;
    /**
     * Starts false and becomes true only when an SMS-code response with errorCode "0" carries
     * non-null data. A failed or errored request leaves the last value in place, so doNextStep
     * follows the latest successful check.
     */
    private boolean isRegistered = false;
    private TeamVerifyCodeBean teamVerifyCodeBean;
    /**
     * Role of the existing user, taken from the SMS-code response; doNextStep refuses roles 2 and
     * 3.
     */
    public int role;
    private String toastTip = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_a);
        // Binding must come before loadImgCode and getOpenProvince, whose callbacks write into
        // ivShowImgCode and the spinners. The cached user id read next defaults to an empty string
        // and is later sent as both user_id and appkey.
        ButterKnife.bind(this);
        //获取userid
        userId = XxjCacheUtils.getString(this, "userid", "");
        initTitle();
        loadImgCode();
        getOpenProvince();
    }

    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("添加新成员");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        //返回按钮
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        // The title back arrow and the system back key (onBackPressed) both hand an intent for
        // TeamManageActivity to backPreActivity.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamAddMemberAActivity.this, TeamManageActivity.class);
                backPreActivity(intent);
            }
        });
    }

    @OnClick({R.id.iv_show_img_code, R.id.btn_get_verify_code, R.id.btn_next_step})
    public void onClick(View view) {
        // One handler serves the three bound views, dispatched by view id; any other id falls
        // through with no action.
        switch (view.getId()) {
            case R.id.iv_show_img_code:
                loadImgCode();
                break;
            case R.id.btn_get_verify_code:
                mobile = etMobile.getText().toString();
                strImgCode = etImgCode.getText().toString();
                // Both the mobile and the typed image code are needed because the SMS request
                // sends them as mobile and verify_code.
                if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(strImgCode)) {
                    // Countdown of 60000 ms in 1000 ms ticks, which is 60 ticks, driven on
                    // btnGetVerifyCode. It starts as soon as both inputs are non-empty, before the
                    // server has answered.
                    TimeCountDownUtils timer = new TimeCountDownUtils(60000, 1000, btnGetVerifyCode);
                    timer.start();
                    getVerifyCodeAndCheckOldUser();
                } else {
                    ToastUtils.showShort(this, "请输入手机号和验证码");
                }
                break;
            case R.id.btn_next_step:
                realName = etRealName.getText().toString();
                mobile = etMobile.getText().toString();
                code = etVerifyCode.getText().toString();
                strAddrDetail = etAddrDetail.getText().toString();

                // String concatenation turns a null part into the text "null". For example, pStr
                // null, cStr "B", aStr "C" and detail "5" give "nullBC5", but that never reaches
                // doNextStep because the check below rejects an empty pStr.
                addrAll = pStr + cStr + aStr + strAddrDetail;
                // All seven values must be non-empty; code here is the SMS code, and the image
                // code is not checked at this step.
                if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(mobile)&&!TextUtils.isEmpty(strAddrDetail)&&!TextUtils.isEmpty(pStr)&&!TextUtils.isEmpty(cStr)&&!TextUtils.isEmpty(aStr)&&!TextUtils.isEmpty(code)){
                    doNextStep(realName, mobile, code, addrAll);
                }else {
                    ToastUtils.showShort(this,"请输入完整的注册信息");
                }
                break;
        }
    }

    /**
     * 获取验证码同时查询是否已是注册用户
     */
    private void getVerifyCodeAndCheckOldUser() {
        // The signing input is "appkey=" + userId + "sign_timestamp=" + now with no separator,
        // signed by MgqUtils.ApiSecurity keyed on userId. The timestamp and signature then pass
        // through MgqUtils.toURLEncoded before being added as query parameters.
        String now = MgqUtils.GetTime();
        String temp = "appkey=" + this.userId + "sign_timestamp=" + now;
        String sign = MgqUtils.ApiSecurity(userId, temp);
        String timeToServer = MgqUtils.toURLEncoded(now);
        String signToServer = MgqUtils.toURLEncoded(sign);
        OkHttpUtils.get()
                .url("https://www.service.example/api/group/mms_code")
                .addParams("user_id", this.userId)
                .addParams("mobile", mobile)
                .addParams("verify_code", strImgCode)
                .addParams("sign_timestamp", timeToServer)
                .addParams("appkey", this.userId)
                .addParams("sign", signToServer)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only shows a toast; isRegistered and role keep their
                        // earlier values.
                        ToastUtils.showShort(TeamAddMemberAActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("verifyCodeInfo", s);
                        Gson gson = new Gson();
                        // This response sets isRegistered and role, which doNextStep reads later;
                        // nothing here holds back the next-step button while the request is still
                        // pending.
                        teamVerifyCodeBean = gson.fromJson(s, TeamVerifyCodeBean.class);
                        if (teamVerifyCodeBean.getErrorCode().equals("0")) {
                            // Null data means the mobile has no account; any other data marks it
                            // registered and copies its role.
                            if (teamVerifyCodeBean.getData() == null || teamVerifyCodeBean.getData().equals("")) {
                                isRegistered = false;
                            } else {
                                isRegistered = true;
                                role = teamVerifyCodeBean.getData().getRole();
                            }
                        } else {
                            // A non-zero errorCode shows the server message and leaves
                            // isRegistered and role as they were.
                            String errorMsg = teamVerifyCodeBean.getErrorMsg();
                            ToastUtils.showShort(TeamAddMemberAActivity.this, errorMsg);
                        }
                    }
                });
    }

    /**
     * @param strMobile  手机号
     * @param strAddrAll 地址
     */
    private void doNextStep(String realName, String strMobile, String strVerifyCodeNew, String strAddrAll) {
        // Branches on the result of the last SMS-code check. An unknown mobile goes to
        // TeamAddMemberBActivity with the name, joined address, mobile and SMS code as extras
        // under the keys realName, addrAll, strMobile and code.
        if (!isRegistered) {
            LogUtils.d("isRegistered", "" + isRegistered);
            LogUtils.d("realName", realName);
            LogUtils.d("mobile", strMobile);
            LogUtils.d("addrAll", strAddrAll);
            //未被注册用户,进入B
            Intent intent = new Intent(this, TeamAddMemberBActivity.class);
            intent.putExtra("realName", realName);
            intent.putExtra("addrAll", strAddrAll);
            intent.putExtra("strMobile", strMobile);
            intent.putExtra("code", strVerifyCodeNew);
            slideNextActivity(intent);
        } else {
            LogUtils.d("isRegistered", "" + isRegistered);
            LogUtils.d("realName", realName);
            LogUtils.d("mobile", strMobile);
            LogUtils.d("addrAll", strAddrAll);
            //已被注册过的用户,直接调用加入接口API
            if (role == 2 || role == 3) {
                ToastUtils.showShort(this, "企业用户不能成为服务商成员");
                Intent intent = new Intent(this, TeamManageActivity.class);
                intent.putExtra("isFromAddA", false);
                slideNextActivity(intent);
            } else {
                // Reads pStr, cStr, aStr and strAddrDetail from the fields, not the arguments, so
                // it sees the current spinner picks and the detail text that onClick stored.
                if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(pStr) && !TextUtils.isEmpty(cStr) && !TextUtils.isEmpty(aStr) && !TextUtils.isEmpty(strAddrDetail) && !TextUtils.isEmpty(strMobile) && !TextUtils.isEmpty(code)) {
                    doRegister(strMobile, strVerifyCodeNew, realName, strAddrAll);
                } else {
                    ToastUtils.showShort(this, "请填写完整的注册信息！");
                }
            }
        }
    }

    /**
     * Posts the add-member request for an existing user. Success (errorCode "0") opens
     * TeamManageActivity with isFromAddA set to true; any other code shows the server message as a
     * long toast.
     */
    private void doRegister(String strMobile, String code, String realName, String addressText) {
        LogUtils.d("mobile", strMobile);
        LogUtils.d("real_name", realName);
        LogUtils.d("address", addressText);
        // Uses the same signing input as the SMS-code request, but here the timestamp and
        // signature are added without MgqUtils.toURLEncoded.
        String now = MgqUtils.GetTime();
        String temp = "appkey=" + this.userId + "sign_timestamp=" + now;
        String sign = MgqUtils.ApiSecurity(userId, temp);
        OkHttpUtils.post()
                .url("https://www.service.example/api/group/addmember")
                .addParams("user_id", this.userId)
                .addParams("real_name", realName)
                .addParams("address", addressText)
                .addParams("mobile", strMobile)
                .addParams("code", code)
                .addParams("appkey", this.userId)
                .addParams("sign_timestamp", now)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(TeamAddMemberAActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("registerinfois", s);
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                        if (baseResult.getErrorCode().equals("0")) {
                            Intent intent = new Intent(TeamAddMemberAActivity.this, TeamManageActivity.class);
                            intent.putExtra("isFromAddA", true);
                            slideNextActivity(intent);
                        } else {
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showLong(TeamAddMemberAActivity.this, errorMsg);
                        }
                    }
                });
    }

    /**
     * 加载验证码
     */
    private void loadImgCode() {
        // Each call fetches the image again and sets it on ivShowImgCode once it arrives. Tapping
        // that view calls this method, so the tap is how the user gets another code image.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        imageLoader.loadImage("https://www.service.example/api/image/code", new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ivShowImgCode.setImageBitmap(loadedImage);
            }
        });
    }

    /**
     * 获取省城市
     */
    private void getOpenProvince() {
        // Requests level-1 regions with city_id 0. On success it fills all three spinners, the
        // city and area ones with only their placeholder rows, and installs the province listener
        // that drives the chain.
        OkHttpUtils.get()
                .url("https://www.service.example/api/user/regcity")
                .addParams("city_id", "0")
                .addParams("level", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // If this request fails, no spinner gets an adapter or listener, so no
                        // address can be picked and the next-step check can never pass.
                        ToastUtils.showShort(TeamAddMemberAActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("level1Addr", s);
                        Gson gson = new Gson();
                        regAddrLevel1 = gson.fromJson(s, RegAddrLevel.class);
                        if (regAddrLevel1.getErrorCode().equals("0")) {
                            provinceList = regAddrLevel1.getData();

                            RegAddrLevel.DataBean dataBean1 = new RegAddrLevel.DataBean();
                            dataBean1.setCityId(101);
                            dataBean1.setName("选择省份");
                            // A placeholder with id 101 goes first in each list, so index 0 of
                            // every spinner means nothing chosen.
                            provinceList.add(0, dataBean1);

                            RegAddrLevel.DataBean dataBean2 = new RegAddrLevel.DataBean();
                            dataBean2.setCityId(101);
                            dataBean2.setName("选择城市");
                            cityList.add(0, dataBean2);
                            // cityList and areaList still hold their initial empty lists here, so
                            // each ends up with only the placeholder.
                            cAdapter = new ProvinceAdapter(TeamAddMemberAActivity.this, cityList);
                            spC.setAdapter(cAdapter);
                            spC.setSelection(0, true);

                            RegAddrLevel.DataBean dataBean3 = new RegAddrLevel.DataBean();
                            dataBean3.setCityId(101);
                            dataBean3.setName("选择区域");
                            areaList.add(0, dataBean3);
                            aAdapter = new ProvinceAdapter(TeamAddMemberAActivity.this, areaList);
                            spA.setAdapter(aAdapter);
                            spA.setSelection(0, true);

                            ProvinceAdapter pAdapter = new ProvinceAdapter(TeamAddMemberAActivity.this, provinceList);
                            spP.setAdapter(pAdapter);
                            spP.setSelection(0, true);
                            // The listener reads provinceList by position at selection time, so it
                            // indexes whichever list is current.
                            spP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    provinceId = provinceList.get(position).getCityId();
                                    // Picking the placeholder (id 101) clears pStr and the area,
                                    // then stops without a city request.
                                    pStr = provinceId != 101 ? provinceList.get(position).getName() : null;
                                    LogUtils.d("pStr", "" + pStr);
                                    // A new province drops the area chosen under the old one.
                                    aStr = null;
                                    // Keeps index 0 and removes the rest, so the placeholder must
                                    // be at index 0: on an empty list subList(1, 0) throws. For
                                    // example, a placeholder plus 4 areas gives subList(1, 5),
                                    // which removes those 4 rows.
                                    areaList.subList(1, areaList.size()).clear();
                                    // A fresh adapter makes the area spinner show only the
                                    // placeholder; any area listener installed earlier stays and
                                    // still reads areaList.
                                    spA.setAdapter(new ProvinceAdapter(TeamAddMemberAActivity.this, areaList));
                                    if (provinceId != 101) {//省id
                                        getOpenCity(provinceId);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            String errorMsg = regAddrLevel1.getErrorMsg();
                            ToastUtils.showShort(TeamAddMemberAActivity.this, errorMsg);
                        }
                    }
                });
    }

    /**
     * 搜索城市
     *
     * @param level1Id provinceId
     */
    private void getOpenCity(int level1Id) {
        // Requests level-2 regions under the chosen province and replaces cityList with the result
        // plus a leading placeholder.
        OkHttpUtils.get()
                .url("https://www.service.example/api/user/regcity")
                .addParams("city_id", String.valueOf(level1Id))
                .addParams("level", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(TeamAddMemberAActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("level2Addr", s);
                        Gson gson = new Gson();
                        RegAddrLevel regAddrLevel2 = gson.fromJson(s, RegAddrLevel.class);
                        if (regAddrLevel2.getErrorCode().equals("0")) {
                            cityList = regAddrLevel2.getData();
                            RegAddrLevel.DataBean dataBean2 = new RegAddrLevel.DataBean();
                            dataBean2.setCityId(101);
                            dataBean2.setName("选择城市");
                            cityList.add(0, dataBean2);
                            ProvinceAdapter pAdapter = new ProvinceAdapter(TeamAddMemberAActivity.this, cityList);
                            spC.setAdapter(pAdapter);
                            spC.setSelection(0, true);
                            // performClick opens the newly filled city dropdown so the user can
                            // pick a city straight away.
                            spC.performClick();
                            // A new listener replaces the previous one on every response. Picking
                            // a real city requests its areas, while picking the placeholder sets
                            // cStr to null.
                            spC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    level2Id = cityList.get(position).getCityId();
                                    cStr = level2Id != 101 ? cityList.get(position).getName() : null;
                                    LogUtils.d("cStr", "" + cStr);
                                    if (level2Id != 101) {//市id
                                        getOpenArea(level2Id);
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            String errorMsg = regAddrLevel2.getErrorMsg();
                            ToastUtils.showShort(TeamAddMemberAActivity.this, errorMsg);
                        }
                    }
                });
    }

    /**
     * 获取城市区县
     *
     * @param level2Id cityId
     */
    private void getOpenArea(int level2Id) {
        // Requests level-3 regions under the chosen city; the response replaces areaList, which
        // the province listener later trims back to its placeholder.
        OkHttpUtils.get()
                .url("https://www.service.example/api/user/regcity")
                .addParams("city_id", String.valueOf(level2Id))
                .addParams("level", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(TeamAddMemberAActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("level3Addr", s);
                        Gson gson = new Gson();
                        RegAddrLevel regAddrLevel3 = gson.fromJson(s, RegAddrLevel.class);
                        if (regAddrLevel3.getErrorCode().equals("0")) {
                            areaList = regAddrLevel3.getData();
                            RegAddrLevel.DataBean dataBean3 = new RegAddrLevel.DataBean();
                            dataBean3.setCityId(101);
                            dataBean3.setName("选择区域");
                            areaList.add(0, dataBean3);
                            ProvinceAdapter pAdapter = new ProvinceAdapter(TeamAddMemberAActivity.this, areaList);
                            spA.setAdapter(pAdapter);
                            spA.setSelection(0, true);
                            // Opens the area dropdown right after filling it, as the city step
                            // does.
                            spA.performClick();
                            spA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    level3Id = areaList.get(position).getCityId();
                                    // The area step ends the chain: it only records level3Id and
                                    // aStr, and the placeholder gives null.
                                    aStr = level3Id != 101 ? areaList.get(position).getName() : null;
                                    LogUtils.d("aStr", "" + aStr);
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            String errorMsg = regAddrLevel3.getErrorMsg();
                            ToastUtils.showShort(TeamAddMemberAActivity.this, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the same TeamManageActivity intent as the title
        // back arrow is passed to backPreActivity.
        super.onBackPressed();
        Intent intent = new Intent(this, TeamManageActivity.class);
        backPreActivity(intent);
    }
}

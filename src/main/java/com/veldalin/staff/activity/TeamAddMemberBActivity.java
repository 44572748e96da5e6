/*
 * Runs the second step of adding a team member: it takes the name, mobile, address and code passed
 * in the launching intent, lets the user pick service categories and three photos, and posts
 * everything in one registration request. On start it fetches an upload token and loads the
 * category list in two chained requests whose results are merged into one adapter list. Category
 * choices arrive as a map over the event bus and are folded into a semicolon-joined id string.
 * Each photo goes from the image picker through onActivityResult to an upload method, whose
 * completion callback updates the views and a success flag. The confirm button submits only when a
 * category is chosen, no placeholder is visible and all three flags are set.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.otto.Subscribe;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.BigCategoryAdapter;
import com.veldalin.staff.global.AppBus;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.CategoryNewBean;
import com.veldalin.staff.model.OttoTeamTypeMap;
import com.veldalin.staff.model.QiNiuBean;
import com.veldalin.staff.model.TeamMembersBean;
import com.veldalin.staff.utils.CommonUtils;
import com.veldalin.staff.utils.GlideLoaderUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.ChildListView;
import com.veldalin.staff.view.MyScrollView;
import com.yancy.imageselector.ImageConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class TeamAddMemberBActivity extends BaseActivity {

    //请求码
    public static final int REQUEST_AVATAR_CODE = 1000;
    /**
     * The three request codes are handed to the image picker through getImageConfig and come back
     * in onActivityResult, where they decide which of the three photo slots the result fills.
     */
    public static final int REQUEST_POS_CODE = 1001;
    public static final int REQUEST_NEG_CODE = 1002;


    /**
     * Each flag is reset to false when a new photo is picked and its upload starts, and set to
     * true only in that upload's success callback. All three must be true before onClick calls
     * doRegister.
     */
    private boolean SUCCESS_ONE = false;
    private boolean SUCCESS_TWO = false;
    private boolean SUCCESS_THREE = false;

    //头像、正面、反面的绝对地址
    public String filePathAvatar, filePathPos, filePathNeg;

    //头像、正面、反面的网络地址
    public String avatarPathReg, posPathReg, negPathReg;

    // 图片选取路径
    private ArrayList<String> path = new ArrayList<>();
    //选取图片的各种配置信息
    public ImageConfig imageConfig;


    //七牛
    public UploadManager mUploadManager;
    //七牛token
    private String QNUpToken;


    @Bind(R.id.tv_member_name)
    EditText tvMemberName;
    @Bind(R.id.tv_member_mobile)
    EditText tvMemberMobile;
    @Bind(R.id.tv_member_addr)
    EditText tvMemberAddr;
    @Bind(R.id.lv_big_category)
    ChildListView lvBigCategory;
    @Bind(R.id.sv_add_member)
    MyScrollView svAddMember;
    @Bind(R.id.ll_big_category)
    LinearLayout llBigCategory;
    @Bind(R.id.btn_add_sure)
    Button btnAddSure;
    @Bind(R.id.iv_upload_avatar)
    ImageView ivUploadAvatar;
    @Bind(R.id.iv_upload_fore)
    ImageView ivUploadFore;
    @Bind(R.id.iv_upload_reverse)
    ImageView ivUploadReverse;
    @Bind(R.id.ll_loading01)
    LinearLayout llLoading01;
    @Bind(R.id.ll_loading02)
    LinearLayout llLoading02;
    @Bind(R.id.ll_loading03)
    LinearLayout llLoading03;
    @Bind(R.id.ll_default01)
    LinearLayout btnUploadAvatar;
    @Bind(R.id.ll_default02)
    LinearLayout btnUploadFore;
    @Bind(R.id.ll_default03)
    LinearLayout btnUploadReverse;

    /**
     * Assigned in initTitle by findViewById, since the title bar is not bound through the view
     * binder.
     */
    private ImageButton btnBack;

    /**
     * Only used to hold the install response before it is appended to bigRepairList.
     */
    private List<CategoryNewBean.DataBean> bigInstallList;
    /**
     * Backing list of the category adapter. Install entries are appended to it, so after both
     * requests succeed it holds the list_type 0 entries followed by the list_type 1 entries.
     */
    private List<CategoryNewBean.DataBean> bigRepairList;

    private BigCategoryAdapter bigCategoryAdapter;

    private String addrAll;
    private String realName;
    private String strMobile;
    private String code;
    private String userId;
    /**
     * Selected category ids, each followed by a semicolon, with the newest added first, for
     * example "7;3;". An empty string means nothing is selected and blocks submission.
     */
    public String goodsIdIsSelected = "";
    private String addressOfficial;
    /**
     * Read from cache with default 0, and sent as city_id on every request.
     */
    private int cityId;//城市id
    /**
     * Maps a category id to whether it is selected. It is handed to the adapter when the adapter
     * is created, and each bus event replaces this field with the event's map.
     */
    public Map<String, Boolean> map = new HashMap<>();

    private CategoryNewBean categoryRepairBean;
    private CategoryNewBean categoryInstallBean;

    private TeamMembersBean teamMembersBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: the layout must be set and the views bound before initTitle and any
        // network callback touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member_b);
        ButterKnife.bind(this);

        // Registration is what lets getAdapterMap receive selection events. onDestroy undoes it.
        AppBus.getInstance().register(this);

        initTitle();

        userId = XxjCacheUtils.getString(TeamAddMemberBActivity.this, "userid", "");
        cityId = XxjCacheUtils.getInt(TeamAddMemberBActivity.this,"cityId",0);
        // Expects the launching intent to carry extras. These four values come from the previous
        // step and are passed to doRegister unchanged.
        realName = getIntent().getExtras().getString("realName", "");
        addrAll = getIntent().getExtras().getString("addrAll", "");
        strMobile = getIntent().getExtras().getString("strMobile", "");
        code = getIntent().getExtras().getString("code", "");
        LogUtils.d("BrealName", realName);
        LogUtils.d("BaddrAll", addrAll);
        LogUtils.d("Bmobile", strMobile);
        LogUtils.d("cityId", cityId+"");
        // Starts the chained category load. The token request below runs alongside it, and it must
        // finish before any upload, because the upload methods read QNUpToken at the moment they
        // are called.
        initRepairData();

        getUploadToken();

    }

    @Subscribe
    public void getAdapterMap(OttoTeamTypeMap ottoTeamTypeMap) {
        map = ottoTeamTypeMap.getMap();
        goodsIdIsSelected = "";
        // An empty map leaves the string empty, and an empty string makes the confirm button
        // report incomplete information.
        if (!map.isEmpty()) {
            for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                if (entry.getValue()) {//判断value
                    System.out.println("ActivityKey = " + entry.getKey() + ", ActivityValue = "
                            + String.valueOf(entry.getValue()));
                    // 按完整的id比较，避免一个id是另一个id的子串
                    if (!(";" + goodsIdIsSelected).contains(";" + entry.getKey() + ";")) {
                        goodsIdIsSelected = entry.getKey() + ";" + goodsIdIsSelected;
                    }
                }
            }
        }
        LogUtils.d("goodsIdIsSelected", goodsIdIsSelected+"");
    }

    private void initRepairData() {
        // The signature covers the string "appkey=<userId>sign_timestamp=<time>", keyed with the
        // user id. The timestamp and signature are then URL-encoded because they are sent as query
        // parameters.
        String secret = userId;// appsecret
        String time = MgqUtils.GetTime();//获取时间戳
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);//签名
        String nowTime = MgqUtils.toURLEncoded(time);//对特殊字符进行编码
        String nowSign = MgqUtils.toURLEncoded(sign);//对特殊字符进行编码

        // Fetches the list_type 0 categories first. The list_type 1 request only runs from this
        // success path.
        OkHttpUtils
                .get()
                .url("https://www.service.example/api/goods/homegoods")
                .addParams("city_id", cityId+"")
                .addParams("list_type", "0")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(TeamAddMemberBActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("category_big_repair", response);
                        Gson gson = new Gson();
                        categoryRepairBean = gson.fromJson(response, CategoryNewBean.class);
                        // An error code of "0" means success. Any other code shows the server's
                        // message, and the second category request is never made.
                        if (categoryRepairBean.getErrorCode().equals("0")) {
                            bigRepairList = categoryRepairBean.getData();

                            // The adapter receives the list, the list view and the shared
                            // selection map.
                            bigCategoryAdapter = new BigCategoryAdapter(
                                    TeamAddMemberBActivity.this,
                                    bigRepairList,
                                    lvBigCategory,
                                    map);
                            lvBigCategory.setAdapter(bigCategoryAdapter);
                            // The list sits inside a scroll view, so on each touch the enclosing
                            // layout is asked not to intercept the gesture. Returning false lets
                            // the list still handle the event normally.
                            lvBigCategory.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    llBigCategory.requestDisallowInterceptTouchEvent(true);
                                    return false;
                                }
                            });
                            // The second request is chained here so that bigRepairList and the
                            // adapter already exist when its entries are appended.
                            initInstallData();
                        } else {
                            String errorMsg = categoryRepairBean.getErrorMsg();
                            ToastUtils.showShort(TeamAddMemberBActivity.this, errorMsg);
                        }
                    }
                });
    }

    private void initInstallData() {
        // Signs and encodes exactly as initRepairData does. The only difference is list_type 1.
        String secret = userId;// appsecret
        String time = MgqUtils.GetTime();//获取时间戳
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);//签名
        String nowTime = MgqUtils.toURLEncoded(time);//对特殊字符进行编码
        String nowSign = MgqUtils.toURLEncoded(sign);//对特殊字符进行编码

        OkHttpUtils
                .get()
                .url("https://www.service.example/api/goods/homegoods")
                .addParams("city_id", cityId+"")
                .addParams("list_type", "1")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(TeamAddMemberBActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("category_big_install", response);
                        Gson gson = new Gson();
                        categoryInstallBean = gson.fromJson(response, CategoryNewBean.class);
                        if (categoryInstallBean.getErrorCode().equals("0")) {
                            bigInstallList = categoryInstallBean.getData();
                            // Appends to the same list the adapter already displays, then notifies
                            // the adapter so the combined list redraws.
                            bigRepairList.addAll(bigInstallList);
                            bigCategoryAdapter.notifyDataSetChanged();
                        } else {
                            String errorMsg = categoryInstallBean.getErrorMsg();
                            ToastUtils.showShort(TeamAddMemberBActivity.this, errorMsg);
                        }
                    }
                });
    }


    @OnClick({R.id.ll_default01, R.id.iv_upload_avatar,
            R.id.ll_default02, R.id.iv_upload_fore,
            R.id.ll_default03, R.id.iv_upload_reverse,
            R.id.btn_add_sure
    })
    public void onClick(View view) {
        // Each placeholder layout and its matching image view open the picker for the same photo
        // slot. The request code chosen here decides which slot onActivityResult fills.
        switch (view.getId()) {
            case R.id.ll_default01:
                imageConfig = getImageConfig(REQUEST_AVATAR_CODE);
                openCamera(imageConfig);
                break;
            case R.id.iv_upload_avatar:
                imageConfig = getImageConfig(REQUEST_AVATAR_CODE);
                openCamera(imageConfig);
                break;

            case R.id.ll_default02:
                imageConfig = getImageConfig(REQUEST_POS_CODE);
                openCamera(imageConfig);
                break;
            case R.id.iv_upload_fore:
                imageConfig = getImageConfig(REQUEST_POS_CODE);
                openCamera(imageConfig);
                break;
            case R.id.ll_default03:
                imageConfig = getImageConfig(REQUEST_NEG_CODE);
                openCamera(imageConfig);
                break;
            case R.id.iv_upload_reverse:
                imageConfig = getImageConfig(REQUEST_NEG_CODE);
                openCamera(imageConfig);
                break;


            case R.id.btn_add_sure:
                LogUtils.d("goodsIdIsSelected", goodsIdIsSelected+"");
                // A visible placeholder means that slot has no photo yet or its last upload
                // failed, because the failure path shows the placeholder again. This check runs
                // first, so a failed upload reports incomplete information rather than uploading
                // in progress.
                if (TextUtils.isEmpty(goodsIdIsSelected) || btnUploadAvatar.isShown() || btnUploadFore.isShown() || btnUploadReverse.isShown()) {
                    ToastUtils.showShort(TeamAddMemberBActivity.this, "请输入完整的注册信息");
                } else if (!(SUCCESS_ONE && SUCCESS_TWO && SUCCESS_THREE)) {
                    ToastUtils.showShort(TeamAddMemberBActivity.this, "正在拼命上传..");
                } else {
                    // Sends the intent values together with the three remote image URLs that the
                    // upload methods built.
                    doRegister(strMobile, code, goodsIdIsSelected,
                            posPathReg, negPathReg, avatarPathReg, realName, addrAll, cityId);
                }
                break;
            default:
                break;
        }
    }

    //上传头像
    public void uploadAvatar() {
        // A fresh upload manager is created on each call, and the token is read at this moment, so
        // a token that has not arrived yet is passed as it stands.
        mUploadManager = new UploadManager();
        String data = filePathAvatar;
        // The key is a prefix plus the current milliseconds, a random number and ".jpg". For
        // example, if those return 123456 and 78, the key is "android_avatar_12345678.jpg".
        String key = "android_avatar_" + CommonUtils.getCurrentTimeMillis() + CommonUtils.getRandomNum() + ".jpg";
        String token = QNUpToken;
        // The remote URL is assigned before the upload finishes, so it is set even if the upload
        // fails. SUCCESS_ONE, not this URL, is what gates submission.
        avatarPathReg = "http://image.service.example/" + key;
        mUploadManager.put(data, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res 包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            // On success the local file is shown in the image view, the loading
                            // indicator is hidden and the slot is marked done.
                            new GlideLoaderUtils().displayImage(TeamAddMemberBActivity.this, filePathAvatar.toString(), ivUploadAvatar);
                            ivUploadAvatar.setVisibility(View.VISIBLE);
                            llLoading01.setVisibility(View.GONE);
                            SUCCESS_ONE = true;
                        } else {
                            // On failure the loading indicator is hidden and the placeholder is
                            // shown again so the user can pick a new photo. This also makes
                            // confirm report incomplete information.
                            ToastUtils.showShort(TeamAddMemberBActivity.this, "上传失败，请重新选择");
                            llLoading01.setVisibility(View.GONE);
                            btnUploadAvatar.setVisibility(View.VISIBLE);
                        }
                    }
                }, null);
    }

    //上传身份证正面
    private void uploadPos() {
        // Same flow as uploadAvatar, but for the front ID photo: the key prefix is "android_pos_",
        // and the result goes to posPathReg, ivUploadFore, llLoading02 and SUCCESS_TWO.
        String data = filePathPos;
        mUploadManager = new UploadManager();
        String key = "android_pos_" + CommonUtils.getCurrentTimeMillis() + CommonUtils.getRandomNum() + ".jpg";
        String token = QNUpToken;
        posPathReg = "http://image.service.example/" + key;
        Log.d("posPathReg", posPathReg);
        mUploadManager.put(data, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res 包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            new GlideLoaderUtils().displayImage(TeamAddMemberBActivity.this, filePathPos.toString(), ivUploadFore);
                            ivUploadFore.setVisibility(View.VISIBLE);
                            llLoading02.setVisibility(View.GONE);
                            SUCCESS_TWO = true;
                        } else {
                            ToastUtils.showShort(TeamAddMemberBActivity.this, "上传失败，请重新选择");
                            llLoading02.setVisibility(View.GONE);
                            btnUploadFore.setVisibility(View.VISIBLE);
                        }
                    }
                }, null);
    }

    //上传身份证反面
    private void uploadNeg() {
        // Same flow as uploadAvatar, but for the back ID photo: the key prefix is "android_neg_",
        // and the result goes to negPathReg, ivUploadReverse, llLoading03 and SUCCESS_THREE.
        String data = filePathNeg;
        mUploadManager = new UploadManager();
        String key = "android_neg_" + CommonUtils.getCurrentTimeMillis() + CommonUtils.getRandomNum() + ".jpg";
        String token = QNUpToken;
        negPathReg = "http://image.service.example/" + key;
        Log.d("negPathReg", negPathReg);
        mUploadManager.put(data, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        //res 包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            new GlideLoaderUtils().displayImage(TeamAddMemberBActivity.this, filePathNeg.toString(), ivUploadReverse);
                            ivUploadReverse.setVisibility(View.VISIBLE);
                            llLoading03.setVisibility(View.GONE);
                            SUCCESS_THREE = true;
                        } else {
                            ToastUtils.showShort(TeamAddMemberBActivity.this, "上传失败，请重新选择");
                            llLoading03.setVisibility(View.GONE);
                            btnUploadReverse.setVisibility(View.VISIBLE);
                        }
                    }
                }, null);
    }


    /*获取七牛Token*/
    public void getUploadToken() {
        // Stores the response's data field as the upload token for all three upload methods. On a
        // network error the token is left unchanged.
        OkHttpUtils
                .get()
                .url("https://www.service.example/api/img/token")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(TeamAddMemberBActivity.this, "网络错误，请重试");
                    }

                    @Override
                    public void onResponse(String response) {
                        Gson gson = new Gson();
                        QiNiuBean qiNiuBean = gson.fromJson(response, QiNiuBean.class);
                        QNUpToken = qiNiuBean.data.toString();
                    }
                });
    }

    /*选取图片配置*/
    private ImageConfig getImageConfig(int requestCode) {
        // Builds a single-select picker with a camera option. The shared path list is passed in as
        // the picker's path list, and onActivityResult replaces its contents after every pick of
        // any slot.
        return new ImageConfig.Builder(
                new GlideLoaderUtils())
                .steepToolBarColor(getResources().getColor(R.color.yancy_yellow700))
                .titleBgColor(getResources().getColor(R.color.yancy_yellow700))
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                .titleTextColor(getResources().getColor(R.color.black))
                .singleSelect()
                .pathList(path)
                .showCamera()
                .filePath("/ImageSelector/Pictures")
                .requestCode(requestCode)
                .build();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //头像
        if (requestCode == REQUEST_AVATAR_CODE && resultCode == RESULT_OK && data != null) {
            // Takes the last returned path as the avatar file. In single-select mode the list
            // normally holds only one entry.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            filePathAvatar = pathList.get(pathList.size()-1);
            Log.i("filePathAvatar", filePathAvatar.toString());

            // Shows the loading indicator, hides the placeholder and the old image, and clears the
            // flag before the upload starts, so that confirm reports uploading in progress until
            // the callback runs.
            llLoading01.setVisibility(View.VISIBLE);
            btnUploadAvatar.setVisibility(View.GONE);
            ivUploadAvatar.setVisibility(View.GONE);
            SUCCESS_ONE = false;
            uploadAvatar();

            // Replaces the shared path list with this result; getImageConfig passes that list to
            // the picker for the next pick of any slot.
            path.clear();
            path.addAll(pathList);
        }

        //身份证正面
        if (requestCode == REQUEST_POS_CODE && resultCode == RESULT_OK && data != null) {
            // Mirrors the avatar branch for the front ID photo, using llLoading02, btnUploadFore,
            // ivUploadFore and SUCCESS_TWO. The three request codes are distinct, so at most one
            // branch runs per result.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            filePathPos = pathList.get(pathList.size()-1);
            Log.i("filePathPos", filePathPos.toString());

            llLoading02.setVisibility(View.VISIBLE);
            btnUploadFore.setVisibility(View.GONE);
            ivUploadFore.setVisibility(View.GONE);
            SUCCESS_TWO = false;
            uploadPos();
            path.clear();
            path.addAll(pathList);
        }

        //身份证反面
        if (requestCode == REQUEST_NEG_CODE && resultCode == RESULT_OK && data != null) {
            // Mirrors the avatar branch for the back ID photo, using llLoading03,
            // btnUploadReverse, ivUploadReverse and SUCCESS_THREE.
            List<String> pathList = data.getStringArrayListExtra("select_result");
            filePathNeg = pathList.get(pathList.size()-1);
            Log.i("filePathNeg", filePathNeg.toString());

            llLoading03.setVisibility(View.VISIBLE);
            btnUploadReverse.setVisibility(View.GONE);
            ivUploadReverse.setVisibility(View.GONE);
            SUCCESS_THREE = false;
            uploadNeg();
            path.clear();
            path.addAll(pathList);
        }
    }


    //添加新成员
    private void doRegister(String strMobile, String code, final String goodsIdIsSelected,
                            String posPathReg, String negPathReg, String avatarPathReg, String realName, String addrAll,
                            int cityId) {
        LogUtils.d("mobile", strMobile);
        LogUtils.d("service", goodsIdIsSelected);
        LogUtils.d("idcard_pos", posPathReg);
        LogUtils.d("idcard_neg", negPathReg);
        LogUtils.d("avatar", avatarPathReg);
        LogUtils.d("real_name", realName);
        LogUtils.d("address", addrAll);
        LogUtils.d("city_id", cityId+"");
        // The joined id string, for example "7;3;", is passed through
        // CommonUtils.dropFromLastSemicolon, and the result is sent as the service parameter.
        final String serviceId = CommonUtils.dropFromLastSemicolon(goodsIdIsSelected);

        String secret = userId;// appsecret
        String time = MgqUtils.GetTime();//获取时间戳
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        // Signed the same way as the category requests, but the timestamp and signature go into
        // the POST form as they are, without the URL encoding used for the query strings.
        String sign = MgqUtils.ApiSecurity(secret, temp);//签名

        OkHttpUtils
                .post()
                .url("https://www.service.example/api/group/addmember")
                .addParams("user_id", userId)
                .addParams("mobile", strMobile)
                .addParams("code", code)
                .addParams("service", serviceId)
                .addParams("idcard_pos", posPathReg)
                .addParams("idcard_neg", negPathReg)
                .addParams("avatar", avatarPathReg)
                .addParams("real_name", realName)
                .addParams("address", addrAll)
                .addParams("city_id", cityId+"")
                .addParams("appkey", userId)
                .addParams("sign_timestamp", time)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(TeamAddMemberBActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        Log.d("registerinfois", response);
                        Gson gson = new Gson();
                        BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                        // On success, opens team management with isFromAddA set to false and then
                        // shows a success toast. Any other error code shows the server's message
                        // as a long toast.
                        if (baseResult.getErrorCode().equals("0")) {
                            Intent intent = new Intent(TeamAddMemberBActivity.this, TeamManageActivity.class);
                            intent.putExtra("isFromAddA", false);
                            slideNextActivity(intent);
                            ToastUtils.showShort(TeamAddMemberBActivity.this, "新成员添加成功");

                        } else {
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showLong(TeamAddMemberBActivity.this, errorMsg);
                        }
                    }
                });
    }


    /*自定义标题*/
    private void initTitle() {
        // Expects the layout to include a title bar containing tv_title and btn_back.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("添加新成员");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17.0f);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button goes to the team management screen through backPreActivity, not
                // to the previous step.
                Intent intent = new Intent(TeamAddMemberBActivity.this, TeamManageActivity.class);
                backPreActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in onCreate, so bus events stop reaching this activity.
        super.onDestroy();
        AppBus.getInstance().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling first, then also opens team management through
        // backPreActivity, as the title bar's back button does.
        super.onBackPressed();
        Intent intent = new Intent(TeamAddMemberBActivity.this, TeamManageActivity.class);
        backPreActivity(intent);
    }
}

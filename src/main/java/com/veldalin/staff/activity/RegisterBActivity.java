/*
 * Runs the second registration step: the user picks four images (avatar, the idcard_pos and
 * idcard_neg images, and a business image), each is uploaded as soon as it is chosen, and the
 * resulting image URLs are posted with the details carried in the launching intent. onCreate
 * fetches an upload token into QNUpToken. onClick opens the image selector with a request code for
 * one slot, and onActivityResult routes the chosen path by that code to the slot's upload method.
 * The slot's placeholder, loading row, preview and SUCCESS flag together record whether it is
 * empty, uploading, done or failed. btn_next calls doRegister only when no placeholder shows and
 * all four flags are true, and a reply with error code "0" moves on to RegisterCActivity.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.veldalin.staff.R;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.QiNiuBean;
import com.veldalin.staff.model.RegistInfo;
import com.veldalin.staff.utils.CommonUtils;
import com.veldalin.staff.utils.GlideLoaderUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.yancy.imageselector.ImageConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class RegisterBActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each request code marks one slot. It is passed into the selector config and compared again
     * in onActivityResult, so the four values only need to differ.
     */
    public static final int REQUEST_AVATAR_CODE = 1000;
    public static final int REQUEST_POS_CODE = 1001;
    public static final int REQUEST_NEG_CODE = 1002;
    public static final int REQUEST_BUSINESS_CODE = 1003;
    /**
     * Each slot has a FrameLayout placeholder, an ImageView preview and a LinearLayout loading
     * row, and which of the three is visible shows the slot's state.
     */
    @Bind(R.id.btn_upload_avatar)
    FrameLayout btnUploadAvatar;
    @Bind(R.id.iv_upload_avatar)
    ImageView ivUploadAvatar;
    @Bind(R.id.btn_upload_fore)
    FrameLayout btnUploadFore;
    @Bind(R.id.iv_upload_fore)
    ImageView ivUploadFore;
    @Bind(R.id.btn_upload_reverse)
    FrameLayout btnUploadReverse;
    @Bind(R.id.iv_upload_reverse)
    ImageView ivUploadReverse;
    @Bind(R.id.ll_loading01)
    LinearLayout llLoading01;
    @Bind(R.id.ll_loading02)
    LinearLayout llLoading02;
    @Bind(R.id.ll_loading03)
    LinearLayout llLoading03;
    @Bind(R.id.btn_upload_business)
    FrameLayout btnUploadBusiness;
    @Bind(R.id.iv_upload_business)
    ImageView ivUploadBusiness;
    @Bind(R.id.ll_loading04)
    LinearLayout llLoading04;
    @Bind(R.id.btn_next)
    Button btnNext;
    /**
     * The title bar views are looked up by hand in onCreate rather than bound.
     */
    private ImageButton btn_back;
    private TextView tvTitle;
    public ImageConfig imageConfig;
    public UploadManager mUploadManager;
    /**
     * Filled asynchronously by getUploadToken. Each upload reads it when called, so it stays null
     * until the token response has arrived.
     */
    public String QNUpToken;
    /**
     * The filePath fields hold local paths returned by the selector. The PathReg fields hold the
     * image URLs built from each upload key, which doRegister sends.
     */
    public String filePathAvatar;
    public String filePathPos;
    public String filePathNeg;
    public String filePathBusiness;
    public String avatarPathReg;
    public String posPathReg;
    public String negPathReg;
    public String businessPathReg;
    /**
     * Holds the last selection list and is passed as pathList to every new ImageConfig, shared by
     * all four slots.
     */
    private ArrayList<String> path = new ArrayList<>();
    /**
     * One flag per slot, in the order avatar, pos, neg, business. Each is cleared when a new image
     * is chosen and set true only when that slot's upload completes OK.
     */
    private boolean SUCCESS_ONE = false;
    private boolean SUCCESS_TWO = false;
    private boolean SUCCESS_THREE = false;
    private boolean SUCCESS_FOUR = false;
    private String mobile;
    private String pwd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registertwo);
        // Binding must follow setContentView because ButterKnife looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title text means "Register", drawn black at size 17.
        tvTitle.setText("注册");
        tvTitle.setTextColor(0xFF000000);
        tvTitle.setTextSize(17);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);
        // Starts the token request at once, so the token can arrive while the user is still
        // choosing images.
        getUploadToken();
    }


    @OnClick({R.id.iv_upload_avatar, R.id.iv_upload_fore, R.id.iv_upload_reverse,
            R.id.btn_upload_avatar, R.id.btn_upload_fore, R.id.btn_upload_reverse,
            R.id.btn_upload_business, R.id.iv_upload_business,
            R.id.btn_next, R.id.btn_back})
    @Override
    public void onClick(View view) {
        // Each slot's placeholder and preview map to the same request code, so both open the
        // selector for that slot.
        switch (view.getId()) {
            case R.id.iv_upload_avatar:
                imageConfig = getImageConfig(REQUEST_AVATAR_CODE);
                openCamera(imageConfig);
                break;
            case R.id.iv_upload_fore:
                imageConfig = getImageConfig(REQUEST_POS_CODE);
                openCamera(imageConfig);
                break;
            case R.id.iv_upload_reverse:
                imageConfig = getImageConfig(REQUEST_NEG_CODE);
                openCamera(imageConfig);
                break;
            case R.id.btn_upload_avatar:
                imageConfig = getImageConfig(REQUEST_AVATAR_CODE);
                openCamera(imageConfig);
                break;
            case R.id.btn_upload_fore:
                imageConfig = getImageConfig(REQUEST_POS_CODE);
                openCamera(imageConfig);
                break;
            case R.id.btn_upload_reverse:
                imageConfig = getImageConfig(REQUEST_NEG_CODE);
                openCamera(imageConfig);
                break;
            case R.id.btn_upload_business:
                imageConfig = getImageConfig(REQUEST_BUSINESS_CODE);
                openCamera(imageConfig);
                break;
            case R.id.iv_upload_business:
                imageConfig = getImageConfig(REQUEST_BUSINESS_CODE);
                openCamera(imageConfig);
                break;
            case R.id.btn_next:
                // isShown is true only if the view and all its ancestors are visible. A showing
                // placeholder means the slot was never picked or its upload failed, because the
                // failure handler shows it again; the toast asks for complete registration info.
                if (btnUploadAvatar.isShown() || btnUploadFore.isShown() || btnUploadReverse.isShown() || btnUploadBusiness.isShown()) {
                    ToastUtils.showShort(RegisterBActivity.this, "请输入完整的注册信息");
                } else {
                    // With all placeholders hidden but a flag still false, an upload is still
                    // running. For example, a business image still uploading has SUCCESS_FOUR
                    // false, so the toast reports that the upload is in progress.
                    if (SUCCESS_ONE && SUCCESS_TWO && SUCCESS_THREE && SUCCESS_FOUR) {
                        doRegister();
                    } else {
                        ToastUtils.showShort(RegisterBActivity.this, "正在拼命上传..");
                    }
                }
                break;
            case R.id.btn_back:
                // Returns to RegisterAActivity, the same path onBackPressed takes.
                Intent intent03 = new Intent(this, RegisterAActivity.class);
                backPreActivity(intent03);
                break;
        }
    }

    /**
     * Builds a single-select selector with a camera option, coloured from resources, saving shots
     * under /ImageSelector/Pictures. The given request code comes back to onActivityResult.
     */
    private ImageConfig getImageConfig(int requestCode) {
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
        // All four blocks follow one pattern. They act only on RESULT_OK with non-null data, so a
        // cancelled pick leaves the slot as it was.
        if (requestCode == REQUEST_AVATAR_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                // Takes the last entry of the select_result list; with single select that is index
                // 0. An empty list would make the index -1 and throw.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                filePathAvatar = pathList.get(pathList.size() - 1);
                Log.i("filePathAvatar", filePathAvatar.toString());
                // Clearing the flag first stops btn_next from registering with the previous image
                // URL while the new image uploads.
                SUCCESS_ONE = false;
                // Hiding both the placeholder and the preview lets btn_next's visibility check
                // pass, so the flag alone holds it back until the upload ends.
                llLoading01.setVisibility(View.VISIBLE);
                btnUploadAvatar.setVisibility(View.GONE);
                ivUploadAvatar.setVisibility(View.GONE);
                uploadAvatar();
                // The selection is saved after the upload starts. The upload reads filePathAvatar,
                // so the order does not affect it.
                path.clear();
                path.addAll(pathList);
            }
        }
        if (requestCode == REQUEST_POS_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                filePathPos = pathList.get(pathList.size() - 1);
                Log.i("filePathPos", filePathPos.toString());
                SUCCESS_TWO = false;
                llLoading02.setVisibility(View.VISIBLE);
                btnUploadFore.setVisibility(View.GONE);
                ivUploadFore.setVisibility(View.GONE);
                uploadPos();
                path.clear();
                path.addAll(pathList);
            }
        }
        if (requestCode == REQUEST_NEG_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                filePathNeg = pathList.get(pathList.size() - 1);
                Log.i("filePathNeg", filePathNeg.toString());
                SUCCESS_THREE = false;
                llLoading03.setVisibility(View.VISIBLE);
                btnUploadReverse.setVisibility(View.GONE);
                ivUploadReverse.setVisibility(View.GONE);
                uploadNeg();
                path.clear();
                path.addAll(pathList);
            }
        }
        if (requestCode == REQUEST_BUSINESS_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                List<String> pathList = data.getStringArrayListExtra("select_result");
                filePathBusiness = pathList.get(pathList.size() - 1);
                Log.i("filePathBusiness", filePathBusiness.toString());
                SUCCESS_FOUR = false;
                llLoading04.setVisibility(View.VISIBLE);
                btnUploadBusiness.setVisibility(View.GONE);
                ivUploadBusiness.setVisibility(View.GONE);
                uploadBusiness();
                path.clear();
                path.addAll(pathList);
            }
        }
    }

    /**
     * Builds the registration request from the intent's RegistInfo plus the four uploaded image
     * URLs, and posts it.
     */
    private void doRegister() {
        //获取intent中的数据
        Intent intent = getIntent();
        // Reads the RegistInfo serialized under the registInfo extra of the intent that started
        // this activity.
        RegistInfo registInfo = (RegistInfo) intent.getExtras().getSerializable("registInfo");
        final String companyName = registInfo.getCompanyName();
        final String realName = registInfo.getRealName();
        final String mobile = registInfo.getMobile();
        this.mobile = mobile;
        String code = registInfo.getCode();
        final String pwd = registInfo.getPwd();
        this.pwd = pwd;
        String addressOfficial = registInfo.getAddressOfficial();
        // The avatar, idcard and business values are the URLs the upload methods built from their
        // keys.
        OkHttpUtils
                .post()
                .url("https://www.staffapp.example/api/user/staffreg")//注册url
                .addParams("mobile", mobile)
                .addParams("code", code)
                .addParams("pwd", pwd)
                .addParams("name", realName)
                .addParams("store_name", companyName)//公司名字
                .addParams("avatar", avatarPathReg)
                .addParams("idcard_pos", posPathReg)
                .addParams("idcard_neg", negPathReg)
                .addParams("business_img", businessPathReg)
                .addParams("device", "android")
                .addParams("address", addressOfficial)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // The toast asks the user to check their network connection.
                        ToastUtils.showShort(RegisterBActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        Log.d("registerinfois", s);
                        Gson gson = new Gson();
                        // The reply is parsed as a BaseResult, and the string error code "0" means
                        // success.
                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                        if (baseResult.getErrorCode().equals("0")) {
                            // Caches mobile and pwd through XxjCacheUtils under those keys. It
                            // then toasts that the application was submitted for review and slides
                            // to RegisterCActivity.
                            XxjCacheUtils.setString(RegisterBActivity.this, "mobile", mobile);
                            XxjCacheUtils.setString(RegisterBActivity.this, "pwd", pwd);
                            LogUtils.d("spmobile", mobile);
                            ToastUtils.showShort(RegisterBActivity.this, "您的注册申请已提交，请耐心等候审核");
                            Intent intent02 = new Intent(RegisterBActivity.this, RegisterCActivity.class);
                            slideNextActivity(intent02);
                        } else {
                            // Any other code shows the server's error message in a long toast.
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showLong(RegisterBActivity.this, errorMsg);
                        }
                    }
                });
    }

    /**
     * Uploads the chosen avatar under a new key. The public URL is set before the upload starts,
     * so avatarPathReg always names the newest key even while that upload is running.
     */
    public void uploadAvatar() {
        // A new UploadManager is created for each upload and replaces the one in the field.
        mUploadManager = new UploadManager();
        String data = filePathAvatar;
        // The key is the prefix, time in milliseconds, a random number and .jpg. For example,
        // millis 123 and random 45 give android_avatar_12345.jpg.
        final String key = "android_avatar_" + CommonUtils.getCurrentTimeMillis() + CommonUtils.getRandomNum() + ".jpg";
        String token = QNUpToken;
        avatarPathReg = "http://image.staffapp.example/" + key;
        mUploadManager.put(data, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // On success the preview is loaded from the local file, not the remote
                        // URL. Then the loading row is hidden and SUCCESS_ONE is set.
                        if (info.isOK()) {
                            GlideLoaderUtils gl = new GlideLoaderUtils();

                            gl.displayImage(RegisterBActivity.this, filePathAvatar.toString(), ivUploadAvatar);
                            ivUploadAvatar.setVisibility(View.VISIBLE);
                            llLoading01.setVisibility(View.GONE);
                            SUCCESS_ONE = true;
                        } else {
                            // On failure the placeholder is shown again, so btn_next asks for
                            // complete info until a new image uploads.
                            ToastUtils.showShort(RegisterBActivity.this, "上传失败，请重新选择");
                            llLoading01.setVisibility(View.GONE);
                            btnUploadAvatar.setVisibility(View.VISIBLE);
                        }
                    }
                }, null);
    }

    /**
     * Same pattern as uploadAvatar for the second slot, using the android_pos_ prefix,
     * llLoading02, ivUploadFore and SUCCESS_TWO.
     */
    private void uploadPos() {
        String data = filePathPos;
        mUploadManager = new UploadManager();
        final String key = "android_pos_" + CommonUtils.getCurrentTimeMillis() + CommonUtils.getRandomNum() + ".jpg";
        String token = QNUpToken;
        posPathReg = "http://image.staffapp.example/" + key;
        Log.d("posPathReg", posPathReg);
        mUploadManager.put(data, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            GlideLoaderUtils gl = new GlideLoaderUtils();
                            gl.displayImage(RegisterBActivity.this, filePathPos.toString(), ivUploadFore);
                            ivUploadFore.setVisibility(View.VISIBLE);
                            llLoading02.setVisibility(View.GONE);
                            SUCCESS_TWO = true;
                        } else {
                            ToastUtils.showShort(RegisterBActivity.this, "上传失败，请重新选择");
                            llLoading02.setVisibility(View.GONE);
                            btnUploadFore.setVisibility(View.VISIBLE);
                        }
                    }
                }, null);
    }

    /**
     * Same pattern for the third slot, feeding negPathReg, llLoading03, ivUploadReverse and
     * SUCCESS_THREE.
     */
    private void uploadNeg() {
        String data = filePathNeg;
        mUploadManager = new UploadManager();
        final String key = "android_neg_" + CommonUtils.getCurrentTimeMillis() + CommonUtils.getRandomNum() + ".jpg";
        String token = QNUpToken;
        negPathReg = "http://image.staffapp.example/" + key;
        Log.d("negPathReg", negPathReg);
        mUploadManager.put(data, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            GlideLoaderUtils gl = new GlideLoaderUtils();
                            gl.displayImage(RegisterBActivity.this, filePathNeg.toString(), ivUploadReverse);
                            ivUploadReverse.setVisibility(View.VISIBLE);
                            llLoading03.setVisibility(View.GONE);
                            SUCCESS_THREE = true;
                        } else {
                            ToastUtils.showShort(RegisterBActivity.this, "上传失败，请重新选择");
                            llLoading03.setVisibility(View.GONE);
                            btnUploadReverse.setVisibility(View.VISIBLE);
                        }
                    }
                }, null);

    }

    /**
     * Same pattern for the fourth slot, feeding businessPathReg, llLoading04, ivUploadBusiness and
     * SUCCESS_FOUR.
     */
    private void uploadBusiness() {
        String data = filePathBusiness;
        mUploadManager = new UploadManager();
        final String key = "android_neg_" + CommonUtils.getCurrentTimeMillis() + CommonUtils.getRandomNum() + ".jpg";
        String token = QNUpToken;
        businessPathReg = "http://image.staffapp.example/" + key;
        Log.d("negPathReg", businessPathReg);
        mUploadManager.put(data, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            GlideLoaderUtils gl = new GlideLoaderUtils();
                            gl.displayImage(RegisterBActivity.this, filePathBusiness.toString(), ivUploadBusiness);
                            ivUploadBusiness.setVisibility(View.VISIBLE);
                            llLoading04.setVisibility(View.GONE);
                            SUCCESS_FOUR = true;
                        } else {
                            ToastUtils.showShort(RegisterBActivity.this, "上传失败，请重新选择");
                            llLoading04.setVisibility(View.GONE);
                            btnUploadBusiness.setVisibility(View.VISIBLE);
                        }
                    }
                }, null);

    }

    /**
     * Fetches the upload token with a GET request and stores the data field of the QiNiuBean reply
     * as QNUpToken.
     */
    public void getUploadToken() {
        OkHttpUtils
                .get()
                .url("https://www.staffapp.example/api/img/token")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // On a network error the token is left unchanged and a retry message is
                        // shown; nothing retries on its own.
                        ToastUtils.showShort(RegisterBActivity.this, "网络错误，请重试");
                    }

                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        QiNiuBean qiNiuBean = gson.fromJson(s, QiNiuBean.class);
                        QNUpToken = qiNiuBean.data.toString();
                    }
                });
    }


    /**
     * The system back action and the title bar's back button both lead to RegisterAActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent03 = new Intent(this, RegisterAActivity.class);
        backPreActivity(intent03);
    }
}

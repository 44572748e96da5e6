/*
 * Lets the service worker attach up to three finished-work photos to an order and then close the
 * bill. onCreate reads the order, user and part amount, and fetches a Qiniu upload token. Each
 * photo picked in the image selector comes back through onActivityResult and is uploaded to Qiniu
 * with that token, filling the next free thumbnail slot. The create-bill button then posts the
 * comma-joined photo URLs to the order, and only if that succeeds does closeAccount run; its
 * success opens CloseFinishActivity. The uploading flag is shared by the upload callback and both
 * buttons, so neither acts while a photo is in flight.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.veldalin.staff.R;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.QiNiuBean;
import com.veldalin.staff.utils.CommonUtils;
import com.veldalin.staff.utils.GlideLoaderUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.yancy.imageselector.ImageConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 上传服务照片：拍照或从相册选择服务完成后的照片，上传到七牛，
 * 再把照片地址交给订单（api/order/uploadimg），并生成正式账单（api/orderstaff/closeaccount），然后进入账单详情
 */
public class UpLoadImgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Identifies the selector's result in onActivityResult; getImageConfig passes this same code
     * to the selector.
     */
    private static final int REQUEST_CODE_IMG = 1001;
    //最多上传的照片数
    private static final int MAX_IMGS = 3;

    public String orderId;
    /**
     * Not sent in any request here; it is only forwarded to CloseFinishActivity.
     */
    public String personalUserId;
    //配件费（结算页输入框的原文，可能为空）
    public String partAmount;
    public String userId;
    /**
     * Filled asynchronously by getUploadToken and null until that response arrives. uploadImg
     * refuses to start while it is empty.
     */
    private String QNUpToken;
    //已上传成功的照片地址
    private ArrayList<String> imgUrls = new ArrayList<>();
    //选择器记住的已选路径
    private ArrayList<String> path = new ArrayList<>();
    /**
     * True from the start of a Qiniu upload until its completion callback. The add-photo and
     * create-bill buttons both refuse to act while it is set.
     */
    private boolean uploading = false;

    /**
     * Three thumbnail slots, filled in order. A slot's index is the number of photos already
     * uploaded, so MAX_IMGS must not exceed this array's length.
     */
    private ImageView[] ivPhotos;
    private TextView tvAddPhoto;
    private LinearLayout llLoading;
    private Button btnCreateBill;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_img);

        userId = XxjCacheUtils.getString(this, "userid", "");
        orderId = getIntent().getStringExtra("orderId");
        personalUserId = getIntent().getStringExtra("personalUserId");
        partAmount = getIntent().getStringExtra("partAmount");
        // A missing or empty part amount becomes "0", so both the label and the part_amount
        // parameter in closeAccount get a value.
        if (TextUtils.isEmpty(partAmount)) {
            partAmount = "0";
        }

        initTitle();
        ivPhotos = new ImageView[]{(ImageView) findViewById(R.id.iv_upload_photo1),
                (ImageView) findViewById(R.id.iv_upload_photo2), (ImageView) findViewById(R.id.iv_upload_photo3)};
        tvAddPhoto = (TextView) findViewById(R.id.tv_add_photo);
        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        btnCreateBill = (Button) findViewById(R.id.btn_create_bill);
        ((TextView) findViewById(R.id.tv_part_amount)).setText(partAmount);
        tvAddPhoto.setOnClickListener(this);
        btnCreateBill.setOnClickListener(this);

        // The token request starts as soon as the page opens. If it has not arrived when a photo
        // is picked, uploadImg requests it again.
        getUploadToken();
    }

    private void initTitle() {
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("上传服务照片");
        mTitle.setTextColor(Color.BLACK);
        mTitle.setTextSize(17);
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_photo:
                // The selector cannot be opened during an upload.
                if (uploading) {
                    ToastUtils.showShort(this, "请等待照片上传完成");
                    return;
                }
                openCamera(getImageConfig());
                break;
            case R.id.btn_create_bill:
                if (uploading) {
                    ToastUtils.showShort(this, "请等待照片上传完成");
                    return;
                }
                // A bill needs at least one uploaded photo; URLs from failed uploads are never
                // added to imgUrls.
                if (imgUrls.size() == 0) {
                    ToastUtils.showShort(this, "请先上传服务照片");
                    return;
                }
                uploadImgsToServer();
                break;
            case R.id.btn_back:
                Intent intent = new Intent(this, MainActivity.class);
                // Back goes to MainActivity with tab index 1, while the pages from the other tab
                // pass 2.
                intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
                backPreActivity(intent);
                break;
        }
    }

    private ImageConfig getImageConfig() {
        // Builds a single-select selector config with a camera entry. pathList hands it the
        // remembered path list, and requestCode ties the result back to REQUEST_CODE_IMG.
        return new ImageConfig.Builder(new GlideLoaderUtils())
                .steepToolBarColor(getResources().getColor(R.color.yancy_yellow700))
                .titleBgColor(getResources().getColor(R.color.yancy_yellow700))
                .titleSubmitTextColor(getResources().getColor(R.color.black))
                .titleTextColor(getResources().getColor(R.color.black))
                .singleSelect()
                .pathList(path)
                .showCamera()
                .filePath("/ImageSelector/Pictures")
                .requestCode(REQUEST_CODE_IMG)
                .build();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other requests, cancelled picks and null data are ignored.
        if (requestCode == REQUEST_CODE_IMG && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList == null || pathList.size() == 0) {
                return;
            }
            // Only the last path is uploaded; with single select the list normally holds one
            // entry.
            String filePathImg = pathList.get(pathList.size() - 1);
            LogUtils.d("filePathImg", filePathImg);
            // path is replaced rather than appended, so it always mirrors the selector's latest
            // result.
            path.clear();
            path.addAll(pathList);
            uploadImg(filePathImg);
        }
    }

    /**
     * 上传一张照片到七牛空间，成功后显示缩略图并记下照片地址
     */
    private void uploadImg(final String filePathImg) {
        // With no token yet the pick is dropped: the user is asked to retry while a new token
        // request starts.
        if (TextUtils.isEmpty(QNUpToken)) {
            ToastUtils.showShort(this, "网络错误，请重试");
            getUploadToken();
            return;
        }
        // Setting the flag and showing the loading view before put blocks both buttons until
        // complete runs.
        uploading = true;
        llLoading.setVisibility(View.VISIBLE);
        // The object key joins a fixed prefix, the current time in milliseconds and a random
        // number. For example, time 1700 and random 42 give android_order_170042.jpg. The public
        // image URL is the image host followed by that key.
        String key = "android_order_" + CommonUtils.getCurrentTimeMillis() + CommonUtils.getRandomNum() + ".jpg";
        final String imgUrl = "http://image.staff-service.example/" + key;
        new UploadManager().put(filePathImg, key, QNUpToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // The flag and loading view are reset on success and on failure alike, so the user
                // can pick again.
                uploading = false;
                llLoading.setVisibility(View.GONE);
                if (info.isOK()) {
                    // The slot is chosen before the URL is added. With no photos yet
                    // imgUrls.size() is 0, so the first photo goes to ivPhotos[0] and the list
                    // size becomes 1.
                    ImageView ivPhoto = ivPhotos[imgUrls.size()];
                    imgUrls.add(imgUrl);
                    ivPhoto.setVisibility(View.VISIBLE);
                    // The thumbnail is drawn from the local file path, not from the uploaded URL.
                    new GlideLoaderUtils().displayImage(UpLoadImgActivity.this, filePathImg, ivPhoto);
                    // After the third photo the add button is hidden, which keeps imgUrls.size()
                    // within the three slots.
                    if (imgUrls.size() >= MAX_IMGS) {
                        tvAddPhoto.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showShort(UpLoadImgActivity.this, "上传失败，请重新选择");
                }
            }
        }, null);
    }

    /**
     * 获取七牛上传token
     */
    private void getUploadToken() {
        OkHttpUtils.get().url("https://www.staff-service.example/api/img/token").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(UpLoadImgActivity.this, "网络错误，请重试");
            }

            @Override
            public void onResponse(String s) {
                // The token is read from the data field of the JSON reply and replaces any earlier
                // token.
                QiNiuBean qiNiuBean = new Gson().fromJson(s, QiNiuBean.class);
                QNUpToken = qiNiuBean.data;
                LogUtils.d("QNUpToken", "" + QNUpToken);
            }
        });
    }

    /**
     * 把照片地址交给订单
     */
    private void uploadImgsToServer() {
        String time = MgqUtils.GetTime();
        // Signed the same way as closeAccount and the follower request: the user id is also the
        // appkey, and the signed text is "appkey=" + userId + "sign_timestamp=" + time.
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(userId, temp);
        // Photo URLs are sent comma-joined, so two uploads give "urlA,urlB".
        OkHttpUtils.post()
                .url("https://www.staff-service.example/api/order/uploadimg")
                .addParams("user_id", userId)
                .addParams("order_id", orderId)
                .addParams("imgs", TextUtils.join(",", imgUrls))
                .addParams("sign_timestamp", time)
                .addParams("appkey", userId)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(UpLoadImgActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("uploadimg", s);
                        BaseResult baseResult = new Gson().fromJson(s, BaseResult.class);
                        // closeAccount runs only after the order has accepted the photos, since
                        // this is its only caller.
                        if (baseResult.getErrorCode().equals("0")) {
                            closeAccount();
                        } else {
                            ToastUtils.showShort(UpLoadImgActivity.this, baseResult.getErrorMsg());
                        }
                    }
                });
    }

    /**
     * 生成正式账单，成功后进入账单详情
     */
    private void closeAccount() {
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(userId, temp);
        // part_amount is the value from the intent, or "0" when that was empty.
        OkHttpUtils.post()
                .url("https://www.staff-service.example/api/orderstaff/closeaccount")
                .addParams("user_id", userId)
                .addParams("order_id", orderId)
                .addParams("part_amount", partAmount)
                .addParams("sign_timestamp", time)
                .addParams("appkey", userId)
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(UpLoadImgActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("closeaccount", s);
                        BaseResult baseResult = new Gson().fromJson(s, BaseResult.class);
                        // On success, orderId and personalUserId are forwarded to
                        // CloseFinishActivity.
                        if (baseResult.getErrorCode().equals("0")) {
                            Intent intent = new Intent(UpLoadImgActivity.this, CloseFinishActivity.class);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("personalUserId", personalUserId);
                            slideNextActivity(intent);
                        } else {
                            ToastUtils.showShort(UpLoadImgActivity.this, baseResult.getErrorMsg());
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Uses the same destination and tab index 1 as the btn_back case.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
        backPreActivity(intent);
    }
}

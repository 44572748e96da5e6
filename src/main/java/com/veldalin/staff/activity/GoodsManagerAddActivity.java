/*
 * A form screen for adding a store item. On create it requests an upload token and fills a
 * category spinner from a fixed local JSON list. Picking an image starts its upload right away,
 * and the add button then checks the text fields and posts the item as JSON with a signed
 * timestamp. SUCCESS_ONE links the two flows: uploadImg clears it, only a successful completion of
 * the latest upload sets it, and the add button refuses to submit while it is false. imgUrl is
 * fixed before each upload starts and is sent as the item's only image.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.SpinnerCityAdapter;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.CityBean;
import com.veldalin.staff.model.QiNiuBean;
import com.veldalin.staff.model.StoreGoodsBean;
import com.veldalin.staff.utils.CommonUtils;
import com.veldalin.staff.utils.GlideLoaderUtils;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.yancy.imageselector.ImageConfig;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class GoodsManagerAddActivity extends BaseActivity {

    @Bind(R.id.et_goods_name)
    EditText etGoodsName;
    @Bind(R.id.et_goods_type)
    EditText etGoodsType;
    @Bind(R.id.et_goods_remark)
    EditText etGoodsRemark;
    @Bind(R.id.et_price)
    EditText etPrice;
    @Bind(R.id.et_warranty)
    EditText etWarranty;
    @Bind(R.id.et_delivery)
    EditText etDelivery;
    @Bind(R.id.et_install)
    EditText etInstall;
    @Bind(R.id.btn_add_goods)
    Button btnAddGoods;
    @Bind(R.id.ll_loading)
    LinearLayout llLoading;
    @Bind(R.id.iv_upload_goods)
    ImageView ivUploadGoods;
    private String QNUpToken;
    private String userId;
    /**
     * True only after the most recent image upload completed successfully. It gates the submit
     * path in onClick.
     */
    private boolean SUCCESS_ONE = false;
    private CityBean cityBean;
    private SpinnerCityAdapter spinnerGoodsAdapter;
    /**
     * Category entries in the same order as the spinner's positions, so onItemSelected can map a
     * position straight to an id.
     */
    private ArrayList<CityBean.DataBean.CitysBean> gTypelist;
    public int classifyId;//默认为水暖卫浴 1
    public String goodsName;
    public String goodsType;
    public String goodsRemark;
    public String price;
    public String warranty;
    public String delivery;
    public String install;
    private ImageButton btnBack;
    private UploadManager mUploadManager;
    /**
     * The public URL that the current upload's key will have, assigned before the upload starts.
     * It also identifies the latest upload in the completion check inside uploadImg.
     */
    private String imgUrl;
    @Bind(R.id.spinner_goods_type)
    Spinner spinnerGoodsType;

    private static final int REQUEST_POS_CODE = 1001;
    private ImageConfig imageConfig;
    /**
     * The previous picker selection, handed back through pathList so the picker reopens with it
     * already marked.
     */
    private ArrayList<String> path = new ArrayList<>();
    private String filePathImg;

    /**
     * Starts at 1 so the field matches the spinner entry that initGoodsType preselects.
     */
    public GoodsManagerAddActivity() {
        classifyId = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods);
        // Binding has to follow setContentView because the views come from that layout.
        // initGoodsType uses spinnerGoodsType, so it must run after binding.
        ButterKnife.bind(this);
        userId = XxjCacheUtils.getString(this, "userid", "");
        initTitle();
        initGoodsType();
        // The request is asynchronous; its callback stores QNUpToken, which uploadImg later passes
        // to the uploader.
        getUploadToken();
    }

    @OnClick({R.id.iv_upload_goods, R.id.btn_add_goods})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_upload_goods:
                imageConfig = getImageConfig(REQUEST_POS_CODE);
                openCamera(imageConfig);
                break;
            case R.id.btn_add_goods:
                // With no image yet, an upload still running, or a failed upload, the flag is
                // false and only the wait toast is shown.
                if (SUCCESS_ONE) {
                    goodsName = etGoodsName.getText().toString();
                    goodsType = etGoodsType.getText().toString();
                    goodsRemark = etGoodsRemark.getText().toString();
                    price = etPrice.getText().toString();
                    warranty = etWarranty.getText().toString();
                    delivery = etDelivery.getText().toString();
                    install = etInstall.getText().toString();
                    // Only name and price are required. Warranty, delivery and install fall back
                    // to "0" so the numeric parses below receive a number; for example, an empty
                    // warranty becomes "0" and parses to 0.
                    if (!TextUtils.isEmpty(goodsName) && !TextUtils.isEmpty(price)) {
                        if (TextUtils.isEmpty(warranty)) {
                            warranty = "0";
                        }

                        if (TextUtils.isEmpty(delivery)) {
                            delivery = "0";
                        }
                        if (TextUtils.isEmpty(install)) {
                            install = "0";
                        }

                        StoreGoodsBean sg = new StoreGoodsBean();
                        sg.userId = Long.valueOf(userId);
                        sg.classify = classifyId;
                        sg.name = goodsName;
                        sg.model = goodsType;
                        sg.remark = goodsRemark;
                        // Price, delivery and install are parsed as double, while warranty is
                        // parsed as int, so warranty text must be a whole number.
                        sg.price = Double.parseDouble(price);
                        sg.warranty = Integer.parseInt(warranty);
                        sg.delivery = Double.parseDouble(delivery);
                        sg.install = Double.parseDouble(install);

                        // The list holds exactly one URL: the key of the latest upload.
                        List<String> imglist = new ArrayList<String>();
                        imglist.add(imgUrl);
                        sg.imglist = imglist;
                        Gson gson = new Gson();

                        // The signature comes from ApiSecurity, using userId as the secret over
                        // the appkey and timestamp joined with no separator. For userId "42" and
                        // time T, temp is "appkey=42sign_timestamp=T". The same time and userId
                        // are also sent as their own parameters.
                        String secret = userId;
                        String time = MgqUtils.GetTime();
                        String temp = "appkey=" + userId + "sign_timestamp=" + time;
                        String sign = MgqUtils.ApiSecurity(secret, temp);

                        OkHttpUtils.post()
                                .url("https://www.shopapp.example/api/storegoods/add")
                                .addParams("data", gson.toJson(sg))
                                .addParams("sign_timestamp", time)
                                .addParams("appkey", userId)
                                .addParams("sign", sign)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        ToastUtils.showShort(GoodsManagerAddActivity.this, "请检查您的网络连接");
                                    }

                                    @Override
                                    public void onResponse(String s) {
                                        //添加商品成功，跳转到商品管理页面；
                                        Gson gson = new Gson();
                                        BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                                        // An errorCode of "0" counts as success and returns to the
                                        // goods manager screen. Any other code shows the server's
                                        // errorMsg and keeps the form open.
                                        if (baseResult.getErrorCode().equals("0")) {
                                            ToastUtils.showShort(GoodsManagerAddActivity.this, "恭喜您，添加商品成功");
                                            Intent intent = new Intent(GoodsManagerAddActivity.this, GoodsManagerActivity.class);
                                            backPreActivity(intent);
                                        } else {
                                            String errorMsg = baseResult.getErrorMsg();
                                            ToastUtils.showShort(GoodsManagerAddActivity.this, errorMsg);
                                        }
                                    }
                                });
                    } else {
                        ToastUtils.showShort(this, "请您输入完整的信息");
                    }
                } else {
                    ToastUtils.showShort(this, "请等待上传商品图片");
                }

                break;
        }
    }

    /**
     * Builds the picker for one image, with a camera entry and the previous selection from path.
     * The result comes back to onActivityResult tagged with requestCode.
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

        // Only a completed picker result with data is handled; a cancelled picker leaves the
        // current image and flag unchanged.
        if (requestCode == REQUEST_POS_CODE && resultCode == RESULT_OK && data != null) {
            //获取选择器返回的数据
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // Takes the last returned path; with singleSelect that is the one chosen image.
            filePathImg = pathList.get(pathList.size() - 1);
            Log.i("filePathAvatar", filePathImg.toString());
            // The loading view stays visible until the upload completion handler hides it.
            ivUploadGoods.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.VISIBLE);
            uploadImg();//上传到七牛图片空间
            //设置路径集合以便于下次打开图片选择器以记住上次的选择状态
            path.clear();
            path.addAll(pathList);
        }
    }

    /**
     * 上传图片到七牛空间
     */
    public void uploadImg() {
        // SUCCESS_ONE is cleared before the new upload begins, so a previous success cannot allow
        // submitting while this image is still uploading.
        mUploadManager = new UploadManager();
        SUCCESS_ONE = false;
        String data = filePathImg;
        // The current time in milliseconds plus a random number keeps keys from repeating between
        // uploads. imgUrl takes its value from this key right away, and the add request reads it
        // from there.
        String key = "android_avatar_" + CommonUtils.getCurrentTimeMillis() + CommonUtils.getRandomNum() + ".jpg";
        String token = QNUpToken;
        imgUrl = "http://image.shopapp.example/" + key;

        //七牛SDK 上传进度参数 有需要 自己去封装
        mUploadManager.put(data, key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject res) {
                        // If the user picks another image before this upload finishes, imgUrl
                        // already ends with the newer key, so this late completion returns without
                        // touching the views or the flag. For example, if the first upload has key
                        // A and the second has key B, imgUrl ends in "/B" and A's completion is
                        // ignored.
                        if (!imgUrl.endsWith("/" + key)) {
                            return;
                        }
                        // On success the local file is shown in the image view and submitting is
                        // allowed. On failure the flag stays false, so the user must pick an image
                        // again before adding.
                        if (info.isOK()) {
                            new GlideLoaderUtils().displayImage(GoodsManagerAddActivity.this, filePathImg.toString(), ivUploadGoods);
                            ivUploadGoods.setVisibility(View.VISIBLE);
                            llLoading.setVisibility(View.GONE);
                            SUCCESS_ONE = true;
                        } else {
                            ToastUtils.showShort(GoodsManagerAddActivity.this, "上传失败，请重新选择");
                            ivUploadGoods.setVisibility(View.VISIBLE);
                            llLoading.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }

    /**
     * 获取七牛上传token
     */
    public void getUploadToken() {
        OkHttpUtils.get().url("https://www.shopapp.example/api/img/token").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(GoodsManagerAddActivity.this, "网络错误，请重试");
            }

            @Override
            public void onResponse(String s) {
                // The response is parsed into QiNiuBean, and its data field converted to a string
                // is kept as the upload token.
                Gson gson = new Gson();
                QiNiuBean qiNiuBean = gson.fromJson(s, QiNiuBean.class);
                QNUpToken = qiNiuBean.data.toString();
                LogUtils.d("QNUpToken", "" + QNUpToken);
            }
        });
    }

    /**
     * 获取商品分类（本地固定数据）
     */
    private void initGoodsType() {
        // Fixed JSON in the shape of a city-list response, reused through CityBean and
        // SpinnerCityAdapter to supply three categories with cityId 1 to 3.
        String s = "{\"requestId\":null,\"errorCode\":\"0\",\"errorId\":null,\"errorMsg\":\"SUCCES\",\"data\":{\"citys\":[{\"cityId\":1,\"cityName\":\"水暖卫浴\",\"py\":\"wen\",\"hot\":1,\"lowAmount\":0,\"baiduCity\":0,\"level\":2},{\"cityId\":2,\"cityName\":\"电工电料\",\"py\":\"n0\",\"hot\":1,\"lowAmount\":0,\"baiduCity\":163,\"level\":2},{\"cityId\":3,\"cityName\":\"五金配件\",\"py\":\"j0\",\"hot\":1,\"lowAmount\":0,\"baiduCity\":318,\"level\":2}]}}";
        Gson gson = new Gson();
        cityBean = gson.fromJson(s, CityBean.class);
        gTypelist = cityBean.data.citys;
        spinnerGoodsAdapter = new SpinnerCityAdapter(this, gTypelist);
        spinnerGoodsType.setAdapter(spinnerGoodsAdapter);
        // Preselects the entry whose id is 1, matching the default set in the constructor.
        for (int i = 0; i < gTypelist.size(); i++) {
            if (gTypelist.get(i).getCityId() == 1) {
                spinnerGoodsType.setSelection(i, true);
            }
        }
        spinnerGoodsType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes gTypelist directly because the adapter was built from that same
                // list.
                classifyId = gTypelist.get(position).getCityId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        // The title bar views are looked up by hand because they are not among the bound fields.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("添加新品");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        // The back button goes to the same goods manager screen as a successful add.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsManagerAddActivity.this, GoodsManagerActivity.class);
                backPreActivity(intent);
            }
        });
    }
}

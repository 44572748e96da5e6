/*
 * Lets a staff user pick a new service city. onCreate reads the cached user id and previous city
 * id, then fetches the open-city list, fills the spinner with it and preselects the cached city.
 * The confirm button opens a dialog, and its OK button reads the selected city and sends it in a
 * signed GET request. On success the new city id and the server-returned city name are cached. The
 * title-bar back button, OK and system back each build an intent for the account center screen.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.SpinnerCityAdapter;
import com.veldalin.staff.model.ChangeCityBean;
import com.veldalin.staff.model.CityBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * 修改城市页面
 */
public class MyChangeCityActivity extends BaseActivity {
    public ImageButton btnBack;
    @Bind(R.id.spinner_city)
    Spinner spinnerCity;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    private CityBean cityBean;
    /**
     * City list from the last successful fetch. It stays null until an open-city response arrives
     * with error code "0", and the OK handler checks it for that reason.
     */
    public ArrayList<CityBean.DataBean.CitysBean> mCitysList;
    public SpinnerCityAdapter spinnerCityAdapter;
    public String cityName;
    /**
     * City id cached by an earlier successful change, or 0 when none is cached; it is used only to
     * preselect the spinner.
     */
    public int preCityId;
    public String userId;
    /**
     * Written by both the spinner listener and the OK handler. The OK handler reads the spinner
     * position itself, so its value is the one sent.
     */
    public int cityId;
    public String userCityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_changecity);
        ButterKnife.bind(this);
        // Falls back to an empty string when no user id is cached, and is still sent as user_id
        // and appkey.
        userId = XxjCacheUtils.getString(this, "userid", "");
        //自定义标题
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改服务城市");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        //返回上一页面
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the account center explicitly and finishes this screen, sliding it out to
                // the right instead of using the default transition.
                Intent intent = new Intent(MyChangeCityActivity.this, AccCenterActivity.class);
                startActivity(intent);
                MyChangeCityActivity.this.finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });

        // 获取原有的城市id
        preCityId = XxjCacheUtils.getInt(this, "cityId", 0);
        // 从上一个页面传过来的城市名
        cityName = getIntent().getExtras().getString("cityName", "");
        //设置城市信息
        getCityDataFromServer();
    }

    /**
     * Each tap builds and shows a new confirm dialog; nothing is sent until OK is pressed.
     */
    @OnClick(R.id.btn_confirm)
    public void onClick() {
        View inflate = View.inflate(this, R.layout.dialog_quit, null);
        final MyDialog dialog = new MyDialog(this, inflate, R.style.dialog);
        Button btnOk = (Button) inflate.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) inflate.findViewById(R.id.btn_cancel);
        TextView tvToastContent = (TextView) inflate.findViewById(R.id.tv_toast_content);
        tvToastContent.setText("您确定修改服务城市吗？");

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上传用户的cityId
                int position = spinnerCity.getSelectedItemPosition();
                // The list is null before a fetch succeeds, and the position is -1 when nothing is
                // selected, so both cases are reported as a connection problem.
                if (mCitysList == null || position < 0 || position >= mCitysList.size()) {
                    ToastUtils.showShort(MyChangeCityActivity.this, "请检查您的网络连接");
                    dialog.dismiss();
                    return;
                }
                cityId = mCitysList.get(position).getCityId();
                // The request is asynchronous, so the intent below goes to backPreActivity without
                // waiting for it. The success toast and the cache write come later from the
                // callback.
                postCityIdToServer(userId, cityId);
                Intent intent = new Intent(MyChangeCityActivity.this, AccCenterActivity.class);
                backPreActivity(intent);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 上传用户选中的城市id到服务器
     */
    private void postCityIdToServer(String userId, final int cityId) {

        // The user id is both the appkey parameter and the key passed for the signature.
        String appSecret = userId;
        String timestamp = MgqUtils.GetTime();
        // The fields are joined with no separator, so user id 42 and timestamp T give the signed
        // text appkey=42sign_timestamp=T.
        String needSign = "appkey=" + userId + "sign_timestamp=" + timestamp;
        String apiSecurity = MgqUtils.ApiSecurity(appSecret, needSign);

        // The signature is computed over the raw timestamp; only the values placed on the request
        // are encoded.
        String encodedTimestamp = MgqUtils.toURLEncoded(timestamp);
        String encodedSign = MgqUtils.toURLEncoded(apiSecurity);

        OkHttpUtils.get().url("https://www.app.example/api/user/uptstaffcity")
                .addParams("user_id", userId)
                .addParams("city_id", cityId + "")
                .addParams("sign_timestamp", encodedTimestamp)
                .addParams("appkey", userId)
                .addParams("sign", encodedSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(MyChangeCityActivity.this, "请检查您的网络链接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("changecity", s);
                        Gson gson = new Gson();

                        ChangeCityBean changeCityBean = gson.fromJson(s, ChangeCityBean.class);

                        // Only error code "0" counts as success. Any other code shows the server's
                        // message and leaves the cache unchanged.
                        if (changeCityBean.getErrorCode().equals("0")) {
                            ToastUtils.showShort(MyChangeCityActivity.this, "恭喜您修改城市成功！");
                            // The cached name comes from the server response, not from the spinner
                            // item; this local variable shadows the cityName field.
                            String cityName = changeCityBean.getData().getCityName();
                            // 把cityId和cityName保存到本地
                            XxjCacheUtils.setInt(MyChangeCityActivity.this, "cityId", cityId);
                            XxjCacheUtils.setString(MyChangeCityActivity.this, "cityName", cityName);
                        } else {
                            String errorMsg = changeCityBean.getErrorMsg();
                            ToastUtils.showShort(MyChangeCityActivity.this, errorMsg);
                        }
                    }
                });

    }

    /**
     * 从服务器获取城市信息
     */
    private void getCityDataFromServer() {
        // An unsigned GET with no parameters; the response body is parsed as a CityBean.
        OkHttpUtils.get().url("https://www.app.example/api/user/opencity")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(MyChangeCityActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        //解析JSON数据
                        Gson gson = new Gson();
                        cityBean = gson.fromJson(s, CityBean.class);
                        if (cityBean.getErrorCode().equals("0")) {
                            mCitysList = cityBean.data.citys;

                            //适配器的设置
                            spinnerCityAdapter = new SpinnerCityAdapter(MyChangeCityActivity.this, mCitysList);
                            spinnerCity.setAdapter(spinnerCityAdapter);
                            //默认选中原有城市
                            for (int i = 0; i < mCitysList.size(); i++) {
                                // The loop does not stop at a match, so if ids repeat, the last
                                // one wins. If no id matches, for example 0 with nothing cached,
                                // the spinner stays on its first item.
                                if (mCitysList.get(i).getCityId() == preCityId) {
                                    spinnerCity.setSelection(i, true);
                                }
                            }
                            //item的选中监听
                            spinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    cityId = mCitysList.get(position).getCityId();

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        } else {
                            // On failure mCitysList keeps its old value. If the list was never
                            // loaded, OK keeps showing the connection toast.
                            String errorMsg = cityBean.getErrorMsg();
                            ToastUtils.showShort(MyChangeCityActivity.this, errorMsg);
                        }


                    }
                });
    }

    /**
     * 设置Spinner的默认值(根据值设置Spinner的selection)
     */
    public void setSpinnerItemSelectedByValue(Spinner spinner, String value) {
        SpinnerAdapter apsAdapter = spinner.getAdapter(); //得到SpinnerAdapter对象
        int k = apsAdapter.getCount();
        // Compares value with each item's toString, so it only matches items that render as
        // exactly that text. The first match is selected and the scan stops; with no match the
        // selection is left unchanged.
        for (int i = 0; i < k; i++) {
            if (value.equals(apsAdapter.getItem(i).toString())) {
                spinner.setSelection(i, true);// 默认选中项
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the account-center intent is passed to
        // backPreActivity.
        super.onBackPressed();
        // 返回账户中心页面
        Intent intent = new Intent(this, AccCenterActivity.class);
        backPreActivity(intent);
    }
}

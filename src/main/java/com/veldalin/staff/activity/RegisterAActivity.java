/*
 * Runs the first registration screen, which collects store name, owner name, a
 * province/city/district address plus street, phone, SMS code and password. It then asks the
 * server to confirm the SMS code before passing everything on to RegisterBActivity. At start it
 * loads an image captcha and the top-level region list. Cached location names preselect province,
 * city and district through chained level-2 and level-3 requests, but only on exact name matches;
 * otherwise locateFail shows placeholder rows. Spinner listeners fetch the next level as the user
 * picks. The picked names in pStr, cStr and aStr later become the address, and asking for an SMS
 * code needs the captcha text.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.ProvinceAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.RegAddrLevel;
import com.veldalin.staff.model.RegistInfo;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.RegexUtils;
import com.veldalin.staff.utils.TimeCountDownUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 注册流程 步骤一
 */
public class RegisterAActivity extends BaseActivity {

    /**
     * These fields are set by ButterKnife.bind(this) in onCreate through the generated binder; any
     * use before that call sees null.
     */
    @Bind(R.id.sp_p)
    Spinner spP;
    @Bind(R.id.sp_c)
    Spinner spC;
    @Bind(R.id.sp_a)
    Spinner spA;

    @Bind(R.id.iv_img_code)
    ImageView ivImgCode;
    @Bind(R.id.ll_change_img)
    LinearLayout llChangeImg;

    @Bind(R.id.btn_next_one)
    Button btnNextOne;
    @Bind(R.id.et_img_code)
    EditText etImgCode;
    @Bind(R.id.btn_get_verify_code)
    Button btnGetVerifyCode;

    @Bind(R.id.et_company_name)
    EditText etCompanyName;
    @Bind(R.id.et_real_name)
    EditText etRealName;
    @Bind(R.id.et_address)
    EditText etAddress;
    @Bind(R.id.et_phonenum)
    EditText etPhone;
    @Bind(R.id.et_verify_code)
    EditText etVerifyCode;
    @Bind(R.id.et_password)
    EditText etPassword;

    /**
     * Copied from the inputs when the next button is pressed. The asynchronous verification
     * callback reads them later to build RegistInfo.
     */
    private String companyName, realName, addressOfficial, mobile, code, pwd, strImgCode;
    private TextView tvTitle;
    private ImageButton btn_back;
    private ImageLoader imageLoader;
    /**
     * Holds the cached locating result read in getOpenProvince. The cached failure-marker string
     * sends the screen down the placeholder path.
     */
    public String regAddr = "";

    /**
     * Parsed responses per level. regAddrLevel1 is kept because later misses at city or area level
     * call locateFail with it to rebuild the province spinner.
     */
    private RegAddrLevel regAddrLevel1, regAddrLevel2, regAddrLevel3;
    private String level1Addr, level2Addr, level3Addr;
    /**
     * Backing lists for the three spinners, so a spinner position is used directly as an index
     * here. Every fetch replaces the list with the server's data. On the manual paths a
     * placeholder row with id 101 is inserted at index 0.
     */
    private List<RegAddrLevel.DataBean> provinceList = new ArrayList<>();
    private List<RegAddrLevel.DataBean> cityList = new ArrayList<>();
    private List<RegAddrLevel.DataBean> areaList = new ArrayList<>();
    private ProvinceAdapter pAdapter, cAdapter, aAdapter;
    /**
     * The currently picked region names. They are first seeded from the cache and matched by exact
     * name to find default rows, then joined into addressOfficial. An empty value or a placeholder
     * name blocks the next step.
     */
    private String pStr = "", cStr = "", aStr = "";
    /**
     * Results of the default-row search. A province miss is detected by defProvinceId staying at
     * 101, while city and area misses are detected by their ids staying at 0.
     */
    private int defProvinceId = 0, defPositon = 0;
    private String defProvinceName = "";
    private int defCityId = 0;
    private String defCityName = "";
    private int defCityPositon = 0;
    private int defAreaId = 0, defAreaPositon = 0;
    private String defAreaName = "";
    /**
     * Ids of the rows the user picked. 101 is the placeholder rows' id, and the listeners fetch no
     * next level for it.
     */
    public int provinceId;
    private int level2Id;
    private int level3Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registerone);
        // Binding must follow setContentView because it looks the ids up in the inflated layout;
        // initTitle and the click handler both depend on these fields.
        ButterKnife.bind(this);
        //设置标题栏
        initTitle();
        //获取地址
        getOpenProvince();
    }

    /**
     * Reached through the binder's debouncing listeners, so this single handler serves the captcha
     * refresh, SMS request and next-step views.
     */
    @OnClick({R.id.ll_change_img, R.id.btn_next_one, R.id.btn_get_verify_code})
    public void onClick(View view) {
        switch (view.getId()) {
            //刷新验证码
            case R.id.ll_change_img:
                // imageLoader is created in initTitle, which onCreate runs before any click can
                // happen. The bitmap is swapped in only when loading completes, so a failed load
                // leaves the old captcha in place.
                imageLoader.loadImage("https://www.staff-service.example/api/image/code", new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        ivImgCode.setImageBitmap(loadedImage);
                    }
                });
                break;
            //点击获取验证码
            case R.id.btn_get_verify_code:
                // Empty input and bad format get different prompts, so emptiness is checked first.
                // Unlike the next-step path, this value is not trimmed.
                mobile = etPhone.getText().toString();

                if (!TextUtils.isEmpty(mobile)) {
                    if (RegexUtils.checkMobile(mobile)) {
                        //请求短信验证码
                        getRegVerifyCode(mobile);
                    } else {
                        ToastUtils.showShort(this, "请输入正确的手机号");
                    }
                } else {
                    ToastUtils.showShort(this, "请输入手机号码");
                }

                break;
            //下一步按钮
            case R.id.btn_next_one:
                //获取输入框中的数据
                companyName = etCompanyName.getText().toString().trim();
                realName = etRealName.getText().toString().trim();

                // The street text stays local; only the joined address is kept in a field.
                String streetInfo = etAddress.getText().toString().trim();

                mobile = etPhone.getText().toString().trim();
                code = etVerifyCode.getText().toString().trim();
                pwd = etPassword.getText().toString().trim();

                // Joined before validation, so placeholder names can end up here, but the address
                // check below stops the flow in that case. With picks A, B, C and street S the
                // result is "ABCS", with no separators.
                addressOfficial = pStr + cStr + aStr + streetInfo;

                // Each check shows a toast and then breaks out of the switch. Only the first
                // failing field is reported, and no request is sent until every check passes.
                if (TextUtils.isEmpty(companyName)) {
                    ToastUtils.showShort(this, "请输入门店名称");
                    break;
                }
                if (TextUtils.isEmpty(realName)) {
                    ToastUtils.showShort(this, "请输入门店法姓名");
                    break;
                }
                // Each region must be chosen (not a placeholder row) and the street field filled.
                if (TextUtils.isEmpty(streetInfo) || TextUtils.isEmpty(pStr) || TextUtils.isEmpty(cStr)
                        || TextUtils.isEmpty(aStr) || "选择省份".equals(pStr) || "选择城市".equals(cStr)
                        || "选择区域".equals(aStr)) {
                    ToastUtils.showShort(this, "请输入门店地址");
                    break;
                }
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtils.showShort(this, "请输入手机号码");
                    break;
                }
                // Format is checked only after emptiness, so an empty field gets its own prompt.
                if (!RegexUtils.checkMobile(mobile)) {
                    ToastUtils.showShort(this, "请输入合法的手机号码");
                    break;
                }
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtils.showShort(this, "请输入密码");
                    break;
                }
                // The length is counted after trimming. For example, 5 characters are rejected, 6
                // and 32 are accepted, and 33 is rejected.
                if (pwd.length() < 6 || pwd.length() > 32) {
                    ToastUtils.showShort(this, "请输入6到32位密码");
                    break;
                }
                // The SMS code is only checked for presence here; whether it is correct and still
                // valid is left to the server call below.
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showShort(this, "请输入验证码");
                    break;
                }

                //校验短信验证码是否正确且有效
                OkHttpUtils
                        .get()
                        .url("https://www.staff-service.example/api/user/iscode")
                        .addParams("mobile", mobile)
                        .addParams("code", code)
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e) {
                                // On a network failure the user stays on this screen with all
                                // entered values kept.
                                ToastUtils.showShort(RegisterAActivity.this, "请检查您的网络连接");
                            }

                            @Override
                            public void onResponse(String s) {
                                LogUtils.d("verifybtn", s);
                                Gson gson = new Gson();
                                BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                                // Success is the string "0" in errorCode; any other value shows
                                // the server's message and stays on this screen.
                                if (baseResult.getErrorCode().equals("0")) {
                                    //跳转下一步
                                    RegistInfo registInfo = new RegistInfo(
                                            companyName,
                                            realName,
                                            mobile,
                                            code,
                                            pwd,
                                            addressOfficial
                                    );
                                    Bundle bundle = new Bundle();
                                    // The next screen has to read the Serializable extra under
                                    // this same "registInfo" key.
                                    bundle.putSerializable("registInfo", registInfo);
                                    Intent registerBIntent = new Intent(RegisterAActivity.this, RegisterBActivity.class);
                                    registerBIntent.putExtras(bundle);
                                    startActivity(registerBIntent);
                                    // finish removes this screen from the back stack once the next
                                    // step is started. The transition override then applies the
                                    // slide-in animation to that switch.
                                    finish();
                                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                } else {
                                    //返回错误信息
                                    String errorMsg = baseResult.getErrorMsg();
                                    // The server's message is shown as is; the fields keep their
                                    // values so the user can correct the code and press next
                                    // again.
                                    ToastUtils.showShort(RegisterAActivity.this, errorMsg);
                                }
                            }
                        });
                break;
            default:
                break;
        }
    }

    /**
     * Besides the title bar and back button, this sets up the shared ImageLoader and fetches the
     * first captcha. It therefore has to run before any captcha refresh click.
     */
    private void initTitle() {
        //设置标题
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("注册");
        // 0xFF000000 is opaque black in ARGB, and setTextSize(float) takes scaled pixels.
        tvTitle.setTextColor(0xFF000000);
        tvTitle.setTextSize(17);
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setVisibility(View.VISIBLE);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterAActivity.this, LoginActivity.class);
                // The title back button passes CLICLK_INDEX = 2 to the login screen, while the
                // system back key in onBackPressed sends no such extra.
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);
            }
        });

        //给图片设置地址
        imageLoader = ImageLoader.getInstance();
        // ImageLoader.getInstance returns a process-wide singleton, so this configures the
        // instance used by every loadImage call in this class.
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));


        imageLoader.loadImage("https://www.staff-service.example/api/image/code", new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                ivImgCode.setImageBitmap(loadedImage);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and then a plain login intent is handed to
        // backPreActivity.
        super.onBackPressed();
        Intent loginIntent = new Intent(RegisterAActivity.this, LoginActivity.class);
        backPreActivity(loginIntent);
    }


    //请求后台返回数据并进行解析
    private void getOpenProvince() {
        // The level-1 request uses city_id "0". A successful response either preselects the cached
        // location or falls back to locateFail, and both paths fill the province spinner.
        OkHttpUtils.get()
                .url("https://www.staff-service.example/api/user/regcity")
                .addParams("city_id", "0")
                .addParams("level", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(RegisterAActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        level1Addr = s;
                        LogUtils.d("level1Addr", s);
                        Gson gson = new Gson();
                        regAddrLevel1 = gson.fromJson(s, RegAddrLevel.class);
                        if (regAddrLevel1.getErrorCode().equals("0")) {
                            // provinceList now refers to the parsed data list, so rows later
                            // prepended to one show up in the other.
                            provinceList = regAddrLevel1.getData();
                            //取缓存的地址定位结果进行判断
                            regAddr = XxjCacheUtils.getString(RegisterAActivity.this, "regAddr", "");
                            LogUtils.d("regAddr", regAddr);
                            //如果定位失败
                            if (regAddr.equals("定位失败")) {
                                locateFail(regAddrLevel1);
                                // return ends this callback after the placeholder spinners are
                                // built; no default search is run.
                                return;
                            } else {
                                //如果定位成功
                                pStr = XxjCacheUtils.getString(RegisterAActivity.this, "BDProvince", "湖南省");
                                cStr = XxjCacheUtils.getString(RegisterAActivity.this, "BDCity", "长沙市");
                                aStr = XxjCacheUtils.getString(RegisterAActivity.this, "BDDistrict", "开福区");

                                LogUtils.d("pStr", pStr);
                                LogUtils.d("cStr", cStr);
                                LogUtils.d("aStr", aStr);
                                //获得省份对应的Id
                                defProvinceId = 101;
                                for (int i = 0; i < regAddrLevel1.getData().size(); i++) {
                                    if (regAddrLevel1.getData().get(i).getName().equals(pStr)) {
                                        defProvinceId = regAddrLevel1.getData().get(i).getCityId();
                                        defProvinceName = regAddrLevel1.getData().get(i).getName();
                                        //默认省份在列表中的位置
                                        defPositon = i;
                                    }
                                }

                                //若定位成功，并定位到这三个地址
                                if (defProvinceId != 101) {
                                    LogUtils.d("defProvinceId", defProvinceId + "");
                                    //根据省份Id获得城市列表
                                    getDefaultCityList(defProvinceId);
                                    //设置pAdapter
                                    ProvinceAdapter pAdapter = new ProvinceAdapter(RegisterAActivity.this, provinceList);
                                    // On this path no placeholder is prepended, so spinner
                                    // position i is server row i, which is what defPositon
                                    // indexes.
                                    spP.setAdapter(pAdapter);
                                    spP.setSelection(defPositon, true);
                                    spP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            // Reads the picked row by position from provinceList.
                                            // A real row starts getOpenCity, which replaces the
                                            // city spinner with a placeholder-first list.
                                            provinceId = provinceList.get(position).getCityId();
                                            pStr = provinceList.get(position).getName();
                                            LogUtils.d("pStr", pStr + "");

                                            if (provinceId != 101) {
                                                getOpenCity(provinceId);
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                } else {
                                    // A cached province name that matches no server row falls back
                                    // to manual selection.
                                    locateFail(regAddrLevel1);
                                }
                            }
                        } else {
                            String errorMsg = regAddrLevel1.getErrorMsg();
                            // An error response only shows the server's message; the spinners keep
                            // whatever adapters they had, none on first load.
                            ToastUtils.showShort(RegisterAActivity.this, errorMsg);
                        }
                    }
                });
    }

    /**
     * 若定位失败
     */
    private void locateFail(RegAddrLevel regAddrLevel) {

        //初始化
        RegAddrLevel.DataBean dataBean2 = new RegAddrLevel.DataBean();
        // The placeholder gets id 101 and index 0 and is selected, so the spinner opens on the
        // prompt and the city listener skips fetching for it. It is prepended to whatever cityList
        // holds at call time, which is empty on first load and the parsed cities when called from
        // getDefaultCityList.
        dataBean2.setCityId(101);
        dataBean2.setName("选择城市");
        cityList.add(0, dataBean2);
        cAdapter = new ProvinceAdapter(RegisterAActivity.this, cityList);
        spC.setAdapter(cAdapter);
        spC.setSelection(0, true);

        // Same arrangement as for cities: the area prompt sits at index 0 with id 101, so aStr
        // stays a placeholder name until the user picks a real area.
        RegAddrLevel.DataBean dataBean3 = new RegAddrLevel.DataBean();
        dataBean3.setCityId(101);
        dataBean3.setName("选择区域");
        areaList.add(0, dataBean3);
        aAdapter = new ProvinceAdapter(RegisterAActivity.this, areaList);
        spA.setAdapter(aAdapter);
        spA.setSelection(0, true);

        //获取省份地址列表
        provinceList = regAddrLevel.getData();
        LogUtils.d("new", provinceList.size() + "");
        RegAddrLevel.DataBean dataBean = new RegAddrLevel.DataBean();
        dataBean.setCityId(101);
        dataBean.setName("选择省份");
        provinceList.add(0, dataBean);
        pAdapter = new ProvinceAdapter(RegisterAActivity.this, provinceList);
        spP.setAdapter(pAdapter);
        spP.setSelection(0, true);
        // Choosing position 0 yields id 101 and the placeholder name in pStr, so no city fetch
        // runs and the next-step address check rejects that name.
        spP.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                provinceId = provinceList.get(position).getCityId();
                pStr = provinceList.get(position).getName();
                LogUtils.d("pStr", pStr + "");
                if (provinceId != 101) {
                    getOpenCity(provinceId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 若定位成功，以默认省份id获取城市列表并选中定位城市
     */
    private void getDefaultCityList(int defProvinceId2) {
        // Level-2 request keyed by the matched province id. It tries to preselect the cached city
        // and then chains to getDefaultAreaList.
        OkHttpUtils.get()
                .url("https://www.staff-service.example/api/user/regcity")
                .addParams("city_id", String.valueOf(defProvinceId2))
                .addParams("level", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(RegisterAActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        level2Addr = s;
                        LogUtils.d("level2Addr", s);
                        Gson gson = new Gson();
                        regAddrLevel2 = gson.fromJson(s, RegAddrLevel.class);
                        if (regAddrLevel2.getErrorCode().equals("0")) {
                            //获取城市列表
                            cityList = regAddrLevel2.getData();
                            //查找默认城市的id、名字和位置
                            for (int i = 0; i < cityList.size(); i++) {
                                if (regAddrLevel2.getData().get(i).getName().equals(cStr)) {
                                    defCityId = regAddrLevel2.getData().get(i).getCityId();
                                    defCityName = regAddrLevel2.getData().get(i).getName();
                                    defCityPositon = i;
                                }
                            }

                            // As for provinces, only an exact name match preselects. A miss falls
                            // back to the placeholder lists.
                            if (defCityId != 0) {
                                LogUtils.d("defCityId", defCityId + "");
                                // The area request starts with the matched city id; its callback
                                // fills and preselects the area spinner.
                                getDefaultAreaList(defCityId);

                                //设置Adapter
                                ProvinceAdapter cAdapter = new ProvinceAdapter(RegisterAActivity.this, cityList);
                                // No placeholder on this path, so defCityPositon indexes the
                                // server rows directly.
                                spC.setAdapter(cAdapter);
                                spC.setSelection(defCityPositon, true);
                            } else {
                                // locateFail rebuilds all three spinners. Because cityList already
                                // holds these cities, its city placeholder goes on top of them.
                                locateFail(regAddrLevel1);
                            }
                            // Attached on both branches. A real city row triggers getOpenArea,
                            // which replaces the area spinner with a placeholder-first list.
                            spC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    level2Id = cityList.get(position).getCityId();
                                    cStr = cityList.get(position).getName();
                                    LogUtils.d("cStr", cStr + "");

                                    if (level2Id != 101) {
                                        getOpenArea(level2Id);
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            String errorMsg = regAddrLevel2.getErrorMsg();
                            // The server's error text is shown and the city spinner keeps its
                            // previous adapter.
                            ToastUtils.showShort(RegisterAActivity.this, errorMsg);
                        }

                    }
                });

    }

    /**
     * Level-3 request keyed by the matched city id; it preselects the cached district when a row
     * name matches exactly.
     */
    private void getDefaultAreaList(int defCityId2) {
        OkHttpUtils.get()
                .url("https://www.staff-service.example/api/user/regcity")
                .addParams("city_id", String.valueOf(defCityId2))
                .addParams("level", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(RegisterAActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        level3Addr = s;
                        LogUtils.d("level3Addr", s);
                        Gson gson = new Gson();
                        regAddrLevel3 = gson.fromJson(s, RegAddrLevel.class);
                        if (regAddrLevel3.getErrorCode().equals("0")) {
                            //获取区域列表
                            areaList = regAddrLevel3.getData();
                            //查找默认区域的id、名字和位置
                            for (int i = 0; i < areaList.size(); i++) {
                                // The match is by exact name against aStr, and the last matching
                                // row wins.
                                if (regAddrLevel3.getData().get(i).getName().equals(aStr)) {
                                    defAreaId = regAddrLevel3.getData().get(i).getCityId();
                                    defAreaName = regAddrLevel3.getData().get(i).getName();
                                    defAreaPositon = i;
                                }
                            }

                            // If a row's name equals the district name, the located area is
                            // preselected. Otherwise everything falls back to the placeholder
                            // lists.
                            if (defAreaId != 0) {
                                LogUtils.d("defAreaId", defAreaId + "");
                                //设置Adapter
                                ProvinceAdapter aAdapter = new ProvinceAdapter(RegisterAActivity.this, areaList);
                                // No placeholder on this path, so defAreaPositon is the server
                                // index. The area listener only records level3Id and aStr because
                                // there is no lower level to fetch.
                                spA.setAdapter(aAdapter);
                                spA.setSelection(defAreaPositon, true);
                                spA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        level3Id = areaList.get(position).getCityId();
                                        aStr = areaList.get(position).getName();
                                        LogUtils.d("aStr", aStr + "");
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            } else {
                                // Falls back with the level-1 response, so the province spinner is
                                // rebuilt placeholder-first as well, not only the area spinner.
                                locateFail(regAddrLevel1);
                            }
                        } else {
                            String errorMsg = regAddrLevel3.getErrorMsg();
                            ToastUtils.showShort(RegisterAActivity.this, errorMsg);
                        }
                    }
                });
    }

    /*
       用户选择某个省份时，将当前选中省份的id作为参数，获取对应的城市列表
     */
    private void getOpenCity(int level1Id) {
        // Called from the province listeners with a real province id. The response replaces the
        // city list with a placeholder-first list, selects the placeholder and opens the dropdown.
        OkHttpUtils.get()
                .url("https://www.staff-service.example/api/user/regcity")
                .addParams("city_id", String.valueOf(level1Id))
                .addParams("level", "2")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(RegisterAActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("level2Addr", s);
                        Gson gson = new Gson();
                        RegAddrLevel regAddrLevel2 = gson.fromJson(s, RegAddrLevel.class);
                        if (regAddrLevel2.getErrorCode().equals("0")) {
                            //获取城市列表
                            cityList = regAddrLevel2.getData();
                            RegAddrLevel.DataBean dataBean2 = new RegAddrLevel.DataBean();
                            dataBean2.setCityId(101);
                            dataBean2.setName("选择城市");
                            // With the placeholder at index 0, server city i appears at position
                            // i+1, and listener positions index this new list.
                            cityList.add(0, dataBean2);

                            //设置Adapter
                            ProvinceAdapter cAdapter = new ProvinceAdapter(RegisterAActivity.this, cityList);
                            spC.setAdapter(cAdapter);
                            spC.setSelection(0, true);
                            // performClick on a Spinner opens its dropdown, so the user is
                            // prompted to choose a city right after picking a province.
                            spC.performClick();
                            spC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    level2Id = cityList.get(position).getCityId();
                                    cStr = cityList.get(position).getName();
                                    LogUtils.d("cStr", cStr + "");

                                    // The placeholder row carries id 101, so selecting it fetches
                                    // nothing and leaves the area spinner unchanged.
                                    if (level2Id != 101) {
                                        getOpenArea(level2Id);
                                    }

                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                        } else {
                            String errorMsg = regAddrLevel2.getErrorMsg();
                            ToastUtils.showShort(RegisterAActivity.this, errorMsg);
                        }

                    }
                });

    }

    /*
       用户点击某个城市时候，将当前的点击城市的id作为参数，获取对应的地址列表
     */
    private void getOpenArea(int level2Id) {
        // Called from the city listeners with a real city id. It mirrors getOpenCity one level
        // down: placeholder-first list, placeholder selected, dropdown opened.
        OkHttpUtils.get()
                .url("https://www.staff-service.example/api/user/regcity")
                .addParams("city_id", String.valueOf(level2Id))
                .addParams("level", "3")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(RegisterAActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("level3Addr", s);
                        Gson gson = new Gson();
                        RegAddrLevel regAddrLevel3 = gson.fromJson(s, RegAddrLevel.class);
                        if (regAddrLevel3.getErrorCode().equals("0")) {
                            //获取区域列表
                            areaList = regAddrLevel3.getData();

                            RegAddrLevel.DataBean dataBean3 = new RegAddrLevel.DataBean();
                            dataBean3.setCityId(101);
                            dataBean3.setName("选择区域");
                            areaList.add(0, dataBean3);

                            //设置Adapter
                            ProvinceAdapter aAdapter = new ProvinceAdapter(RegisterAActivity.this, areaList);
                            spA.setAdapter(aAdapter);
                            spA.setSelection(0, true);
                            // Opens the area dropdown right after a city is picked.
                            spA.performClick();
                            spA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    // Only level3Id and aStr change here; aStr is what the next
                                    // step joins into the address.
                                    level3Id = areaList.get(position).getCityId();
                                    aStr = areaList.get(position).getName();
                                    LogUtils.d("aStr", aStr + "");
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                        } else {
                            String errorMsg = regAddrLevel3.getErrorMsg();
                            ToastUtils.showShort(RegisterAActivity.this, errorMsg);
                        }
                    }
                });
    }

    /*
    点击获取验证码，并倒计时
     */
    private void getRegVerifyCode(String mobile) {
        // The phone number and captcha text are read from the fields at call time, and the captcha
        // is also stored in strImgCode.
        String phone = etPhone.getText().toString();
        strImgCode = etImgCode.getText().toString();

        //校验验证码
        if (!TextUtils.isEmpty(strImgCode)) {
            // POST with type "reg" and the captcha text in verify_code, so the server checks the
            // captcha as part of sending the SMS.
            OkHttpUtils
                    .post()
                    .url("https://www.staff-service.example/api/sms/send")
                    .addParams("mobile", phone)
                    .addParams("verify_code", strImgCode)
                    .addParams("type", "reg")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtils.showShort(RegisterAActivity.this, "请检查您的网络连接");
                        }

                        @Override
                        public void onResponse(String s) {
                            LogUtils.d("registerInforegistera", s + "");
                            Gson gson = new Gson();
                            BaseResult baseResult = gson.fromJson(s, BaseResult.class);
                            if (baseResult.getErrorCode().equals("0")) {
                                //倒计时
                                //计时一分钟
                                TimeCountDownUtils timer = new TimeCountDownUtils(60000, 1000, btnGetVerifyCode);
                                // A 60000 ms total with 1000 ms ticks gives 60 ticks on
                                // btnGetVerifyCode. The timer starts only after the server reports
                                // success, so a rejected captcha leaves the button as it was.
                                timer.start();
                            } else {
                                //返回错误信息
                                String errorMsg = baseResult.getErrorMsg();
                                ToastUtils.showShort(RegisterAActivity.this, errorMsg);
                            }
                        }
                    });

        } else {
            // The captcha prompt appears only after the phone number has passed the checks in
            // onClick.
            ToastUtils.showShort(this, "请输入校验码");
        }
    }

}

/*
 * Shows the user's bank cards and lets the user add or delete one. onCreate sends a signed GET for
 * the list; on a zero error code the reply fills banks, which backs a DisplayCardAdapter. A footer
 * row opens MyAddCardActivity with isFromPick false. Tapping a row opens a confirm dialog, and
 * confirming sends a signed delete request. A successful delete removes the row from banks and
 * refreshes the adapter, while both back routes return to MainActivity.
 */
package com.veldalin.staff.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.DisplayCardAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.BankCardBean;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MyCardListActivity extends BaseActivity {


    @Bind(R.id.lv_displaybank)
    ListView lvDisplaybank;
    /**
     * The list handed to the adapter and later shortened by the delete callback.
     */
    public List<BankCardBean.DataBean.BanksBean> banks;
    public String userId;
    public ImageButton btnBack;
    public DisplayCardAdapter displayCardAdapter;
    /**
     * Keeps the whole list reply once it arrives, so it stays null until then.
     */
    public BankCardBean bankCardBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_bankcard);
        ButterKnife.bind(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的银行卡");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(MyCardListActivity.this, MainActivity.class);
                // Index 2 is passed under ContentFragment.CLICLK_INDEX; onBackPressed sends the
                // same value.
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);
            }
        });
        //获取用户id
        userId = XxjCacheUtils.getString(this, "userid", "");
        //获取现在的时间以及签名
        String secret = userId;
        // The signing matches the add screen: userId is both secret and appkey, and the signed
        // text is appkey=<userId>sign_timestamp=<time>.
        String time = MgqUtils.GetTime();
        String temp = "appkey=" + userId + "sign_timestamp=" + time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        //进行转码
        String nowTime = MgqUtils.toURLEncoded(time);
        // The signature is computed over the raw time, and only afterwards are time and sign
        // encoded, so the request carries the encoded forms.
        String nowSign = MgqUtils.toURLEncoded(sign);
        //向后台发送请求
        OkHttpUtils.get()
                .url("https://www.staffapp.example/api/user/getbanks")
                .addParams("user_id", userId)//用户id
                .addParams("sign_timestamp", nowTime)//现在的时间戳
                .addParams("appkey", userId)//用户id
                .addParams("sign", nowSign)//签名
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        ToastUtils.showShort(MyCardListActivity.this, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("banklist", s);
                        Gson gson = new Gson();//解析json数据
                        bankCardBean = gson.fromJson(s, BankCardBean.class);
                        // The footer, adapter and item listener are set up only in this success
                        // branch; any other error code leaves the list empty and shows a toast.
                        if (bankCardBean.getErrorCode().equals("0")) {
                            //给银行卡赋值
                            banks = bankCardBean.data.getBanks();

                            //添加脚布局，添加新卡的脚部
                            View footView = View.inflate(MyCardListActivity.this, R.layout.item_addbankcard, null);
                            // The footer is added before setAdapter, which older ListView versions
                            // require for a footer to appear.
                            lvDisplaybank.addFooterView(footView);
                            //点击脚部，添加银行卡
                            footView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(MyCardListActivity.this, MyAddCardActivity.class);
                                    // isFromPick false makes the add screen return here rather
                                    // than to the withdraw screen.
                                    intent.putExtra("isFromPick", false);
                                    startActivity(intent);
                                    // This screen finishes when it leaves for the add screen, so
                                    // the list is requested again the next time it is created.
                                    finish();
                                    overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                                }
                            });

                            displayCardAdapter = new DisplayCardAdapter(MyCardListActivity.this, banks);
                            lvDisplaybank.setAdapter(displayCardAdapter);

                            //删除银行卡
                            lvDisplaybank.setOnItemClickListener(new AdapterView.OnItemClickListener() {


                                // position counts from the first card, and the footer row sits
                                // after the last card.
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {


                                    //获取银行卡号
                                    final String bankNo = banks.get(position).getBankNo();
                                    //弹出删除弹出框
                                    final Dialog dialog = new Dialog(MyCardListActivity.this);
                                    // A new dialog is built for each tap; cancel only dismisses
                                    // it, and confirm sends the delete.
                                    dialog.setContentView(R.layout.item_card_del);
                                    dialog.setTitle("您确定删除此银行卡吗？");
                                    dialog.show();
                                    final TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
                                    final TextView tvConfirm = (TextView) dialog.findViewById(R.id.tv_confirm);
                                    tvCancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    //点击确定，向后台发送数据
                                    tvConfirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The timestamp and signature are built fresh at
                                            // confirm time rather than reused from onCreate.
                                            String secret = userId;
                                            String time = MgqUtils.GetTime();//生成时间戳
                                            String temp = "appkey=" + userId + "sign_timestamp=" + time;
                                            String sign = MgqUtils.ApiSecurity(secret, temp);//进行验证

                                            //转码
                                            String nowTime = MgqUtils.toURLEncoded(time);
                                            String nowSign = MgqUtils.toURLEncoded(sign);
                                            OkHttpUtils.get()
                                                    .url("https://www.staffapp.example/api/user/delbank")
                                                    .addParams("user_id", userId)
                                                    .addParams("bank_no", bankNo)
                                                    .addParams("sign_timestamp", nowTime)
                                                    .addParams("appkey", userId)
                                                    .addParams("sign", nowSign)
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e) {
                                                            ToastUtils.showShort(MyCardListActivity.this, "请检查您的网络连接");
                                                        }

                                                        @Override
                                                        public void onResponse(String s) {
                                                            LogUtils.d("delinfo", s);
                                                            Gson delGson = new Gson();
                                                            BaseResult baseResult = delGson.fromJson(s, BaseResult.class);
                                                            // On success the dialog closes and the tapped row is
                                                            // removed. On failure the dialog stays open and the
                                                            // server message is shown.
                                                            if (baseResult.getErrorCode().equals("0")) {//删除成功，需要更新listview
                                                                ToastUtils.showShort(MyCardListActivity.this, "删除成功！");
                                                                dialog.dismiss();
                                                                // Removing by position relies on banks still
                                                                // matching the row order seen at tap time; for
                                                                // example, tapping the second card removes index 1.
                                                                banks.remove(position);
                                                                displayCardAdapter.notifyDataSetChanged();
                                                            } else {// 删除失败，提示信息
                                                                String errorMsg = baseResult.getErrorMsg();
                                                                ToastUtils.showShort(MyCardListActivity.this, errorMsg);
                                                            }
                                                        }
                                                    });


                                        }
                                    });

                                }
                            });
                        } else {
                            //请求失败，返回相关的提示信息
                            String errorMsg = bankCardBean.getErrorMsg();
                            ToastUtils.showShort(MyCardListActivity.this, errorMsg);
                        }
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // super runs first, then the same MainActivity return as the title back button.
        super.onBackPressed();
        Intent intent = new Intent(MyCardListActivity.this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
        backPreActivity(intent);
    }

}

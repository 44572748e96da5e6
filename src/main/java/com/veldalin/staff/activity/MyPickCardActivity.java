/*
 * Shows the signed-in user's bank cards so one can be picked and handed back to the screen that
 * opened this one. onCreate binds views, sets the title and back button, then sends a signed GET
 * for the card list. When the reply's error code is "0", an "add card" footer is attached, the
 * list is filled through DisplayCardAdapter, and tapping a row returns that card's bank name and
 * number with RESULT_OK before finishing. Any other code shows the server's message, and a network
 * failure shows a connection toast. Both the back button and the system back key route through
 * backPreActivity toward WithDrawDoingActivity.
 */
package com.veldalin.staff.activity;

import android.app.Activity;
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
import com.veldalin.staff.model.BankCardBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class MyPickCardActivity extends BaseActivity{

    @Bind(R.id.lv_displaybank)
    ListView lvDisplaybank;
    /**
     * Read from the local cache under "userid", then used three ways in the request: as user_id,
     * as appkey and as the signing secret.
     */
    public String userId;
    public ImageButton btnBack;
    /**
     * Stays null until a successful response arrives; the row click handler indexes into it, so
     * its order must match the adapter's rows.
     */
    public List<BankCardBean.DataBean.BanksBean> banks;
    public BankCardBean bankCardBean;
    public DisplayCardAdapter displayCardAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_card);
        // Must follow setContentView, because binding looks up lv_displaybank in the layout that
        // was just set.
        ButterKnife.bind(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("选择银行卡");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17f);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPickCardActivity.this, WithDrawDoingActivity.class);
                backPreActivity(intent);
            }
        });
        userId = XxjCacheUtils.getString(MyPickCardActivity.this,"userid","");
         /*调取接口*/
        String secret = userId;
        String time = MgqUtils.GetTime();
        // The signed text joins the two pairs with no separator, so user id 42 gives
        // "appkey=42sign_timestamp=" followed by the time string.
        String temp = "appkey="+userId+"sign_timestamp="+time;
        String sign = MgqUtils.ApiSecurity(secret, temp);
        // The signature is computed over the raw time, and only afterwards are the time and
        // signature URL-encoded for the query string.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);
        // The request runs asynchronously, and every view change in this screen happens inside
        // these callbacks rather than in onCreate itself.
        OkHttpUtils.get().url("https://www.staffapp.example/api/user/getbanks").addParams("user_id", userId).addParams("sign_timestamp",nowTime).addParams("appkey",userId).addParams("sign", nowSign).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                ToastUtils.showShort(MyPickCardActivity.this, "请检查您的网络连接");
            }

            @Override
            public void onResponse(String s) {
                LogUtils.d("banklist",s);
                Gson gson = new Gson();
                bankCardBean = gson.fromJson(s,BankCardBean.class);
                // The error code is compared as a string, so a reply without an error code throws
                // here instead of taking the else branch.
                if (bankCardBean.getErrorCode().equals("0")){
                    banks = bankCardBean.data.getBanks();
                    // The footer is added before setAdapter, because older ListView versions
                    // reject footers added after an adapter is set.
                    final View footView = View.inflate(MyPickCardActivity.this,R.layout.item_addbankcard,null);
                    lvDisplaybank.addFooterView(footView);
                    // The footer has its own click listener, which opens the add-card screen and
                    // flags it with isFromPick so it knows this picker launched it.
                    footView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MyPickCardActivity.this,MyAddCardActivity.class);
                            intent.putExtra("isFromPick",true);
                            MyPickCardActivity.this.slideNextActivity(intent);
                        }
                    });
                    displayCardAdapter = new DisplayCardAdapter(MyPickCardActivity.this,banks);
                    lvDisplaybank.setAdapter(displayCardAdapter);
                    lvDisplaybank.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        public String bankName;
                        public String bankNo;
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Positions 0 to banks.size()-1 map directly onto banks, because the
                            // adapter was built from this same list.
                            bankName = banks.get(position).getBankName();
                            bankNo = banks.get(position).getBankNo();
                            Intent intent = new Intent();
                            intent.putExtra("bankname",bankName);
                            intent.putExtra("banknum",bankNo);
                            // The caller reads the "bankname" and "banknum" extras from this
                            // result; finish comes before the slide animation override so the
                            // transition applies to this exit.
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                            overridePendingTransition(android.R.anim.slide_in_left,
                                    android.R.anim.slide_out_right);
                        }
                    });
                }else {
                    final String message = bankCardBean.getErrorMsg();
                    ToastUtils.showShort(MyPickCardActivity.this,message);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, and backPreActivity is then given an
        // intent for WithDrawDoingActivity.
        super.onBackPressed();
        final Intent intent = new Intent(this,WithDrawDoingActivity.class);
        backPreActivity(intent);
    }


}

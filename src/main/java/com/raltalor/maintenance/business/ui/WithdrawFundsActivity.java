/*
 * Lets a staff member withdraw their balance to a bank card. The saved card is loaded from the
 * bankinfo endpoint and the withdrawable balance from staff.get, both on create and on each
 * resume. The balance is kept in leftMoney, which both the withdraw-all link and the amount checks
 * in submitWithdraw read. The current card lives in bankCard, filled either by the server reply or
 * by extras returned from AddBankCardActivity. rendarBankInfo swaps the add-card row for the
 * selected-card row once a card exists. Submitting posts the amount and closes the screen on
 * success.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.LocalUserInfo;
import com.raltalor.maintenance.business.model.StaffInfo;
import com.raltalor.maintenance.business.model.result.StaffResultInfo;
import com.raltalor.maintenance.business.model.map.BankCard;
import com.raltalor.maintenance.business.model.map.BankCardRequest;
import com.raltalor.maintenance.business.model.result.BaseResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.raltalor.maintenance.business.util.StringUtils;
import com.zongyou.library.util.ToastUtils;
import com.zongyou.library.util.storage.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

public class WithdrawFundsActivity extends BaseActivity implements BaseActivity.TitleListener {

    /**
     * Request codes for the bank-card screens; onActivityResult handles both codes the same way.
     */
    private final int CHOOSE_BANK_CARD = 100;

    private final int ADD_BANK_CARD = 200;

    private RelativeLayout addBankLayout;
    private RelativeLayout selectBankLayout;
    private TextView bankTitleTv;
    private TextView bankSubTitleTv;
    private TextView currentBalanceTv;
    private TextView withdrawAllTv;
    private EditText withdrawCashEt;
    private Button submitButton;
    private String bankCardId;
    private BankCard bankCard;
    /**
     * Withdrawable balance from the last successful staff.get reply. It stays 0 until a reply
     * arrives, so before then every positive amount fails the insufficient-balance check.
     */
    private double leftMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_funds);
        setTitleListener(this);
        // The stored user supplies the cached balance that is shown before the server reply.
        LocalUserInfo user = PreferenceUtils.getObject(this, LocalUserInfo.class);
        initView(user);
    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        title.setText("提现");
    }

    private void initView(LocalUserInfo localUserInfo) {
        this.addBankLayout = (RelativeLayout) findViewById(R.id.add_bank_layout);
        this.selectBankLayout = (RelativeLayout) findViewById(R.id.selected_bank_layout);
        this.bankTitleTv = (TextView) findViewById(R.id.bank_title_tv);
        this.bankSubTitleTv = (TextView) findViewById(R.id.bank_sub_title_tv);
        this.currentBalanceTv = (TextView) findViewById(R.id.current_account_balance_tv);
        this.withdrawAllTv = (TextView) findViewById(R.id.withdraw_all_tv);
        this.withdrawCashEt = (EditText) findViewById(R.id.widthraw_cash_et);
        this.submitButton = (Button) findViewById(R.id.btn_submit);
        // The cached balance is only displayed; leftMoney is not set from it, so the text and the
        // limit can differ until getBalace answers. When staff is present, seller and extend must
        // be non-null.
        if (localUserInfo.staff != null) {
            currentBalanceTv.setText("当前账户余额" + localUserInfo.staff.seller.extend.withdrawMoney + "元");
        }

        addBankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入添加银行卡界面
                Intent intent = new Intent(WithdrawFundsActivity.this, AddBankCardActivity.class);
                startActivityForResult(intent, ADD_BANK_CARD);
            }
        });

        // Opens the same card screen, passing the current card's bank, number and holder as extras
        // when a card is known.
        selectBankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入银行卡界面，带上当前银行卡信息
                Intent intent = new Intent(WithdrawFundsActivity.this, AddBankCardActivity.class);
                if (bankCard != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bank", bankCard.getBank());
                    bundle.putString("bankNo", bankCard.getBankNo());
                    bundle.putString("bankUsername", bankCard.getBankUsername());
                    intent.putExtras(bundle);
                }
                startActivityForResult(intent, ADD_BANK_CARD);
            }
        });

        withdrawAllTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置提现金额为全部
                LocalUserInfo localUserInfo = PreferenceUtils.getObject(WithdrawFundsActivity.this, LocalUserInfo.class);
                // String concatenation of the double: a balance of 120.5 gives "120.5", and 100
                // gives "100.0".
                if (localUserInfo.staff != null) {
                    withdrawCashEt.setText("" + leftMoney);

                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交表单，请求服务器
                submitWithdraw();
            }
        });

        // loadData runs here and again from onResume, so the card is requested twice on first
        // start.
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes copy the three extras into the existing or a new bankCard and then
        // redraw; a result without extras changes nothing.
        if (requestCode == ADD_BANK_CARD && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (this.bankCard == null) {
                    this.bankCard = new BankCard();
                }
                bankCard.setBank(bundle.getString("bank"));
                bankCard.setBankNo(bundle.getString("bankNo"));
                bankCard.setBankUsername(bundle.getString("bankUsername"));
                rendarBankInfo();
            }
        }
        if (requestCode == CHOOSE_BANK_CARD && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                if (this.bankCard == null) {
                    this.bankCard = new BankCard();
                }
                bankCard.setBank(bundle.getString("bank"));
                bankCard.setBankNo(bundle.getString("bankNo"));
                bankCard.setBankUsername(bundle.getString("bankUsername"));
                rendarBankInfo();
            }
        }
    }

    protected void loadData() {
        HashMap<String, String> data = new HashMap<>();
        // Sends status and page both as "1".
        data.put("status", String.valueOf(1));
        data.put("page", String.valueOf(1));
        ApiUtils.post(this, "http://api.servicehub.example/staff/v1/bankinfo.get", data, BankCardRequest.class, new Response.Listener<BankCardRequest>() {
            @Override
            public void onResponse(BankCardRequest bankCardRequest) {
                if (O2OUtils.checkResponse(WithdrawFundsActivity.this, bankCardRequest)) {
                    if (bankCardRequest.data != null) {
                        // Replaces bankCard with the server's card. Because onResume reloads after
                        // every return from a card screen, this reply overrides a card set in
                        // onActivityResult whenever the server returns data.
                        bankCard = bankCardRequest.data;
                        if (bankCard != null) {
                            rendarBankInfo();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network error on this request shows the add-card prompt.
                ToastUtils.show(WithdrawFundsActivity.this, "请添加银行卡");
            }
        });

    }

    private void rendarBankInfo() {
        //渲染view
        if (bankCard != null) {
            addBankLayout.setVisibility(View.GONE);
            selectBankLayout.setVisibility(View.VISIBLE);
            String bank = bankCard.getBank();
            String bankNo = bankCard.getBankNo();
            // Keeps the last four digits, so bankNo must have at least four characters. For
            // example, bank "ABC" with number "12345678" displays "ABC(5678)".
            String lastNo = bankNo.substring(bankNo.length() - 4);
            String bankText = bank + "(" + lastNo + ")";
            bankSubTitleTv.setText(bankText);
            bankTitleTv.setText(bankCard.getBankUsername());
        }

    }

    private void submitWithdraw() {
        // Checks run in order: a card is required, then non-blank text, then a parsable number,
        // then the range 0 < amount ≤ leftMoney.
        if (bankCard == null) {
            ToastUtils.show(this, "请添加一张银行卡");
        } else {
            String withdrawText = withdrawCashEt.getText().toString();
            if (StringUtils.isBlank(withdrawText)) {
                ToastUtils.show(this, "请输入提现金额");
            } else {
                LocalUserInfo localUserInfo = PreferenceUtils.getObject(this, LocalUserInfo.class);
                double withdrawDouble;
                try {
                    // Text that is not a number, such as "1.2.3", gets the same prompt as empty
                    // input.
                    withdrawDouble = Double.parseDouble(withdrawText);
                } catch (NumberFormatException e) {
                    ToastUtils.show(this, "请输入提现金额");
                    return;
                }
                if (withdrawDouble <= 0) {
                    ToastUtils.show(this, "请输入大于0元的金额");
                } else if (withdrawDouble > leftMoney) {
                    ToastUtils.show(this, "余额不足");
                } else {
                    Map<String, String> data = new HashMap<>();
                    // Sends the text exactly as typed rather than the parsed double, so "050" is
                    // posted as "050".
                    data.put("money",withdrawText);
                    data.put("verifyCode","123456");
                    // The loading dialog is shown before the request and dismissed in the success,
                    // failure and error branches.
                    CustomDialogFragment.show(getSupportFragmentManager(),R.string.msg_loading_save,
                            com.veldalin.staff.activity.FeedbackActivity.class.getName());
                    ApiUtils.post(this, "https://api.servicehub.example/staff/v1/staff.withdraw", data, BaseResult.class, new Response.Listener<BaseResult>() {
                        @Override
                        public void onResponse(BaseResult baseResult) {
                            if (O2OUtils.checkResponse(WithdrawFundsActivity.this, baseResult)) {
                                ToastUtils.show(WithdrawFundsActivity.this, R.string.save_success);
                                CustomDialogFragment.dismissDialog();
                                finishActivity();
                            } else {
                                CustomDialogFragment.dismissDialog();
                                ToastUtils.show(WithdrawFundsActivity.this, R.string.msg_failed_update);
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            CustomDialogFragment.dismissDialog();
                            ToastUtils.show(WithdrawFundsActivity.this, R.string.msg_failed_update);
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads both the card and the balance, including after returning from a card
        // screen.
        loadData();
        getBalace();
    }

    private void getBalace() {
        HashMap<String, String> map = new HashMap<>();
        LocalUserInfo user = PreferenceUtils.getObject(this, LocalUserInfo.class);
        // Without staff data no request is made and leftMoney keeps its previous value.
        if (user.staff == null) {
            return;
        }
        map.put("id", "" + user.staff.id);
        ApiUtils.post(this, "http://api.servicehub.example/staff/v1/staff.get", map, StaffResultInfo.class, new Response.Listener<StaffResultInfo>() {
            @Override
            public void onResponse(StaffResultInfo staffInfoResult) {
                if (O2OUtils.checkResponse(WithdrawFundsActivity.this, staffInfoResult)) {
                    if (staffInfoResult.data != null) {
                        StaffInfo staff = staffInfoResult.data;
                        // Updates the displayed text and the withdrawal limit together from the
                        // same reply.
                        currentBalanceTv.setText("当前账户余额" + staff.seller.extend.withdrawMoney + "元");
                        leftMoney = staff.seller.extend.withdrawMoney;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error the previous leftMoney stays in force.
                ToastUtils.show(WithdrawFundsActivity.this, R.string.msg_error);
            }
        });
    }
}

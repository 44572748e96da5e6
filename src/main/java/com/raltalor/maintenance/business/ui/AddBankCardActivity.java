/*
 * Lets staff enter bank card details, request an SMS code for the card's phone number and submit
 * everything to the bankinfo.update endpoint. Extras bank, bankNo and bankUsername, when present,
 * prefill the form through bankCard. The code button validates the phone, calls user.mobileverify
 * and, on success, locks itself for a MyCount countdown. Submitting validates each field in turn
 * and, on an accepted reply, returns the saved values to the caller with RESULT_OK and closes.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.map.BankCard;
import com.raltalor.maintenance.business.model.result.BaseResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.CheckUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.raltalor.maintenance.business.view.CleanableEditText;
import com.zongyou.library.app.AppUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class AddBankCardActivity extends BaseActivity implements BaseActivity.TitleListener {
	
	private CleanableEditText hoderNameEt;
	private CleanableEditText cardNumberEt;
	private CleanableEditText bankNameEt;
	private CleanableEditText phoneMumberEt;
	private EditText mEtLoginIdentifyCode;
	private TextView mTvGetIndentifyCode;
	/**
	 * Countdown that keeps the code button disabled; replaced on each click, and onDestroy cancels
	 * only the one held here.
	 */
	private MyCount mc;
	private Button submitButton;
	/**
	 * Prefill data; null when the screen was opened without extras.
	 */
	private BankCard bankCard;
	private SpannableString spanText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);
		setTitleListener(this);
		Bundle data = getIntent().getExtras();
		// Any extras bundle creates bankCard; a missing key leaves the matching value null.
		if (data != null) {
			bankCard = new BankCard();
			bankCard.setBank(data.getString("bank"));
			bankCard.setBankNo(data.getString("bankNo"));
			bankCard.setBankUsername(data.getString("bankUsername"));
		}
		initView();
	}

	@Override
	public void setTitle(TextView title, ImageButton left, View right) {
		title.setText("添加银行卡");
	}

	@Override
	protected void onDestroy() {
		// Stops the ticking so it no longer updates views of a destroyed screen.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}

	private void initView() {
		hoderNameEt = (CleanableEditText) findViewById(R.id.bank_holder_name_et);
		cardNumberEt = (CleanableEditText) findViewById(R.id.bank_card_number_et);
		bankNameEt = (CleanableEditText) findViewById(R.id.bank_name_et);
		phoneMumberEt = (CleanableEditText)findViewById(R.id.bank_phone_et);
		mTvGetIndentifyCode = (TextView) findViewById(R.id.get_identifying);
		mEtLoginIdentifyCode = (EditText) findViewById(R.id.identify_code_et);
		
		if (bankCard != null) {
			hoderNameEt.setText(bankCard.getBankUsername());
			cardNumberEt.setText(bankCard.getBankNo());
			bankNameEt.setText(bankCard.getBank());
		}
		mTvGetIndentifyCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppUtils.hideSoftInput(AddBankCardActivity.this);
				String mophone = phoneMumberEt.getText().toString();
				// An empty phone is caught first so the format check only sees non-empty input.
				if (mophone == null || mophone.length() == 0) {
					ToastUtils.show(AddBankCardActivity.this,
							R.string.label_empty_mobile);
					phoneMumberEt.requestFocus();
					return;
				}
				if (!CheckUtils.isMobileNO(mophone)) {
					ToastUtils.show(AddBankCardActivity.this, R.string.label_legal_mobile);
					// Cursor moved to the end so the user can correct the number in place.
					phoneMumberEt.setSelection(mophone.length());
					phoneMumberEt.requestFocus();
					return;
				}
				// A 61 s budget ticking every second; the button shows whole seconds left, e.g.
				// 45300 ms shows as 45.
				mc = new MyCount(61 * 1000, 1000);
				if (NetworkUtils.isNetworkAvaiable(AddBankCardActivity.this)) {// 网络可用
					// The loading dialog stays up until one of the two listeners dismisses it.
					CustomDialogFragment.show(getSupportFragmentManager(),
							R.string.msg_loading, com.veldalin.staff.activity.MyChangePwdActivity.class.getName());
					Map<String, String> params = new HashMap<String, String>();
					params.put("mobile", mophone);
					ApiUtils.post(getApplicationContext(),
							"http://api.service.example/staff/v1/user.mobileverify", params,
							BaseResult.class, new Response.Listener<BaseResult>() {
								@Override
								public void onResponse(BaseResult response) {
									// The reply's code is not checked here; any parsed response
									// starts the countdown, which re-enables the button in
									// onFinish after 61 s.
									CustomDialogFragment.dismissDialog();
									ToastUtils.show(
											AddBankCardActivity.this,
											R.string.label_send_success);
									mTvGetIndentifyCode.setEnabled(false);
									mc.start();
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									// On failure the button stays enabled so the user can ask
									// again at once.
									CustomDialogFragment.dismissDialog();
									ToastUtils.show(AddBankCardActivity.this, R.string.msg_error);
								}
							});
				} else {
					ToastUtils.show(AddBankCardActivity.this,
							R.string.label_check_mobile);
				}
			}
		});
		
		submitButton = (Button)findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addBankCard();
			}
		});
	}
	class MyCount extends CountDownTimer {
		
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the idle look and re-enables the button that was disabled when the code was
			// sent.
			mTvGetIndentifyCode.setTextColor(Color.WHITE);
			mTvGetIndentifyCode.setText("获取验证码");
			mTvGetIndentifyCode.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, so 1999 ms left shows as 1.
			String seconds = "重新发送 ("
					+ millisUntilFinished / 1000 + " )";
			mTvGetIndentifyCode.setTextColor(Color.GRAY);
			mTvGetIndentifyCode.setText(seconds);
		}
	}
	
	/**
	 * Checks run in order and only the first failure is shown; nothing is sent until every check
	 * passes.
	 */
	private void addBankCard() {
		if("".equals(hoderNameEt.getText().toString())) {
			ToastUtils.show(AddBankCardActivity.this, "持卡人姓名不能为空");
		}else if ("".equals(cardNumberEt.getText().toString())) {
			ToastUtils.show(AddBankCardActivity.this, "银行卡号不能为空");
		}else if (cardNumberEt.getText().length() < 16 ||cardNumberEt.getText().length() > 19) {
			ToastUtils.show(AddBankCardActivity.this, "银行卡位数非法");
		}else if ("".equals(bankNameEt.getText().toString())) {
			ToastUtils.show(AddBankCardActivity.this, "请输入正确的开户行");
		}else if ("".equals(phoneMumberEt.getText().toString())) {
			ToastUtils.show(AddBankCardActivity.this, "请输入银行预留的手机号码");
		}else if (phoneMumberEt.getText().toString().length() != 11) {
			ToastUtils.show(AddBankCardActivity.this, "请输入11位手机号码");
		}else if (mEtLoginIdentifyCode.getText().toString().length()<4) {
			ToastUtils.show(AddBankCardActivity.this, "请输入正确的短信验证码");
		}else {
			Map<String, String> data = new HashMap<String, String>();
			data.put("holder_name", hoderNameEt.getText().toString().trim());
			data.put("bank_name", bankNameEt.getText().toString().trim());
			data.put("card_number", cardNumberEt.getText().toString().trim());
			data.put("holder_name", hoderNameEt.getText().toString().trim());
			data.put("bank_phone", phoneMumberEt.getText().toString().trim());
			data.put("verifycode", mEtLoginIdentifyCode.getText().toString());
			CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading_save, com.veldalin.staff.activity.FeedbackActivity.class.getName());
			ApiUtils.post(AddBankCardActivity.this, "https://api.service.example/staff/v1/bankinfo.update", data, 
					BaseResult.class, new Response.Listener<BaseResult>() {
				@Override
				public void onResponse(BaseResult response) {
					// On a rejected reply the dialog is dismissed and the form stays open for
					// another try.
					if (!O2OUtils.checkResponse(AddBankCardActivity.this, response)) {
						CustomDialogFragment.dismissDialog();
						return;
					}
					ToastUtils.show(AddBankCardActivity.this, R.string.save_success);
					CustomDialogFragment.dismissDialog();
					// The launching intent is reused as the result, carrying the trimmed values
					// under the same three keys that onCreate reads for prefilling.
					Intent intent = getIntent();
					Bundle data = new Bundle();
					data.putString("bank", bankNameEt.getText().toString().trim());
					data.putString("bankNo", cardNumberEt.getText().toString().trim());
					data.putString("bankUsername", hoderNameEt.getText().toString().trim());
					intent.putExtras(data);
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// On a network or parse failure the entered data stays in the form.
					CustomDialogFragment.dismissDialog();
					ToastUtils.show(AddBankCardActivity.this, R.string.msg_failed_update);
				}
			});
		}
	}
}

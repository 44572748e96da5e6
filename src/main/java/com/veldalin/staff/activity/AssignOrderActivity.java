/*
 * Screen where staff either hand an order to a team member or refuse it. onCreate reads the cached
 * token and the order, user and goods ids, then initData fetches the members for the goods and
 * shows either the list or an empty-state message. Tapping a member opens a confirm dialog, and
 * confirming runs doEnsure; on success a tip dialog shows for two seconds before MainActivity
 * opens. The title bar's right-hand text opens a refusal dialog, whose radio reason and free text
 * PostRefuseReason sends. All three requests build their sign the same way, and each new dialog
 * replaces the shared dialog field.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.adapter.TeamMembersAssignAdapter;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.RefuseBean;
import com.veldalin.staff.model.TeamMembersBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.MyDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 改派有三部分：
 * 1.获取团队成员列表
 * 2.展示选中的人员
 * 3.完成改派
 */

public class AssignOrderActivity extends BaseActivity {

	private ImageButton btnBack;
	@Bind(R.id.tv_assign_tips)
	TextView tvAssignTips;
	@Bind(R.id.lv_team_members)
	ListView lvTeamMembers;

	private String orderId;
	/**
	 * Cached "userid" value, sent as both user_id and appkey, and also used as the signing secret.
	 */
	private String api_satoken;
	private String goodsId;
	private String personalUserId;
	private TeamMembersBean teamMembersBean;
	/**
	 * Members from the latest successful fetch; showEnsureDialog indexes into this same list,
	 * which is also the adapter's.
	 */
	private List<TeamMembersBean.DataBean.StaffsBean> staffsList;
	private TeamMembersAssignAdapter teamMembersAdapter;
	private Handler handler;
	/**
	 * Holds whichever dialog was created last; each cancel or confirm listener dismisses what this
	 * refers to when it runs.
	 */
	private MyDialog dialog;
	/**
	 * Reason chosen by radio button; the free text is appended to it when the refusal is
	 * confirmed.
	 */
	private String strRemark;
	private EditText etSuggest;
	private TextView tvTXTcount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assign_order);
		ButterKnife.bind(this);
		// An empty default means no cached id, so the requests go out with empty user_id and
		// appkey.
		api_satoken = XxjCacheUtils.getString(this, "userid", "");
		// getExtras() returns null when the intent has no extras, so the starting intent must
		// carry orderId, personalUserId and goodsId.
		orderId = getIntent().getExtras().getString("orderId");
		personalUserId = getIntent().getExtras().getString("personalUserId");
		goodsId = getIntent().getExtras().getString("goodsId");
		initTitle();
		// Runs after ButterKnife.bind because its response callback writes to tvAssignTips and
		// lvTeamMembers.
		initData();
	}

	/**
	 * Reuses the shared title bar: the tv_add_member text is relabelled and made visible as the
	 * refuse-order button.
	 */
	private void initTitle() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		TextView tvAddMember = (TextView) findViewById(R.id.tv_add_member);
		tvTitle.setText("改派订单");
		tvTitle.setTextColor(Color.BLACK);
		tvTitle.setTextSize(17);
		tvAddMember.setText("拒绝订单");
		tvAddMember.setTextColor(Color.BLACK);
		tvAddMember.setTextSize(15);
		tvAddMember.setVisibility(View.VISIBLE);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		tvAddMember.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showRefuseDialog();
			}
		});
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds the same intent as onBackPressed, with isFromRob false, so both back
				// paths return to the order details.
				Intent intent = new Intent(AssignOrderActivity.this, OrderDetailInstallActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("personalUserId", personalUserId);
				intent.putExtra("isFromRob", false);
				backPreActivity(intent);
			}
		});
	}

	/**
	 * Builds a fresh refusal dialog on each tap and rebinds etSuggest and tvTXTcount to its views.
	 */
	private void showRefuseDialog() {
		View refuseResonView = View.inflate(this, R.layout.dialog_assign_ensure_refuse, null);
		dialog = new MyDialog(this, refuseResonView, R.style.dialog);
		Button btnCancel = (Button) refuseResonView.findViewById(R.id.btn_cancel);
		Button btnEnsure = (Button) refuseResonView.findViewById(R.id.btn_i_know);
		RadioGroup rgRefuseReason = (RadioGroup) refuseResonView.findViewById(R.id.rg_refuse_reason);
		final RadioButton rbReasonA = (RadioButton) refuseResonView.findViewById(R.id.rb_reason_a);
		final RadioButton rbReasonB = (RadioButton) refuseResonView.findViewById(R.id.rb_reason_b);
		final RadioButton rbReasonC = (RadioButton) refuseResonView.findViewById(R.id.rb_reason_c);
		etSuggest = (EditText) refuseResonView.findViewById(R.id.et_suggest_reason);
		tvTXTcount = (TextView) refuseResonView.findViewById(R.id.tv_txt_count);

		tvTXTcount.setText("0");
		// Each callback recounts from the field's current text, so the last one to run leaves the
		// length after the edit.
		etSuggest.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				tvTXTcount.setText("" + etSuggest.getText().toString().length());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				tvTXTcount.setText("" + etSuggest.getText().toString().length());
			}

			@Override
			public void afterTextChanged(Editable s) {
				tvTXTcount.setText("" + etSuggest.getText().toString().length());
			}
		});
		// Reset on every open so a reason picked in an earlier dialog does not carry over.
		strRemark = "";
		rgRefuseReason.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Only the three known ids change strRemark; any other id leaves the previous
				// choice.
				switch (checkedId) {
				case R.id.rb_reason_a:
					strRemark = rbReasonA.getText().toString();
					LogUtils.d("strRemark", strRemark);
					break;
				case R.id.rb_reason_b:
					strRemark = rbReasonB.getText().toString();
					LogUtils.d("strRemark", strRemark);
					break;
				case R.id.rb_reason_c:
					strRemark = rbReasonC.getText().toString();
					LogUtils.d("strRemark", strRemark);
					break;
				default:
					break;
				}
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnEnsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				String otherReason = etSuggest.getText().toString();
				// With reason "A" and text "late" this gives "A;late"; with no radio chosen and no
				// text it is just ";".
				strRemark = strRemark + ";" + otherReason;
				LogUtils.d("strRemark", strRemark);
				PostRefuseReason(strRemark);
			}
		});
		dialog.show();
	}

	/**
	 * Sends order_id, user_id, the remark and the signed timestamp; on success it shows the
	 * refusal count returned in data.
	 */
	private void PostRefuseReason(String strRemark) {
		String secret = api_satoken;
		String time = MgqUtils.GetTime();
		// The appkey and timestamp pairs are joined without a separator, so token "k" and time "t"
		// give "appkey=ksign_timestamp=t".
		String temp = "appkey=" + api_satoken + "sign_timestamp=" + time;
		String sign = MgqUtils.ApiSecurity(secret, temp);
		// Timestamp and sign are URL-encoded only after signing, so the sign covers the raw time
		// value.
		String nowTime = MgqUtils.toURLEncoded(time);
		String nowSign = MgqUtils.toURLEncoded(sign);
		OkHttpUtils.get().url("https://www.fixcrew.example/api/orderstaff/nodo")
				.addParams("order_id", orderId)
				.addParams("user_id", api_satoken)
				.addParams("remark", strRemark)
				.addParams("sign_timestamp", nowTime)
				.addParams("appkey", api_satoken)
				.addParams("sign", nowSign)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						ToastUtils.showShort(AssignOrderActivity.this, "请检查您的网络连接");
					}

					@Override
					public void onResponse(String s) {
						LogUtils.d("refuseInfo", s);
						Gson gson = new Gson();
						RefuseBean refuseBean = gson.fromJson(s, RefuseBean.class);
						// "0" is the only success code; any other code shows the server's errorMsg
						// as a toast.
						if (refuseBean.getErrorCode().equals("0")) {
							final int refuseTimes = refuseBean.getData();
							View refSuccView = View.inflate(AssignOrderActivity.this, R.layout.dialog_do_refuse_success, null);
							TextView tvRefTimes = (TextView) refSuccView.findViewById(R.id.tv_refuse_times);
							TextView tvDescribe = (TextView) refSuccView.findViewById(R.id.tv_describe);
							ImageView ivDelete = (ImageView) refSuccView.findViewById(R.id.iv_delete);
							tvRefTimes.setText("" + refuseTimes);
							LogUtils.d("refuseTimes", "" + refuseTimes);
							// A count of 5 or more makes tvDescribe visible; a count of 4 leaves
							// it as the layout set it.
							if (refuseTimes >= 5) {
								tvDescribe.setVisibility(View.VISIBLE);
							}
							MyDialog refSuccdialog = new MyDialog(AssignOrderActivity.this, refSuccView, R.style.dialog);
							refSuccdialog.show();
							// The success dialog has no dismiss button of its own; tapping the
							// delete icon leaves for MainActivity with index 0.
							ivDelete.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(AssignOrderActivity.this, MainActivity.class);
									intent.putExtra(ContentFragment.CLICLK_INDEX, 0);
									backPreActivity(intent);
								}
							});
						} else {
							String errorMsg = refuseBean.getErrorMsg();
							ToastUtils.showShort(AssignOrderActivity.this, errorMsg);
						}
					}
				});
	}

	/**
	 * Loads the members for goodsId. When the list is empty or null the tips are hidden and the
	 * empty view is installed instead of an adapter.
	 */
	private void initData() {
		String secret = api_satoken;
		String time = MgqUtils.GetTime();
		String temp = "appkey=" + api_satoken + "sign_timestamp=" + time;
		String sign = MgqUtils.ApiSecurity(secret, temp);
		String nowTime = MgqUtils.toURLEncoded(time);
		String nowSign = MgqUtils.toURLEncoded(sign);
		OkHttpUtils.get().url("https://www.fixcrew.example/api/group/getordermember")
				.addParams("goods_id", goodsId)
				.addParams("user_id", api_satoken)
				.addParams("sign_timestamp", nowTime)
				.addParams("appkey", api_satoken)
				.addParams("sign", nowSign)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						ToastUtils.showShort(AssignOrderActivity.this, "请检查您的网络连接");
					}

					@Override
					public void onResponse(String s) {
						LogUtils.d("teamMembersInfo", s);
						Gson gson = new Gson();
						teamMembersBean = gson.fromJson(s, TeamMembersBean.class);
						if (teamMembersBean.getErrorCode().equals("0")) {
							staffsList = teamMembersBean.getData().getStaffs();
							// A missing staffs array and an empty one are handled the same way.
							if (staffsList == null || staffsList.size() == 0) {
								tvAssignTips.setVisibility(View.GONE);
								setMemberEmptyView();
							} else {
								tvAssignTips.setVisibility(View.VISIBLE);
								teamMembersAdapter = new TeamMembersAssignAdapter(AssignOrderActivity.this, staffsList);
								lvTeamMembers.setAdapter(teamMembersAdapter);
								// The item listener is set only when members exist, so an empty
								// list has nothing to click.
								lvTeamMembers.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
										showEnsureDialog(position);
									}
								});
							}
						} else {
							String errorMsg = teamMembersBean.getErrorMsg();
							ToastUtils.showShort(AssignOrderActivity.this, errorMsg);
						}
					}
				});
	}

	/**
	 * The click position is used directly as the index into staffsList, because the adapter was
	 * built from that list.
	 */
	private void showEnsureDialog(int position) {
		String strAvatar = staffsList.get(position).getAvatar();
		String strName = staffsList.get(position).getName();
		String strMobile = staffsList.get(position).getMobile();
		// Final so the confirm listener can pass it to doEnsure after this method returns.
		final String staffId = staffsList.get(position).getStaffId();
		View assignEnsureView = View.inflate(this, R.layout.dialog_assign_ensure, null);
		dialog = new MyDialog(this, assignEnsureView, R.style.dialog);
		Button btnCancel = (Button) assignEnsureView.findViewById(R.id.btn_cancel);
		Button btnEnsure = (Button) assignEnsureView.findViewById(R.id.btn_i_know);
		ImageView ivAvatar = (ImageView) assignEnsureView.findViewById(R.id.iv_member_avatar);
		TextView tvName = (TextView) assignEnsureView.findViewById(R.id.tv_member_name);
		TextView tvMobile = (TextView) assignEnsureView.findViewById(R.id.tv_member_mobile);
		Glide.with(this).load(strAvatar).into(ivAvatar);
		tvName.setText(strName);
		tvMobile.setText(strMobile);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btnEnsure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				doEnsure(staffId);
			}
		});
		dialog.show();
	}

	/**
	 * Sends the chosen staff_id with the order_id; a "0" errorCode triggers the success tip, and
	 * anything else toasts the server's message.
	 */
	private void doEnsure(String staffId) {
		String secret = api_satoken;
		String time = MgqUtils.GetTime();
		String temp = "appkey=" + api_satoken + "sign_timestamp=" + time;
		String sign = MgqUtils.ApiSecurity(secret, temp);
		String nowTime = MgqUtils.toURLEncoded(time);
		String nowSign = MgqUtils.toURLEncoded(sign);
		OkHttpUtils.get().url("https://www.fixcrew.example/api/group/ordertomember")
				.addParams("staff_id", staffId)
				.addParams("order_id", orderId)
				.addParams("user_id", api_satoken)
				.addParams("sign_timestamp", nowTime)
				.addParams("appkey", api_satoken)
				.addParams("sign", nowSign)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						ToastUtils.showShort(AssignOrderActivity.this, "请检查您的网络连接");
					}

					@Override
					public void onResponse(String s) {
						LogUtils.d("assignInfo", s);
						Gson gson = new Gson();
						BaseResult baseResult = gson.fromJson(s, BaseResult.class);
						if (baseResult.getErrorCode().equals("0")) {
							showBlackTipsToast(R.layout.dialog_assign_success);
						} else {
							String errorMsg = baseResult.getErrorMsg();
							ToastUtils.showShort(AssignOrderActivity.this, errorMsg);
						}
					}
				});
	}

	/**
	 * Shows the given layout as a dialog, then waits 2000 ms on a background thread before
	 * dismissing it and opening MainActivity with index 1.
	 */
	private void showBlackTipsToast(int ResId) {
		View robSuccessView = View.inflate(this, ResId, null);
		dialog = new MyDialog(this, robSuccessView, R.style.dialog);
		dialog.show();

		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
					dialog.dismiss();
					Intent intent = new Intent(AssignOrderActivity.this, MainActivity.class);
					intent.putExtra(ContentFragment.CLICLK_INDEX, 1);
					fadeNextActivity(intent);
				} catch (Exception e) {
					// If the sleep or the later steps throw, the trace is printed and neither the
					// dismiss nor the navigation happens.
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Adds a centred message to the ListView's parent, which must be a ViewGroup, and registers it
	 * as the list's empty view.
	 */
	private void setMemberEmptyView() {
		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		emptyView.setText("暂无团队成员，您可以前往\n个人中心添加成员，或是\n自己上门服务，如果无法提供服务\n请点击右上角拒绝订单");
		emptyView.setTextSize(15);
		emptyView.setGravity(Gravity.CENTER);
		// Starts GONE; setEmptyView then shows it, because no adapter is set in this path and
		// ListView shows its empty view when the adapter is null.
		emptyView.setVisibility(View.GONE);
		((ViewGroup) lvTeamMembers.getParent()).addView(emptyView);
		lvTeamMembers.setEmptyView(emptyView);
	}

	/**
	 * Sends the same order details intent as the title-bar back button, after the default back
	 * handling runs.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent(this, OrderDetailInstallActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("personalUserId", personalUserId);
		intent.putExtra("isFromRob", false);
		backPreActivity(intent);
	}
}

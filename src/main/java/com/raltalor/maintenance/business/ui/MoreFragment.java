package com.raltalor.maintenance.business.ui;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.ConfigInfo;
import com.raltalor.maintenance.business.model.LocalUserInfo;
import com.raltalor.maintenance.business.model.StaffInfo;
import com.raltalor.maintenance.business.model.result.StaffResultInfo;
import com.raltalor.maintenance.business.model.result.AnnoucementResults;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.app.BaseFragment;
import com.zongyou.library.util.ToastUtils;
import com.zongyou.library.util.storage.PreferenceUtils;
import com.zongyou.library.volley.RequestManager;

import java.util.HashMap;

public class MoreFragment extends BaseFragment implements View.OnClickListener
{
    
    private Button mLogout;
    
    // 关于我们
    private LinearLayout mAboutUs;
    
    private LinearLayout mBalanceShow;
    
    private LinearLayout mAccountBalanceLayout, mWithdrawCashLayout, mFreezeBanlanceLayout;
    
    // 消息
    private LinearLayout mMessage;
    
    // 建议
    private LinearLayout mSuggestions;
    
    private LinearLayout mAskForLeave;
    
    private LinearLayout mServiceTime;
    
    private LinearLayout mEditUser;
    
    private PopupWindow popupWindow = null;
    
    private ImageView mPoint;
    
    private Button mOk, mCancel;
    
    private final int REQUEST_EDIT_USER = 515;
    
    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container)
    {
        return inflater.inflate(R.layout.fragment_more, container, false);
    }
    
    @Override
    protected void initView()
    {
        mPoint = (ImageView) mViewFinder.find(R.id.the_point);
        mLogout = (Button) mViewFinder.find(R.id.new_more_logout);
        mLogout.setOnClickListener(this);
        
        mAboutUs = (LinearLayout) mViewFinder.find(R.id.about_us);
        mAboutUs.setOnClickListener(this);
        
        // 余额显示控件
        mBalanceShow = (LinearLayout) mViewFinder.find(R.id.balance_show);
        mAccountBalanceLayout = (LinearLayout) mViewFinder.find(R.id.account_balance_layout);
        mWithdrawCashLayout = (LinearLayout) mViewFinder.find(R.id.withdraw_cash_balance_layout);
        mFreezeBanlanceLayout = (LinearLayout) mViewFinder.find(R.id.freeze_balance_layout);
        
        mAccountBalanceLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mFragmentActivity, WithdrawFundsActivity.class);
                startActivity(intent);
            }
        });
        
        mMessage = (LinearLayout) mViewFinder.find(R.id.message);
        mMessage.setOnClickListener(this);
        
        mSuggestions = (LinearLayout) mViewFinder.find(R.id.suggestions);
        mSuggestions.setOnClickListener(this);
        
        mAskForLeave = (LinearLayout) mViewFinder.find(R.id.ask_for_leave);
        mAskForLeave.setOnClickListener(this);
        
        mServiceTime = (LinearLayout) mViewFinder.find(R.id.service_time);
        mServiceTime.setOnClickListener(this);
        
        LocalUserInfo user = PreferenceUtils.getObject(getActivity(), LocalUserInfo.class);
        initDatas(user.staff);
        mWithdrawCashLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mFragmentActivity, WithdrawFundsActivity.class);
                startActivity(intent);
            }
        });
    }
    
    private void initDatas(StaffInfo info)
    {
        NetworkImageView iv = (NetworkImageView) mViewFinder.find(R.id.newheadportrait);
        if (info != null)
        {
            iv.setImageUrl(info.avatar, RequestManager.getImageLoader());
            TextView tv = (TextView) mViewFinder.find(R.id.new_more_user_name);
            tv.setText(info.name);
            TextView tv1 = (TextView) mViewFinder.find(R.id.new_more_user_phone);
            tv1.setText(info.mobile);
            mBalanceShow.setVisibility(View.VISIBLE);
            TextView tv2 = (TextView) mViewFinder.find(R.id.tv_account_balance);
            tv2.setText("" + info.totalMoney);
            TextView tv3 = (TextView) mViewFinder.find(R.id.tv_withdraw_cash_balance);
            tv3.setText("" + info.withdrawMoney);
            TextView tv4 = (TextView) mViewFinder.find(R.id.tv_freeze_balance);
            tv4.setText("" + info.frozenMoney);
        }
        
    }
    
    /**
     * 获取余额
     */
    private void getBalace()
    {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", PreferenceUtils.getObject(mFragmentActivity, LocalUserInfo.class).staff.id + "");
        
        ApiUtils.post(mFragmentActivity, "http://api.staff-service.example/staff/v1/staff.get", map, StaffResultInfo.class, new Response.Listener<StaffResultInfo>()
        {
            
            @Override
            public void onResponse(StaffResultInfo response)
            {
                if (O2OUtils.checkResponse(mFragmentActivity, response) && response.data != null)
                {
                    StaffInfo staff = response.data;
                    
                    mBalanceShow.setVisibility(View.VISIBLE);
                    
                    TextView tv = (TextView) mViewFinder.find(R.id.tv_account_balance);
                    tv.setText("" + staff.seller.extend.totalMoney);
                    
                    TextView tv1 = (TextView) mViewFinder.find(R.id.tv_withdraw_cash_balance);
                    tv1.setText("" + staff.seller.extend.withdrawMoney);
                    
                    // 冻结
                    TextView tv2 = (TextView) mViewFinder.find(R.id.tv_freeze_balance);
                    tv2.setText("" + staff.seller.extend.frozenMoney);
                }
            }
            
        }, new Response.ErrorListener()
        {
            
            @Override
            public void onErrorResponse(VolleyError error)
            {
                ToastUtils.show(mFragmentActivity, R.string.msg_error);
            }
        });
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        getBalace();
        getMessageIsUnread();
    }
    
    /**
     * 获取消息，是否有未读消息
     */
    private void getMessageIsUnread()
    {
        HashMap<String, String> data = new HashMap<String, String>();
        ApiUtils.post(mFragmentActivity, "http://api.staff-service.example/staff/v1/msg.get", data, AnnoucementResults.class, new Response.Listener<AnnoucementResults>()
        {
            
            @Override
            public void onResponse(AnnoucementResults response)
            {
                if (O2OUtils.checkResponse(mFragmentActivity, response) && response.data != null)
                {
                    if (response.data.num == 0)
                    {
                        mPoint.setVisibility(View.GONE);
                    }
                    else
                        mPoint.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                ToastUtils.show(mFragmentActivity, R.string.msg_error);
            }
        });
    }
    
    private void initPop()
    {
        View convertView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.item_pop_logout, null);
        View parent = getView();
        convertView.setBackgroundResource(R.drawable.style_edt_boder);
        WindowManager wm = (WindowManager) mFragmentActivity.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() / 3 * 2;
        popupWindow = new PopupWindow(convertView, width, width / 2, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.DISPLAY_CLIP_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
        mOk = (Button) convertView.findViewById(R.id.sure);
        mCancel = (Button) convertView.findViewById(R.id.cancel);
        mOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
                ToastUtils.show(mFragmentActivity, R.string.msg_success_logout);
                O2OUtils.reidrectLogin(getActivity());
                getActivity().finish();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popupWindow.dismiss();
            }
        });
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ask_for_leave:
            {
                Intent intent11 = new Intent(mFragmentActivity, LeaveTimeActivity.class);
                startActivity(intent11);
            }
                break;
            case R.id.service_time:
            {
                Intent in = new Intent(mFragmentActivity, TimeListActivity.class);
                startActivity(in);
            }
                break;
            case R.id.suggestions:
            {
                Intent intent1 = new Intent(mFragmentActivity, com.veldalin.staff.activity.FeedbackActivity.class);
                intent1.putExtra("userId", com.veldalin.staff.utils.XxjCacheUtils.getString(mFragmentActivity, "userid", ""));
                startActivity(intent1);
            }
                break;
            case R.id.message:
            {
                Intent aIntent = new Intent(mFragmentActivity, MessgaeActivity.class);
                startActivity(aIntent);
            }
                break;
            case R.id.about_us:
            {
                Intent intent = new Intent(mFragmentActivity, WebViewActivity.class);
                
                String url = PreferenceUtils.getObject(mFragmentActivity, ConfigInfo.class).aboutUrl;
                
                intent.putExtra("url", url);
                startActivity(intent);
            }
                break;
            case R.id.new_more_logout:
                initPop();
                break;
            
            default:
                break;
        }
    }
}

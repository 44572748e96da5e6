package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.MessageAdapter;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.LocalUserInfo;
import com.raltalor.maintenance.business.model.MessageInfo;
import com.raltalor.maintenance.business.model.result.BaseResult;
import com.raltalor.maintenance.business.model.result.MessageInfoResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.util.ArraysUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;
import com.zongyou.library.util.storage.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息
 */
public class MessgaeActivity extends BaseActivity implements BaseActivity.TitleListener
{
    
    private ListView mListview;
    
    private MessageAdapter messageAdapter;
    
    private List<MessageInfo> listData;
    
    private boolean mLoadMore;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setTitleListener(this, R.layout.titlebar_image_button);
        initViews();
    }
    
    private void initViews()
    {
        mListview = (ListView) findViewById(R.id.message_lv);
        listData = new ArrayList<MessageInfo>();
        messageAdapter = new MessageAdapter(this, listData);
        ViewStub emptyView = (ViewStub) mViewFinder.find(android.R.id.empty);
        mListview.setEmptyView(emptyView);
        mListview.setAdapter(messageAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                LocalUserInfo user = PreferenceUtils.getObject(MessgaeActivity.this, LocalUserInfo.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", listData.get(position).title);
                bundle.putLong("date", listData.get(position).sendTime);
                bundle.putString("content", listData.get(position).content);
                bundle.putInt("id", listData.get(position).id);
                bundle.putInt("staffid", user.staff.id);
                Intent intent = new Intent(MessgaeActivity.this, MessageInfoActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        
    }
    
    private void deleteMsg()
    {
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < listData.size(); i++)
            if (listData.get(i).isChick)
                list.add(listData.get(i).id);
        if (list.size() == 0)
        {
            ToastUtils.show(this, R.string.msg_select_is_null);
        }
        else
        {
            Map<String, List<Integer>> data = new HashMap<String, List<Integer>>();
            data.put("id", list);
            CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading_delete, MessgaeActivity.class.getName());
            ApiUtils.post(this, "http://api.staff-service.example/staff/v1/msg.delete", data, BaseResult.class, new Response.Listener<BaseResult>()
            {
                @Override
                public void onResponse(BaseResult response)
                {
                    if (O2OUtils.checkResponse(MessgaeActivity.this, response))
                    {
                        ToastUtils.show(MessgaeActivity.this, "删除成功");
                    }
                    CustomDialogFragment.dismissDialog();
                    getData(true);
                }
            });
        }
        
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        getData(true);
    }
    
    public void getData(final boolean isRefresh)
    {
        if (mLoadMore)
        {
            return;
        }
        if (!NetworkUtils.isNetworkAvaiable(this))
        {
            ToastUtils.show(this, R.string.msg_error_network);
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        // 刷新时从第一页开始，否则按每页 20 条计算下一页
        data.put("page", String.valueOf(isRefresh ? 1 : listData.size() / 20 + 1));
        mLoadMore = true;
        CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading_get, MessgaeActivity.class.getName());
        ApiUtils.post(this, "http://api.staff-service.example/staff/v1/msg.lists", data, MessageInfoResult.class, new Response.Listener<MessageInfoResult>()
        {
            @Override
            public void onResponse(MessageInfoResult response)
            {
                if (isRefresh)
                {
                    listData.clear();
                }
                if (O2OUtils.checkResponse(MessgaeActivity.this, response))
                {
                    if (!ArraysUtils.isEmpty(response.data))
                    {
                        listData.addAll(response.data);
                    }
                }
                messageAdapter.notifyDataSetChanged();
                CustomDialogFragment.dismissDialog();
                mLoadMore = false;
            }
        }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error)
            {
                CustomDialogFragment.dismissDialog();
                mLoadMore = false;
            }
        });
    }
    
    @Override
    public void setTitle(TextView title, ImageButton left, View right)
    {
        title.setText(R.string.message);
        ((ImageButton) right).setImageResource(R.drawable.msg_deletttttt);
        right.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                deleteMsg();
            }
        });
    }
    
}

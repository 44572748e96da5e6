/*
 * First step of choosing a charge category. It loads the top-level categories with type 1 every
 * time the screen resumes and shows them in a list. Tapping a row opens ChooseTwoCateListActivity,
 * passing the row's name, id and needPic value along with the order id and city id taken from this
 * activity's intent. A public static field exposes the running instance and is cleared on destroy.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.ChooseCateListAdapter;
import com.raltalor.maintenance.business.model.map.GoodCateListNew1;
import com.raltalor.maintenance.business.model.map.GoodsCateListNewResult1;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.app.CustomDialogFragment;
import com.zongyou.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseCateListActivity extends BaseActivity implements BaseActivity.TitleListener {
    /**
     * Set in onCreate. onDestroy clears it only if it still points to this instance, so destroying
     * an older instance does not wipe a newer one.
     */
    public static ChooseCateListActivity chooseCateListActivity;
    private ListView mListView;
    private List<GoodCateListNew1> mListData;
    private ChooseCateListAdapter adapter;
    private int orderId;
    public int cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_choose_charges);
        chooseCateListActivity = this;
        setTitleListener(this);
        // Both ids default to 0 when the extras are absent, and 0 is then forwarded unchanged.
        orderId = getIntent().getIntExtra("data", 0);
        cityId = getIntent().getIntExtra("cityId", 0);
        initViews();
    }


    private void initViews() {
        mListData = new ArrayList<>();
        mListView = (ListView) mViewFinder.find(R.id.new_goods_cate_list);
        // The adapter is built on mListData, and getData refills that same list before notifying.
        adapter = new ChooseCateListAdapter(this.getApplicationContext(), mListData);
        mListView.setEmptyView(mViewFinder.find(android.R.id.empty));
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChooseCateListActivity.this,ChooseTwoCateListActivity.class);
                Bundle b=new Bundle();
                // The position indexes mListData directly, which is the list the adapter was
                // given.
                b.putString("title",mListData.get(position).name);
                b.putInt("cateId",mListData.get(position).id);
                b.putInt("orderId",orderId);
                b.putInt("cityId",cityId);
                b.putInt("needPic",mListData.get(position).getNeedPic());
                intent.putExtras(b);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Data is refetched on every resume, including returns from the sub-category screen, so
        // the list always reflects the latest server reply.
        getData();
    }

    private void getData() {
        // The loading dialog opens before the request and is dismissed in both the success and
        // error listeners.
        CustomDialogFragment.getInstance(getSupportFragmentManager(),ChooseCateListActivity.class.getName());
        final HashMap<String,String> map = new HashMap<>();
        map.put("type","1");
        ApiUtils.post(this, "https://api.repair.example/staff/v1/system.goods.goodCateList",map,GoodsCateListNewResult1.class, new Response.Listener<GoodsCateListNewResult1>() {
            @Override
            public void onResponse(GoodsCateListNewResult1 result) {
                if(O2OUtils.checkResponse(ChooseCateListActivity.this,result)) {
                    if(result != null) {
                        // Clearing before addAll makes each reload replace the rows rather than
                        // append duplicates.
                        mListData.clear();
                        mListData.addAll(result.data);
                        adapter.notifyDataSetChanged();
                    }
                }
                CustomDialogFragment.dismissDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtils.show(ChooseCateListActivity.this,R.string.msg_error);
                CustomDialogFragment.dismissDialog();
            }
        });
    }
    @Override
    protected void onDestroy() {
        if (chooseCateListActivity == this) {
            chooseCateListActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        title.setText("选择收费分类");
    }

}

/*
 * Second step of choosing a charge category. It reads the parent category's title, id and needPic
 * value, plus the order and city ids, from the launching bundle. On every resume it fetches that
 * category's sub-categories for the city. Tapping a row opens NewClassificationListActivity with
 * the sub-category id and the same order id, needPic and city id. Like the first step, it keeps a
 * public static reference to its live instance and clears it on destroy.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.ChooseTwoCateListAdapter;
import com.raltalor.maintenance.business.model.GoodsCateList2;
import com.raltalor.maintenance.business.model.result.GoodsCateList2Result;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.app.CustomDialogFragment;
import com.zongyou.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChooseTwoCateListActivity extends BaseActivity implements BaseActivity.TitleListener {
    /**
     * Set in onCreate and cleared in onDestroy only when it still refers to this instance.
     */
    public static ChooseTwoCateListActivity chooseTwoCateListActivity;
    private ListView mListView;
    private List<GoodsCateList2> mListData;
    private ChooseTwoCateListAdapter adapter;
    private int cateId;
    private int orderId;
    private int needPic;
    private String titles;
    public int cityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_choose_charges);
        chooseTwoCateListActivity = this;
        // getExtras() is read without a null check, so the screen depends on being started with a
        // bundle like the one ChooseCateListActivity builds.
        titles = getIntent().getExtras().getString("title");
        cateId = getIntent().getExtras().getInt("cateId");
        orderId = getIntent().getExtras().getInt("orderId");
        // The parent category's needPic value is kept only so it can be forwarded unchanged.
        needPic = getIntent().getExtras().getInt("needPic");
        cityId = getIntent().getExtras().getInt("cityId");
        Log.d("testcityIdinfo", " " + cityId);
        setTitleListener(this);
        initViews();
    }


    private void initViews() {
        mListData = new ArrayList<>();
        mListView = (ListView) mViewFinder.find(R.id.new_goods_cate_list);
        adapter = new ChooseTwoCateListAdapter(this.getApplicationContext(), mListData);
        mListView.setEmptyView(mViewFinder.find(android.R.id.empty));
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ChooseTwoCateListActivity.this,NewClassificationListActivity.class);
                // Only the id comes from the tapped sub-category; needPic is still the parent
                // category's value.
                intent.putExtra("cateId",mListData.get(position).id);
                intent.putExtra("orderId",orderId);
                intent.putExtra("needPic",needPic);
                intent.putExtra("cityId",cityId);
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    @Override
    protected void onDestroy() {
        if (chooseTwoCateListActivity == this) {
            chooseTwoCateListActivity = null;
        }
        super.onDestroy();
    }

    private void getData() {
        CustomDialogFragment.getInstance(getSupportFragmentManager(),ChooseTwoCateListActivity.class.getName());
        final HashMap<String,String> map = new HashMap<>();
        // Both ids go into the request as strings, for example cateId 12 is sent as "12".
        map.put("cateId", String.valueOf(cateId));
        map.put("cityId", String.valueOf(cityId));
        Log.d("aaaaanininimei", " " + cityId);
        ApiUtils.post(this, "https://api.repair.example/staff/v1/system.goods.goodCateList3",map,GoodsCateList2Result.class, new Response.Listener<GoodsCateList2Result>() {
            @Override
            public void onResponse(GoodsCateList2Result result) {
                // The guard keeps this log line from failing on a null or empty reply.
                if (result != null && result.data != null && !result.data.isEmpty()) {
                    Log.d("dsfsdfsfsadfs", " " + result.data.get(0).name);
                }

                if(O2OUtils.checkResponse(ChooseTwoCateListActivity.this,result)) {
                    if(result != null) {
                        // Clearing first makes each resume replace the rows instead of appending
                        // to them.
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
                ToastUtils.show(ChooseTwoCateListActivity.this,R.string.msg_error);
                CustomDialogFragment.dismissDialog();
            }
        });
    }
    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        // The title is the parent category name passed in the bundle.
        title.setText(titles);
    }
}

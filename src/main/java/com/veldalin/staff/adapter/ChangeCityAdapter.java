/*
 * Lists city names in a ListView, one row per CityBean city, and getView sets only the name text.
 * postCityIdToServer sends a user's chosen city id as a signed GET request. On success it caches
 * that id under cityId; on failure it shows the server's message or a network toast.
 */
package com.veldalin.staff.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veldalin.staff.R;
import com.veldalin.staff.model.BaseResult;
import com.veldalin.staff.model.CityBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class ChangeCityAdapter extends BaseAdapter {

    /**
     * The constructor takes a raw List, so its elements must be CitysBean or getView throws
     * ClassCastException.
     */
    private List<CityBean.DataBean.CitysBean> list;   //城市列表数据
    private Context ctx;
    private int  cityId;
    private String userId;

    public ChangeCityAdapter(Context ctx,List list) {
        this.ctx = ctx;
        this.list = list;
    }

    @Override
    public int getCount() { return list.size(); }

    @Override
    public Object getItem(int position) { return list.get(position); }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Viewholder viewholder;
        // Inflates and caches the holder only for a new row; a recycled row gives it back from its
        // tag.
        if (convertView == null){
            convertView = View.inflate(ctx, R.layout.item_city_change, null);
            viewholder = new Viewholder();
            viewholder.tvCity = (TextView) convertView.findViewById(R.id.tv_city);
            viewholder.cbChange = (CheckBox) convertView.findViewById(R.id.cb_change);
            convertView.setTag(viewholder);
        }else {
            viewholder = (Viewholder) convertView.getTag();
        }

        final CityBean.DataBean.CitysBean item =  list.get(position);

        String cityName = item.getCityName();
        viewholder.tvCity.setText(cityName);

        return convertView;   //一定要返回convertView
    }

         //提交城市ID给服务器
    private void postCityIdToServer(String userId,int cityId){
        // The user id serves both as the signing secret and as the appkey value. The signed text
        // joins the two pairs without a separator; example: user id 42 and time t give
        // "appkey=42sign_timestamp=t".
        String secret = userId;
        String time = MgqUtils.GetTime();

        String sb = "appkey=" +
                userId +
                "sign_timestamp=" +
                time;
        String sign = MgqUtils.ApiSecurity(secret, sb);

        // Falls back to an empty token when none is cached under deviceToken.
        String deviceToken = XxjCacheUtils.getString(ctx, "deviceToken", "");
        // The timestamp and the signature are URL-encoded before they are added as parameters.
        String nowTime = MgqUtils.toURLEncoded(time);
        String nowSign = MgqUtils.toURLEncoded(sign);

        OkHttpUtils.get()
                .url("https://www.staffapp.example/api/user/uptstaffcity")
                 .addParams("user_id", userId)   //用户ID
                 .addParams("city_id", String.valueOf(cityId))   //城市ID
                 .addParams("token", deviceToken)
                 .addParams("device", "android")
                .addParams("sign_timestamp", nowTime)
                .addParams("appkey", userId)
                .addParams("sign", nowSign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only shows a toast; the cached city id stays
                        // unchanged.
                        ToastUtils.showShort(ctx, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtils.d("changecity", response);

                        Gson gson = new Gson();
                        // An errorCode of "0" means success, and only then is the id cached. Any
                        // other code shows errorMsg. A body that parses to null, or one with no
                        // errorCode, throws NullPointerException here.
                        BaseResult baseResult = gson.fromJson(response, BaseResult.class);
                        if (baseResult.getErrorCode().equals("0")) {
                            ToastUtils.showShort(ctx, "恭喜，修改成功！");

                            // The cityId here is the method parameter, which hides the field of
                            // the same name.
                            XxjCacheUtils.setInt(ctx,"cityId",cityId);   //将新城市ID存入缓存

                            LogUtils.d("newcityId",cityId+"");
                        } else {
                            String errorMsg = baseResult.getErrorMsg();
                            ToastUtils.showShort(ctx, errorMsg);
                        }
                    }
                });

    }



    /**
     * Holds the row's views, found once when the row is inflated.
     */
    static class Viewholder{
        public TextView  tvCity;   //城市名称
        public CheckBox cbChange;    //更改城市选择
    }

}

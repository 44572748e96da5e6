/*
 * Shows one product's detail screen and lets the user change its quantity in the host activity's
 * cart. onAttach stores the host, which the other methods cast to GoodsManagerTwoActivity.
 * onCreateView binds views, registers a cart-change receiver and starts loadData, whose response
 * sets mGoods and fills the header, the price lines and the content-image list. The quantity
 * buttons and the keyboard action read the text field, adjust the count and hand it to updateCard.
 * updateCar runs on load and on each UPDATE_CAR broadcast and switches between the add-to-cart
 * button and the stepper based on the activity's stored quantity.
 */
package com.veldalin.staff.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.veldalin.staff.R;
import com.veldalin.staff.RemoteImage;
import com.veldalin.staff.activity.GoodsManagerTwoActivity;
import com.veldalin.staff.adapter.FjcAdapter;
import com.veldalin.staff.model.BeanServerReturn;
import com.veldalin.staff.model.CarGoods;
import com.veldalin.staff.model.Goods;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;

/**
 * 商品详情
 * A simple {@link Fragment} subclass.
 * Use the {@link DetailFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DetailFragment extends Fragment {
    /**
     * Key for the item id that loadData sends as item_id.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set in onAttach, so it is non-null by the time onCreateView and the click handlers run; it
     * serves as context for the adapter, the toasts and receiver registration.
     */
    private AppCompatActivity appCompatActivity;
    private String mParam1;
    private String mParam2;
    private View mView;
    @Bind(R.id.title)
    TextView mTitleTextView;
    @Bind(R.id.image)
    ImageView mImageView;
    @Bind(R.id.remark)
    TextView mRemark;
    @Bind(R.id.price1)
    TextView mPrice1;
    @Bind(R.id.price2)
    TextView mPrice2;
    @Bind(R.id.num)
    EditText mNumEditText;
    @Bind(R.id.listView)
    ListView mListView;
    /**
     * Screen width in pixels, read in onCreateView; each image row is sized from it.
     */
    private int mWith;
    private MyAdapter mAdapter;
    /**
     * Null until loadData parses a response; while it is null the click handlers do nothing.
     */
    private Goods mGoods;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DetailFragment.
     */
    public static DetailFragment newInstance(String param1, String param2) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        // The id is a String, so getString in onCreate reads it back even though it is stored
        // through putSerializable.
        args.putSerializable(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_detail, container, false);
        // Binding must run before any @Bind field is touched, and the setText on the next line
        // relies on it.
        ButterKnife.bind(this, mView);
        mTitleTextView.setText("商品详情");
        WindowManager wm = getActivity().getWindowManager();
        mWith = wm.getDefaultDisplay().getWidth();
        // Registered here and unregistered in onDestroyView, so each view lifetime holds one
        // registration.
        registerReceiver();
        mAdapter = new MyAdapter(appCompatActivity);
        mListView.setAdapter(mAdapter);
        // The request is asynchronous, so the view is returned before any product data is shown;
        // initView fills it in when the response arrives.
        loadData();
        return mView;
    }

    private void initView(final Goods goods) {
        if (goods != null) {
            mRemark.setText(goods.getTitle());
            mPrice1.setText("￥" + String.valueOf(goods.getWholesalePrice()) + " (采购价)");
            mPrice2.setText("￥" + String.valueOf(goods.getRetailPrice()) + " (零售价)");
            // A null or empty image array throws here, and the header image is left as the layout
            // draws it.
            try {
                RemoteImage.getInstance().displayImage(goods.getMainImgs()[0], mImageView);
            } catch (Exception e) {
            }
            mNumEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Any of these four actions commits the typed quantity; other actions return
                    // false so the editor handles them itself.
                    if (actionId == EditorInfo.IME_ACTION_DONE
                            || actionId == EditorInfo.IME_ACTION_NONE
                            || actionId == EditorInfo.IME_ACTION_GO
                            || actionId == EditorInfo.IME_ACTION_NEXT) {
                        // 隐藏键盘事件
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive()) {
                            imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        }
                        /**
                         * 监听到回车事件后，后面做的事情都写在这
                         */
                        GoodsManagerTwoActivity goodsManagerTwoActivity = (GoodsManagerTwoActivity) appCompatActivity;
                        String str = mNumEditText.getText().toString();
                        // An empty field counts as 0, so clearing the text and pressing done sends
                        // quantity 0 to updateCard.
                        if (str == null || str.length() == 0) {
                            str = "0";
                        }
                        // the field shows the quantity as a float, e.g. "1.0"
                        int num = Float.valueOf(str).intValue();
                        // intValue truncates, so "2.9" is sent as 2.
                        goodsManagerTwoActivity.updateCard(goods.getId(), num);
                        handled = true;
                    }
                    return handled;
                }

            });
            // Both helpers are reached only for a non-null goods, so intiBanner can call
            // getContentImgs without checking goods itself.
            intiBanner(goods);
            updateCar(goods);
        }
    }

    /**
     * Shows every content image as one row; when there are no content images the list keeps
     * whatever it held.
     */
    private void intiBanner(Goods goods) {
        if (goods.getContentImgs() != null) {
            List<String> list = Arrays.asList(goods.getContentImgs());
            mAdapter.setList(list);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Chooses the buttons from the quantity the activity already stores for this id. A quantity
     * above zero shows the stepper with the count, for example 3 shown as "3.0". Zero, a negative
     * value or no entry shows only the add-to-cart button.
     */
    private void updateCar(Goods goods) {
        if (goods != null) {
            GoodsManagerTwoActivity goodsManagerTwoActivity = (GoodsManagerTwoActivity) appCompatActivity;
            CarGoods data = goodsManagerTwoActivity.findGoods(goods.getId());
            if (data != null) {
                float num = data.getQuantity();
                if (num > 0) {
                    mView.findViewById(R.id.add_car).setVisibility(View.GONE);
                    mView.findViewById(R.id.add_tools).setVisibility(View.VISIBLE);
                    mNumEditText.setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.jian).setVisibility(View.VISIBLE);
                    mNumEditText.setText(String.valueOf(num));
                } else {
                    mView.findViewById(R.id.add_car).setVisibility(View.VISIBLE);
                    mView.findViewById(R.id.add_tools).setVisibility(View.GONE);
                }
            } else {
                mView.findViewById(R.id.add_car).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.add_tools).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails unless the host is an AppCompatActivity, and the methods below cast it
        // further to GoodsManagerTwoActivity.
        appCompatActivity = (AppCompatActivity) context;
    }

    @OnClick(R.id.back)
    public void back() {
        appCompatActivity.getSupportFragmentManager().popBackStack();
    }

    @OnClick(R.id.add_car)
    public void add_car() {
        if (mGoods != null) {
            GoodsManagerTwoActivity goodsManagerTwoActivity = (GoodsManagerTwoActivity) appCompatActivity;
            // A first tap starts the cart entry at quantity 1.
            goodsManagerTwoActivity.updateCard(mGoods.getId(), 1.0F);
        }
    }

    @OnClick(R.id.jian)
    public void jian() {
        if (mGoods != null) {
            GoodsManagerTwoActivity goodsManagerTwoActivity = (GoodsManagerTwoActivity) appCompatActivity;
            String str = mNumEditText.getText().toString();
            if (str == null || str.length() == 0) {
                str = "0";
            }
            // The field holds the stored count as text, so "3.0" becomes 3 and 2 is sent; from
            // "1.0" this sends 0.
            int num = Float.valueOf(str).intValue();
            goodsManagerTwoActivity.updateCard(mGoods.getId(), num - 1);
        }
    }

    @OnClick(R.id.add)
    public void add() {
        if (mGoods != null) {
            GoodsManagerTwoActivity goodsManagerTwoActivity = (GoodsManagerTwoActivity) appCompatActivity;
            String str = mNumEditText.getText().toString();
            if (str == null || str.length() == 0) {
                str = "0";
            }
            int num = Float.valueOf(str).intValue();
            // Parses the field the same way as jian; "3.0" becomes 3 and 4 is sent.
            goodsManagerTwoActivity.updateCard(mGoods.getId(), num + 1);
        }
    }


    private void loadData() {
        // The cached userid serves as appkey for both the query and the signature.
        String appkey = XxjCacheUtils.getString(appCompatActivity, "userid", "");
        String sign_timestamp = MgqUtils.GetTime();
        // The string joins the two pairs with no separator, and the same timestamp value is sent
        // as sign_timestamp alongside the resulting sign.
        String signstr = "appkey=" + appkey + "sign_timestamp=" + sign_timestamp;
        String sign = MgqUtils.ApiSecurity(appkey, signstr);
        String posturl = "https://www.shop-api.example/api/items/view";
        OkHttpUtils.get().url(posturl).addParams("item_id", mParam1).addParams("sign_timestamp", sign_timestamp).addParams("appkey", appkey).addParams("sign", sign).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        // A network failure only shows a toast; mGoods and the view keep their
                        // earlier state.
                        ToastUtils.showShort(appCompatActivity, "请检查您的网络连接");
                    }

                    @Override
                    public void onResponse(String s) {
                        LogUtils.d("whensuccess", "" + s);
                        try {
                            // The envelope's data field is parsed a second time into Goods. Any
                            // parse error is logged and shown as a toast, and mGoods keeps its previous value.
                            BeanServerReturn beanServerReturn = JSON.parseObject(s, BeanServerReturn.class);
                            mGoods = JSON.parseObject(beanServerReturn.getData(), Goods.class);
                            if (mGoods == null) {
                                ToastUtils.showShort(appCompatActivity, "加载失败");
                            }
                            // initView ignores null, so a body whose data does not map to Goods
                            // leaves the screen unchanged after the toast.
                            initView(mGoods);
                        } catch (Exception e) {
                            LogUtils.d("whensuccess", "" + e.getMessage());
                            ToastUtils.showShort(appCompatActivity, "加载失败");
                        }
                    }
                });
    }

    private CarListener listener;

    /**
     * The receiver is registered on the activity, not on the fragment, so onDestroyView must
     * remove it or the activity keeps a receiver tied to a destroyed view.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter(ShopCarFragment.UPDATE_CAR);
        listener = new CarListener();
        appCompatActivity.registerReceiver(listener, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerReceiver in onCreateView; unregistering a receiver that is no longer
        // registered throws IllegalArgumentException.
        appCompatActivity.unregisterReceiver(listener);
    }

    /**
     * Lists the product's content images, one per row, each stretched to nearly the screen width.
     */
    public class MyAdapter extends FjcAdapter<String> {
        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // position indexes the list that intiBanner set.
            String data = mList.get(position);
            String tag = "";

            if (null == convertView) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_view_detail, null);
                // The tag holds the URL the row last showed, so a recycled row reloads unless
                // that URL matches.
                convertView.setTag(data);
            } else {
                // A recycled row reports the URL it last showed.
                tag = (String) convertView.getTag();
            }

            ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
            RelativeLayout.LayoutParams mLay = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
            // The width is the screen width less 30 pixels, so 1080 gives 1050; the params object
            // is changed in place.
            mLay.width = mWith - 30;

            if (!tag.equals(data)) {
                RemoteImage.getInstance().displayImage(data, imageView);
            }
            convertView.setTag(data);
            return convertView;
        }
    }

    /**
     * Reruns updateCar with the loaded product; before the response arrives mGoods is null and
     * updateCar does nothing.
     */
    protected class CarListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only UPDATE_CAR, so this check is a second guard on the action.
            if (intent.getAction().equals(ShopCarFragment.UPDATE_CAR)) {
                updateCar(mGoods);
            }
        }
    }
}

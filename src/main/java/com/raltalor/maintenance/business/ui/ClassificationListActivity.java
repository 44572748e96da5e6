/*
 * Lets a staff user add goods to an existing order by picking them from categories, then submit
 * them. initData loads the categories once and builds three lists: categories, the goods of the
 * selected category (with a search header), and a cart popup. The goods list and the cart popup
 * share the `expands` list of `OrderGoodsNew` objects. Count callbacks from both goods adapters
 * add or remove cart entries and call `setShopTextCount`, which recomputes the badge, the totals
 * and the order button. Submitting posts the order id, total price and cart goods, and on success
 * returns the response data as the activity result. Most listeners rely on initData's response
 * having arrived, since the adapters and `expands` are created only there.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.ClassGoodsListAdapter;
import com.raltalor.maintenance.business.adapter.ClassListAdapter;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.map.GoodsTypeNew;
import com.raltalor.maintenance.business.model.map.GoodsTypeResultNew;
import com.raltalor.maintenance.business.model.map.OrderGoodsNew;
import com.raltalor.maintenance.business.model.result.OrderInfoResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.util.DoubleUtil;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements TitleListener so that setTitle fills the title bar once it is registered in onCreate.
 */
public class ClassificationListActivity extends BaseActivity implements BaseActivity.TitleListener {
    private static final String TAG = ClassificationListActivity.class.getName();

    /**
     * Category list, goods of the selected category, and the cart popup's list, in that order.
     */
    private ListView class_list, goods_list,shopping_goods_list;
    private ClassListAdapter classAdapter;
    /**
     * Both use the same adapter class: the first shows the current category's goods, the second
     * shows `expands`.
     */
    private ClassGoodsListAdapter classgoodsAdapter,shopgoodsAdapter;
    /**
     * Null until the first goods-list response succeeds; a search later replaces one of its
     * entries in place.
     */
    private List<GoodsTypeNew> goodsTypesList;
    private TextView round_text,chick_order,allprice,allprice_other,allprice2,allprice_other2,chick_order2;
    private ImageView search_image;
    private EditText edit_text;
    private View headView;
    private LayoutInflater mLayoutInflater;
    private RelativeLayout shopping_cart_layout,round,pop_layout;
    /**
     * The cart. It holds the same `OrderGoodsNew` instances that the goods list shows, so a count
     * change in either list is seen by both. It stays null until initData's response succeeds.
     */
    private List<OrderGoodsNew> expands;

    private int orderId;  //订单id
    /**
     * Tracks whether `pop_layout` is showing; the back button and the cart tap both read and flip
     * it.
     */
    private boolean showPop = false;
    /**
     * Sent with searches and stamped on newly added cart items; it follows the selected category.
     */
    private int typeId = 0; //分类id
    /**
     * Only used for the initial "selected" text, and nothing here changes it from 0.
     */
    private int showPrice = 0;
    /**
     * Index of the selected category; a search result is written back at this index.
     */
    private int positionClass = 0;
    /**
     * Last total computed by setShopTextCount, sent as `totalPrice` when the order is created.
     */
    private double price = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classification_list_layout);
        // Order id passed by the caller under "data"; it defaults to 0 when absent.
        orderId = getIntent().getIntExtra("data", 0);
        setTitleListener(this);
        inittitle();
        // init must run before initData because the load callback uses views and listeners set up
        // in init.
        init();
        initData();
    }

    private void inittitle() {
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the cart popup first when it is open, and finishes only when it is
                // already closed.
                if (!showPop) {
                    finish();
                } else {
                    pop_layout.setVisibility(View.GONE);
                    showPop = false;
                }
            }
        });
    }
    private void init() {
        class_list = (ListView) findViewById(R.id.class_list);
        goods_list = (ListView) findViewById(R.id.goods_list);
        round_text = (TextView) findViewById(R.id.round_text);
        chick_order = (TextView) findViewById(R.id.chick_order);
        allprice_other = (TextView) findViewById(R.id.allprice_other);
        chick_order2 = (TextView) findViewById(R.id.chick_order2);
        allprice = (TextView) findViewById(R.id.allprice);
        allprice2 = (TextView) findViewById(R.id.allprice2);
        allprice_other2 = (TextView) findViewById(R.id.allprice_other2);
        shopping_goods_list = (ListView) findViewById(R.id.shopping_goods_list);
        round = (RelativeLayout) findViewById(R.id.round);
        shopping_cart_layout = (RelativeLayout) findViewById(R.id.shopping_cart_layout);
        pop_layout = (RelativeLayout) findViewById(R.id.pop_layout);
        //弹出购物车小窗口
        shopping_cart_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing while the cart is empty or before the first load, when `expands` is
                // still null.
                if (expands != null && expands.size() > 0) {
                    if (!showPop) {
                        if (shopgoodsAdapter != null) {
                            // Refreshes before showing, because counts may have been changed from
                            // the goods list meanwhile.
                            shopgoodsAdapter.notifyDataSetChanged();
                        }
                        pop_layout.setVisibility(View.VISIBLE);
                        showPop = true;
                    } else {
                        pop_layout.setVisibility(View.GONE);
                        showPop = false;
                    }
                }
            }
        });
        // Tapping the popup's own layout area closes it.
        pop_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop_layout.setVisibility(View.GONE);
                showPop = false;
            }
        });
        // Clears the cart. It first zeroes `num` on each entry, because those same objects may
        // still be shown in the goods list. It then empties `expands` and hides the badge and the
        // popup.
        chick_order2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < expands.size(); i++) {
                    expands.get(i).num = 0;
                }
                classAdapter.notifyDataSetChanged();
                classgoodsAdapter.notifyDataSetChanged();
                expands.clear();
                round.setVisibility(View.GONE);
                pop_layout.setVisibility(View.GONE);
                showPop = false;
                setShopTextCount();
                shopgoodsAdapter.notifyDataSetChanged();
            }
        });
        //点单
        chick_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ordering with an empty cart is ignored; the button's gray look only signals
                // this.
                if(expands != null && expands.size() > 0) {
                    createData();
                }
            }
        });
    }

    /**
     * Stamps the order id on every cart item, then builds the request map. Its string values sit
     * beside the goods list object.
     */
    private Map<String, Object> getCreateParams() {
        for (int i = 0; i < expands.size(); i++) {
            expands.get(i).orederId = orderId;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        // `price` is current only as of the last setShopTextCount call, which each count change
        // triggers.
        map.put("totalPrice", String.valueOf(price));
        map.put("goods", expands);
        return map;
    }

    private void createData() {
        if(NetworkUtils.isNetworkAvaiable(this)) {
            // Loading dialog shown under TAG; both the success and the error callbacks dismiss it.
            CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading, TAG);
            ApiUtils.post(getApplicationContext(), "http://api.repairshop.example/staff/v1/order.create", getCreateParams(), OrderInfoResult.class, new Response.Listener<OrderInfoResult>() {

                @Override
                public void onResponse(OrderInfoResult response) {
                    CustomDialogFragment.dismissDialog();
                    // The result extra is set only when data came back, but the activity is
                    // finished after any response that passes the check.
                    if(O2OUtils.checkResponse(ClassificationListActivity.this, response)) {
                        if(response.data != null){
                            Intent intent = new Intent();
                            intent.putExtra("data", response.data);
                            setResult(RESULT_OK, intent);
                        }
                        finishActivity();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomDialogFragment.dismissDialog();
                    ToastUtils.show(ClassificationListActivity.this, R.string.msg_error);
                }
            });
        } else {
            ToastUtils.show(this, R.string.msg_error_network);
        }
    }

    /**
     * The caller must set `typeId` first; the search button does so from the selected category.
     */
    private Map<String, String> getParams(String search) {
        Map<String, String> map = new HashMap<>();
        map.put("typeId",String.valueOf(typeId));
        map.put("keyword",search);
        return map;
    }
    private void searchData(String search) {
        if(NetworkUtils.isNetworkAvaiable(this)) {
            CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading, TAG);
            ApiUtils.post(getApplicationContext(), "http://api.repairshop.example/staff/v1/order.goodslists",getParams(search), GoodsTypeResultNew.class, new Response.Listener<GoodsTypeResultNew>() {

                @Override
                public void onResponse(GoodsTypeResultNew response) {
                    CustomDialogFragment.dismissDialog();
                    if(O2OUtils.checkResponse(getApplicationContext(), response)) {
                        // Only the first group in the response is used; an empty result shows a
                        // no-data toast and leaves the list as it was.
                        if(response.data != null && response.data.goods.size() > 0) {
                            // Goods already in the cart are shown through the cart's own objects,
                            // so count changes from the results land on the stored entries.
                            List<OrderGoodsNew> found = response.data.goods.get(0).goods;
                            // Swaps result items for cart objects whose names match. For example,
                            // with results [A, B] and cart item B at num 2, `found` becomes [A,
                            // cart's B], so the row shows 2. If two cart entries share a name, the
                            // later one wins.
                            for (int j = 0; j < found.size(); j++) {
                                for (int k = 0; k < expands.size(); k++) {
                                    if (expands.get(k).name.equals(found.get(j).name)) {
                                        found.set(j, expands.get(k));
                                    }
                                }
                            }
                            // Replaces the selected category with the returned group. It also
                            // saves the search text, so selecting this category again restores the
                            // text in the search box.
                            goodsTypesList.remove(positionClass);
                            goodsTypesList.add(positionClass,response.data.goods.get(0));
                            goodsTypesList.get(positionClass).search = edit_text.getText().toString();
                            classgoodsAdapter.setList(goodsTypesList.get(positionClass).goods);
                        } else {
                            ToastUtils.show(ClassificationListActivity.this, R.string.msg_error_nodata);
                        }
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomDialogFragment.dismissDialog();
                    ToastUtils.show(ClassificationListActivity.this, R.string.msg_error);
                }
            });
        } else {
            ToastUtils.show(this, R.string.msg_error_network);
        }
    }
    private void initData() {
        // Initial zero total. The span colors the first three characters, which is the "共计￥"
        // prefix.
        SpannableStringBuilder builder = new SpannableStringBuilder("共计￥0元");
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.shallow_white));
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder.setSpan(whiteSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        allprice.setText(builder);
        allprice2.setText(builder);
        // Uses `showPrice`, which is 0 here, for the initial selected-count text.
        SpannableStringBuilder builder1 = new SpannableStringBuilder(getString(R.string.selectde,showPrice));
        ForegroundColorSpan whiteSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.shallow_white));
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder1.setSpan(whiteSpan2, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        allprice_other.setText(builder1);
        allprice_other2.setText(builder1);
        if(NetworkUtils.isNetworkAvaiable(this)) {
            CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading, TAG);
            // With null params the request returns every category and its goods.
            ApiUtils.post(getApplicationContext(), "http://api.repairshop.example/staff/v1/order.goodslists",null, GoodsTypeResultNew.class, new Response.Listener<GoodsTypeResultNew>() {

                @Override
                public void onResponse(GoodsTypeResultNew response) {
                    CustomDialogFragment.dismissDialog();
                    if(O2OUtils.checkResponse(getApplicationContext(), response)) {
                        goodsTypesList = response.data.goods;
                        if (goodsTypesList != null && goodsTypesList.size() > 0) {
                            classAdapter = new ClassListAdapter(ClassificationListActivity.this, goodsTypesList);
                            // The first category starts highlighted, and `typeId` follows it.
                            classAdapter.setchickType(0);
                            typeId = goodsTypesList.get(0).id;
                            class_list.setAdapter(classAdapter);
                            class_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    typeId = goodsTypesList.get(position).id;
                                    classAdapter.setchickType(position);
                                    // `classgoodsAdapter` is assigned further down in this same
                                    // callback. A click that comes before it exists only moves the
                                    // highlight.
                                    if (classgoodsAdapter != null && goodsTypesList != null) {
                                        positionClass = position;
                                        // Restores this category's last search text, or clears the
                                        // box if it was never searched.
                                        if (goodsTypesList.get(positionClass).search != null) {
                                            edit_text.setText(goodsTypesList.get(positionClass).search);
                                        } else {
                                            edit_text.setText("");
                                        }
                                        classgoodsAdapter.setList(goodsTypesList.get(position).goods);
                                    }
                                }
                            });
                            classgoodsAdapter = new ClassGoodsListAdapter(ClassificationListActivity.this, goodsTypesList.get(0).goods);
                            mLayoutInflater = getLayoutInflater();
                            // Search header inflated with a null parent and added as a
                            // non-selectable header, so goods rows start at list position 1.
                            headView = mLayoutInflater.inflate(R.layout.list_head_view, null);
                            search_image = (ImageView) headView.findViewById(R.id.search_image);
                            edit_text = (EditText) headView.findViewById(R.id.edit_text);
                            search_image.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    typeId = goodsTypesList.get(positionClass).id;
                                    searchData(edit_text.getText().toString());
                                }
                            });

                            goods_list.addHeaderView(headView, null, false);
                            goods_list.setAdapter(classgoodsAdapter);
                            // Callbacks from the goods list. On getgoodscount, an item already in
                            // the cart (matched by name) only triggers a recount. Otherwise the
                            // item gets the current `typeId` and joins the cart. For example, a
                            // first tap on A adds A and shows the badge, and a second tap on A
                            // just recomputes the totals.
                            classgoodsAdapter.OnGoodsCountLitener(new ClassGoodsListAdapter.GoodsCountLitener() {
                                @Override
                                public void getgoodscount(OrderGoodsNew orderGoodsNew) {
                                    // `expands` is assigned a few lines below, before any user tap
                                    // can reach this callback.
                                    for (int i = 0; i < expands.size(); i++) {
                                        if (expands.get(i).name.equals(orderGoodsNew.name)) {
                                            classAdapter.notifyDataSetChanged();
                                            setShopTextCount();
                                            return;
                                        }
                                    }
                                    orderGoodsNew.typeId = typeId;
                                    expands.add(orderGoodsNew);
                                    if (expands.size() > 0) {
                                        round.setVisibility(View.VISIBLE);
                                        setShopTextCount();
                                    }
                                    classAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void deletegoodscount(OrderGoodsNew orderGoodsNew) {
                                    // An entry leaves the cart only when its count reaches 0; the
                                    // badge hides once the cart is empty.
                                    if (orderGoodsNew.num == 0) {
                                        expands.remove(orderGoodsNew);
                                    }
                                    if (expands.size() == 0) {
                                        round.setVisibility(View.GONE);
                                    }
                                    setShopTextCount();
                                    classAdapter.notifyDataSetChanged();
                                }
                            });
                            // Created after the listeners are registered but within the same
                            // callback, so it exists before they can run.
                            expands = new ArrayList<OrderGoodsNew>();
                            shopgoodsAdapter = new ClassGoodsListAdapter(ClassificationListActivity.this, expands);
                            shopping_goods_list.setAdapter(shopgoodsAdapter);
                            // Callbacks from the cart popup. Items there are already in the cart,
                            // so an increase only needs a recount. All three lists are refreshed
                            // because they show the same objects.
                            shopgoodsAdapter.OnGoodsCountLitener(new ClassGoodsListAdapter.GoodsCountLitener() {
                                @Override
                                public void getgoodscount(OrderGoodsNew orderGoodsNew) {
                                    setShopTextCount();
                                    shopgoodsAdapter.notifyDataSetChanged();
                                    classAdapter.notifyDataSetChanged();
                                    classgoodsAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void deletegoodscount(OrderGoodsNew orderGoodsNew) {
                                    if (orderGoodsNew.num == 0) {
                                        expands.remove(orderGoodsNew);
                                    }
                                    // Emptying the cart from the popup also closes the popup,
                                    // since there is nothing left to show.
                                    if (expands.size() == 0) {
                                        round.setVisibility(View.GONE);
                                        pop_layout.setVisibility(View.GONE);
                                        showPop = false;
                                    }
                                    setShopTextCount();
                                    shopgoodsAdapter.notifyDataSetChanged();
                                    classAdapter.notifyDataSetChanged();
                                    classgoodsAdapter.notifyDataSetChanged();
                                }
                            });
                            }
                        }
                    }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    CustomDialogFragment.dismissDialog();
                    ToastUtils.show(ClassificationListActivity.this, R.string.msg_error);
                }
            });
        } else {
            ToastUtils.show(this, R.string.msg_error_network);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
    /**
     * Sums the count and the count times price of each item using DoubleUtil. For example, items
     * (num 2, price 15.5) and (num 1, price 4) give num 3 and price 35.0, so the text reads
     * "共计￥35.0元".
     */
    public void setShopTextCount() {
        int num = 0;
        double price = 0;
        for (int i = 0; i < expands.size(); i++) {
            num = num + expands.get(i).num;
            price = DoubleUtil.add(price,DoubleUtil.mul(expands.get(i).num,expands.get(i).price));
        }
        round_text.setText("" + num);
        // The local `price` shadows the field; the field is updated here for getCreateParams.
        this.price = price;
        SpannableStringBuilder builder3 = new SpannableStringBuilder("共计￥"+price+"元");
        ForegroundColorSpan whiteSpan3 = new ForegroundColorSpan(getResources().getColor(R.color.shallow_white));
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder3.setSpan(whiteSpan3, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        allprice.setText(builder3);
        allprice2.setText(builder3);
        // Reuses the `selectde` format with the new item count.
        SpannableStringBuilder builder2 = new SpannableStringBuilder(getString(R.string.selectde,num));
        ForegroundColorSpan whiteSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.shallow_white));
        // ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        builder2.setSpan(whiteSpan2, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        allprice_other.setText(builder2);
        allprice_other2.setText(builder2);
        // The button style only reflects whether the cart is non-empty; the click handler checks
        // this again on its own.
        if (expands.size() > 0) {
            chick_order.setBackgroundResource(R.drawable.corners_order_red);
            chick_order.setTextColor(getResources().getColor(R.color.white));
            chick_order.setText(R.string.place_orders);
        } else {
            chick_order.setBackgroundResource(R.drawable.corners_order_gray);
            chick_order.setTextColor(getResources().getColor(R.color.gray_text));
            chick_order.setText(R.string.select);
        }
    }

    @Override
    public void setTitle(TextView titleView, ImageButton imageButton, View moreViews) {
        titleView.setText("e点修");
    }
}

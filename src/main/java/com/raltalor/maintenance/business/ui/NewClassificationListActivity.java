/*
 * Lets a worker pick goods by category for an existing order, keeps a server-side cart in step
 * with each tap, and then places the order. onCreate reads the order, category, photo-flag and
 * city ids from the intent, binds the views in init, and calls loadData, whose response goes to
 * setDatas to build the category list, the goods list with its search header, and the cart popup
 * list. Each plus or minus tap posts to the server, and the returned totals pass through setNumber
 * to the badge, the price labels and the order button, whose text controls whether ordering is
 * possible. Placing an order fetches the cart, posts it through createData, and goes through
 * OrderSuccessActivity and onActivityResult depending on needPic and isAddImage. orderId, typeId,
 * positionClass, goodsTypesList and expands are shared by all these steps.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.raltalor.maintenance.business.model.map.ShopCarListNew;
import com.raltalor.maintenance.business.model.map.ShopCarListResultNew;
import com.raltalor.maintenance.business.model.result.BaseResult;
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

public class NewClassificationListActivity extends BaseActivity {
	private static final String TAG = NewClassificationListActivity.class
			.getName();
	private ListView class_list, goods_list, shopping_goods_list;
	private TextView round_text, chick_order, allprice_other, chick_order2,
			allprice, allprice2, allprice_other2;
	private RelativeLayout round, shopping_cart_layout, pop_layout;
	private ClassListAdapter classAdapter;
	private ClassGoodsListAdapter classgoodsAdapter, shopgoodsAdapter;
	private List<GoodsTypeNew> goodsTypesList;
	private View headView;
	private EditText edit_text;
	private ImageView search_image;
	private LayoutInflater mLayoutInflater;
	/**
	 * Last cart returned by the cart endpoint; createData and getCreateParams read it, so
	 * shopCarList() must have stored a response here before they run.
	 */
	private ShopCarListNew shopCarList; // 购物车里所有
	/**
	 * Backing list of the cart popup adapter, built in setDatas only when the category list is
	 * non-empty; it stays null otherwise, which getShopCarList and clearShopCar check.
	 */
	private List<OrderGoodsNew> expands;
	private int orderId;
	/**
	 * Category id sent with add, subtract and search requests; it is only assigned on a category
	 * click or a search tap, so before either it keeps its default 0.
	 */
	private int typeId;
	private int cateId;
	public int cityId;
	/**
	 * 0 means the order is created straight from the cart; any other value sends the worker to
	 * OrderSuccessActivity before the order is created.
	 */
	private int needPic; // 是否拍照
	/**
	 * True while the cart popup is visible; the title back button reads it to close the popup
	 * instead of finishing the screen.
	 */
	private boolean showPop = false;
	private List<OrderGoodsNew> classgoodsList = new ArrayList<OrderGoodsNew>();
	private int showPrice = 0;
	/**
	 * Index in goodsTypesList of the category shown on the right; search results and add or
	 * subtract refreshes are written at this index.
	 */
	private int positionClass = 0;
	private double price = 0;
	/**
	 * Request code for both OrderSuccessActivity launches, matched in onActivityResult.
	 */
	private final int ADD_ORDER_IMAGE = 100;
	/**
	 * Set from the "is_added_image" result extra; createData reads it to choose between
	 * OrderSuccessActivity and OrderDetailsActivity.
	 */
	private int isAddImage = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.classification_list_layout);
		// Missing extras fall back to 0, and these values are sent as-is in every request.
		orderId = getIntent().getIntExtra("orderId", 0);
		cateId = getIntent().getIntExtra("cateId", 0);
		needPic = getIntent().getIntExtra("needPic", 0);
		cityId = getIntent().getIntExtra("cityId", 0);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.titlebar_image);
		inittitle();
		// init must come before loadData because the load response writes into the views that init
		// looks up.
		init();
		loadData();
	}

	private void inittitle() {
		findViewById(R.id.title_left).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// While the cart popup is open, the first back tap only hides it; a second
						// tap finishes the screen.
						if (showPop == false)
							finish();
						else {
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
		shopping_cart_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getShopCarList();
			}
		});
		pop_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pop_layout.setVisibility(View.GONE);
				showPop = false;
			}
		});
		// The badge and popup are hidden at once, before the clear request returns; clearShopCar's
		// response then resets the counts.
		chick_order2.setOnClickListener(new View.OnClickListener() {// 清空购物车
			@Override
			public void onClick(View v) {
				round.setVisibility(View.GONE);
				pop_layout.setVisibility(View.GONE);
				showPop = false;
				clearShopCar();
			}
		});
		chick_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when the button text equals this literal; setDatas, setNumber and
				// setBottomValues switch it between R.string.place_orders and R.string.select, so
				// taps are ignored while the cart is empty.
				if ("下单".equals(chick_order.getText().toString())) {
					// With needPic 0 the cart is fetched and createData posts the order; otherwise
					// the photo step in OrderSuccessActivity runs first, and onActivityResult then
					// resumes ordering.
					if (needPic == 0) {
						shopCarList();
					} else {
						Intent intent = new Intent(
								NewClassificationListActivity.this,
								OrderSuccessActivity.class);
						intent.putExtra("orderId", orderId);
						intent.putExtra("needPic", needPic);
						startActivityForResult(intent, ADD_ORDER_IMAGE);
					}
				}
			}
		});
	}

	// 下单，获取购物车参数
	private void shopCarList() {
		// Fetches the cart again so the order is built from the server's current items, not from
		// the local lists; createData runs only if checkResponse passes and data is non-null.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);
		ApiUtils.post(
				NewClassificationListActivity.this,
				"https://api.maintenance.example/staff/v1/order.getCart2", map,
				ShopCarListResultNew.class,
				new Response.Listener<ShopCarListResultNew>() {
					@Override
					public void onResponse(ShopCarListResultNew response) {
						if (O2OUtils.checkResponse(
								NewClassificationListActivity.this, response)) {
							if (null != response.data) {
								shopCarList = response.data;
								createData();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtils.show(NewClassificationListActivity.this,
								R.string.msg_error);
					}
				});
	}

	/**
	 * Builds the create-order body from the stored cart: orderId and totalPrice as strings, plus
	 * the item list itself under "goods".
	 */
	private Map<String, Object> getCreateParams() {
		Map<String, Object> mapss = new HashMap<String, Object>();
		// Each cart item is given the current order id in its orederId field before the list is
		// sent.
		for (int i = 0; i < shopCarList.items.size(); i++) {
			shopCarList.items.get(i).orederId = orderId;
		}
		mapss.put("orderId", String.valueOf(orderId));
		mapss.put("totalPrice", String.valueOf(shopCarList.totalPrice));
		mapss.put("goods", shopCarList.items);
		return mapss;
	}

	private void createData() {
		// A zero total is rejected before the items are checked, with the same toast as an empty
		// item list.
		if (0 == shopCarList.totalPrice) {
			ToastUtils.show(this, R.string.first_add_order);
		} else // 购物车有数据才可以点击
		{
			// Both a null and an empty item list end at the toast on the else branch; the network
			// check follows, and the loading dialog appears only when a request is actually sent.
			if (null != shopCarList.items && 0 != shopCarList.items.size()) {
				if (NetworkUtils.isNetworkAvaiable(this)) {
					CustomDialogFragment.show(getSupportFragmentManager(),
							R.string.msg_loading, TAG);
					ApiUtils.post(getApplicationContext(),
							"https://api.maintenance.example/staff/v1/order.create",
							getCreateParams(),
							OrderInfoResult.class,
							new Response.Listener<OrderInfoResult>() {
								@Override
								public void onResponse(OrderInfoResult response) {
									CustomDialogFragment.dismissDialog();
									if (O2OUtils.checkResponse(
											NewClassificationListActivity.this,
											response)) {
										if (response.data != null) { // 下单成功
											// Direct path: needPic 0 and no image yet, so the
											// photo screen is opened for a result. If needPic is
											// non-zero, onActivityResult already set isAddImage,
											// so the else branch opens the order details.
											if (needPic == 0
													&& isAddImage == 0) {// 无图
												Intent intent = new Intent(
														NewClassificationListActivity.this,
														OrderSuccessActivity.class);
												intent.putExtra("orderId",
														orderId);
												intent.putExtra("needPic",
														needPic);
												startActivityForResult(intent,
														ADD_ORDER_IMAGE);
											} else {
												Intent intent = new Intent(
														NewClassificationListActivity.this,
														OrderDetailsActivity.class);
												intent.putExtra("orderId",
														orderId);
												startActivity(intent);
												// Closes any category picker screens still held in
												// their static fields, then this screen, leaving
												// OrderDetailsActivity on top.
												if (ChooseCateListActivity.chooseCateListActivity != null)
													ChooseCateListActivity.chooseCateListActivity
															.finishActivity();
												if (ChooseTwoCateListActivity.chooseTwoCateListActivity != null)
													ChooseTwoCateListActivity.chooseTwoCateListActivity
															.finishActivity();
												finishActivity();
											}
										} else
											ToastUtils
													.show(NewClassificationListActivity.this,
															R.string.msg_error_no_order);
									}
								}
							}, new Response.ErrorListener() {
								@Override
								public void onErrorResponse(VolleyError error) {
									CustomDialogFragment.dismissDialog();
									ToastUtils.show(
											NewClassificationListActivity.this,
											R.string.msg_error);
								}
							});
				} else {
					ToastUtils.show(this, R.string.msg_error_network);
				}
			} else {
				ToastUtils.show(this, R.string.first_add_order);
			}
		}
	}

	/**
	 * Search sends only the current typeId and the typed keyword; searchData writes the result
	 * back at positionClass.
	 */
	private Map<String, String> getParams(String keyword) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("typeId", String.valueOf(typeId));
		map.put("keyword", keyword);
		return map;
	}

	// 购物车列表
	private void getShopCarList() {
		// Same cart request as shopCarList(), but here the response only fills and shows the popup
		// and never places an order.
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);
		ApiUtils.post(NewClassificationListActivity.this,
				"https://api.maintenance.example/staff/v1/order.getCart2", map,
				ShopCarListResultNew.class,
				new Response.Listener<ShopCarListResultNew>() {
					@Override
					public void onResponse(ShopCarListResultNew response) {
						if (O2OUtils.checkResponse(
								NewClassificationListActivity.this, response)) {
							if (null != response.data) {
								shopCarList = response.data;
								// The popup opens only when the cart holds at least one item; an
								// empty cart keeps it hidden and showPop false.
								if (response.data.items.size() > 0) {
									pop_layout.setVisibility(View.VISIBLE);
									showPop = true;
								} else {
									pop_layout.setVisibility(View.GONE);
									showPop = false;
								}
								// expands and shopgoodsAdapter exist only after setDatas ran on a
								// non-empty category list, so before that only the visibility is
								// updated.
								if (expands != null && shopgoodsAdapter != null) {
									expands.clear();
									expands.addAll(response.data.items);
									shopgoodsAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtils.show(NewClassificationListActivity.this,
								R.string.msg_error);
					}
				});
	}

	// 清除购物车
	private void clearShopCar() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);
		ApiUtils.post(NewClassificationListActivity.this,
				"https://api.maintenance.example/staff/v1/order.clearCart", map,
				BaseResult.class, new Response.Listener<BaseResult>() {
					@Override
					public void onResponse(BaseResult response) {
						if (!O2OUtils.checkResponse(
								NewClassificationListActivity.this, response))
							return;
						// If setDatas has not built the lists, only the bottom bar is reset,
						// because there are no local counts to clear.
						if (expands == null || goodsTypesList == null) {
							setBottomValues();
							return;
						}
						expands.clear();
						shopgoodsAdapter.notifyDataSetChanged();
						pop_layout.setVisibility(View.GONE);
						// Sets every category count and every goods count to zero, so both
						// adapters show an empty cart without reloading from the server.
						for (int i = 0; i < goodsTypesList.size(); i++) {
							goodsTypesList.get(i).num = 0;
							for (int j = 0; j < goodsTypesList.get(i).goods
									.size(); j++) {
								goodsTypesList.get(i).goods.get(j).num = 0;
							}
						}
						classAdapter.notifyDataSetChanged();
						// Re-binds the goods of the highlighted category so its zeroed counts are
						// shown; this also restores its saved search text.
						refreshChildGoods(classAdapter.getChildPosition());
						setBottomValues();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtils.show(NewClassificationListActivity.this,
								R.string.msg_error);
					}
				});
	}

	/**
	 * Shows the empty-cart state: 0 selected, a hidden badge, a gray R.string.select button, and a
	 * total of ￥0. The span colours the first three characters of each text, for the price that is
	 * "共计￥".
	 */
	private void setBottomValues() {
		SpannableStringBuilder style = new SpannableStringBuilder(getString(
				R.string.selectde, "0"));
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.shallow_white)), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		chick_order.setBackgroundResource(R.drawable.corners_order_gray);
		chick_order.setTextColor(getResources().getColor(R.color.gray_text));
		chick_order.setText(R.string.select);
		allprice_other.setText(style);
		allprice_other2.setText(style);
		round.setVisibility(View.GONE);
		SpannableStringBuilder style2 = new SpannableStringBuilder(""
				+ "共计￥0元");
		style2.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.shallow_white)), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		allprice.setText(style2);
		allprice2.setText(style2);
	}

	// 内层adapter添加商品数量
	private void shopCarAddIn(final OrderGoodsNew info) {
		// Plus tap inside the cart popup; it uses setAddInParams, which has no cateId. The
		// response holds the whole cart, which refreshes the totals and replaces the popup list.
		ApiUtils.post(NewClassificationListActivity.this,
				"https://api.maintenance.example/staff/v1/order.addItem3", setAddInParams(info),
				ShopCarListResultNew.class,
				new Response.Listener<ShopCarListResultNew>() {
					@Override
					public void onResponse(ShopCarListResultNew response) {
						if (O2OUtils.checkResponse(
								NewClassificationListActivity.this, response)) {
							if (null != response.data) {
								setNumber(response);
								// 刷新购物车列表
								shopgoodsAdapter
										.setList(response.data.items);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtils.show(NewClassificationListActivity.this,
								R.string.msg_error);
					}
				});
	}

	// 内层adapter删除减少数量
	private void shopCarDeleteIn(final OrderGoodsNew info) {
		ApiUtils.post(NewClassificationListActivity.this,
				"https://api.maintenance.example/staff/v1/order.subItem3", setAddInParams(info),
				ShopCarListResultNew.class,
				new Response.Listener<ShopCarListResultNew>() {
					@Override
					public void onResponse(ShopCarListResultNew response) {

						if (O2OUtils.checkResponse(
								NewClassificationListActivity.this, response)) {
							if (null != response.data) {
								setNumber(response);
								// 刷新购物车列表
								shopgoodsAdapter
										.setList(response.data.items);
								// When the last item is removed, the badge and popup close, and
								// showPop is cleared so the back button finishes normally.
								if (response.data.items.size() == 0) {
									round.setVisibility(View.GONE);
									pop_layout.setVisibility(View.GONE);
									showPop = false;
								}
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtils.show(NewClassificationListActivity.this,
								R.string.msg_error);
					}
				});
	}

	/**
	 * Needs setDatas to have run, since the result is written into goodsTypesList and shown
	 * through classgoodsAdapter.
	 */
	private void searchData(String keyword) {
		if (NetworkUtils.isNetworkAvaiable(this)) {
			CustomDialogFragment.show(getSupportFragmentManager(),
					R.string.msg_loading, TAG);
			ApiUtils.post(getApplicationContext(),
					"https://api.maintenance.example/staff/v1/order.goodslists", getParams(keyword),
					GoodsTypeResultNew.class,
					new Response.Listener<GoodsTypeResultNew>() {
						@Override
						public void onResponse(GoodsTypeResultNew response) {
							CustomDialogFragment.dismissDialog();
							if (O2OUtils
									.checkResponse(getApplicationContext(),
											response)) {
								if (null != response.data
										&& response.data.goods.size() > 0) {
									// The category at positionClass is replaced by the first
									// category of the result, so later category switches show the
									// filtered goods. Its search field keeps the typed text so
									// refreshChildGoods can put it back in the box.
									goodsTypesList.remove(positionClass);
									goodsTypesList.add(positionClass,
											response.data.goods.get(0));
									goodsTypesList.get(positionClass).search = edit_text
											.getText().toString();
									classgoodsAdapter.setList(goodsTypesList
											.get(positionClass).goods);
								} else {
									ToastUtils.show(
											NewClassificationListActivity.this,
											R.string.msg_error_nodata);
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							CustomDialogFragment.dismissDialog();
							ToastUtils.show(NewClassificationListActivity.this,
									R.string.msg_error);
						}
					});
		} else {
			ToastUtils.show(this, R.string.msg_error_network);
		}
	}

	private void loadData() {
		if (NetworkUtils.isNetworkAvaiable(this)) {
			CustomDialogFragment.show(getSupportFragmentManager(),
					R.string.msg_loading, TAG);
			HashMap<String, String> map = new HashMap<String, String>();
			// These fixed parameters are sent together with the intent ids; the response is the
			// full category list with the goods and cart totals already on them.
			map.put("filed", "id");
			map.put("moregoods", "1");
			map.put("cateId", String.valueOf(cateId));
			map.put("orderId", String.valueOf(orderId));
			map.put("cityId", String.valueOf(cityId));
			ApiUtils.post(getApplicationContext(),
					"https://api.maintenance.example/staff/v1/system.goods.goodCateList3", map,
					GoodsTypeResultNew.class,
					new Response.Listener<GoodsTypeResultNew>() {
						@Override
						public void onResponse(GoodsTypeResultNew response) {
							CustomDialogFragment.dismissDialog();
							if (O2OUtils
									.checkResponse(getApplicationContext(),
											response)) {
								if (null != response.data
										&& response.data.goods.size() > 0) {
									setDatas(response);
								} else {
									ToastUtils.show(
											NewClassificationListActivity.this,
											"暂无数据");
									// With no categories there is nothing to pick, so the screen
									// closes after the toast.
									finishActivity();
								}
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							CustomDialogFragment.dismissDialog();
							ToastUtils.show(NewClassificationListActivity.this,
									R.string.msg_error);
						}
					});
		} else {
			ToastUtils.show(this, R.string.msg_error_network);
		}
	}

	private void refreshChildGoods(int position) {
		// Positions outside the list, or calls before setDatas built the adapter, do nothing and
		// leave positionClass unchanged.
		if (classgoodsAdapter != null && goodsTypesList != null
				&& goodsTypesList.size() > position) {
			positionClass = position;
			// Each category remembers its own search text; switching to one that was never
			// searched clears the box.
			if (goodsTypesList.get(positionClass).search != null) {
				edit_text.setText(goodsTypesList.get(positionClass).search);
			} else
				edit_text.setText("");
			classgoodsAdapter.setList(goodsTypesList.get(position).goods);
		}
	}

	/**
	 * Fills the bottom bar from the initial totals. For example, totalAmount 3 and totalPrice 45.5
	 * show a badge of 3, the text "共计￥45.5元" and a red R.string.place_orders button; 0 hides the
	 * badge and grays the button.
	 */
	protected void setDatas(GoodsTypeResultNew response) {
		goodsTypesList = response.data.goods;
		if (response.data.totalAmount > 0) {
			round.setVisibility(View.VISIBLE);
			round_text.setText(String.valueOf(response.data.totalAmount));
			SpannableStringBuilder style = new SpannableStringBuilder(getString(
					R.string.selectde,
					String.valueOf(response.data.totalAmount)));
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allprice_other.setText(style);
			allprice_other2.setText(style);
			chick_order.setBackgroundResource(R.drawable.corners_order_red);
			chick_order.setTextColor(getResources().getColor(R.color.white));
			chick_order.setText(R.string.place_orders);
		} else {
			SpannableStringBuilder style = new SpannableStringBuilder(getString(
					R.string.selectde, "0"));
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allprice_other.setText(style);
			allprice_other2.setText(style);
			round.setVisibility(View.GONE);
			chick_order.setBackgroundResource(R.drawable.corners_order_gray);
			chick_order.setTextColor(getResources().getColor(R.color.gray_text));
			chick_order.setText(R.string.select);
		}
		if (response.data.totalPrice > 0) {
			SpannableStringBuilder style2 = new SpannableStringBuilder(
					"共计￥" + response.data.totalPrice + "元");
			style2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allprice.setText(style2);
			allprice2.setText(style2);
		} else {
			SpannableStringBuilder style2 = new SpannableStringBuilder(""
					+ "共计￥0元");
			style2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allprice.setText(style2);
			allprice2.setText(style2);
		}
		// An empty category list builds no adapters, so expands, classgoodsAdapter and
		// shopgoodsAdapter stay null, and the later handlers check for that.
		if (goodsTypesList != null && goodsTypesList.size() > 0) {
			classAdapter = new ClassListAdapter(this, goodsTypesList);
			classAdapter.setchickType(0);
			class_list.setAdapter(classAdapter);
			// 启用默认点击事件
			class_list
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Category rows index goodsTypesList directly, because class_list has
							// no header row.
							typeId = goodsTypesList.get(position).id;
							classAdapter.setchickType(position);
							refreshChildGoods(position);
						}
					});
			// The first category is shown at start, matching positionClass 0 and setchickType(0).
			classgoodsList = goodsTypesList.get(0).goods;
			classgoodsAdapter = new ClassGoodsListAdapter(this,
					goodsTypesList.get(0).goods);
			mLayoutInflater = getLayoutInflater();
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
			// The search header is added before setAdapter, which older ListView versions require,
			// and it is added as not selectable.
			goods_list.addHeaderView(headView, null, false);
			goods_list.setAdapter(classgoodsAdapter);
			classgoodsAdapter
					.OnGoodsCountLitener(new ClassGoodsListAdapter.GoodsCountLitener() {
						@Override
						public void getgoodscount(OrderGoodsNew info) {
							// The request parameters are built from the typeId field during this
							// call, so info.typeId is only set after the request has been queued.
							shopcarAdd(info);
							info.typeId = typeId;
						}

						@Override
						public void deletegoodscount(OrderGoodsNew info) {
							shopcarDelete(info);
						}
					});
			// The popup list starts empty and is filled by getShopCarList when the cart button is
			// tapped.
			expands = new ArrayList<OrderGoodsNew>();
			shopgoodsAdapter = new ClassGoodsListAdapter(this, expands);
			shopping_goods_list.setAdapter(shopgoodsAdapter);
			shopgoodsAdapter
					.OnGoodsCountLitener(new ClassGoodsListAdapter.GoodsCountLitener() {
						@Override
						public void getgoodscount(OrderGoodsNew info) {
							shopCarAddIn(info);
						}

						@Override
						public void deletegoodscount(OrderGoodsNew info) {
							shopCarDeleteIn(info);
							// This check runs right after the request is queued, on the list as it
							// is now; shopCarDeleteIn's response repeats it with the server's item
							// list.
							if (expands.size() == 0) {
								round.setVisibility(View.GONE);
								pop_layout.setVisibility(View.GONE);
								showPop = false;
							}
						}
					});
		}
	}

	/**
	 * Plus tap in the goods list; it posts with cateId, and the response is the category list,
	 * which classAdapter applies at positionClass and which setNumber uses to refresh the totals.
	 */
	private void shopcarAdd(final OrderGoodsNew info) {
		ApiUtils.post(this, "https://api.maintenance.example/staff/v1/order.addItem2", setAddParams(info),
				GoodsTypeResultNew.class,
				new Response.Listener<GoodsTypeResultNew>() {
					@Override
					public void onResponse(GoodsTypeResultNew response) {
						if (O2OUtils.checkResponse(
								NewClassificationListActivity.this, response)) {
							if (null != response.data) {
								setNumber(response);
								// 刷新列表
								classAdapter.setList(response.data.goods,
										positionClass);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtils.show(NewClassificationListActivity.this,
								R.string.msg_error);
					}
				});
	}

	/**
	 * Same as shopcarAdd, but the request goes to the subtract endpoint.
	 */
	private void shopcarDelete(final OrderGoodsNew info) { // 購物車削減
		ApiUtils.post(this, "https://api.maintenance.example/staff/v1/order.subItem2", setAddParams(info),
				GoodsTypeResultNew.class,
				new Response.Listener<GoodsTypeResultNew>() {
					@Override
					public void onResponse(GoodsTypeResultNew response) {
						if (O2OUtils.checkResponse(
								NewClassificationListActivity.this, response)) {
							if (null != response.data) {
								setNumber(response);
								// 刷新列表
								classAdapter.setList(response.data.goods,
										positionClass);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						ToastUtils.show(NewClassificationListActivity.this,
								R.string.msg_error);
					}
				});
	}

	/**
	 * Totals from a category-list response; the badge, both "selected" labels and the button
	 * follow totalAmount, and both price labels follow totalPrice. For example, totalAmount 0 with
	 * totalPrice 12 shows a gray button and a hidden badge, but "共计￥12.0元".
	 */
	private void setNumber(GoodsTypeResultNew response) {
		if (response.data.totalAmount > 0) {
			round.setVisibility(View.VISIBLE);
			round_text.setText(String.valueOf(response.data.totalAmount));
			SpannableStringBuilder style = new SpannableStringBuilder(getString(
					R.string.selectde,
					String.valueOf(response.data.totalAmount)));
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			chick_order.setBackgroundResource(R.drawable.corners_order_red);
			chick_order.setTextColor(getResources().getColor(R.color.white));
			chick_order.setText(R.string.place_orders);
			allprice_other.setText(style);
			allprice_other2.setText(style);
		} else {
			SpannableStringBuilder style = new SpannableStringBuilder(getString(
					R.string.selectde, "0"));
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			chick_order.setBackgroundResource(R.drawable.corners_order_gray);
			chick_order.setTextColor(getResources().getColor(R.color.gray_text));
			chick_order.setText(R.string.select);
			allprice_other.setText(style);
			allprice_other2.setText(style);
			round.setVisibility(View.GONE);
		}
		if (response.data.totalPrice > 0) {
			SpannableStringBuilder style2 = new SpannableStringBuilder(
					"共计￥" + response.data.totalPrice + "元");
			style2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allprice.setText(style2);
			allprice2.setText(style2);
		} else {
			SpannableStringBuilder style2 = new SpannableStringBuilder(""
					+ "共计￥0元");
			style2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allprice.setText(style2);
			allprice2.setText(style2);
		}
	}

	/**
	 * Same logic as the overload above, for cart responses from the popup's plus and minus taps.
	 */
	private void setNumber(ShopCarListResultNew response) {
		if (response.data.totalAmount > 0) {
			round.setVisibility(View.VISIBLE);
			round_text.setText(String.valueOf(response.data.totalAmount));
			SpannableStringBuilder style = new SpannableStringBuilder(getString(
					R.string.selectde,
					String.valueOf(response.data.totalAmount)));
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			chick_order.setBackgroundResource(R.drawable.corners_order_red);
			chick_order.setTextColor(getResources().getColor(R.color.white));
			chick_order.setText(R.string.place_orders);
			allprice_other.setText(style);
			allprice_other2.setText(style);
		} else {
			SpannableStringBuilder style = new SpannableStringBuilder(getString(
					R.string.selectde, "0"));
			style.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			chick_order.setBackgroundResource(R.drawable.corners_order_gray);
			chick_order.setTextColor(getResources().getColor(R.color.gray_text));
			chick_order.setText(R.string.select);
			allprice_other.setText(style);
			allprice_other2.setText(style);
			round.setVisibility(View.GONE);
		}
		if (response.data.totalPrice > 0) {
			SpannableStringBuilder style2 = new SpannableStringBuilder(
					"共计￥" + response.data.totalPrice + "元");
			style2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allprice.setText(style2);
			allprice2.setText(style2);
		} else {
			SpannableStringBuilder style2 = new SpannableStringBuilder(""
					+ "共计￥0元");
			style2.setSpan(new ForegroundColorSpan(getResources().getColor(
					R.color.shallow_white)), 0, 3,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			allprice.setText(style2);
			allprice2.setText(style2);
		}
	}

	/**
	 * Parameters for the goods-list plus and minus requests; they differ from setAddInParams only
	 * by cateId.
	 */
	private HashMap<String, Object> setAddParams(OrderGoodsNew info) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);
		map.put("name", info.name);
		map.put("price", info.price);
		map.put("typeId", typeId);
		map.put("companyDeduct", info.companyDeduct);
		map.put("personalDeduct", info.personalDeduct);
		map.put("employeeDeduct", info.employeeDeduct);
		map.put("marketPrice", info.marketPrice);
		map.put("num", info.num);
		map.put("id", info.id);
		map.put("cateId", cateId);
		return map;
	}

	/**
	 * Parameters for the cart-popup plus and minus requests, without cateId.
	 */
	private HashMap<String, Object> setAddInParams(OrderGoodsNew info) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);
		map.put("name", info.name);
		map.put("price", info.price);
		map.put("typeId", typeId);
		map.put("companyDeduct", info.companyDeduct);
		map.put("personalDeduct", info.personalDeduct);
		map.put("employeeDeduct", info.employeeDeduct);
		map.put("marketPrice", info.marketPrice);
		map.put("num", info.num);
		map.put("id", info.id);
		return map;
	}

	/**
	 * Recomputes the totals locally from expands instead of from a server response. For example,
	 * items with num 2 at price 10.5 and num 1 at price 3 give a count of 3 and a price of 24.0,
	 * shown as "共计￥24.0元"; DoubleUtil does the multiply and the sum.
	 */
	public void setShopTextCount() {
		int count = 0;
		double price = 0;
		for (int i = 0; i < expands.size(); i++) // 購物車數據處理
		{
			count = count + expands.get(i).num;
			price = DoubleUtil.add(price, DoubleUtil.mul(expands.get(i).num,
					expands.get(i).price));
		}
		round_text.setText("" + count);
		this.price = price;
		SpannableStringBuilder style2 = new SpannableStringBuilder("共计￥"
				+ price + "元");
		style2.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.shallow_white)), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		allprice.setText(style2);
		allprice2.setText(style2);
		SpannableStringBuilder style = new SpannableStringBuilder(getString(
				R.string.selectde, count));
		style.setSpan(new ForegroundColorSpan(getResources().getColor(
				R.color.shallow_white)), 0, 3,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		allprice_other.setText(style);
		allprice_other2.setText(style);
		// The button turns red for any non-empty cart, even if all counts are zero, because it
		// checks the list size and not count.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on the photo screen's OK result with is_added_image 1. needPic 1 then creates
		// the order through shopCarList and createData; otherwise the order already exists, so the
		// order details open and the picker screens, any earlier details screen and this one are
		// closed.
		if (requestCode == ADD_ORDER_IMAGE) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (null != bundle) {
					isAddImage = bundle.getInt("is_added_image");
					if (isAddImage == 1) {
						if (needPic == 1) {
							shopCarList();
						} else {
							Intent intent = new Intent(
									NewClassificationListActivity.this,
									OrderDetailsActivity.class);
							intent.putExtra("orderId", orderId);
							startActivity(intent);
							if (ChooseCateListActivity.chooseCateListActivity != null)
								ChooseCateListActivity.chooseCateListActivity
										.finishActivity();
							if (ChooseTwoCateListActivity.chooseTwoCateListActivity != null)
								ChooseTwoCateListActivity.chooseTwoCateListActivity
										.finishActivity();
							if (OrderDetailsActivity.orderDetailsActivity != null)
								OrderDetailsActivity.orderDetailsActivity
										.finishActivity();
							finishActivity();
						}
					}
				}
			}
		}
	}
}

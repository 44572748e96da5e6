/*
 * Feeds a ListView of orders that staff can take. Each row shows service time, distance, address,
 * order number, up to three customer photos, remarks and a nested list of cart items, plus a rob
 * button while the order's status is 0. getView binds a row and wires that button to doRob, which
 * sends a signed GET request and, depending on the JSON reply, opens an order screen or shows a
 * toast or dialog. Photos load asynchronously through loadImg, and tapping a loaded photo opens a
 * detail screen. ctx must be an Activity, because transitions and finish are called on it through
 * a cast.
 */
package com.veldalin.staff.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veldalin.staff.R;
import com.veldalin.staff.activity.ExamQuesActivity;
import com.veldalin.staff.activity.OrderDetailInstallActivity;
import com.veldalin.staff.activity.OrderStatusActivity;
import com.veldalin.staff.activity.PhotoDetailActivity;
import com.veldalin.staff.model.RobListBean;
import com.veldalin.staff.model.RobSuccessBean;
import com.veldalin.staff.utils.LogUtils;
import com.veldalin.staff.utils.MgqUtils;
import com.veldalin.staff.utils.ToastUtils;
import com.veldalin.staff.utils.Utility;
import com.veldalin.staff.utils.XxjCacheUtils;
import com.veldalin.staff.view.MyDialog;
import com.veldalin.staff.view.RobDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class RobAdapter extends BaseAdapter {

	public Context ctx;
	/**
	 * Row data from the caller; getCount and getItem treat a null or empty list as zero rows.
	 */
	private List<RobListBean.DataBean.ListBean> list = new ArrayList<>();
	/**
	 * remark and userImgs are overwritten on each bind and read only within that same getView
	 * call.
	 */
	private String remark;
	private List<RobListBean.DataBean.ListBean.UserImgsBean> userImgs;
	/**
	 * Re-read from the cache on every bind; the click listener reads this field when the button is
	 * pressed, so it holds the value from the most recent getView.
	 */
	public int role;
	/**
	 * Filled from a successful rob reply and passed to the order detail screen.
	 */
	private String personalUserId;
	/**
	 * Kept as a field so the exam dialog's own button listeners can dismiss it.
	 */
	private MyDialog dialog;

	public RobAdapter(Context ctx, List<RobListBean.DataBean.ListBean> list) {
		this.ctx = ctx;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list != null && list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A listType of exactly 1 maps to view type 1 and any other value to 0. getViewTypeCount must
	 * stay at 2 so that recycling keys stay within that range.
	 */
	@Override
	public int getItemViewType(int position) {
		RobListBean.DataBean.ListBean item = (RobListBean.DataBean.ListBean) getItem(position);
		int listType = item.getListType();
		if (listType != 1) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		// A new row looks up its views once and stores the holder as the row's tag; a recycled row
		// gets the holder back from the tag. For that reason every visibility and text below is
		// set on each bind, so a reused row does not keep the previous order's state.
		if (convertView == null) {
			if (getItemViewType(position) == 0) {
				holder = new ViewHolder();
				convertView = View.inflate(ctx, R.layout.item_rob_install, null);

				holder.serviceTime = (TextView) convertView.findViewById(R.id.tv_service_time);
				holder.servicedistance = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.serviceLocal = (TextView) convertView.findViewById(R.id.tv_service_local);
				holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);

				holder.itemListView = (ListView) convertView.findViewById(R.id.lv_item_install);

				holder.robOrder = (Button) convertView.findViewById(R.id.btn_roborder);

				holder.tvRemarks = (TextView) convertView.findViewById(R.id.tv_remarks);
				holder.tvImgRemark = (TextView) convertView.findViewById(R.id.tv_img_remark);
				holder.llUserImg = (LinearLayout) convertView.findViewById(R.id.ll_userimgs);
				holder.llRemarks = (LinearLayout) convertView.findViewById(R.id.ll_remarks);
				holder.ivPhoto1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
				holder.ivPhoto2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
				holder.ivPhoto3 = (ImageView) convertView.findViewById(R.id.iv_photo3);

				holder.ivRobed = (ImageView) convertView.findViewById(R.id.iv_robed_old);

				holder.viewLine = convertView.findViewById(R.id.view_line);
			} else {
				holder = new ViewHolder();
				convertView = View.inflate(ctx, R.layout.item_rob_install, null);

				holder.serviceTime = (TextView) convertView.findViewById(R.id.tv_service_time);
				holder.servicedistance = (TextView) convertView.findViewById(R.id.tv_distance);
				holder.serviceLocal = (TextView) convertView.findViewById(R.id.tv_service_local);
				holder.tvOrderSn = (TextView) convertView.findViewById(R.id.tv_order_sn);

				holder.itemListView = (ListView) convertView.findViewById(R.id.lv_item_install);

				holder.robOrder = (Button) convertView.findViewById(R.id.btn_roborder);

				holder.tvRemarks = (TextView) convertView.findViewById(R.id.tv_remarks);
				holder.tvImgRemark = (TextView) convertView.findViewById(R.id.tv_img_remark);
				holder.llUserImg = (LinearLayout) convertView.findViewById(R.id.ll_userimgs);
				holder.llRemarks = (LinearLayout) convertView.findViewById(R.id.ll_remarks);
				holder.ivPhoto1 = (ImageView) convertView.findViewById(R.id.iv_photo1);
				holder.ivPhoto2 = (ImageView) convertView.findViewById(R.id.iv_photo2);
				holder.ivPhoto3 = (ImageView) convertView.findViewById(R.id.iv_photo3);

				holder.ivRobed = (ImageView) convertView.findViewById(R.id.iv_robed_old);

				holder.viewLine = convertView.findViewById(R.id.view_line);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		final RobListBean.DataBean.ListBean robListBean = (RobListBean.DataBean.ListBean) getItem(position);
		// status 为 0 时订单未抢，显示抢单按钮
		int status = robListBean.getStatus();
		if (status == 0) {
			holder.robOrder.setVisibility(View.VISIBLE);
			holder.ivRobed.setVisibility(View.GONE);
			holder.viewLine.setVisibility(View.VISIBLE);
		} else {
			// Any other status hides the button and divider and shows the already-taken marker.
			holder.robOrder.setVisibility(View.GONE);
			holder.ivRobed.setVisibility(View.VISIBLE);
			holder.viewLine.setVisibility(View.GONE);
		}

		remark = robListBean.getRemark();
		userImgs = robListBean.getUserImgs();

		// The photo strip is shown only when the order has at least one image; otherwise the whole
		// strip is hidden.
		if (userImgs != null && userImgs.size() != 0) {
			holder.llUserImg.setVisibility(View.VISIBLE);
			final ImageLoader imageLoader = ImageLoader.getInstance();
			ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(ctx);
			imageLoader.init(configuration);

			// tvImgRemark is shown only when the row has images and its remark is empty or null.
			if (TextUtils.isEmpty(remark)) {
				holder.tvImgRemark.setVisibility(View.VISIBLE);
			} else {
				holder.tvImgRemark.setVisibility(View.GONE);
			}
			if (userImgs.size() == 1) {
				holder.ivPhoto1.setVisibility(View.VISIBLE);
				holder.ivPhoto2.setVisibility(View.GONE);
				holder.ivPhoto3.setVisibility(View.GONE);
				loadImg(imageLoader, userImgs.get(0).getImgUrl(), holder.ivPhoto1);
			} else if (userImgs.size() == 2) {
				holder.ivPhoto1.setVisibility(View.VISIBLE);
				holder.ivPhoto2.setVisibility(View.VISIBLE);
				holder.ivPhoto3.setVisibility(View.GONE);
				loadImg(imageLoader, userImgs.get(0).getImgUrl(), holder.ivPhoto1);
				loadImg(imageLoader, userImgs.get(1).getImgUrl(), holder.ivPhoto2);
			} else if (userImgs.size() == 3) {
				holder.ivPhoto1.setVisibility(View.VISIBLE);
				holder.ivPhoto2.setVisibility(View.VISIBLE);
				holder.ivPhoto3.setVisibility(View.VISIBLE);
				loadImg(imageLoader, userImgs.get(0).getImgUrl(), holder.ivPhoto1);
				loadImg(imageLoader, userImgs.get(1).getImgUrl(), holder.ivPhoto2);
				loadImg(imageLoader, userImgs.get(2).getImgUrl(), holder.ivPhoto3);
			} else if (userImgs.size() > 3) {
				holder.ivPhoto1.setVisibility(View.VISIBLE);
				holder.ivPhoto2.setVisibility(View.VISIBLE);
				holder.ivPhoto3.setVisibility(View.VISIBLE);
				loadImg(imageLoader, userImgs.get(userImgs.size() - 3).getImgUrl(), holder.ivPhoto1);
				loadImg(imageLoader, userImgs.get(userImgs.size() - 2).getImgUrl(), holder.ivPhoto2);
				loadImg(imageLoader, userImgs.get(userImgs.size() - 1).getImgUrl(), holder.ivPhoto3);
			}
		} else {
			holder.llUserImg.setVisibility(View.GONE);
		}

		// TextUtils.isEmpty treats null as empty, so a missing remark also hides the remarks
		// block.
		if (TextUtils.isEmpty(remark)) {
			holder.llRemarks.setVisibility(View.GONE);
		} else {
			holder.llRemarks.setVisibility(View.VISIBLE);
		}
		holder.tvRemarks.setText(remark);

		if (robListBean.getServiceTime().equals("")) {
			holder.serviceTime.setText("预约时间(现在)");
			holder.serviceTime.setTextSize(15);
			holder.serviceTime.setTextColor(Color.BLACK);
		} else {

			String serviceTime = robListBean.getServiceTime();
			// Every occurrence of the current year followed by 年 is removed, so times in the
			// current year show without the year, while times in other years keep it.
			String year = Calendar.getInstance().get(Calendar.YEAR) + "年";
			if (serviceTime.contains(year)) {
				String time = serviceTime.replace(year, "");
				holder.serviceTime.setText("上门时间:" + time);
			} else {
				holder.serviceTime.setText("上门时间:" + serviceTime);
			}
		}
		String distance = robListBean.getDistance();

		// The exact string -1.00 shows the location-failure text instead of being parsed; any
		// other value must parse as a double.
		if (distance.equals("-1.00")) {
			holder.servicedistance.setText("定位失败");
		} else {

			double f = Double.parseDouble(distance);

			// new BigDecimal(double) keeps the exact binary value before HALF_UP rounding to two
			// places: 3.456 becomes 3.46 and shows as 3.46公里, while 2.675, stored slightly below
			// that, becomes 2.67.
			BigDecimal b = new BigDecimal(f);

			double f1 = b.setScale(2, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			LogUtils.d("distance", f1 + "");
			holder.servicedistance.setText(f1 + "公里");
		}
		holder.serviceLocal.setText(robListBean.getAddress());
		holder.tvOrderSn.setText(robListBean.getSn());

		// Both view types fill the nested list the same way. An order with no carts gets one
		// placeholder cart named after its goods, added to the list returned by getCarts, so the
		// nested list always has a row. A new RobInstallItemAdapter is then set on each bind.
		if (getItemViewType(position) == 0) {
			List<RobListBean.DataBean.ListBean.CartsBean> carts = list.get(position).getCarts();
			if (carts.size() == 0) {
				RobListBean.DataBean.ListBean.CartsBean cartsBean = new RobListBean.DataBean.ListBean.CartsBean();
				cartsBean.setItemName(list.get(position).getGoodsName());
				carts.add(cartsBean);
			}
			RobInstallItemAdapter itemAdapter = new RobInstallItemAdapter(ctx, carts);
			holder.itemListView.setAdapter(itemAdapter);
			Utility.setListViewHeightBasedOnChildren(holder.itemListView);
		} else if (getItemViewType(position) == 1) {
			List<RobListBean.DataBean.ListBean.CartsBean> carts = list.get(position).getCarts();
			if (carts.size() == 0) {
				RobListBean.DataBean.ListBean.CartsBean cartsBean = new RobListBean.DataBean.ListBean.CartsBean();
				cartsBean.setItemName(list.get(position).getGoodsName());
				carts.add(cartsBean);
			}
			RobInstallItemAdapter itemAdapter = new RobInstallItemAdapter(ctx, carts);
			holder.itemListView.setAdapter(itemAdapter);
			Utility.setListViewHeightBasedOnChildren(holder.itemListView);
		}

		// These values are captured from this row at bind time for the click handler; userId comes
		// from the local cache, with an empty string as the default.
		final String orderId = robListBean.getOrderId();
		final String userId = XxjCacheUtils.getString(ctx, "userid", "");
		final int orderType = robListBean.getOrderType();
		role = XxjCacheUtils.getInt(ctx, "role", 1);
		holder.robOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (role == 4) {
					doRob(userId, orderId, orderType);
				} else {
					doRob(userId, orderId, orderType);
				}

			}
		});

		return convertView;
	}

	/**
	 * Requests to take one order and routes on the reply. The signature input joins the two pairs
	 * with no separator, e.g. appkey=u1sign_timestamp=<ts>. The user id serves both as appkey and
	 * as the key passed to MgqUtils.ApiSecurity. Timestamp and sign are URL-encoded before being
	 * added as query parameters.
	 */
	private void doRob(final String userId, final String orderId, final int orderType) {
		String secret = userId;
		//时间戳
		String timestamp = MgqUtils.GetTime();
		String str = "appkey=" + userId + "sign_timestamp=" + timestamp;
		String sign = MgqUtils.ApiSecurity(secret, str);

		final String nowTime = MgqUtils.toURLEncoded(timestamp);
		String nowSign = MgqUtils.toURLEncoded(sign);

		// The request runs asynchronously; nothing on the row changes until a callback arrives.
		OkHttpUtils
				.get()
				.url("https://www.shop.example/api/orderstaff/roborder")
				.addParams("user_id", userId)
				.addParams("order_id", orderId)
				.addParams("order_type", String.valueOf(orderType))
				.addParams("sign_timestamp", nowTime)
				.addParams("appkey", userId)
				.addParams("sign", nowSign)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e) {
						ToastUtils.showShort(ctx, "请检查您的网络连接");
					}

					@Override
					public void onResponse(String response) {

						LogUtils.d("dorob", response);
						Gson gson = new Gson();
						// The reply must be JSON that Gson maps to RobSuccessBean; errorCode is
						// compared as a string.
						RobSuccessBean robSuccessBean = gson.fromJson(response, RobSuccessBean.class);
						// Error code "0" is success. Order type 2 opens the order status list with
						// flag 4, a title and rob set to true. Any other type opens
						// OrderDetailInstallActivity with orderId, the returned user id and
						// isFromRob set to true.
						if (robSuccessBean.getErrorCode().equals("0")) {
							personalUserId = robSuccessBean.data.getUserId();
							if(orderType==2){
								Intent intent = new Intent(ctx, OrderStatusActivity.class);
								intent.putExtra("flag",4);
								intent.putExtra("title","待发货商品订单");
								intent.putExtra("rob",true);
								ctx.startActivity(intent);
							}else{
								int listType = robSuccessBean.getData().getListType();
								if (listType == 0) {
									Intent intent = new Intent(ctx, OrderDetailInstallActivity.class);
									intent.putExtra("orderId", orderId);
									intent.putExtra("personalUserId", personalUserId);
									intent.putExtra("isFromRob", true);
									ctx.startActivity(intent);
									((Activity) ctx).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
								} else {
									Intent intent = new Intent(ctx, OrderDetailInstallActivity.class);
									intent.putExtra("orderId", orderId);
									intent.putExtra("personalUserId", personalUserId);
									intent.putExtra("isFromRob", true);
									ctx.startActivity(intent);
									((Activity) ctx).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
								}
							}
						} else {
							// Failures are checked in this order: code 201 opens the exam dialog;
							// 202 shows a long toast about suspended order taking; a message
							// containing 无权 shows a RobDialog; anything else toasts the server's
							// message.
							String errorMsg = robSuccessBean.getErrorMsg();
							String errorCode = robSuccessBean.getErrorCode();
							if (errorCode.equals("201")) {
								showExamDialog();
							} else if (errorCode.equals("202")) {
								ToastUtils.showLong(ctx, "您已超过每月订单拒绝次数，已暂停您的接单权限，请联系客服安排重新培训！");
							} else if (errorMsg.contains("无权")) {
								RobDialog dialog = new RobDialog(ctx);
								dialog.show();
							} else {
								ToastUtils.showShort(ctx, errorMsg);
							}
						}
					}
				});
	}

	private String getRegaxDistance(RobListBean.DataBean.ListBean robListBean) {
		Double distance = Double.valueOf(robListBean.getDistance()) / 1000;
		DecimalFormat format = new DecimalFormat(".#");
		Double distanceKM = Double.parseDouble(format.format(distance));
		return String.valueOf(distanceKM);
	}

	/**
	 * The URL is stored as the view's tag and checked again when loading completes. If the row was
	 * recycled and rebound to another URL in the meantime, the late bitmap is dropped rather than
	 * shown in the wrong row. The click handler that opens PhotoDetailActivity is attached only
	 * after the image arrives.
	 */
	private void loadImg(final ImageLoader imageLoader, final String imgUrl, final ImageView ivPhoto) {

		ivPhoto.setTag(imgUrl);
		imageLoader.loadImage(imgUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				if (!TextUtils.equals(imgUrl, (String) ivPhoto.getTag())) {
					return;
				}
				ivPhoto.setImageBitmap(loadedImage);
				ivPhoto.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ctx, PhotoDetailActivity.class);
						intent.putExtra("imgUrl", imgUrl);
						intent.putExtra("isFromRobList", true);
						ctx.startActivity(intent);
						((Activity) ctx).overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					}
				});
			}
		});

	}

	/**
	 * Caches each row's views so that a recycled row skips findViewById; getView sets only the
	 * view fields.
	 */
	static class ViewHolder {
		public TextView serviceTime;
		public TextView servicedistance;
		public TextView serviceIftoday;
		public TextView serviceLocal;
		public TextView customeName;
		public TextView serviceType;
		public TextView serviceState;
		public Button robOrder;
		public TextView tvOrderSn;
		public ListView itemListView;
		public String orderId;
		public String userId;
		public String staffId;
		public int cityId;
		public TextView tvRemarks;
		public LinearLayout llUserImg;
		public ImageView ivPhoto1;
		public ImageView ivPhoto2;
		public ImageView ivPhoto3;
		public ImageView ivRobed;
		public TextView tvImgRemark;
		public LinearLayout llRemarks;
		public View viewLine;
	}

	/**
	 * 显示验证答题对话框
	 */
	private void showExamDialog() {
		// Inflates the exam prompt into a MyDialog. The confirm button starts ExamQuesActivity,
		// finishes the current Activity with a fade and then dismisses the dialog; the close icon
		// only dismisses it.
		View view = View.inflate(ctx, R.layout.dialog_go_exam, null);
		dialog = new MyDialog(ctx, view, R.style.dialog);
		Button btnIKnow = (Button) view.findViewById(R.id.btn_i_know);
		ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);

		btnIKnow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, ExamQuesActivity.class);
				ctx.startActivity(intent);
				((Activity) ctx).finish();
				((Activity) ctx).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				dialog.dismiss();
			}
		});
		ivDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}

/*
 * Shows one order passed in as the serialized "data" argument: its status, customer, prices,
 * payment, work logs, rating with replies, cancel reason, and staff photos as both a grid and a
 * full-screen pager. `newInstance` stores the order, and `initView` reads it back, fills the views
 * through `initViewData` and then wires the pager. The list `mImages` is shared between
 * `initViewData`, which fills it, and `mPageAdapter`, which shows it. Tapping a grid cell hides
 * the confirmation layout and shows the pager at that index, and tapping the pager or a page
 * switches back. When the reply or work-log screen returns an updated order, `initViewData` runs
 * again with it.
 */
package com.raltalor.maintenance.business.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.OrderImagesGridAdapter;
import com.raltalor.maintenance.business.adapter.PhotoGridAdapter;
import com.raltalor.maintenance.business.adapter.WorkLogsListAdapter;
import com.raltalor.maintenance.business.model.map.OrderInfoNew;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.app.BaseFragment;
import com.zongyou.library.app.IntentUtils;
import com.zongyou.library.util.ToastUtils;
import com.zongyou.library.volley.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单内容Fragment
 * 
 */
public class OrderContentFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Pass the order through this factory, because `initView` reads it back from the "data"
	 * argument.
	 */
	public static OrderContentFragment newInstance(OrderInfoNew order) {
		OrderContentFragment contentFragment = new OrderContentFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", order);
		contentFragment.setArguments(bundle);
		return contentFragment;
	}

	private ImageSwitcherPopupWindow mPopupWinddow;
	private OrderInfoNew mOrderInfo;
	private ListView mLogsListView;
	private WorkLogsListAdapter mWorkLogsListAdapter;
	private LinearLayout orderConfirmLayout,orderImagesLayout;
	private GridView mGridView;
	private OrderImagesGridAdapter mGridAdapter;
	private ViewPager mViewPager;
	/**
	 * The reply and write-log screens share this code, and both are expected to return the updated
	 * order under "data".
	 */
	private final int REQUEST_CODE = 257;//写日志和回复
	private final String POP_TAG = "photo";
	
	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.fragment_order_content, container, false);
	}

	@Override
	protected void initView() {
		mOrderInfo = (OrderInfoNew) getArguments().getSerializable("data");
		orderConfirmLayout = (LinearLayout) mViewFinder.find(R.id.order_confirmation_layout);
		// `initViewData` runs before `mViewPager` is looked up; it touches the pager only inside
		// the grid click listener, which fires after `initViewPage` has set it.
		initViewData(mOrderInfo);
		initViewPage();
	}
	
	private void initViewPage() {
		mViewPager = (ViewPager)mViewFinder.find(R.id.viewpager);
		mViewPager.setAdapter(mPageAdapter);
		mViewPager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				orderConfirmLayout.setVisibility(View.VISIBLE);
				mViewPager.setVisibility(View.GONE);
			}
		});
	}
	
	/**
	 * These ImageViews are themselves the pager pages; their order matches `staffImages` and the
	 * grid.
	 */
	private ArrayList<ImageView> mImages = new ArrayList<ImageView>();
	private PagerAdapter mPageAdapter = new PagerAdapter() {
		@Override
		public int getItemPosition(Object object) {
			// Returning `POSITION_NONE` makes `notifyDataSetChanged` drop and rebuild every page,
			// which is needed because `mImages` is cleared and refilled on each `initViewData`.
			return POSITION_NONE;
		}
		
		@Override
		public int getCount() {
			return mImages.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View)object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = mImages.get(position);
			// A reused page view may still be attached from an earlier instantiation, and adding a
			// view that already has a parent throws.
			if(view.getParent() != null) container.removeView(view);
			container.addView(view);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					orderConfirmLayout.setVisibility(View.VISIBLE);
					mViewPager.setVisibility(View.GONE);
				}
			});
			return view;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object returned by `instantiateItem` is the page view itself.
			return view == object;
		}
	};
	
	public void initViewData(OrderInfoNew orderInfo) {
		this.mOrderInfo = orderInfo;
		mViewFinder.setText(R.id.tv_order_status, mOrderInfo.orderStatusStr);
		mViewFinder.setText(R.id.tv_order_sn, mOrderInfo.sn);
		mViewFinder.setText(R.id.tv_service_time, mOrderInfo.serviceTime);
		mViewFinder.setText(R.id.tv_customer_name, mOrderInfo.userName);
		mViewFinder.setText(R.id.tv_customer_tel, mOrderInfo.mobile);
		mViewFinder.setText(R.id.tv_service_addr, mOrderInfo.address);
		if (TextUtils.isEmpty(mOrderInfo.buyRemark)) {
			mViewFinder.setText(R.id.tv_buy_remark, "暂无");
		} else {
			mViewFinder.setText(R.id.tv_buy_remark, mOrderInfo.buyRemark);
		}
		mViewFinder.setText(R.id.order_app_service_txt, mOrderInfo.goodsName);
		mViewFinder.onClick(R.id.btn_call, this);
		mViewFinder.onClick(R.id.btn_map, this);
		mViewFinder.onClick(R.id.btn_reply, this);
		mViewFinder.onClick(R.id.btn_write_log, this);
		// 价格显示
		mViewFinder.setText(R.id.tv_order_all_amount, "￥" + mOrderInfo.totalFee + "元");
		mViewFinder.setText(R.id.tv_order_pay_amount, "￥" + mOrderInfo.payFee + "元");
		// A `payStatus` of 1 shows the payment method and, if present, the promotion name in
		// parentheses. Any other value puts the not-paid string in both the state and the way
		// fields. Both branches make the pay-way rows visible.
		if (mOrderInfo.payStatus == 1) {
			mViewFinder.find(R.id.line_pay_way).setVisibility(View.VISIBLE);
			mViewFinder.find(R.id.ll_pay_way).setVisibility(View.VISIBLE);
			mViewFinder.setText(R.id.tv_pay_way, mOrderInfo.payment);
			if (mOrderInfo.promotion != null) {
				mViewFinder.setText(R.id.tv_promotion, "(" + mOrderInfo.promotion.promotionName + ")");
			}
			mViewFinder.setText(R.id.tv_pay_state, R.string.pay_status);
		} else {
			mViewFinder.find(R.id.line_pay_way).setVisibility(View.VISIBLE);
			mViewFinder.find(R.id.ll_pay_way).setVisibility(View.VISIBLE);
			mViewFinder.setText(R.id.tv_pay_state, R.string.no_pay_status);
			mViewFinder.setText(R.id.tv_pay_way, R.string.no_pay_status);
		}
		// 日志显示
		mLogsListView = (ListView) mViewFinder.find(R.id.lv_list);
		mLogsListView.setEmptyView(mViewFinder.find(R.id.ll_logs_empty));
		// With no log entries, the list shows `ll_logs_empty` instead.
		mWorkLogsListAdapter = new WorkLogsListAdapter(getActivity(), mOrderInfo.staffLog);
		mLogsListView.setAdapter(mWorkLogsListAdapter);

		// 回复显示
		if (mOrderInfo.orderRate != null) {
			mViewFinder.find(R.id.ll_evaluation).setVisibility(View.VISIBLE);
			mViewFinder.setText(R.id.tv_evaluation, mOrderInfo.orderRate.content);
			// Each threshold lights one more star, so a score of 3 turns on stars 1 to 3 and
			// leaves stars 4 and 5 as the layout defines them.
			if (mOrderInfo.orderRate.score > 0) {
				mViewFinder.setDrawable(R.id.iv_order_star1, R.drawable.ic_star_on);
			}
			if (mOrderInfo.orderRate.score > 1) {
				mViewFinder.setDrawable(R.id.iv_order_star2, R.drawable.ic_star_on);
			}
			if (mOrderInfo.orderRate.score > 2) {
				mViewFinder.setDrawable(R.id.iv_order_star3, R.drawable.ic_star_on);
			}
			if (mOrderInfo.orderRate.score > 3) {
				mViewFinder.setDrawable(R.id.iv_order_star4, R.drawable.ic_star_on);
			}
			if (mOrderInfo.orderRate.score > 4) {
				mViewFinder.setDrawable(R.id.iv_order_star5, R.drawable.ic_star_on);
			}
			// If the staff member has not replied yet, the reply button is offered; once a reply
			// exists, it is shown and the button is hidden.
			if (TextUtils.isEmpty(mOrderInfo.orderRate.reply)) {
				mViewFinder.find(R.id.ll_my_reply).setVisibility(View.GONE);
				mViewFinder.find(R.id.line_my_reply).setVisibility(View.GONE);
				mViewFinder.find(R.id.btn_reply).setVisibility(View.VISIBLE);
			} else {
				mViewFinder.find(R.id.ll_my_reply).setVisibility(View.VISIBLE);
				mViewFinder.find(R.id.line_my_reply).setVisibility(View.VISIBLE);
				mViewFinder.setText(R.id.tv_my_reply, mOrderInfo.orderRate.reply);
				mViewFinder.find(R.id.btn_reply).setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(mOrderInfo.orderRate.sellerReply)) {
				mViewFinder.find(R.id.ll_bg_reply).setVisibility(View.GONE);
				mViewFinder.find(R.id.line_bg_reply).setVisibility(View.GONE);
			} else {
				mViewFinder.setText(R.id.tv_bg_reply, mOrderInfo.orderRate.sellerReply);
				mViewFinder.find(R.id.ll_bg_reply).setVisibility(View.VISIBLE);
				mViewFinder.find(R.id.line_bg_reply).setVisibility(View.VISIBLE);
			}

		} else {
			mViewFinder.find(R.id.ll_evaluation).setVisibility(View.GONE);
		}

		// 取消
		if (mOrderInfo.status == 300) {
			if (TextUtils.isEmpty(mOrderInfo.buyerCancelContent)) {
				mViewFinder.setText(R.id.tv_cancel_reason, "无");
			} else {
				mViewFinder.setText(R.id.tv_cancel_reason, mOrderInfo.buyerCancelContent);
			}
			mViewFinder.find(R.id.ll_work_logs).setVisibility(View.GONE);
			mViewFinder.find(R.id.ll_cancel_reason).setVisibility(View.VISIBLE);
		} else {
			mViewFinder.find(R.id.ll_cancel_reason).setVisibility(View.GONE);
			mViewFinder.find(R.id.ll_work_logs).setVisibility(View.VISIBLE);
		}
		// 加载图片
		mImages.clear();
		mPageAdapter.notifyDataSetChanged();
		// The grid and pager are built only when there is at least one staff image; otherwise
		// `ll_order_images` keeps its layout visibility.
		if(orderInfo.staffImages != null && orderInfo.staffImages.length > 0) {
			orderImagesLayout = (LinearLayout)mViewFinder.find(R.id.ll_order_images);
			orderImagesLayout.setVisibility(View.VISIBLE);
			List<String> images = new ArrayList<String>();
			for (int i = 0; i < orderInfo.staffImages.length; i++) {
				images.add(orderInfo.staffImages[i]);
				final ImageView image = new ImageView(mFragmentActivity);
				mImages.add(image);
				// Volley may first answer with a null bitmap while the request is still pending,
				// and the null check skips that. Each URL gets its pager page up front, in array
				// order, and the bitmap is set on it once it arrives.
				RequestManager.getImageLoader().get(orderInfo.staffImages[i], new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {}
					
					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						if(response.getBitmap() != null) {
							image.setImageBitmap(response.getBitmap());
						}
					}
				});
			}
			// Notifying after the loop makes the pager's page count equal the number of image
			// URLs.
			mPageAdapter.notifyDataSetChanged();
			mGridView = (GridView) mViewFinder.find(R.id.gridView);
			mGridAdapter = new OrderImagesGridAdapter(mFragmentActivity, images);
			mGridView.setAdapter(mGridAdapter);
			mGridAdapter.notifyDataSetChanged();
			mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					orderConfirmLayout.setVisibility(View.GONE);
					mViewPager.setVisibility(View.VISIBLE);
					// A grid position maps directly to a pager index, because both were built from
					// `staffImages` in the same order.
					mViewPager.setCurrentItem(position);
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_call:
			try {
				// Any exception from starting the dialer is swallowed without feedback.
				IntentUtils.dial(getActivity(), mOrderInfo.mobile);
			} catch (Exception e) {
			}
			break;
		case R.id.btn_map:// 打开地图
			try {
				// Falls back to the order's address when the map point has none. Any exception,
				// including a null `mapPoint`, ends in the map-error toast.
				if (TextUtils.isEmpty(mOrderInfo.mapPoint.address)) {
					mOrderInfo.mapPoint.address = mOrderInfo.address;
				}
				O2OUtils.openSysMap(getActivity(), mOrderInfo.mapPoint);
			} catch (Exception e) {
				ToastUtils.show(getActivity(), R.string.err_map_info);
			}
			break;
		case R.id.btn_reply:
			Intent intent = new Intent(getActivity(), ReplyAddActivity.class);
			// Only the order id is sent; the full updated order is expected back in
			// `onActivityResult`.
			intent.putExtra("data", mOrderInfo.id);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.btn_write_log:
			Intent intent1 = new Intent(getActivity(), WorkLogAddActivity.class);
			intent1.putExtra("data", mOrderInfo.id);
			startActivityForResult(intent1, REQUEST_CODE);
			break;
		}
	}

	/** 初始化图片显示 */
	private void initPhotoGrid() {
		orderImagesLayout = (LinearLayout)mViewFinder.find(R.id.ll_order_images);
		mGridView = (GridView) mViewFinder.find(R.id.gridView);
		mGridAdapter = new OrderImagesGridAdapter(mFragmentActivity, new ArrayList<String>());
		mGridView.setAdapter(mGridAdapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotoGridAdapter gridAdapter = (PhotoGridAdapter) parent.getAdapter();
				// Only an empty grid item opens the image popup, and that popup's click listener
				// does nothing.
				if (TextUtils.isEmpty(gridAdapter.getItem(position))) {
					mPopupWinddow = new ImageSwitcherPopupWindow(getActivity(), new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						}
					}, POP_TAG);
					mPopupWinddow.show(parent);
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE:
				if (data != null) {
					// If the result has no data or no order under "data", the screen keeps showing
					// the old order.
					OrderInfoNew order = (OrderInfoNew) data.getSerializableExtra("data");
					if (order != null) {
						initViewData(order);
					}
				}
				break;
			}
		}
	}
}

/*
 * Shows bank cards in a ListView and hands the tapped card's bank, sellerId, bankNo and
 * bankUsername back to the calling activity through setResult and finish. onCreate builds the list
 * and adapter, then loaddata posts a paged request while a loading dialog is shown. Scrolling to
 * the end of a full page increments page and calls loaddata again. While mLoadMore is set, further
 * page requests are blocked. The adapter wraps the same list field, so notifyDataSetChanged
 * redraws from it.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.BankCardListAdapter;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.map.BankCard;
import com.raltalor.maintenance.business.model.map.BankCardRequest;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankCardListActivity extends BaseActivity implements
		BaseActivity.TitleListener, View.OnClickListener {

	private boolean isSelect = true;
	private Button rightbt;
	private ListView bankCardListView;
	private RelativeLayout addBankLayout;

	/**
	 * Shared with the adapter, so a row position indexes this list directly.
	 */
	private List<BankCard> list;
	private List<String> listid;
	private BankCardListAdapter adapter;
	private View mEmptyView; // 空数据

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);
		setTitleListener(this);
		initView();
		loaddata();
	}

	/**
	 * Only the title text is set; the left and right controls are left as BaseActivity provides
	 * them.
	 */
	@Override
	public void setTitle(TextView title, ImageButton left, View right) {
		title.setText(R.string.choose_bank_card);
	}

	public static final int PAGE_SIZE = 20;

	private void initView() {
		mViewFinder.onClick(R.id.delete_bt, this);

		bankCardListView = (ListView) findViewById(R.id.leave_history_listvie);
		addBankLayout = (RelativeLayout) findViewById(R.id.add_bank_layout);

		list = new ArrayList<BankCard>();
		adapter = new BankCardListAdapter(this, list);
		mEmptyView = findViewById(android.R.id.empty);
		// The ListView shows this view instead of rows whenever the adapter count is zero.
		bankCardListView.setEmptyView(mEmptyView);
		bankCardListView.setAdapter(adapter);
		bankCardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This relies on the adapter being built over this same list instance.
				BankCard bankCard = list.get(position);
				// Reuses the launching intent, so any extras the caller sent travel back with the
				// result.
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("bank", bankCard.getBank());
				bundle.putString("sellerId", bankCard.getSellerId());
				bundle.putString("bankNo", bankCard.getBankNo());
				bundle.putString("bankUsername", bankCard.getBankUsername());
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		bankCardListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// load the next page once the end of a full page is reached
				if (!mLoadMore && firstVisibleItem + visibleItemCount >= totalItemCount
						&& adapter.getCount() >= PAGE_SIZE
						&& adapter.getCount() % PAGE_SIZE == 0) {
					// Set before loading so repeated onScroll calls during the same scroll cannot
					// fire duplicate requests.
					mLoadMore = true;
					page++;
					loaddata();
				}
			}

		});

	}

	protected boolean mLoadMore = false;

	/**
	 * The first load from onCreate uses page 1.
	 */
	private int page = 1;

	private HashMap<String, Object> deleteParams() {
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("ids", listid);
		return data;
	}

	private Map<String, String> getPageParams() {
		Map<String, String> map = new HashMap<String, String>();
		// Sent as a decimal string, e.g. "2".
		map.put("page", page + "");
		return map;
	}

	private void loaddata() {

		if (NetworkUtils.isNetworkAvaiable(this)) {
			// Both the success and error listeners dismiss this dialog.
			CustomDialogFragment.show(getSupportFragmentManager(),
					R.string.msg_loading, BankCardListActivity.class.getName());
			ApiUtils.post(this, "http://api.appserver.example/staff/v1/staffleave.lists",
					getPageParams(), BankCardRequest.class,
					new Response.Listener<BankCardRequest>() {
						@Override
						public void onResponse(BankCardRequest response) {
							// Clearing the flag lets the next end-of-list scroll request another
							// page.
							mLoadMore = false;
							CustomDialogFragment.dismissDialog();
							if (response.data != null) {
							}
							adapter.notifyDataSetChanged();
						}

					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							CustomDialogFragment.dismissDialog();
						}
					});
		} else {
			ToastUtils.show(this, R.string.label_check_mobile);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		}
	}

}

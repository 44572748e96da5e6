/*
 * Lets a worker mark each service item of an order as checked, attach photos to each item through
 * TakePhotosActivity, scan a barcode, and then return the edited OrderInfo to the caller. The
 * commit button has two phases. The first press checks every item. Later presses either launch the
 * barcode scanner or, once a barcode is set, return the order with RESULT_OK. A separate upload
 * path runs uploadPics, then the OSSUtils.save callbacks, then setImageUrl and addWashImage, then
 * mHandler, then commitData. It uploads each distinct local photo, groups the returned URLs by
 * item id in mRequest, and posts that request. mRequest, mIsFailed and mHandler are the state
 * these steps share.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.CheckPhotoGridAdapter;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.OrderInfo;
import com.raltalor.maintenance.business.model.OrderServiceExpandInfo;
import com.raltalor.maintenance.business.model.WashPhotoItem;
import com.raltalor.maintenance.business.model.request.CheckPhotosRequest;
import com.raltalor.maintenance.business.model.result.OrderInfoResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.raltalor.maintenance.business.util.OSSUtils;
import com.zongyou.library.util.ArraysUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.util.ArrayList;

public class CheckPhotosActivity extends BaseActivity implements BaseActivity.TitleListener,
        AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Starts false and turns true on the first commit press, which switches the button from
     * checking every item to scanning or returning.
     */
    private boolean mIsAllChecked = false;
    private GridView mGridView;

    private OrderInfo mOrderInfo;
    private CheckPhotoGridAdapter mAdapter;

    /**
     * Grid position of the item whose photos are being edited; onActivityResult case 513 reads it
     * to know which item receives the returned paths.
     */
    private int mCurrItem;

    /**
     * Created in onCreate with the order id and an empty item list; it later receives the scanned
     * barcode and the uploaded photo URLs.
     */
    private CheckPhotosRequest mRequest;
    /**
     * Set by any upload failure; it stops further uploads from being started and makes commitData
     * post nothing.
     */
    private boolean mIsFailed = false;
    // what == 1: an upload failed; anything else: all uploads done, commit
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                CustomDialogFragment.dismissDialog();
                ToastUtils.show(CheckPhotosActivity.this, R.string.msg_failed_add);
            } else {
                // commitData checks mIsFailed again, so a message 0 that arrives after a failure
                // does not post the request.
                commitData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_photos);
        setTitleListener(this);

        // Every other handler dereferences mOrderInfo, mAdapter or mRequest, so when the "data"
        // extra is missing the activity finishes without building any of them.
        mOrderInfo = (OrderInfo) getIntent().getSerializableExtra("data");

        if (mOrderInfo == null) {
            finish();
        } else {
            mGridView = (GridView) mViewFinder.find(R.id.gv_photos);
            // The adapter is built on the order's orderServiceExpand list; items are read and
            // edited through mAdapter.getItem.
            mAdapter = new CheckPhotoGridAdapter(this, mOrderInfo.orderServiceExpand);

            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(this);

            setViewClickListener(R.id.btn_commit, this);

            mRequest = new CheckPhotosRequest();
            mRequest.orderId = mOrderInfo.id;
            // Starts empty and is filled only by addWashImage.
            mRequest.orderServiceExpand = new ArrayList<>();
        }
    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        title.setText(R.string.title_activity_check_photos);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Any exception from the item lookup or the activity launch is swallowed, so the tap
        // simply does nothing.
        try {
            OrderServiceExpandInfo photoItem = mAdapter.getItem(i);
            // The first tap on an item only marks it checked. A tap on an already checked item
            // opens the photo screen under request code 513, passing along any photos it already
            // has.
            if (!photoItem.isChecked) {
                photoItem.isChecked = true;
                mAdapter.notifyDataSetChanged();
            } else {
                mCurrItem = i;
                Intent intent = new Intent(this, TakePhotosActivity.class);
                if (!ArraysUtils.isEmpty(photoItem.localImages)) {
                    intent.putExtra("data", photoItem.localImages);
                }
                startActivityForResult(intent, 513);
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled scan or photo screen leaves every
        // field unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 517:
                    // Code 517 is the scanner result. A non-empty barcode is stored in both the
                    // request and the returned order, and the button label changes.
                    String barcode = data.getStringExtra("result");
                    if (!TextUtils.isEmpty(barcode)) {
                        mRequest.barcode = barcode;
                        mOrderInfo.barcode = barcode;
                        Button btn = (Button) mViewFinder.find(R.id.btn_commit);
                        btn.setText("确认");
                    }
                    break;
                case 513:
                    ArrayList<String> paths = data.getStringArrayListExtra("data");
                    // A missing or empty list replaces the item's photos with an empty list, so
                    // coming back with no photos clears that item's earlier selection.
                    if (!ArraysUtils.isEmpty(paths)) {
                        mAdapter.getItem(mCurrItem).localImages = paths;
                    } else {
                        mAdapter.getItem(mCurrItem).localImages = new ArrayList<>();
                    }
                    mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit: {
                Button btn = (Button) mViewFinder.find(R.id.btn_commit);
                if (!mIsAllChecked) {
                    btn.setText(R.string.confirm);
                    // Checks every item regardless of what was tapped before; the label that
                    // remains is the literal set after the loop.
                    for (int i = 0; i < mAdapter.getCount(); ++i) {
                        mAdapter.getItem(i).isChecked = true;
                    }
                    mAdapter.notifyDataSetChanged();
                    mIsAllChecked = true;
                    btn.setText("检验条形码");
                } else {
                    // After the first press: with no barcode yet, the scanner opens under code
                    // 517; once a barcode exists, the order is returned.
                    if (TextUtils.isEmpty(mRequest.barcode)) {
                        Intent intent = new Intent(this, MipcaActivityCapture.class);
                        startActivityForResult(intent, 517);
                    } else {
                        retImageData();
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Returns mOrderInfo, carrying the checked flags, local photo paths and barcode, as the result
     * and closes the screen.
     */
    private void retImageData() {
        Intent data = new Intent();
        data.putExtra("data", mOrderInfo);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Finds or creates the WashPhotoItem for itemId and appends the URL. For example, URLs a and
     * then b for item 7 give one entry with id 7 and Img [a, b]. The search loop keeps the last
     * match.
     */
    private void addWashImage(int itemId, String url) {
        WashPhotoItem item = null;

        for (int i = 0; i < mRequest.orderServiceExpand.size(); ++i) {
            if (mRequest.orderServiceExpand.get(i).id == itemId) {
                item = mRequest.orderServiceExpand.get(i);
            }
        }

        if (item == null) {
            item = new WashPhotoItem();
            item.id = itemId;
            item.Img = new ArrayList<>();
            mRequest.orderServiceExpand.add(item);
        }
        item.Img.add(url);
    }

    /**
     * Maps an uploaded local path back to every item that lists it. A photo shared by two items
     * therefore adds its URL to both of their entries.
     */
    private void setImageUrl(String localPath, String url) {
        if (!TextUtils.isEmpty(localPath)) {
            for (int i = 0; i < mOrderInfo.orderServiceExpand.size(); ++i) {
                if (!ArraysUtils.isEmpty(mOrderInfo.orderServiceExpand.get(i).localImages)) {
                    for (int j = 0; j < mOrderInfo.orderServiceExpand.get(i).localImages.size(); ++j) {
                        if (localPath.equals(mOrderInfo.orderServiceExpand.get(i).localImages.get(j))) {
                            addWashImage(mOrderInfo.orderServiceExpand.get(i).id, url);
                        }
                    }
                }
            }
        }
    }

    private void uploadPics() {
        // With no network, only a toast is shown; no dialog opens and no message is sent.
        if (!NetworkUtils.isNetworkAvaiable(this)) {
            ToastUtils.show(this, R.string.msg_error_network);
        } else {
            mIsFailed = false;
            ArrayList<String> imgs = new ArrayList<>();

            // Collects distinct paths across all items. For example, item A with [p1, p2] and item
            // B with [p2] give imgs [p1, p2], so there are two uploads, and p2's URL later goes to
            // both A and B.
            for (int i = 0; i < mOrderInfo.orderServiceExpand.size(); i++) {
                if (!ArraysUtils.isEmpty(mOrderInfo.orderServiceExpand.get(i).localImages)) {
                    for (int j = 0; j < mOrderInfo.orderServiceExpand.get(i).localImages.size(); ++j) {
                        if (!imgs.contains(mOrderInfo.orderServiceExpand.get(i).localImages.get(j))) {
                            imgs.add(mOrderInfo.orderServiceExpand.get(i).localImages.get(j));
                        }
                    }
                    // The images string is reset only for items that have local photos; the others
                    // keep their current value.
                    mOrderInfo.orderServiceExpand.get(i).images = "";
                }
            }

            // Clears URLs from any earlier run so that a retry does not duplicate entries.
            mRequest.orderServiceExpand.clear();

            CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading_add,
                    NewUserEditActivity.class.getName());
            final int size = imgs.size();
            // With no photos at all, message 0 is sent at once, so the request is posted with only
            // the order id and barcode.
            if (size > 0) {
                for (int i = 0; i < size; ++i) {
                    final String path = imgs.get(i);
                    final int index = i;
                    // Checked before each save is started, so the loop stops only on a failure
                    // that has already been reported by that point.
                    if (mIsFailed) {
                        break;
                    }
                    OSSUtils.save(path, new SaveCallback() {
                        @Override
                        public void onProgress(String objectKey, int byteCount, int totalSize) {
                        }

                        @Override
                        public void onSuccess(String url) {
                            setImageUrl(path, url);
                            // Earlier successes only record their URL; success for the last index
                            // in the list is what sends message 0 to commit.
                            if (index == (size - 1)) {
                                mHandler.sendEmptyMessage(0);
                            }
                        }

                        @Override
                        public void onFailure(String objectKey, OSSException e) {
                            mIsFailed = true;
                            // Message 1 makes the handler dismiss the dialog and show the failure
                            // toast.
                            mHandler.sendEmptyMessage(1);
                        }
                    });
                }
            } else {
                mHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Posts mRequest to the pickup endpoint. When a valid response carries data, the local photo
     * paths on the order are cleared and the order is returned with RESULT_OK. Otherwise the
     * dialog is dismissed and an error toast is shown.
     */
    protected void commitData() {
        if (!mIsFailed) {
            String url = "https://api.repair.example/staff/v1/order.pickup";
            ApiUtils.post(this, url,
                    mRequest, OrderInfoResult.class, new Response.Listener<OrderInfoResult>() {
                        @Override
                        public void onResponse(OrderInfoResult result) {
                            CustomDialogFragment.dismissDialog();
                            if (O2OUtils.checkResponse(CheckPhotosActivity.this, result)) {
                                if (result.data != null) {
                                    Intent data = new Intent();
                                    data.putExtra("data", mOrderInfo);
                                    for (int i = 0; i < mOrderInfo.orderServiceExpand.size(); ++i) {
                                        mOrderInfo.orderServiceExpand.get(i).localImages = null;
                                    }
                                    setResult(RESULT_OK, data);
                                    finish();
                                } else {
                                    ToastUtils.show(CheckPhotosActivity.this, R.string.msg_error);
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // The uploaded URLs stay in mRequest until the next uploadPics call
                            // clears them.
                            CustomDialogFragment.dismissDialog();
                            ToastUtils.show(CheckPhotosActivity.this, R.string.msg_error);
                        }
                    });
        }
    }
}

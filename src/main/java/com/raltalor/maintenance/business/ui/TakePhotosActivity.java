/*
 * Lets the user collect local photo paths from the camera or gallery, then either hands the list
 * back to the caller or uploads it for an order. mPaths is given to PhotoGridAdapter, so every add
 * or remove is followed by notifyDataSetChanged. A grid item with an empty path opens the chooser
 * popup. Its buttons come back through onClick, and onActivityResult turns the results into files
 * in the cache "photos" folder. With an orderId, commit shows a dialog, upload sends the photos
 * one by one through OSSUtils, and submitImages posts the returned URLs.
 */
package com.raltalor.maintenance.business.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.adapter.PhotoGridAdapter;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.map.OrderInfoNewResult;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.raltalor.maintenance.business.util.OSSUtils;
import com.zongyou.library.bitmap.crop.CropHelper;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拍照 / 选图。两种用法：
 * 带 "data"（本地照片路径，可无）时编辑这些照片，确定后把路径列表作为 "data" 返回；
 * 带 "orderId" 时把照片上传为该订单的服务照片，成功后返回 is_added_image = 1
 */
public class TakePhotosActivity extends BaseActivity implements BaseActivity.TitleListener, View.OnClickListener {

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int REQUEST_GALLERY = 126;
    private static final int REQUEST_CAMERA = 128;

    /**
     * Read by the grid through the adapter and returned as the "data" extra when there is no
     * order, so entries are absolute local file paths.
     */
    private final ArrayList<String> mPaths = new ArrayList<>();
    private PhotoGridAdapter mAdapter;
    private ImageSwitcherPopupWindow mPopupWindow;
    /**
     * 0 when no "orderId" extra was given; commit then returns the paths instead of uploading.
     */
    private int mOrderId;
    /**
     * File handed to the camera for the current capture; set just before the camera starts and
     * checked when its result arrives.
     */
    private File mCaptureFile;
    /**
     * Upload callbacks post through this main-looper handler, so the list, dialog and toasts are
     * touched on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_photos);
        setTitleListener(this);
        mOrderId = getIntent().getIntExtra("orderId", 0);
        // A caller may pass no "data", and the grid then starts with only what the adapter shows
        // for an empty list.
        ArrayList<String> paths = getIntent().getStringArrayListExtra("data");
        if (paths != null) {
            mPaths.addAll(paths);
        }
        // Creates the shared upload manager before any upload can start.
        OSSUtils.init(this);
        GridView gridView = mViewFinder.find(R.id.gv_take_photos);
        mAdapter = new PhotoGridAdapter(this, mPaths);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = mAdapter.getItem(position);
                // An empty path opens the camera/album popup, which is built once and reused, with
                // this activity as its click listener.
                if (TextUtils.isEmpty(path)) {
                    if (mPopupWindow == null) {
                        mPopupWindow = new ImageSwitcherPopupWindow(TakePhotosActivity.this, TakePhotosActivity.this,
                                TakePhotosActivity.class.getName());
                    }
                    mPopupWindow.show(view);
                } else {
                    // Tapping a real photo asks before it is removed.
                    confirmRemove(path);
                }
            }
        });
        setViewClickListener(R.id.btn_take_commit, this);
    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        title.setText("添加照片");
        right.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photograph:
                mPopupWindow.dismiss();
                // Each capture gets a new timestamped file, so earlier captures in the list are
                // not overwritten.
                mCaptureFile = newPhotoFile();
                // 相机写不了本应用的缓存目录，也不收 file:// 地址：经 FileProvider 给它一个可写的 content 地址
                Intent capture = CropHelper.buildCaptureIntent(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mCaptureFile));
                // The write grant lets the camera app write into the content URI from
                // FileProvider.
                capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(capture, REQUEST_CAMERA);
                break;
            case R.id.photo_album:
                mPopupWindow.dismiss();
                startActivityForResult(CropHelper.buildGalleryIntent(), REQUEST_GALLERY);
                break;
            case R.id.btn_take_commit:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * Removal is by value, so if the same path is in the list twice, one confirmed removal drops
     * only the first copy.
     */
    private void confirmRemove(final String path) {
        new AlertDialog.Builder(this).setMessage("删除这张照片？")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mPaths.remove(path);
                        mAdapter.notifyDataSetChanged();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }

    private File newPhotoFile() {
        // mkdirs does nothing when the folder already exists. Names are "photo_" plus the current
        // millisecond count, so two files made in the same millisecond would share a name.
        File dir = new File(getCacheDir(), "photos");
        dir.mkdirs();
        return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or gallery results leave the list and grid untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A camera that reports OK but leaves the file absent or empty (length 0) adds nothing.
        if (requestCode == REQUEST_CAMERA && mCaptureFile != null && mCaptureFile.length() > 0) {
            mPaths.add(mCaptureFile.getAbsolutePath());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            // Gallery picks are copied into the cache, so every entry is a plain file path that
            // the uploader can read by path.
            File file = newPhotoFile();
            if (copy(data.getData(), file)) {
                mPaths.add(file.getAbsolutePath());
            } else {
                ToastUtils.show(this, "图片读取失败");
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Streams the picked content in 8 KB chunks. Returns false if the resolver gives no stream, or
     * if opening, reading or writing throws. Runtime failures such as a SecurityException on the
     * URI are caught too.
     */
    private boolean copy(Uri source, File target) {
        try (InputStream in = getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private void commit() {
        // Without an order, the current list is returned as is, even if it is empty. With an
        // order, at least one photo and a network connection are required before the loading
        // dialog is shown and the upload starts at index 0 with an empty URL list.
        if (mOrderId == 0) {
            Intent data = new Intent();
            data.putStringArrayListExtra("data", mPaths);
            setResult(RESULT_OK, data);
            finish();
        } else if (mPaths.isEmpty()) {
            ToastUtils.show(this, "请至少添加一张图片");
        } else if (!NetworkUtils.isNetworkAvaiable(this)) {
            ToastUtils.show(this, R.string.msg_error_network);
        } else {
            CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading_add, TakePhotosActivity.class.getName());
            upload(0, new ArrayList<String>());
        }
    }

    /** 依次上传第 index 张起的照片，全部成功后提交地址 */
    private void upload(final int index, final List<String> urls) {
        // Each success posts the next index, so photos upload one after another and urls keeps
        // mPaths order. For example, with 3 paths, indexes 0, 1 and 2 upload, then index 3 is not
        // below 3 and submitImages runs. A failure ends the chain: the dialog closes, a toast
        // shows, and nothing is submitted.
        if (index >= mPaths.size()) {
            submitImages(urls);
            return;
        }
        OSSUtils.save(mPaths.get(index), new SaveCallback() {
            @Override
            public void onSuccess(final String url) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        urls.add(url);
                        upload(index + 1, urls);
                    }
                });
            }

            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
            }

            @Override
            public void onFailure(String objectKey, OSSException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CustomDialogFragment.dismissDialog();
                        ToastUtils.show(TakePhotosActivity.this, R.string.msg_failed_add);
                    }
                });
            }
        });
    }

    /**
     * Sends the order id with the URL list. Every branch closes the loading dialog. Only a
     * response that passes checkResponse sets is_added_image to 1 and finishes. checkResponse
     * shows its own message otherwise, and a network error shows the failed-add toast.
     */
    private void submitImages(List<String> urls) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("orderId", mOrderId);
        data.put("images", urls);
        ApiUtils.post(this, "https://api.repair.example/staff/v1/order.uploadimg", data, OrderInfoNewResult.class,
                new Response.Listener<OrderInfoNewResult>() {
                    @Override
                    public void onResponse(OrderInfoNewResult response) {
                        CustomDialogFragment.dismissDialog();
                        if (O2OUtils.checkResponse(TakePhotosActivity.this, response)) {
                            Intent intent = new Intent();
                            intent.putExtra("is_added_image", 1);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomDialogFragment.dismissDialog();
                        ToastUtils.show(TakePhotosActivity.this, R.string.msg_failed_add);
                    }
                });
    }
}

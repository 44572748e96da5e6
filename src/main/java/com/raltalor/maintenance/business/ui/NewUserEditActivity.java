/*
 * Lets a staff member change their avatar, name and brief, send the changes to the server and keep
 * the returned staff record locally. Tapping the avatar opens a popup whose camera or gallery
 * choice starts an intent; `onActivityResult` passes the result to `CropHelper`, which calls back
 * `onPhotoCropped`, and that stores the cropped file path in the image view's tag. On Save, a
 * tagged image is first uploaded with `OSSUtils.save`, and its callbacks post to `hander`, which
 * either shows a toast or calls `update` with the uploaded URL. Without a tag, `update` runs at
 * once with an empty URL.
 */
package com.raltalor.maintenance.business.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.OSSException;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.model.LocalUserInfo;
import com.raltalor.maintenance.business.model.result.StaffResultInfo;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.raltalor.maintenance.business.util.OSSUtils;
import com.zongyou.library.app.CustomDialogFragment;
import com.zongyou.library.bitmap.crop.CropHandler;
import com.zongyou.library.bitmap.crop.CropHelper;
import com.zongyou.library.bitmap.crop.CropParams;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.StringUtil;
import com.zongyou.library.util.ToastUtils;
import com.zongyou.library.util.storage.PreferenceUtils;
import com.zongyou.library.volley.RequestManager;

import java.util.HashMap;
import java.util.Map;

/** 新的个人中心*/
public class NewUserEditActivity extends BaseActivity implements
		View.OnClickListener, BaseActivity.TitleListener, CropHandler {
	/**
	 * Its tag is set only by `onPhotoCropped`, to the local path of the cropped photo, and Save
	 * reads it to decide whether to upload first.
	 */
	private NetworkImageView image;
	private EditText mNickName, mEditBrief;
	private Button save;
	/**
	 * Shared with `CropHelper` through `getCropParams`; its `uri` is the capture target and is
	 * deleted again in `onDestroy`.
	 */
	private CropParams mCropParams;
	/**
	 * Read from preferences in `onCreate`, and its `staff` is replaced after a successful update.
	 */
	private LocalUserInfo mUser;
	private ImageSwitcherPopupWindow mPopupWinddow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_more_personcenter);
		setTitleListener(this);
		// This must run before `initViews`, because `initViewData` reads `mUser.staff`.
		mUser = PreferenceUtils.getObject(this, LocalUserInfo.class);
		OSSUtils.init(this);
		initViews();
	}

	private void initViews() {
		mCropParams = new CropParams();
		// capture and crop image based on parameters belows
		mCropParams.outputX = 200;
		mCropParams.outputY = 200;
		image = (NetworkImageView) findViewById(R.id.head1);
		image.setOnClickListener(this);
		save = (Button) mViewFinder.find(R.id.personal_save);
		save.setOnClickListener(this);
		mNickName = (EditText) mViewFinder.find(R.id.personal_name);
		mEditBrief = (EditText) mViewFinder.find(R.id.epersonal_brief);
		setViewClickListener(R.id.headportrait_ll, this);
		initViewData();
	}

	/**
	 * Upload callbacks reach the UI through messages: `what` -1 carries the failure text for a
	 * toast, and -2 carries the uploaded URL for `update`.
	 */
	Handler hander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Both senders set `obj`, so it is non-null for the two handled codes.
			String obj = msg.obj.toString();
			if (msg.what == -1) {
				ToastUtils.show(NewUserEditActivity.this,
						"2131165377" + obj);
			} else if (msg.what == -2) {
				 update(obj);
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head1:
		case R.id.headportrait_ll:
			// The popup is built once and reused, with this activity as its click listener, so its
			// camera and album buttons come back to this `onClick`.
			if (null == mPopupWinddow) {
				mPopupWinddow = new ImageSwitcherPopupWindow(this, this,
						NewUserEditActivity.class.getName());
			}
			mPopupWinddow.show(v);
			break;
		case R.id.photograph:
			mPopupWinddow.dismiss();
			// Request codes 128 (capture into `mCropParams.uri`) and 126 (gallery) are both
			// forwarded to `CropHelper` in `onActivityResult`.
			startActivityForResult(CropHelper.buildCaptureIntent(mCropParams.uri),
					128);
			break;
		case R.id.photo_album:
			mPopupWinddow.dismiss();
			startActivityForResult(CropHelper.buildGalleryIntent(),
					126);
			break;
		case R.id.personal_save:
			if (image.getTag() != null) {
				// The progress dialog opened here is closed by `update` on every path, or by the
				// failure callback when the upload fails.
				CustomDialogFragment.getInstance(getSupportFragmentManager(), NewUserEditActivity.class.getName());
				OSSUtils.save(image.getTag().toString(), new SaveCallback() {
					@Override
					public void onSuccess(String url) {
						Message message = new Message();
						message.what = -2;
						message.obj = url;
						hander.sendMessage(message);
					}
					
					@Override
					public void onProgress(String objectKey,
							int byteCount, int totalSize) {
					}
					
					@Override
					public void onFailure(String objectKey,
							OSSException e) {
						Message message = new Message();
						message.what = -1;
						message.obj = objectKey+e.getMessage();
						hander.sendMessage(message);
						CustomDialogFragment.dismissDialog();
					}
				});
			} else {
				// No new photo was picked, so the empty URL keeps `avatar` out of the request.
				update("");
			}
			
			break;
		default:
			break;
		}
	}

	private void initViewData() {
		image.setImageUrl(mUser.staff.avatar, RequestManager.getImageLoader());
		mNickName.setText(mUser.staff.name);
		// A null brief is shown as empty text instead of the word null.
		mEditBrief.setText(mUser.staff.brief == null ? "" : mUser.staff.brief);
	}
	
	/**
	 * Only non-empty fields are sent. For example, name "Li" with an empty brief and no photo
	 * posts just {name: Li}. If all three are empty, no request is made and the "no update" toast
	 * is shown.
	 */
	private void update(String downloadUrl){
		if (NetworkUtils.isNetworkAvaiable(this)) {
			String brief = mEditBrief.getText().toString();
			String nickname = mNickName.getText().toString();
			if(TextUtils.isEmpty(brief) && TextUtils.isEmpty(downloadUrl) && TextUtils.isEmpty(nickname)){
				com.raltalor.maintenance.business.fragment.CustomDialogFragment.dismissDialog();
				ToastUtils.show(this, R.string.msg_no_update);
				return;
			}
			Map<String, String> params = new HashMap<>();
			if(StringUtil.hasText(downloadUrl)) params.put("avatar", downloadUrl);
			if (!TextUtils.isEmpty(brief)) params.put("brief", brief);
			if (!TextUtils.isEmpty(nickname)) params.put("name", nickname);
			ApiUtils.post(this, "http://api.service.example/staff/v1/staff.update", params ,StaffResultInfo.class, new Response.Listener<StaffResultInfo>() {
				@Override
				public void onResponse(StaffResultInfo response) {
					// Only a response that passes the check replaces the stored staff record,
					// saves it, refreshes the views and finishes; the dialog is dismissed either
					// way.
					if (O2OUtils.checkResponse(NewUserEditActivity.this, response)) {
						ToastUtils.show(NewUserEditActivity.this, R.string.msg_succ_update);
						mUser.staff = response.data;
						PreferenceUtils.setObject(NewUserEditActivity.this, mUser);
						initViewData();
						finishActivity();
					}
					com.raltalor.maintenance.business.fragment.CustomDialogFragment.dismissDialog();
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					com.raltalor.maintenance.business.fragment.CustomDialogFragment.dismissDialog();
					ToastUtils.show(NewUserEditActivity.this, R.string.msg_failed_update);
				}
			});
		} else {
			com.raltalor.maintenance.business.fragment.CustomDialogFragment.dismissDialog();
			ToastUtils.show(this, R.string.msg_error_network);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks never reach `CropHelper`, so the tag and the previous
		// selection stay unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 126:
			case 127:
			case 128:
				CropHelper.handleResult(this, requestCode, resultCode, data);
				break;
			}
		}
	}

	@Override
	public void setTitle(TextView title, ImageButton left, View right) {
		title.setText(R.string.user_edit_title);
	}

	@Override
	protected void onDestroy() {
		// Deletes the cached crop file so the temporary capture does not outlive the screen.
		if (null != mCropParams) {
			CropHelper.clearCachedCropFile(mCropParams.uri);
		}
		super.onDestroy();
	}
	
	@Override
	public void onPhotoCropped(Uri uri) {

		image.setImageURI(uri);
		// Storing the path here is what makes the next Save upload the photo.
		image.setTag(uri.getPath());
	}

	/**
	 * Cancel and failure keep whatever image and tag were already shown.
	 */
	@Override
	public void onCropCancel() {
	}

	@Override
	public void onCropFailed(String message) {
	}

	@Override
	public CropParams getCropParams() {
		return mCropParams;
	}

	@Override
	public Activity getContext() {
		return this;
	}
}

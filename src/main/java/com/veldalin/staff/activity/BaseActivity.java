/*
 * Base activity with helpers that start another screen, finish the current one and apply a chosen
 * transition, plus a permission-checked way to open the image selector. openCamera checks the
 * camera permission, and below API 33 the storage write permission. If any is missing, it keeps
 * the config in pendingConfig and asks for them. onRequestPermissionsResult opens the selector
 * only when every requested permission was granted.
 */
package com.veldalin.staff.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.veldalin.staff.R;
import com.veldalin.staff.utils.ToastUtils;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有页面的基类：页面跳转（带动画并关闭当前页）与打开图片选择器
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Marks this class's permission request so other results are ignored.
     */
    private static final int REQUEST_CODE_PERMISSION = 2001;

    /** 等待授权后再打开的图片选择器配置 */
    private ImageConfig pendingConfig;

    /**
     * 进入下一页：从右侧滑入，关闭当前页
     */
    protected void slideNextActivity(Intent intent) {
        startActivity(intent);
        finish();
        // The transition is set after startActivity and finish so it applies to this switch.
        overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    /**
     * 进入下一页：淡入淡出，关闭当前页
     */
    protected void fadeNextActivity(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * 返回上一页：重新打开上一页，从左侧滑入，关闭当前页
     */
    protected void backPreActivity(Intent intent) {
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * 打开图片选择器（拍照或相册）；6.0 以上先申请相机和存储权限
     */
    protected void openCamera(ImageConfig config) {
        // Below API 23 permissions are granted at install, so the selector opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.CAMERA);
            // 13.0 起不再有写存储权限（申请总被拒绝）
            if (Build.VERSION.SDK_INT < 33) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            List<String> denied = new ArrayList<String>();
            for (String permission : permissions) {
                // Only permissions not yet granted are requested; if none are missing, the
                // selector opens at once.
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            if (!denied.isEmpty()) {
                pendingConfig = config;
                ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]),
                        REQUEST_CODE_PERMISSION);
                return;
            }
        }
        ImageSelector.open(this, config);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes, or a result with no pending config, are left to the superclass
        // only.
        if (requestCode != REQUEST_CODE_PERMISSION || pendingConfig == null) {
            return;
        }
        ImageConfig config = pendingConfig;
        // Cleared before the checks, so a later result cannot reopen the selector with an old
        // config.
        pendingConfig = null;
        // An empty result, as from an interrupted request, drops the pending config without a
        // message.
        if (grantResults.length == 0) {
            return;
        }
        // A single denied permission is enough to show the toast and skip the selector.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShort(this, "请允许使用相机和存储权限");
                return;
            }
        }
        ImageSelector.open(this, config);
    }
}

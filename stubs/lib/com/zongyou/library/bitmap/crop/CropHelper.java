// 替身：替代未在仓库中发布的 zongyou 工具库中的 CropHelper（只含本应用调用的成员）
package com.zongyou.library.bitmap.crop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、相册选图与系统裁剪。请求码与调用方一致：相册 126，裁剪 127，拍照 128
 */
public final class CropHelper {

    private static final int REQUEST_GALLERY = 126;
    private static final int REQUEST_CROP = 127;
    private static final int REQUEST_CAMERA = 128;

    private CropHelper() {
    }

    /** 拍照，照片写入 out */
    public static Intent buildCaptureIntent(Uri out) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out);
        return intent;
    }

    /** 从相册选一张图片 */
    public static Intent buildGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /** 处理 126/127/128 的返回：拍照或选图后进入裁剪，裁剪完成后回调 onPhotoCropped */
    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCropCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onCropFailed("操作失败");
            return;
        }
        CropParams params = handler.getCropParams();
        if (params == null || params.uri == null) {
            handler.onCropFailed("缺少裁剪参数");
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                startCrop(handler, params, params.uri);
                break;
            case REQUEST_GALLERY:
                Uri source = data == null ? null : data.getData();
                if (source == null) {
                    handler.onCropFailed("没有取到图片");
                } else {
                    startCrop(handler, params, source);
                }
                break;
            case REQUEST_CROP:
                handler.onPhotoCropped(params.uri);
                break;
            default:
                break;
        }
    }

    /** 删除缓存的裁剪文件 */
    public static boolean clearCachedCropFile(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        File file = new File(uri.getPath());
        return file.exists() && file.delete();
    }

    private static void startCrop(CropHandler handler, CropParams params, Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", params.aspectX);
        intent.putExtra("aspectY", params.aspectY);
        intent.putExtra("outputX", params.outputX);
        intent.putExtra("outputY", params.outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            handler.getContext().startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            // 设备上没有裁剪程序：不裁剪，直接使用原图
            if (source.equals(params.uri) || copy(handler.getContext(), source, params.uri)) {
                handler.onPhotoCropped(params.uri);
            } else {
                handler.onCropFailed("图片读取失败");
            }
        }
    }

    private static boolean copy(Activity activity, Uri source, Uri target) {
        try (InputStream in = ContentResolver.SCHEME_FILE.equals(source.getScheme())
                ? new FileInputStream(source.getPath())
                : activity.getContentResolver().openInputStream(source);
             OutputStream out = new FileOutputStream(target.getPath())) {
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
}

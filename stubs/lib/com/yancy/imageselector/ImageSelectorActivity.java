// 替身：替代未在仓库中发布的 ImageSelector 图片选择库中的 ImageSelectorActivity（只含本应用调用的成员）
package com.yancy.imageselector;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * 图片选择页：向系统相册要一张图片（ACTION_GET_CONTENT "image/*"，只发这一个请求），
 * 把选中的内容复制到应用缓存目录下的文件，
 * 以 RESULT_OK 返回，extra "select_result" 是只含该文件路径的 ArrayList&lt;String&gt;。
 * 取消或读取失败时返回 RESULT_CANCELED。
 */
public class ImageSelectorActivity extends Activity {

    public static final String EXTRA_RESULT = "select_result";
    static final String EXTRA_CONFIG = "config";

    private static final int REQUEST_PICK = 1;
    private static final String STATE_REQUESTED = "requested";

    private ImageConfig mConfig;
    private boolean mRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = (ImageConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        mRequested = savedInstanceState != null && savedInstanceState.getBoolean(STATE_REQUESTED);
        if (!mRequested) {
            pickImage();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_REQUESTED, mRequested);
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        try {
            startActivityForResult(intent, REQUEST_PICK);
            mRequested = true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有找到可用的相册", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        if (resultCode != RESULT_OK || uri == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        File file = copyToCache(uri);
        if (file == null) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        // This is the path of the copy in the cache directory, whereas the ImageSelector library
        // returns the paths of the picked images themselves.
        paths.add(file.getAbsolutePath());
        Intent result = new Intent();
        result.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    /** 把选中的图片复制到 缓存目录/filePath/ 下，失败时返回 null */
    private File copyToCache(Uri uri) {
        String subDir = mConfig != null && mConfig.getFilePath() != null ? mConfig.getFilePath() : "ImageSelector";
        File dir = new File(getCacheDir(), subDir);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File file = null;
        try (InputStream in = open(uri)) {
            file = File.createTempFile("IMG_", ".jpg", dir);
            copy(in, file);
            return file;
        } catch (IOException | RuntimeException e) {
            if (file != null) {
                file.delete();
            }
            return null;
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** 支持 content:// 、file:// 以及不带 scheme 的本地路径 */
    private InputStream open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("无法读取 " + uri);
        }
        return in;
    }
}

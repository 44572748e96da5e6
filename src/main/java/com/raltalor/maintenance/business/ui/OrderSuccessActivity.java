/*
 * Lets a staff member finish an order, returning RESULT_OK with is_added_image set to 1 to the
 * screen that started it. The caller passes orderId and needPic in the intent. When needPic is 0,
 * the commit button finishes at once; otherwise the user must go through TakePhotosActivity. When
 * that screen returns RESULT_OK with is_added_image 1, onActivityResult finishes this activity
 * with the same extra, so in that case the commit button plays no part.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;
import com.zongyou.library.util.ToastUtils;

public class OrderSuccessActivity extends BaseActivity implements View.OnClickListener, BaseActivity.TitleListener  {
    /**
     * Request code given to startActivityForResult and checked in onActivityResult, so only the
     * photo screen's reply is handled there.
     */
    private final int ADD_ORDER_IMAGE = 100;
    protected Button mBtnCommit;
    protected RelativeLayout uploadImageLayout;
    private int orderId;
    /**
     * Taken from the photo screen's result and stays 0 until that screen reports a photo as added.
     */
    private int isAddImage = 0;
    private int needPic = 0; //是否需要图片才能完成 1需要 0不需要

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);
        mBtnCommit = mViewFinder.find(R.id.btn_commit);
        uploadImageLayout = mViewFinder.find(R.id.upload_order_image_layout);
        orderId = getIntent().getIntExtra("orderId", 0);
        needPic = getIntent().getIntExtra("needPic", 0);
        mBtnCommit.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);
        mBtnCommit.setEnabled(true);
        setTitleListener(this);
        setTitle("完成订单");
        initView();
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_commit:
                // Only needPic values 0 and 1 are handled; for any other value, or for needPic 1
                // with a photo already added, the click does nothing.
                if (needPic == 0) {
                    intent = new Intent();
                    intent.putExtra("is_added_image", 1);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (needPic == 1 && isAddImage == 0) {
                    ToastUtils.show(this, "本服务需要添加至少一张图片才能完成");
                }
                break;
            case R.id.upload_order_image_layout:
                intent = new Intent(this, TakePhotosActivity.class);
                intent.putExtra("orderId", orderId);
                startActivityForResult(intent, ADD_ORDER_IMAGE);
                break;
        }

    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_ORDER_IMAGE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                isAddImage = bundle.getInt("is_added_image");
                if (isAddImage == 1) {
                    Intent intent = new Intent();
                    intent.putExtra("is_added_image", isAddImage);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }
}

/*
 * Displays one image full screen. The URL comes from the imgUrl intent extra, Glide loads it into
 * the view, and tapping the image closes the page.
 */
package com.veldalin.staff.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.veldalin.staff.R;

/**
 * 照片大图：显示 imgUrl 指向的照片，点击照片返回
 */
public class PhotoDetailActivity extends BaseActivity {

    private ImageView ivPhotoDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        String imgUrl = getIntent().getStringExtra("imgUrl");
        ivPhotoDetail = (ImageView) findViewById(R.id.iv_photo_detail);
        Glide.with(this).load(imgUrl).into(ivPhotoDetail);
        ivPhotoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transition is set right after finish, so the page slides out to the right
                // while the previous one slides in from the left.
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
        });
    }
}

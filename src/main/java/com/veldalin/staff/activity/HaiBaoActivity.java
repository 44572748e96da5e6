/*
 * Shows a static promotional poster page whose only behaviour is navigation. The title-bar back
 * button and the back key both hand backPreActivity an intent for MainActivity with index 2 under
 * ContentFragment.CLICLK_INDEX.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.veldalin.staff.R;
import com.veldalin.staff.fragment.ContentFragment;

/**
 * 推广海报（门店店主）
 */
public class HaiBaoActivity extends BaseActivity {

    public ImageButton btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hai_bao);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("推广海报");
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(17);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the same intent as onBackPressed, so both exits land on the same tab.
                Intent intent = new Intent(HaiBaoActivity.this, MainActivity.class);
                intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
                backPreActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the explicit return to MainActivity with tab
        // index 2.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(ContentFragment.CLICLK_INDEX, 2);
        backPreActivity(intent);
    }
}

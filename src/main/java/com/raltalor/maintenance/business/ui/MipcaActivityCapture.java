/*
 * Collects a barcode typed by the user and returns it to the caller as the string extra "result"
 * with RESULT_OK. Leaving by the back key or the title button sets no result, so the caller gets
 * RESULT_CANCELED and no data.
 */
package com.raltalor.maintenance.business.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.raltalor.maintenance.business.R;
import com.zongyou.library.util.ToastUtils;

/**
 * 条形码“扫描”：本机没有扫描设备，由用户输入条形码，确定后作为 "result" 返回
 */
public class MipcaActivityCapture extends BaseActivity implements BaseActivity.TitleListener {

    private EditText mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mipca_capture);
        setTitleListener(this);
        mCode = mViewFinder.find(R.id.et_barcode);
        setViewClickListener(R.id.btn_barcode_ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so blank input is refused and surrounding spaces never reach the
                // caller.
                String code = mCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(MipcaActivityCapture.this, "请输入条形码");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("result", code);
                // The result is set before finish so that the caller's onActivityResult receives
                // it.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        title.setText("扫描条形码");
        right.setVisibility(View.GONE);
    }
}

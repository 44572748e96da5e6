package com.veldalin.staff.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.veldalin.staff.R;

/**
 * 没有抢单权限时的提示框
 */
public class RobDialog extends Dialog {

    public RobDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_rob_no_power);
        Button btnIKnow = (Button) findViewById(R.id.btn_rob_i_know);
        btnIKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

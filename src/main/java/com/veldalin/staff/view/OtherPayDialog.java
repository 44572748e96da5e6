package com.veldalin.staff.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veldalin.staff.R;

/**
 * 其他方式支付（现金、线下转账、货到付款）的确认框，点“确定”后交给调用方结算
 */
public class OtherPayDialog extends Dialog {

    private OnOtherPayListener mListener;

    public OtherPayDialog(Context context, OnOtherPayListener listener) {
        super(context, R.style.dialog);
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_other_pay);
        setCanceledOnTouchOutside(true);

        Button btnCancel = (Button) findViewById(R.id.btn_other_pay_cancel);
        Button btnOk = (Button) findViewById(R.id.btn_other_pay_ok);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (mListener != null) {
                    mListener.onOk();
                }
            }
        });
    }

    /**
     * 确认使用其他方式支付
     */
    public interface OnOtherPayListener {
        void onOk();
    }
}

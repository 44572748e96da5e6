/*
 * Lets the staff member edit the resident area. The field is prefilled from the LocalUserInfo
 * stored in preferences, and saving posts the text to the staff update endpoint. On success the
 * returned staff record replaces user.staff in the stored LocalUserInfo, so any later read of
 * preferences sees the new address, and then the screen closes.
 */
package com.raltalor.maintenance.business.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.R;
import com.raltalor.maintenance.business.fragment.CustomDialogFragment;
import com.raltalor.maintenance.business.model.LocalUserInfo;
import com.raltalor.maintenance.business.model.result.StaffResultInfo;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.raltalor.maintenance.business.util.O2OUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.ToastUtils;
import com.zongyou.library.util.storage.PreferenceUtils;

import java.util.HashMap;

/**
 * 常驻区域：填写后保存到服务人员资料
 */
public class AddressAddActivity extends BaseActivity implements BaseActivity.TitleListener {

    /**
     * Resident-area input, bound in onCreate after setContentView, so it is null before that.
     */
    private EditText mAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        setTitleListener(this);
        mAddress = mViewFinder.find(R.id.et_address);
        // Prefills only when the stored user, its staff record and the address all exist;
        // otherwise the field stays empty for a first entry.
        LocalUserInfo user = PreferenceUtils.getObject(this, LocalUserInfo.class);
        if (user != null && user.staff != null && user.staff.address != null) {
            mAddress.setText(user.staff.address);
        }
        setViewClickListener(R.id.btn_save_address, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // Trimmed, so input made only of spaces counts as empty and is rejected below.
        String address = mAddress.getText().toString().trim();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show(this, "请输入常驻区域");
            return;
        }
        // Checked before the progress dialog is shown, so an offline tap only shows a toast and
        // leaves no dialog to dismiss.
        if (!NetworkUtils.isNetworkAvaiable(this)) {
            ToastUtils.show(this, R.string.msg_error_network);
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("address", address);
        // Both the success and the error callback dismiss this dialog, so every path after this
        // line closes it.
        CustomDialogFragment.show(getSupportFragmentManager(), R.string.msg_loading_save, AddressAddActivity.class.getName());
        ApiUtils.post(this, "http://api.service.example/staff/v1/staff.update", params, StaffResultInfo.class,
                new Response.Listener<StaffResultInfo>() {
                    @Override
                    public void onResponse(StaffResultInfo response) {
                        CustomDialogFragment.dismissDialog();
                        // Needs both an accepted reply and a non-null staff record; if either is
                        // missing nothing is stored and the screen stays open.
                        if (O2OUtils.checkResponse(AddressAddActivity.this, response) && response.data != null) {
                            LocalUserInfo user = PreferenceUtils.getObject(AddressAddActivity.this, LocalUserInfo.class);
                            // No stored user yet: a fresh LocalUserInfo is created so the returned
                            // staff record still gets saved.
                            if (user == null) {
                                user = new LocalUserInfo();
                            }
                            user.staff = response.data;
                            // Writes the whole object back, replacing the stored LocalUserInfo
                            // with the one holding the updated staff record.
                            PreferenceUtils.setObject(AddressAddActivity.this, user);
                            ToastUtils.show(AddressAddActivity.this, R.string.save_success);
                            finishActivity();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        CustomDialogFragment.dismissDialog();
                        // On a network or server failure the entered text stays in the field, so
                        // the user can simply tap save again.
                        ToastUtils.show(AddressAddActivity.this, R.string.msg_failed_update);
                    }
                });
    }

    @Override
    public void setTitle(TextView title, ImageButton left, View right) {
        title.setText("常驻区域");
        // Hides the right-hand title button, which this screen does not use.
        right.setVisibility(View.GONE);
    }
}

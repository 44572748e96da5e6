/*
 * Entry screen that checks the cached login flag before showing anything. Users who are not logged
 * in are sent to LoginActivity, and the rest see ContentFragment.
 */
package com.veldalin.staff.activity;

import android.content.Intent;
import android.os.Bundle;

import com.veldalin.staff.R;
import com.veldalin.staff.fragment.ContentFragment;
import com.veldalin.staff.utils.XxjCacheUtils;

/**
 * 首页（启动页）：未登录时转到登录页；已登录时显示抢单、订单、我的三个标签
 */
public class MainActivity extends BaseActivity {

    private static final String TAG_CONTENT = "TAG_CONTENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the return, setContentView and the fragment transaction would still run on an
        // activity that is already finishing.
        if (!XxjCacheUtils.getBoolean(this, "isLogined", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores ContentFragment itself, so adding it only
        // when there is no saved state avoids a second copy under TAG_CONTENT.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_main, new ContentFragment(), TAG_CONTENT)
                    .commit();
        }
    }
}

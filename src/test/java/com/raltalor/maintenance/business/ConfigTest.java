/*
 * Robolectric tests of startup config loading and of the web page screen. The first test cuts the
 * shadowed network and runs O2OService.initConfig, then checks that nothing is saved. It then
 * restores the network and advances the main looper three seconds so the retry can fetch the
 * config, service phone and token. The second test opens WebViewActivity from an Intent and reads
 * back its title and the URL its WebView loaded.
 */
package com.raltalor.maintenance.business;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.raltalor.maintenance.business.model.ConfigInfo;
import com.raltalor.maintenance.business.service.O2OService;
import com.raltalor.maintenance.business.ui.WebViewActivity;
import com.veldalin.staff.Backend;
import com.zongyou.library.util.storage.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** 启动时取配置（没网时每 3 秒重试）；网页 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void configRetriesUntilOnline() {
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Keep the active network so it can be put back later; setting it to null makes the device
        // look offline to initConfig.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        O2OService.initConfig(app);
        // Half a second of Backend.settle lets the offline attempt run; the config flag must still
        // read false afterwards.
        Backend.settle(0.5);
        assertFalse(PreferenceUtils.getValue(app, "config", false));

        shadowOf(cm).setActiveNetworkInfo(online);
        // Idling the main looper for three seconds fires the retry scheduled while offline;
        // without it the wait below would find no ConfigInfo.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Backend.idleUntil(() -> PreferenceUtils.getObject(app, ConfigInfo.class) != null, 10);
        assertEquals("400-800-0000", PreferenceUtils.getValue(app, "service_tel", ""));
        // A successful load saves a token 32 characters long.
        assertEquals(32, PreferenceUtils.getValue(app, "token", "").length());
    }

    @Test
    public void webPage() {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("url", "http://staff.servicehub.example/More/detail?code=2").putExtra("title", "使用帮助"))
                .setup().get();
        assertEquals("使用帮助", OldLogin.text(a, R.id.title));
        assertEquals("http://staff.servicehub.example/More/detail?code=2",
                shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

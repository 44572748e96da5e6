/*
 * Fetches the app's startup configuration and retries every 3 seconds until the "config"
 * preference flag is true; also clears local user data on logout. initConfig posts device details,
 * and a reply with data is written to preferences on a worker thread, while a network error or no
 * network schedules message 0 on the shared static handler. The handler drops any other pending
 * message 0 and calls initConfig again with the context saved in mContext, so initConfig must have
 * run once before the handler fires.
 */
package com.raltalor.maintenance.business.service;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.raltalor.maintenance.business.model.LocalUserInfo;
import com.raltalor.maintenance.business.model.StaffInfo;
import com.raltalor.maintenance.business.model.UserInfo;
import com.raltalor.maintenance.business.model.request.ConfigRequestInfo;
import com.raltalor.maintenance.business.model.result.BaseResult;
import com.raltalor.maintenance.business.model.result.ConfigResultInfo;
import com.raltalor.maintenance.business.util.ApiUtils;
import com.zongyou.library.app.DeviceUtils;
import com.zongyou.library.util.NetworkUtils;
import com.zongyou.library.util.storage.PreferenceUtils;

public class O2OService {
	/**
	 * Set on every initConfig call; the static retry handler has no other way to reach a context.
	 */
	static Context mContext;
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			O2OService.mHandler.removeMessages(0);
			if (!PreferenceUtils.getValue(mContext, "config", false)) {
				initConfig(mContext);
			}
		}
	};
	public static void initConfig(final Context context) {
		
		mContext=context;
		if (NetworkUtils.isNetworkAvaiable(context)) {
			ApiUtils.post(
					context,
					"http://api.service.example/staff/v1/app.init",
					new ConfigRequestInfo(DeviceUtils.getDeviceId(context),
							"android",
							Build.VERSION.RELEASE, DeviceUtils
									.getPackageInfo(context).versionName),
					ConfigResultInfo.class,
					new Response.Listener<ConfigResultInfo>() {
						@Override
						public void onResponse(final ConfigResultInfo response) {
							new Thread(new Runnable() {
								@Override
								public void run() {
									// A reply with null data writes nothing, so "config" stays
									// false.
									if (response != null
											&& response.data != null) {
										PreferenceUtils
												.setValue(
														context,
														"service_tel",
														response.data.serviceTel);
										// This flag is what stops further retries from the handler
										// and the error listener.
										PreferenceUtils.setValue(context,
												"config",
												true);
										PreferenceUtils.setValue(context,
												"token",
												response.token);
										PreferenceUtils.setValue(context,
												"key",response.key);
										PreferenceUtils.setObject(context, response.data);
									}
								}
							}).start();

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Retry only while config is still unset; an error after an earlier
							// success schedules nothing.
							if (!PreferenceUtils.getValue(context, "config", false)) {
								mHandler.sendEmptyMessageDelayed(0, 3000);
							}
						}
					});
		} else {
			mHandler.sendEmptyMessageDelayed(0, 3000);
		}
	}
	
	public static void logout(Context context) {
		// Local user records are cleared before the request is sent, so they are gone even if the
		// logout call fails; both listeners ignore the outcome.
		PreferenceUtils.clearSettings(context, LocalUserInfo.class.getName());
		PreferenceUtils.clearSettings(context, UserInfo.class.getName());
		PreferenceUtils.clearSettings(context, StaffInfo.class.getName());
		ApiUtils.post(context, "http://api.service.example/staff/v1/user.logout",null, BaseResult.class, new Response.Listener() {

			@Override
			public void onResponse(Object response) {
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}

}

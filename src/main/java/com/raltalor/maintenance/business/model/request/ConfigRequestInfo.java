/*
 * Device details sent with the startup configuration request; O2OService fills systemInfo with the
 * device id, deviceType with "android", then the OS release and the app version name.
 */
package com.raltalor.maintenance.business.model.request;

import java.io.Serializable;

public class ConfigRequestInfo implements Serializable {
	private static final long serialVersionUID = -3032795558842183665L;
	public String systemInfo;
	public String deviceType;
	public String systemVersion;
	public String appVersion;
	public ConfigRequestInfo(String systemInfo, String deviceType,
			String systemVersion, String appVersion) {
		super();
		this.systemInfo = systemInfo;
		this.deviceType = deviceType;
		this.systemVersion = systemVersion;
		this.appVersion = appVersion;
	}
}

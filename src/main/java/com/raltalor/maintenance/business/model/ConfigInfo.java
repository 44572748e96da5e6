/*
 * Holds the configuration returned by app init: service phone, about-page URL, app version,
 * download URL, upgrade notes, and whether the upgrade is forced.
 */
package com.raltalor.maintenance.business.model;

import java.io.Serializable;

/**
 * app.init 返回的配置
 */
public class ConfigInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public String serviceTel;
    public String aboutUrl;
    public String appVersion;
    public String appDownUrl;
    public String upgradeInfo;
    public boolean forceUpgrade;
}

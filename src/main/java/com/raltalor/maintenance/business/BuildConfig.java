package com.raltalor.maintenance.business;

public final class BuildConfig
{

    public BuildConfig()
    {
    }

    public static final String APPLICATION_ID = "com.veldalin.staff";
    public static final String APP_CHANNEL = "ssb_veldalin";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "shop_example";
    public static final String STAT_KEY = "YOUR_STAT_KEY";
    public static final int VERSION_CODE = 6;
    public static final String VERSION_NAME = "1.5.2";
    public static final boolean DEBUG = false;
}

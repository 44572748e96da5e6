package com.raltedex.model;

public final class BuildConfig
{

    public BuildConfig()
    {
    }

    public static final String APPLICATION_ID = "com.raltedex.model";
    public static final String BUILD_TYPE = "release";
    public static final String DOMAIN_WWW = "shop.example";
    public static final String FLAVOR = "shop_example";
    public static final Boolean isEncryption = false;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
    public static final boolean DEBUG = false;
}

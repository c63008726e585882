package com.prirovan.connector.sdk;

public final class BuildConfig {

    @Deprecated
    public static final String APPLICATION_ID = "com.prirovan.connector.sdk";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String FLAVOR = "basic";
    public static final String LIBRARY_PACKAGE_NAME = "com.prirovan.connector.sdk";
    public static final int VERSION_CODE = 12;
    public static final String VERSION_NAME = "5.7.1";
}

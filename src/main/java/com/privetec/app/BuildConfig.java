package com.privetec.app;

/**
 * App-wide build configuration.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;

    public static final String VERSION_NAME = "1.2.0";
    public static final int VERSION_CODE = 3;

    public static final String APPLICATION_ID = "com.privetec.app";
    public static final String BUILD_TYPE = "release";

    public static final String API_BASE = System.getProperty("api.base", "https://payments.example/api/v1");
}

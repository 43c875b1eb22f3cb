package com.renlevia.infiniti.connect;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String APPLICATION_ID = "com.nissan.infinitiintouchservice";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "infinitiIntouch_us_appstore";
    public static final int VERSION_CODE = 3000453;
    public static final String VERSION_NAME = "5.4.4";
    public static final String COUNTRY_CODE = "US";
}

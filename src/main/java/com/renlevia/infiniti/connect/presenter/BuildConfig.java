package com.renlevia.infiniti.connect.presenter;

public final class BuildConfig {
  @Deprecated public static final String APPLICATION_ID = "com.renlevia.infiniti.connect.presenter";
  public static final String LIBRARY_PACKAGE_NAME = "com.renlevia.infiniti.connect.presenter";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final String DESTINATIONS_CHANNEL = "RECENTS";
  public static final String FAVORITE_CHANNEL = "FAVORITES";
  public static final String CHANNEL_CONTENT_TYPE = "DESTINATIONS";
  public static final String DESTINATIONS_FOLDER = "MY DESTINATIONS";
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String JOURNEY = "Journey Planner";
  public static final String RECENTLY_SAVED = "Recently Saved";
}

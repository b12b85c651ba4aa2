package com.jalralor.showcase;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.expoapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "ExpoApp";
  public static final String CLIENT_KEY= "YOUR_CLIENT_KEY";
  public static final int VERSION_CODE = 69950;
  public static final String VERSION_NAME = "6.9.950";

  public static final String PROJECT_ID = "YOUR_PROJECT_ID";

  public static final String TITLE = "ExpoApp";
}

package com.selvatro.scat_android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.selvatro.scat_android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.4.1";
  // Fields from build type: release
  public static final String IMAGE_URL = "http://images.example";
  public static final String REFRESH_SECRET_KEY = "REFRESH_SECRET_KEY_PLACEHOLDER";
  public static final String SERVER_URL = "https://backend.example/api/mobile/v2";
  public static final String SIGN_IN_SECRET_KEY = "SIGN_IN_SECRET_KEY_PLACEHOLDER";
  public static final String WEATHER_URL = "http://api.openweathermap.org/data/2.5";
}

package com.quatalor.analytics;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.quatalor.analytics";
  public static final String BUILD_TYPE = "release";
  public static final String API_HOST = "https://api.autofill-service.example";
  public static final boolean FILLR_ENABLE_LOGS = false;
  public static final String VERSION_NAME = "8.8.12-alpha";
}

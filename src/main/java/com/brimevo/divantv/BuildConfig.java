package com.brimevo.divantv;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brimevo.divantv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1000514;
  public static final String VERSION_NAME = "1.5.14";
  public static final String LOGIN_NAME = null;
  public static final String LOGIN_PASS = null;
  public static final String SERVER_ADDRESS = "https://api.tvservice.example/v1/";
  public static final String SERVER_CLIENT_ID = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";
}

package com.garriza.rebook;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garriza.oxfordareal";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "oxford";
  public static final int VERSION_CODE = 105;
  public static final String VERSION_NAME = "2.8.2";
}

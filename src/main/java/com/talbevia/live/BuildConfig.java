package com.talbevia.live;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torveto.live";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "name1";
  public static final int VERSION_CODE = 501;
  public static final String VERSION_NAME = "5.0.1";
}
